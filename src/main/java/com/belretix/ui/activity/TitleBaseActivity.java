/*
 * Base screen that places a title bar above a container and routes every setContentView call from
 * subclasses into that container instead of replacing the whole window. onCreate installs this
 * frame with super.setContentView, so subclasses must set their content only after calling
 * super.onCreate, once the container exists. The title bar's left button finishes the screen.
 */
package com.belretix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.belretix.ui.BaseActivity;
import com.belretix.ui.view.SealTitleBar;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.dornezo.kidsoclock.R;

public abstract class TitleBaseActivity extends BaseActivity {

    private ViewFlipper containerFlipper;
    private SealTitleBar titleBar;

    @Override
    public void finish() {
        super.finish();
        // afterFinish runs after every finish, including the one triggered by the title bar's left
        // button.
        afterFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base);
        StatusBarUtils.translucent(this);
        StatusBarUtils.setNavigationBarColor(this, Color.parseColor("#FA9DB7"));

        titleBar = findViewById(R.id.title_bar);
        containerFlipper = findViewById(R.id.layout_container);
        setTitleType(SealTitleBar.Type.NORMAL);
        getTitleBar().setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        containerFlipper.addView(view, layoutParams);
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflating with no parent drops the layout root's own size attributes; the view then
        // fills the container through the parameters set in setContentView(View).
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(contentView);
    }

    public SealTitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleType(SealTitleBar.Type type) {
        titleBar.setType(type);
    }
}
