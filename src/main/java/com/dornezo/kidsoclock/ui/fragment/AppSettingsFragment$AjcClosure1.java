/*
 * Carries the fragment, the clicked view and the join point in its state array and, when the
 * SingleClick aspect proceeds, passes them to showLogoutDialog; run ignores its own args and reads
 * only that stored state.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppSettingsFragment$AjcClosure1 extends AroundClosure {
    public AppSettingsFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppSettingsFragment.showLogoutDialog((AppSettingsFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
