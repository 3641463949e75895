/*
 * Refreshes the call screen's status line from the latest remote audio stats held by its activity
 * field. Quality 4 or above shows the unstable-connection text, and lower quality hides the line.
 * While the stats, the view or the remote audio stats are null, nothing changes.
 */
package com.evdedex.activity.fragment;

import android.view.View;

import com.dornezo.kidsoclock.R;

class JoinChannelVideo$5 implements Runnable {
    JoinChannelVideo activity;

    @Override
    public void run()
    {
        if (this.activity.statisticsInfo != null
                && this.activity.networkStats != null
                && this.activity.statisticsInfo.remoteAudioStats != null) {
            if (this.activity.statisticsInfo.remoteAudioStats.quality
                    >= 4) {
                this.activity.networkStats.setVisibility(View.VISIBLE);
                this.activity.networkStats.setText(R.string.rc_voip_unstable_call_connection);
            }
            else {
                this.activity.networkStats.setVisibility(View.INVISIBLE);
            }
        }
    }
}
