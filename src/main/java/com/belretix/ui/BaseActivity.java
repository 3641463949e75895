package com.belretix.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the IM screens. afterFinish() is the hook a screen overrides to act once it has been
 * finished.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void afterFinish() {
    }
}
