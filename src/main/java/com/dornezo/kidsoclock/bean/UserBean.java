/*
 * Parcelable, so a member can travel inside a Bundle or Intent. writeToParcel flattens the fields
 * in a fixed order, and CREATOR rebuilds them through the protected constructor, which reads that
 * same order. Any field added has to go into both at the same position, or every later value is
 * read from the wrong slot.
 */
package com.dornezo.kidsoclock.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a device, as the member list reply sends it. status: 1 admin, 2 member, 0 none.
 */
public class UserBean implements Parcelable {

    private long id;
    private long user_id;
    private String imei;
    private String name;
    private String url;
    private int status;
    private int aunt_mode;
    private boolean me;

    public UserBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two longs, three strings, two ints, then
     * one byte.
     */
    protected UserBean(Parcel in) {
        id = in.readLong();
        user_id = in.readLong();
        imei = in.readString();
        name = in.readString();
        url = in.readString();
        status = in.readInt();
        aunt_mode = in.readInt();
        // me travels as a byte, written as 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        me = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances. newArray only
     * allocates, and its slots stay null.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(user_id);
        dest.writeString(imei);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(status);
        dest.writeInt(aunt_mode);
        // Must remain the last write, matching the constructor's final read.
        dest.writeByte((byte) (me ? 1 : 0));
    }

    public long getId() {
        return id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getImei() {
        return imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAunt_mode() {
        return aunt_mode;
    }

    public void setAunt_mode(int aunt_mode) {
        this.aunt_mode = aunt_mode;
    }

    /** Whether this member is the signed-in user. */
    public boolean isMe() {
        return me;
    }
}
