/*
 * Carries the around advice's call into the click handler: run reads state as fragment, view and
 * join point, in that order, passes them to BindMemberEditFragment.handleClick, and always returns
 * null.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindMemberEditFragment$AjcClosure1 extends AroundClosure {
    public BindMemberEditFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        BindMemberEditFragment.handleClick((BindMemberEditFragment) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
