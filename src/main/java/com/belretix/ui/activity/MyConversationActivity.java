package com.belretix.ui.activity;

import io.rong.imkit.conversation.RongConversationActivity;

/**
 * The IM conversation screen of the watch types that chat through IM (RongIM.startPrivateChat and
 * startGroupChat). MainActivity compares its superclass's name with the activity on top to know
 * whether a conversation is open.
 */
public class MyConversationActivity extends RongConversationActivity {
}
