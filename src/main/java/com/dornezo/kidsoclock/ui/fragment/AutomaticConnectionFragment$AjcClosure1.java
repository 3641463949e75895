/*
 * Around-closure for AutomaticConnectionFragment.onClick. It holds the fragment, the clicked view
 * and the JoinPoint in its state array in that order. When the aspect proceeds, run passes them to
 * handleCheckClick and returns null.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutomaticConnectionFragment$AjcClosure1 extends AroundClosure {
	public AutomaticConnectionFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AutomaticConnectionFragment ajc$this = (AutomaticConnectionFragment) state[0];
		AutomaticConnectionFragment.handleCheckClick(ajc$this, (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
