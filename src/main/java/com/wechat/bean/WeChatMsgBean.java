package com.wechat.bean;

/**
 * A watch chat message as the server lists it. msg_content is
 * "yyMMddHHmmss_sender_receiver_body"; msg_type: 1 text, 2 rich text, 3 voice, 4 image.
 */
public class WeChatMsgBean {

    private String msg_content;
    private int msg_type;

    public String getMsg_content() {
        return msg_content;
    }

    public int getMsg_type() {
        return msg_type;
    }
}
