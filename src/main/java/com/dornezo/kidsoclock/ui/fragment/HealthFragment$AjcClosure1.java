/*
 * Packs the fragment, the clicked view and the join point into closure state, so that run can pass
 * them to HealthFragment.handleItemClick when the around advice proceeds; run always returns null.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HealthFragment$AjcClosure1 extends AroundClosure { public HealthFragment$AjcClosure1(Object[] args) { super(args); } @Override public Object run(Object[] args) { HealthFragment.handleItemClick((HealthFragment) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]); return null; } }
