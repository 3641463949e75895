package com.belretix.ui;

import com.xuexiang.xpage.base.XPageActivity;

/**
 * Base of the IM screens, page hosts like the app's other screens (the group chat opens its
 * members page). afterFinish() is the hook a screen overrides to act once it has been finished.
 */
public abstract class BaseActivity extends XPageActivity {

    protected void afterFinish() {
    }
}
