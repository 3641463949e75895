/*
 * Finds the fragment's three views by id, stores them in its fields, and sets click listeners on
 * both check views that call the fragment's onClick. The two clickable views are kept so unbind
 * can detach their listeners and clear every reference before the base class unbinds.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.ui.base.BaseFragment_ViewBinding;

public class FallOffFragment_ViewBinding extends BaseFragment_ViewBinding {

    private FallOffFragment target;

    @UiThread
    public FallOffFragment_ViewBinding(FallOffFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout lacks this id; the description string names the field and method
        // for that error message.
        view = Utils.findRequiredView(source, R.id.ivOnCheck, "field 'mOnView' and method 'onClick'");
        target.mOnView = Utils.castView(view, R.id.ivOnCheck, "field 'mOnView'", AppCompatImageView.class);
        // Kept so that unbind() can remove the listener when unbinding.
        onViewClick = view;
        // Passes the clicked view on, so onClick can tell the two check views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivOffCheck, "field 'mOffView' and method 'onClick'");
        target.mOffView = Utils.castView(view, R.id.ivOffCheck, "field 'mOffView'", AppCompatImageView.class);
        offViewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A second unbind fails here, because the first one clears target.
        if (this.target == null)
            throw new IllegalStateException("Bindings already cleared.");

        FallOffFragment target = this.target;
        this.target = null;

        // Views and listeners are cleared before super.unbind(), so the fragment holds no views after
        // unbinding.
        target.mOnView = null;
        target.mOffView = null;
        target.mRecyclerView = null;

        onViewClick.setOnClickListener(null);
        onViewClick = null;

        offViewClick.setOnClickListener(null);
        offViewClick = null;

        super.unbind();
    }

    /**
     * Hold the clickable views only between construction and unbind.
     */
    private View onViewClick;
    private View offViewClick;
}
