/*
 * Shows message as a long toast through the application context. It returns without a toast once
 * the fragment has no context, so it can still run after detach.
 */
package com.evdedex.activity.fragment;

import android.widget.Toast;

class JoinChannelVideo$6 implements Runnable {
    String message;
    JoinChannelVideo activity;

    @Override
    public void run()
    {
        if (this.activity.getContext() == null)
            return;

        Toast toast = Toast.makeText(
                this.activity.getContext().getApplicationContext(),
                message,
                Toast.LENGTH_LONG);
        toast.show();
    }
}
