package com.wechat.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.fragment.ChatGroupMemberFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * The family group's chat with the current watch: the rows with receive_id "1". The title bar's
 * action opens the group's members (ChatGroupMemberFragment), where the history can be cleared.
 */
public class WechatGroupActivity extends WechatPrivateActivity {

    @Override
    protected String getReceiveId() {
        return "1";
    }

    @Override
    protected boolean isGroup() {
        return true;
    }

    @Override
    protected String getChatTitle() {
        return getString(R.string.family_group_chat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (device == null) {
            return;
        }
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.chat_group_member)) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("imei", device.getImei());
                openPage(ChatGroupMemberFragment.class, bundle);
            }
        });
        // The members page may clear the history; the list is read again when it closes.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                loadMessages();
            }
        });
    }
}
