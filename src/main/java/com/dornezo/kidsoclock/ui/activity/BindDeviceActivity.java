package com.dornezo.kidsoclock.ui.activity;

import android.os.Bundle;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.ui.base.BaseActivity;
import com.dornezo.kidsoclock.ui.fragment.SelectDeviceTypeFragment;

/**
 * Binding a watch while the signed-in user has none: hosts SelectDeviceType, NewWatchLogin,
 * CameraCapture and BindSuccess, and closes when the app moves on (PostMessage 100).
 */
public class BindDeviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openPage(SelectDeviceTypeFragment.class, null);
        }
    }

    @Override
    protected void onPostMessage(PostMessage message) {
        if (100 == message.getType()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first page is the whole screen: back leaves the app as on the main screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }
}
