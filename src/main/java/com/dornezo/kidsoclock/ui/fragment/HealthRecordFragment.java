/*
 * Lists stored health readings for the current device from the local database, newest first and
 * twenty at a time. type, filled from the "type" page argument through injectArguments, selects
 * which records are queried and how rows and the title bar are coloured. initViews creates the
 * adapter over the shared records list, attaches it with a spacer header and footer, and then
 * loads the first page. Each load-more appends the next page, keyed on the last row's update time.
 * Tapping a row returns that row's record as JSON in a RESULT_OK fragment result and closes the
 * page.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel;
import com.dornezo.kidsoclock.dbflow.HealthRecordModel_Table;
import com.dornezo.kidsoclock.ui.adapter.HealthRecordAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康记录界面
 */
@Page(name = "HealthRecord", params = "type")
@SuppressLint("NonConstantResourceId")
public class HealthRecordFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The record type comes from the "type" page argument and is injected in injectArguments. A value of
     * 2 selects blood oxygen; any other value uses the heart-rate title and colours.
     */
    @AutoWired
    int type;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private HealthRecordAdapter adapter;
    /**
     * Shared with the adapter, which is built over this same list; loadRecords changes it in place
     * and then notifies the adapter.
     */
    private List<BaseItemBean> records = new ArrayList<>();

    /**
     * Loads one page. A null lastItem, or one without a record, starts over from the newest
     * records; otherwise the page continues below lastItem. Nothing happens when there is no
     * device model.
     */
    private void loadRecords(BaseItemBean lastItem) {
        DeviceModel model = getDeviceModel();
        if (model != null) {
            OperatorGroup operatorGroup;
            // Keyset paging: the next page holds only records strictly older than the last one
            // shown, so if the last row was updated at time T, only updateTime < T matches.
            if (lastItem != null && lastItem.getObject() != null) {
                HealthRecordModel lastRecord = (HealthRecordModel) lastItem.getObject();
                operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                        .and(HealthRecordModel_Table.type.eq(type))
                        .and(HealthRecordModel_Table.imei.eq(model.getImei()))
                        .and(HealthRecordModel_Table.updateTime.lessThan(lastRecord.getUpdateTime())));
            } else {
                // A fresh load replaces the list instead of appending to it.
                records.clear();
                operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                        .and(HealthRecordModel_Table.type.eq(type))
                        .and(HealthRecordModel_Table.imei.eq(model.getImei())));
            }
            // Sorted newest first with at most 20 rows, so the strict less-than in the follow-up
            // query picks up where this page ended.
            List<HealthRecordModel> list = SQLite.select()
                    .from(HealthRecordModel.class)
                    .where(operatorGroup)
                    .orderBy(HealthRecordModel_Table.updateTime, false)
                    .limit(20L).queryList(FlowManager.getDatabase(AppDataBase.class));
            if (list.size() > 0) {
                // The old last row loses its bottom-rounded background, since new rows will follow
                // it.
                if (records.size() > 0) {
                    records.get(records.size() - 1).setBgDrawable(0);
                }
                for (HealthRecordModel recordModel : list) {
                    BaseItemBean itemBean;
                    switch (type) {
                        case 1:
                            // type 1 records are not listed
                            break;
                        case 2:
                            // Blood oxygen rows show the stored message with a percent unit.
                            itemBean = new BaseItemBean(recordModel.getMsg(), "%");
                            itemBean.setGroup(TimeUtils.formatDisplayTime(recordModel.getUpdateTime(), "yyyy/MM/dd\nHH:mm"));
                            itemBean.setTitleColor(R.color.health_blood_oxygen);
                            itemBean.setObject(recordModel);
                            records.add(itemBean);
                            break;
                        default:
                            // Every other type is shown as heart rate, with its unit string and
                            // colour.
                            itemBean = new BaseItemBean(recordModel.getMsg(), getString(R.string.heart_rate_unit));
                            itemBean.setGroup(TimeUtils.formatDisplayTime(recordModel.getUpdateTime(), "yyyy/MM/dd\nHH:mm"));
                            itemBean.setTitleColor(R.color.health_heart_rate);
                            itemBean.setObject(recordModel);
                            records.add(itemBean);
                            break;
                    }
                }
                // Rounds the visible block: a single row gets fully rounded corners, otherwise the
                // first row gets top corners and the last row bottom corners. For example, after
                // loading 20 and then 5 rows, index 0 is top-rounded, index 19 is cleared and
                // index 24 is bottom-rounded.
                if (records.size() == 1) {
                    records.get(0).setBgDrawable(R.drawable.btn_custom_item_round_selector);
                } else if (records.size() > 1) {
                    records.get(0).setBgDrawable(R.drawable.btn_custom_top_radius);
                    records.get(records.size() - 1).setBgDrawable(R.drawable.btn_custom_bottom_radius);
                }
            }
            // The adapter is notified even when the page came back empty, such as after a fresh
            // load that cleared the list.
            adapter.notifyDataSetChanged();
            // A short page means the oldest record has been reached, so load-more is turned off;
            // 45 records load as 20, 20 and 5, and the third page disables it.
            if (list.size() < 20) {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    private void initAdapter() {
        // Must run before initRecyclerView and addSpaceSections, which both use adapter.
        adapter = new HealthRecordAdapter(records);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Adds a spacer row above and below the records; each is inflated against the RecyclerView for
     * layout params but not attached, so the adapter places them.
     */
    private void addSpaceSections() {
        View header = getLayoutInflater().inflate(R.layout.item_space_section, mRecyclerView, false);
        View footer = getLayoutInflater().inflate(R.layout.item_space_section, mRecyclerView, false);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitleColor(ContextCompat.getColor(mContext, R.color.white));
        titleBar.setLeftImageResource(R.drawable.ic_back_white);
        if (type == 2) {
            titleBar.setBackgroundResource(R.color.health_blood_oxygen);
            titleBar.setTitle(R.string.blood_oxygen);
        } else {
            titleBar.setBackgroundResource(R.color.health_heart_rate);
            titleBar.setTitle(R.string.heart_rate);
        }
        return titleBar;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    protected void injectArguments() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        mRefreshLayout.setBackgroundResource(R.color.colorPrimary);
        mRefreshLayout.setEnableRefresh(false);
        initEmptyView();
        initAdapter();
        initRecyclerView();
        addSpaceSections();
        // The first page loads only after the adapter exists and is attached, because loadRecords
        // notifies it.
        loadRecords(null);
    }

    private void initEmptyView() {

    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (records.size() == 0) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    loadRecords(records.get(records.size() - 1));
                    mRefreshLayout.finishLoadMore(500);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= 0 && position < records.size()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("model", gson.toJson(records.get(position).getObject()));
            intent.putExtras(bundle);
            setFragmentResult(Activity.RESULT_OK, intent);
            popToBack();
        }
    }

}
