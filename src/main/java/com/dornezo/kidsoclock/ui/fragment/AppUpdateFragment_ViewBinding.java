/*
 * Looks up the title and content TextViews and the update button in the source view and assigns
 * them to the fragment's fields. Button clicks are routed through a DebouncingOnClickListener to
 * target.onClick. unbind reverses all of this: it sets the fields to null, removes the button's
 * listener and releases the stored button.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class AppUpdateFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AppUpdateFragment target;

    private View updateBtnView;

    @UiThread
    public AppUpdateFragment_ViewBinding(final AppUpdateFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and the
        // description string appears in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
        View view;
        // The button is looked up once as a plain View, so the same instance can be cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.updateBtn, "field 'mUpdateBen' and method 'onClick'");
        target.mUpdateBen = Utils.castView(view, R.id.updateBtn, "field 'mUpdateBen'", Button.class);
        // Kept so unbind can remove the listener even after the target's field has been set to
        // null.
        updateBtnView = view;
        // The debouncing listener suppresses rapid repeat clicks before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AppUpdateFragment target = this.target;
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mUpdateBen = null;

        // Removing the listener stops a click that arrives after unbind from reaching the released
        // fragment.
        updateBtnView.setOnClickListener(null);
        updateBtnView = null;

        super.unbind();
    }
}
