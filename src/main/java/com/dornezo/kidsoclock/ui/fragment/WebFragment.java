package com.dornezo.kidsoclock.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment;

/**
 * 网页：参数 title 与 url
 */
@Page(name = "Web", params = {"title", "url"})
public class WebFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(getArguments() == null ? "" : getArguments().getString("title", ""));
        return titleBar;
    }

    @Override
    protected void initViews() {
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        if (getArguments() != null) {
            webView.loadUrl(getArguments().getString("url", ""));
        }
    }
}
