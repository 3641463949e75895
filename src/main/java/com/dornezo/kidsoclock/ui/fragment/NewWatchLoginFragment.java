/*
 * Shows the signed-in user's name and ID on the bind-watch page, and sends the scan button on to
 * CameraCaptureFragment. ButterKnife binds the views from the layout, and initViews fills the name
 * and ID from getUserModel once the views exist.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;

/**
 * Signing a new watch in to the account: who it will be bound to, what binding gives, and the way
 * on to entering the watch's code.
 */
@Page(name = "NewWatchLogin")
public class NewWatchLoginFragment extends BaseFragment {

    @BindView(R.id.ivPortrait)
    ImageView mIvPortrait;

    @BindView(R.id.tvName)
    TextView mTvName;

    @BindView(R.id.tvId)
    TextView mTvId;

    @BindView(R.id.tvPoint)
    TextView mTvPoint;

    @BindView(R.id.tvFriend)
    TextView mTvFriend;

    @BindView(R.id.tvContacts)
    TextView mTvContacts;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_watch_login;
    }

    @Override
    protected TitleBar initTitleBar() {
        return super.initTitleBar().setTitle(R.string.bind_watch);
    }

    @Override
    protected void initViews() {
        // With no user model, the name and ID views keep the text the layout gives them.
        UserModel userModel = getUserModel();
        if (userModel != null) {
            mTvName.setText(userModel.getName());
            // The ID is prefixed as text; for example, a u_id of 1024 shows as "ID: 1024".
            mTvId.setText("ID: " + userModel.getU_id());
        }
    }

    @OnClick({R.id.scanBtn})
    public void onClick(View v) {
        // The click binding lists only scanBtn, but the id is checked again so that more buttons
        // can share this method.
        if (v.getId() == R.id.scanBtn) {
            openPage(CameraCaptureFragment.class);
        }
    }
}
