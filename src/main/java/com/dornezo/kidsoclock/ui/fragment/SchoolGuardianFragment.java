/*
 * A switch page with its own layout: a button that shows and toggles the switch state, and a
 * one-row list opening GuardianTimeFragment. It uses SwitchSettingFragment with the key
 * "school_guardian". isOpen is always false and saveValue keeps nothing, so the state read from
 * the device model always starts closed. The button sends the opposite of the open flag, and
 * updateCheckState redraws its text.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xuexiang.xpage.annotation.Page;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.ui.adapter.CustomTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园守护：开关与守护时间
 */
@Page(name = "SchoolGuardian")
public class SchoolGuardianFragment extends SwitchSettingFragment {

    @BindView(R.id.switchBtn)
    Button mSwitchBtn;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_guardian;
    }

    @Override
    protected int getTitleId() {
        return R.string.more_school_guardian;
    }

    @Override
    protected String getKey() {
        return "school_guardian";
    }

    @Override
    protected boolean isOpen(DeviceSettingsModel model) {
        // Always closed when read from the model, whatever it holds.
        return false;
    }

    @Override
    protected void saveValue(DeviceSettingsModel model, String value) {
    }

    @Override
    protected void initCheckViews() {
        // There is a single row, and any tap in the list opens GuardianTimeFragment.
        List<SectionItem> items = new ArrayList<>();
        BaseItemBean timeItem = new BaseItemBean(0, getString(R.string.guardian_time));
        timeItem.setHasArrow(true);
        items.add(new SectionItem(timeItem));
        CustomTextAdapter adapter = new CustomTextAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openPage(GuardianTimeFragment.class);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void updateCheckState() {
        // The open flag comes from the base class; the button text shows is_open or is_close to
        // match it.
        mSwitchBtn.setText(open ? R.string.is_open : R.string.is_close);
    }

    @OnClick(R.id.switchBtn)
    public void onClick(View view) {
        // Sends the inverse of the current state; for example, with open false this sends true.
        sendValue(!open);
    }
}
