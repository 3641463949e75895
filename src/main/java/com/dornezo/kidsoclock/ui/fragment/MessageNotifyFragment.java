/*
 * Shows whether the app may post system notifications and lets the user toggle ringtone and
 * vibration for them. The notification row opens the system's notification settings for this app.
 * onResume rereads the permission state each time the screen shows, so the label follows changes
 * made there. The two switches write their state to SettingSPUtils as soon as they change.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.NotificationUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

/**
 * 消息通知设置：系统通知开关（跳到系统设置）、铃声与振动（存于 notify_ringtone / notify_vibrate）
 */
@Page(name = "MessageNotify")
public class MessageNotifyFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tvNotifySwitch)
    TextView mTvNotifySwitch;

    @BindView(R.id.sbRingtone)
    SwitchButton mSbRingtone;

    @BindView(R.id.sbVibrate)
    SwitchButton mSbVibrate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_notify;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.settings_notification);
        return titleBar;
    }

    @Override
    protected void initViews() {
        // Both settings default to true when nothing has been stored yet.
        mSbRingtone.setCheckedImmediately(SettingSPUtils.getInstance().getBoolean("notify_ringtone", true));
        mSbVibrate.setCheckedImmediately(SettingSPUtils.getInstance().getBoolean("notify_vibrate", true));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.clNotify).setOnClickListener(this);
        mSbRingtone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is saved at once; there is no separate save step.
                SettingSPUtils.getInstance().putBoolean("notify_ringtone", isChecked);
            }
        });
        mSbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingSPUtils.getInstance().putBoolean("notify_vibrate", isChecked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从系统设置返回时刷新
        mTvNotifySwitch.setText(NotificationUtils.isNotificationEnabled(activity) ? R.string.is_open : R.string.is_close);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clNotify) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // EXTRA_APP_PACKAGE names this app's package, so the settings screen opens on this
            // app's entry.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            startActivity(intent);
        }
    }
}
