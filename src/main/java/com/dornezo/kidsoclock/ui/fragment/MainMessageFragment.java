/*
 * Shows the current watch's messages through DeviceMessageFragment, with its own title and no back
 * action in the title bar.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;

/**
 * 消息标签页（健康以外的手表类型）：当前手表的系统消息
 */
@Page(name = "MainMessage")
public class MainMessageFragment extends DeviceMessageFragment {

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.main_message);
        titleBar.setLeftImageResource(0);
        titleBar.setLeftClickListener(null);
        return titleBar;
    }

    /**
     * Public entry point that reloads the list by calling loadMessages.
     */
    public void refreshMessages() {
        loadMessages();
    }
}
