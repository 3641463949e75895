package com.dornezo.kidsoclock.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.ResultBean;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.AppUtils;

/**
 * 版本更新：打开时向服务器查询最新版本（存于 app_version_*），有新版本时按钮去应用市场更新
 */
@Page(name = "AppUpdate")
public class AppUpdateFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    @BindView(R.id.tvContent)
    TextView mTvContent;

    @BindView(R.id.updateBtn)
    Button mUpdateBen;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_update;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.app_update);
        return titleBar;
    }

    @Override
    protected void initViews() {
        refreshViews();
        CWRequestUtils.getInstance().requestAppVersion(activity, handler);
    }

    private boolean isHaveNewVersion() {
        int localVersionCode = SettingSPUtils.getInstance().getInt("app_version_code", -1);
        String localVersionName = SettingSPUtils.getInstance().getString("app_version_name", "");
        return AppUtils.getAppVersionCode() < localVersionCode
                || (AppUtils.getAppVersionCode() == localVersionCode && !localVersionName.equals(AppUtils.getAppVersionName()));
    }

    private void refreshViews() {
        if (isHaveNewVersion()) {
            mTvTitle.setText(getString(R.string.app_update_new_version, SettingSPUtils.getInstance().getString("app_version_name", "")));
            mTvContent.setText(SettingSPUtils.getInstance().getString("app_version_content", ""));
            mUpdateBen.setText(R.string.app_update_btn);
        } else {
            mTvTitle.setText(getString(R.string.app_update_latest_version, AppUtils.getAppVersionName()));
            mTvContent.setText("");
            mUpdateBen.setText(R.string.app_update_check_btn);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.updateBtn) {
            return;
        }
        if (!isHaveNewVersion()) {
            CWRequestUtils.getInstance().requestAppVersion(activity, handler);
            return;
        }
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dornezo.kidsoclock"));
        goToMarket.setPackage("com.android.vending");
        if (goToMarket.resolveActivity(activity.getPackageManager()) == null) {
            XToastUtils.error("Google Play Store not installed");
        } else {
            activity.startActivity(goToMarket);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 23 && msg.obj != null && ((RequestResultBean) msg.obj).getCode() == 0) {
                ResultBean resultBean = gson.fromJson(gson.toJson(((RequestResultBean) msg.obj).getResultBean()), ResultBean.class);
                SettingSPUtils.getInstance().putInt("app_version_code", resultBean.getVersion());
                SettingSPUtils.getInstance().putString("app_version_name", resultBean.getVersion_name());
                SettingSPUtils.getInstance().putString("app_version_content", resultBean.getDescription());
                if (mTvTitle != null) {
                    refreshViews();
                }
            }
            return false;
        }
    });
}
