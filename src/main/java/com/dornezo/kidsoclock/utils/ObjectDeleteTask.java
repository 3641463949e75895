/*
 * Runnable that builds an OSS client through glideUtils from its fields and synchronously deletes
 * objectKey from bucketName, swallowing any exception; all fields must be set before run.
 */
package com.dornezo.kidsoclock.utils;

import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;

class ObjectDeleteTask implements Runnable{
    String accessId;
    String accessSecret;
    String endpoint;
    String bucketName;
    String objectKey;
    GlideUtils glideUtils;
    @Override
    public void run() {
        //创建OSS客户端并删除对象
        try {
            glideUtils.createOssClient(this.accessId, accessSecret, endpoint).deleteObject(new DeleteObjectRequest(bucketName, objectKey));
        }catch (Exception e){}
    }
}
