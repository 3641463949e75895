/*
 * Shows a vertical list of health setting entries and opens a settings page when one is tapped.
 * initViews runs three steps in a fixed order: it hands sectionItems to
 * DataServer.loadHealthSettingsItems, builds the adapter over that list, then attaches the adapter
 * to the RecyclerView. onItemClick reads the BaseItemBean held by the tapped SectionItem and uses
 * its type to choose the page to open.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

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
import com.dornezo.kidsoclock.ui.adapter.CustomTextAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
@Page(name = "HealthSettings")
public class HealthSettingsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private CustomTextAdapter textAdapter;
    /**
     * Created eagerly so that a non-null list exists when loadData passes it to DataServer; the
     * fragment itself never adds entries.
     */
    private List<SectionItem> sectionItems = new ArrayList<>();

    private void initAdapter() {
        textAdapter = new CustomTextAdapter(sectionItems);
        // Registers this fragment so that taps on rows reach onItemClick.
        textAdapter.setOnItemClickListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // textAdapter must already exist here, which the order in initViews guarantees.
        mRecyclerView.setAdapter(textAdapter);
    }

    @Override
    protected TitleBar initTitleBar() {
        // Keeps the base title bar setup and changes only the title text.
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.health_settings);
        return titleBar;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions outside the list; for example, position 3 in a list of three items
        // returns without opening anything.
        if (position < 0 || position >= sectionItems.size()) {
            return;
        }
        // A null payload means the tapped row opens nothing.
        BaseItemBean t = sectionItems.get(position).t;
        if (t != null) {
            // type 0 opens the sedentary reminder, type 1 the continuous heart rate test
            switch (t.getType()) {
                // Types other than 0 and 1 match no case, so tapping such rows does nothing.
                case 0:
                    openPage(SedentaryReminderFragment.class);
                    break;
                case 1:
                    openPage(HeartRateContinueTestFragment.class);
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        // loadData runs first so that the list already holds its entries when the adapter is
        // created over it.
        loadData();
        initAdapter();
        initRecyclerView();
    }

    private void loadData() {
        DataServer.loadHealthSettingsItems(mContext, sectionItems);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain a view with id recyclerview, because the binding class looks it
        // up as a required view.
        return R.layout.fragment_recycler_view;
    }
}
