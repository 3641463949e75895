/*
 * Closure passed to the SingleClick around-advice. When the advice proceeds, it unpacks the
 * fragment, view and join point stored by onClick and runs handleClickEvent.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAspectClosure extends AroundClosure
{
    public ClickAspectClosure(Object[] args)
    {
        super(args);
    }
    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        ChatAuntDeviceFragment fragment = (ChatAuntDeviceFragment) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ChatAuntDeviceFragment.handleClickEvent(fragment, view, joinPoint);
        // Always returns null, since onClick returns nothing.
        return null;
    }

}
