/*
 * Binds the RecyclerView with id recyclerview from the inflated view into the fragment's
 * mRecyclerView, and releases it again on unbind.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class AppSettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AppSettingsFragment target;

    @UiThread
    public AppSettingsFragment_ViewBinding(AppSettingsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AppSettingsFragment target = this.target;
        // target is set to null first, so a second unbind throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
