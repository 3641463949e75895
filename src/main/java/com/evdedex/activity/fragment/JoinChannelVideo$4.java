/*
 * A Runnable whose run does nothing, so posting it has no effect.
 */
package com.evdedex.activity.fragment;

class JoinChannelVideo$4 implements Runnable {
    @Override
    public void run() {

    }
}
