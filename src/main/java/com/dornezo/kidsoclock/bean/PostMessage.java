package com.dornezo.kidsoclock.bean;

/**
 * An EventBus event between the pages. type: 100 signed out, 101 current device changed, 102
 * current device switched away, 103/104/105 open a page for the device in message (imei), 106
 * close the main dialog, 107 open a chat ("flag,imei"), 108 local data cleared, 109 contacts
 * prompt, 111 device type changed, 112 HMS update pending, 113 video invite ("imei#content").
 */
public class PostMessage {

    private int type;
    private String message;

    public PostMessage(int type) {
        this.type = type;
    }

    public PostMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
