package com.belretix.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.belretix.ui.adapter.MessageListExAdapter;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.fragment.ChatGroupMemberFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.model.Conversation;

/**
 * The IM conversation screen of the watch types that chat through IM (RongIM.startPrivateChat and
 * startGroupChat): the title bar, the announcement bar and the conversation, its rows drawn by
 * MessageListExAdapter. A group's title action opens its members (ChatGroupMemberFragment), where
 * the history can be cleared. MainActivity compares its superclass's name with the activity on top
 * to know whether a conversation is open.
 */
public class MyConversationActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        getTitleBar().setTitle(getIntent().getStringExtra(RongIM.EXTRA_TITLE));
        ConversationFragment conversationFragment = new ConversationFragment();
        conversationFragment.setAdapter(new MessageListExAdapter(conversationFragment));
        getSupportFragmentManager().beginTransaction().replace(R.id.rong_content, conversationFragment).commit();
        if (getIntent().getIntExtra(RongIM.EXTRA_TYPE, 0) == Conversation.ConversationType.GROUP.getValue()) {
            final String imei = getIntent().getStringExtra(RongIM.EXTRA_TARGET_ID);
            getTitleBar().setOnBtnRightClickListener(getString(R.string.chat_group_member), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imei", imei);
                    openPage(ChatGroupMemberFragment.class, bundle);
                }
            });
        }
    }
}
