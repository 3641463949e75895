// Stand-in for XAOP's single-click aspect (not served): the woven onClick methods hand it their join point.
package com.xuexiang.xaop.aspectj;

import android.os.SystemClock;
import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;

import org.aspectj.lang.ProceedingJoinPoint;

public class SingleClickAspectJ {
    private static final SingleClickAspectJ INSTANCE = new SingleClickAspectJ();

    private long lastClickTime = -1;
    private int lastViewId = View.NO_ID;

    public static SingleClickAspectJ aspectOf() {
        return INSTANCE;
    }

    /**
     * Drops a click on the same view that comes within the annotation's interval of the last one
     * let through; otherwise runs the click.
     */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        if (view != null) {
            long now = SystemClock.elapsedRealtime();
            if (lastClickTime >= 0 && view.getId() == lastViewId && now - lastClickTime < singleClick.value()) {
                return;
            }
            lastClickTime = now;
            lastViewId = view.getId();
        }
        joinPoint.proceed();
    }
}
