/*
 * Shows a three-column grid of name choices loaded by DataServer and returns the chosen name to
 * the calling page. initViews fills sectionItems first, then builds the adapter over that same
 * list and attaches it. Tapping an item of type 0 opens a text input dialog whose answer arrives
 * through messageHandler. Any other type returns its own type and title at once. Both paths put
 * "type" and "name" in an Intent, set it as the RESULT_OK result and pop back.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.data.DataServer;
import com.dornezo.kidsoclock.ui.adapter.SelectNameAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Page(name = "SelectName")
public class SelectNameFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private SelectNameAdapter adapter;
    private List<SectionItem> sectionItems = new ArrayList<>();

    private void initAdapter() {
        adapter = new SelectNameAdapter(sectionItems);
        adapter.setOnItemChildClickListener(this);
    }

    private void initRecyclerView() {
        // GridLayoutManager extends LinearLayoutManager, so the variable type fits; a span count
        // of 3 puts three items in each row.
        LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.name_select);
        return titleBar;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores stale positions: for example, a tap reported at position 5 when the list holds 5
        // items does nothing.
        if (position >= 0 && position < sectionItems.size()) {
            BaseItemBean baseItemBean = sectionItems.get(position).t;
            if (baseItemBean != null) {
                if (baseItemBean.getType() == 0) {
                    // Type 0 opens an input dialog instead of returning at once. The handler
                    // accepts only messages whose arg1 is 3, the same value passed here.
                    dialog = DialogUtils.showInputDialog(getContext(), dialog, getString(R.string.name_type_tenth), null,
                            getString(R.string.custom_name_hint), null, 1, 12, InputType.TYPE_CLASS_TEXT,
                            getString(R.string.confirm), getString(R.string.cancel), 3, messageHandler);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", baseItemBean.getType());
                    bundle.putString("name", baseItemBean.getTitle());
                    intent.putExtras(bundle);
                    setFragmentResult(Activity.RESULT_OK, intent);
                    popToBack();
                }
            }
        }
    }

    // Receives the custom name entered in the input dialog
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                // Only messages with what 19994 and arg1 3 are handled. An empty or null name
                // leaves the page open, and any exception, such as a ClassCastException from a
                // non-String obj, is swallowed.
                if (msg.what == 19994 && msg.arg1 == 3) {
                    String name = (String) msg.obj;
                    if (!TextUtils.isEmpty(name)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        setFragmentResult(Activity.RESULT_OK, intent);
                        popToBack();
                    }
                }
            } catch (Exception e) {
            }
            // Returning false lets the Handler go on to its own handleMessage for the same
            // message.
            return false;
        }
    });

    @Override
    protected void initViews() {
        loadData();
        initAdapter();
        initRecyclerView();
    }

    private void loadData() {
        DataServer.loadNameItems(mContext, sectionItems);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }
}
