/*
 * Parcelable holder for a device version entry: version number, download address, description,
 * creation time and a dv string. writeToParcel and the Parcel constructor handle the same five
 * fields in the same order. This lets instances pass between Android components through CREATOR.
 */
package com.dornezo.kidsoclock.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceVersionBean implements Parcelable {
    private long version;//版本号
    private String url;//下载地址
    private String description;//版本描述
    private long createtime;//创建时间
    private String dv;

    /**
     * Android rebuilds instances from a Parcel through this field, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<DeviceVersionBean> CREATOR = new Creator<DeviceVersionBean>() {
        @Override
        public DeviceVersionBean createFromParcel(Parcel in) {
            return new DeviceVersionBean(in);
        }

        @Override
        public DeviceVersionBean[] newArray(int size) {
            return new DeviceVersionBean[size];
        }
    };

    /**
     * The reads must match writeToParcel's order exactly; reordering either side would put values
     * into the wrong fields.
     */
    protected DeviceVersionBean(Parcel in) {
        version = in.readLong();
        url = in.readString();
        description = in.readString();
        createtime = in.readLong();
        dv = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(version);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeLong(createtime);
        dest.writeString(dv);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getDescription() {
        return description;
    }

    public String getDv() {
        return dv;
    }

    public String getUrl() {
        return url;
    }

    public long getVersion() {
        return version;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
