/*
 * Ties the views of AutomaticConnectionFragment's layout to its fields and clicks. The constructor
 * finds each required view by id and casts it into the matching field. For the two toggle images
 * it also installs listeners that forward to target.onClick. unbind reverses all of this and may
 * run only once.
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

public class AutomaticConnectionFragment_ViewBinding extends BaseFragment_ViewBinding {
	/**
	 * Held until unbind; a null here means the bindings were already cleared.
	 */
	private AutomaticConnectionFragment target;

	/**
	 * Kept so unbind can detach the click listeners after the fragment's fields are nulled.
	 */
	private View onCheckView;
	private View offCheckView;

	@UiThread
	public AutomaticConnectionFragment_ViewBinding(final AutomaticConnectionFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView fails for a missing id, and its error text names the field and the
		// method.
		view = Utils.findRequiredView(source, R.id.ivOnCheck, "field 'mOnView' and method 'onClick'");
		target.mOnView = Utils.castView(view, R.id.ivOnCheck, "field 'mOnView'", AppCompatImageView.class);
		onCheckView = view;
		// The debouncing listener drops extra clicks that arrive close together, and onClick then
		// applies its own @SingleClick check on top.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.ivOffCheck, "field 'mOffView' and method 'onClick'");
		target.mOffView = Utils.castView(view, R.id.ivOffCheck, "field 'mOffView'", AppCompatImageView.class);
		offCheckView = view;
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
		final AutomaticConnectionFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mOnView = null;
		target.mOffView = null;
		target.mRecyclerView = null;

		onCheckView.setOnClickListener(null);
		onCheckView = null;
		offCheckView.setOnClickListener(null);
		offCheckView = null;

		// The base class clears its own bindings last.
		super.unbind();
	}
}
