package com.dornezo.kidsoclock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.google.gson.Gson;

import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Target of the notifications MainActivity builds. It tells MainActivity what the notification is
 * about, brings the app to the front and closes. Extra "imei" ("0,<imei>" private, "1,<imei>" group
 * chat) posts 107. Extra "model", a system message, posts by its type: a video invite (104) 113
 * "<imei>#<channel>"; bind and member changes 105; location notices 104; any other 103, the
 * device's messages.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        PostMessage postMessage = null;
        if (extras != null) {
            extras.setClassLoader(getClassLoader());
            String imei = extras.getString("imei");
            Message message = extras.getParcelable("model");
            if (!TextUtils.isEmpty(imei)) {
                postMessage = new PostMessage(107, imei);
            } else if (message != null && message.getContent() != null) {
                DeviceSysMsgBean bean = new Gson().fromJson(message.getContent().getExtra(), DeviceSysMsgBean.class);
                if (bean != null) {
                    postMessage = toPostMessage(bean);
                }
            }
        }
        if (postMessage != null) {
            EventBus.getDefault().post(postMessage);
        }
        // The launcher intent brings the app's task, with MainActivity, to the front.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    private PostMessage toPostMessage(DeviceSysMsgBean bean) {
        switch (bean.getType()) {
            case 104:
                return new PostMessage(113, bean.getImei() + "#" + bean.getMsg());
            case 52:
            case 53:
            case 56:
            case 58:
            case 108:
                return new PostMessage(105, bean.getImei());
            case 3:
            case 12:
            case 90:
                return new PostMessage(104, bean.getImei());
            default:
                return new PostMessage(103, bean.getImei());
        }
    }
}
