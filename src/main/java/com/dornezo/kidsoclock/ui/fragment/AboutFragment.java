package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.AppUtils;

/**
 * 关于：应用名与版本，可进入版本更新
 */
@Page(name = "About")
public class AboutFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.settings_about);
        return titleBar;
    }

    @Override
    protected void initViews() {
        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText(getString(R.string.about_version, AppUtils.getAppVersionName()));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tvCheckUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(AppUpdateFragment.class);
            }
        });
    }
}
