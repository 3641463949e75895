/*
 * Wraps a call to onClearClicked as an AspectJ AroundClosure, so advice can run that call later
 * from the state array captured at construction.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatGroupMemberFragment$AjcClosure1 extends AroundClosure {
  public ChatGroupMemberFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  /**
   * Ignores args and unpacks the captured state in a fixed order (fragment, clicked view, join
   * point) before calling onClearClicked; the call has no result, so null is returned.
   */
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ChatGroupMemberFragment.onClearClicked((ChatGroupMemberFragment) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
