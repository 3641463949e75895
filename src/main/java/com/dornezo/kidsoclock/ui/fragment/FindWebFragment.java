/*
 * Shows a web page inside the app, using the "title" and "url" page parameters. The WebView is
 * built in code and added to the llContainer layout, with JavaScript on and links kept inside it.
 * It is removed and destroyed with the view. The layout's own title bar is used, and its back
 * button steps back through the page history before leaving the page.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 网页：参数 title 与 url，网页放在 llContainer 里的 WebView 中，标题栏在布局里
 */
@Page(name = "FindWeb", params = {"title", "url"})
public class FindWebFragment extends BaseFragment {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.llContainer)
    LinearLayout mContainer;

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_web;
    }

    @Override
    protected TitleBar initTitleBar() {
        Bundle args = getArguments();
        // With no arguments, or no title among them, the title is left empty.
        mTitleBar.setTitle(args == null ? "" : args.getString("title", ""));
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mWebView is read when the button is clicked, so it only has to exist by then,
                // not when the title bar is set up.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    popToBack();
                }
            }
        });
        return mTitleBar;
    }

    @Override
    protected void initViews() {
        // Built from the host activity rather than from the layout, then stretched to fill the
        // container.
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mContainer.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        if (args != null && args.getString("url") != null) {
            mWebView.loadUrl(args.getString("url"));
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent before destroy() is called, and both happen
        // before the base class tears down the view.
        mContainer.removeView(mWebView);
        mWebView.destroy();
        super.onDestroyView();
    }
}
