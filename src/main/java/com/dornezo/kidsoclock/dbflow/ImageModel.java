/*
 * Data holder for one image entry, a url paired with a localUrl; ImageModel_Table copies both
 * fields between it and the ImageModel table.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.structure.BaseModel;

public class ImageModel extends BaseModel {
    private String url; //地址

    private String localUrl; //地址
    
    public String getLocalUrl() {
        return localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
