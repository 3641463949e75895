/*
 * An AspectJ around closure for the confirm click: run unpacks the state array built in onClick
 * (fragment, view, join point) and calls the static onConfirmClick, returning null.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BindSuccessFragment$AjcClosure1 extends AroundClosure {
  public BindSuccessFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BindSuccessFragment.onConfirmClick((BindSuccessFragment) state[0],(View) state[1],(JoinPoint) state[2]);
    return null;
  }
}
