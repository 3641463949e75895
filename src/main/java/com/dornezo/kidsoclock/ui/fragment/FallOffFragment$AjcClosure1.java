/*
 * Wraps the saved fragment, view and join point so that running this closure calls
 * FallOffFragment.handleViewClick with them and returns null.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FallOffFragment$AjcClosure1 extends AroundClosure {
	public FallOffFragment$AjcClosure1(Object[] args) {
		super(args);
	}
	
	public Object run(Object[] args) {
		Object[] state = this.state;
		FallOffFragment.handleViewClick((FallOffFragment) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
