/*
 * Loads avatar and network images into ImageViews. loadImageUrl hands a URL straight to Glide with
 * a circular crop. The avatar methods turn a short avatar code plus a device IMEI into base + imei
 * + "/" + code + ".png" for a bucket, then pass the result to GlideUtils.loadImage, which
 * downloads the file through OSS and caches it. Every method returns without touching the view
 * when the view or context is null. Each shows its default image for an empty avatar or the
 * literal text "null". An 11-char code maps to bucket-b and a 10-char code starting with FFFF maps
 * to bucket-d; other cases differ per method.
 */
package com.dornezo.kidsoclock.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.DeviceModel;

/**
 * 照片加载辅助类-加载网络图片、OSS图片
 */
public class ImageLoadUtils {
    /**
     * 加载图片(用于普通网络资源)
     *
     * @param context   上下文
     * @param url       地址
     * @param imageView 展示
     */
    public static void loadImageUrl(Context context, String url, ImageView imageView) {
        if(imageView == null || context == null){
            return;
        }
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(R.mipmap.ic_name_type_tenth);
            return;
        }
        // The literal string "null" is treated like an empty URL.
        if(url.equals("null")){
            imageView.setImageResource(R.mipmap.ic_name_type_tenth);
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_name_type_tenth).error(R.mipmap.ic_name_type_tenth)
                .diskCacheStrategy(DiskCacheStrategy.ALL).encodeQuality(90);
        Glide.with(context)
                .load(url.replace("http://","https://"))
                .apply(options)
                .circleCrop()
                .into(imageView);
    }

    /**
     * 加载图片(用于本地数据库的设备列表)
     *
     * @param context   上下文
     * @param device    设备实例
     * @param imageView 展示
     */
    public static void loadDeviceAvatar(Context context, DeviceModel device, String avatar, int defaultImageID, ImageView imageView) {
        // A missing device or IMEI returns without setting any image, so the view keeps its
        // previous content.
        if(imageView == null || context == null || device == null || TextUtils.isEmpty(device.getImei())){
            return;
        }
        if(TextUtils.isEmpty(avatar)){
            imageView.setImageResource(defaultImageID);
            return;
        }
        if(avatar.equals("null")){
            imageView.setImageResource(defaultImageID);
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(defaultImageID).error(defaultImageID)
                .diskCacheStrategy(DiskCacheStrategy.ALL).encodeQuality(90);
        // Example: avatar 12345678901 with IMEI 861234 gives the bucket-b base +
        // 861234/12345678901.png.
        if(!TextUtils.isEmpty(avatar) && avatar.length() == 11){
            if(!TextUtils.isEmpty(device.getImei())) {
                avatar = CWRequestUtils.getBucketUrl("bucket-b") + device.getImei() + "/" + avatar + ".png";
            }
        }else if(!TextUtils.isEmpty(avatar) && (avatar.length() == 10 && avatar.startsWith("FFFF"))){
            avatar = CWRequestUtils.getBucketUrl("bucket-d") + device.getImei() + "/" + avatar + ".png";
        }else if(!TextUtils.isEmpty(avatar)){
            avatar = CWRequestUtils.getBucketUrl("bucket-a") + device.getImei() + "/" + avatar + ".png";
        }
        // loadImage receives the same default id, which it uses for an unmatched URL and for a
        // failed download.
        GlideUtils.getInstance().loadImage(context, avatar, options, imageView, defaultImageID);
    }

    /**
     * 加载图片(用于当前的设备)
     *
     * @param context   上下文
     * @param imageView 展示
     */
    public static void loadCurrentDeviceAvatar(Context context, String avatar, int defaultImageID, ImageView imageView) {
        if(imageView == null || context == null){
            return;
        }
        if(TextUtils.isEmpty(avatar)){
            imageView.setImageResource(defaultImageID);
            return;
        }
        if(avatar.equals("null")){
            imageView.setImageResource(defaultImageID);
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(defaultImageID).error(defaultImageID)
                .diskCacheStrategy(DiskCacheStrategy.ALL).encodeQuality(90);
        // The IMEI comes from the application's current device; without one the method returns and
        // leaves the view unchanged.
        DeviceModel device = MainApplication.getInstance().getDeviceModel();
        if(device == null || TextUtils.isEmpty(device.getImei())){
            return;
        }
        if(!TextUtils.isEmpty(avatar) && avatar.length() == 11){
            if(!TextUtils.isEmpty(device.getImei())) {
                avatar = CWRequestUtils.getBucketUrl("bucket-b") + device.getImei() + "/" + avatar + ".png";
            }
        }else if(!TextUtils.isEmpty(avatar) && (avatar.length() == 10 && avatar.startsWith("FFFF"))){
            avatar = CWRequestUtils.getBucketUrl("bucket-d") + device.getImei() + "/" + avatar + ".png";
        }else {
            // For device_type 2, 3, 4, 5 or 7, other codes go to bucket-a; for any other type,
            // including the default 0, the avatar passes through unchanged and loads only if it
            // already contains a bucket base URL.
            int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
            if(deviceType == 2 ||
                deviceType == 3 ||
                    deviceType == 4 ||
                        deviceType == 5 ||
                            deviceType == 7) {
                if(!TextUtils.isEmpty(avatar)) {
                    avatar = CWRequestUtils.getBucketUrl("bucket-a") + device.getImei() + "/" + avatar + ".png";
                }
            }
        }
        GlideUtils.getInstance().loadImage(context, avatar, options, imageView, defaultImageID);
    }

    /**
     * 加载图片(用于当前的设备，使用默认图片R.mipmap.ic_name_type_tenth)
     *
     * @param context   上下文
     * @param imageView 展示
     */
    public static void loadCurrentDeviceAvatarDefault(Context context, String avatar, ImageView imageView) {
        if(imageView == null || context == null){
            return;
        }
        if(TextUtils.isEmpty(avatar)){
            imageView.setImageResource(R.mipmap.ic_name_type_tenth);
            return;
        }
        if(avatar.equals("null")){
            imageView.setImageResource(R.mipmap.ic_name_type_tenth);
            return;
        }
        DeviceModel device = MainApplication.getInstance().getDeviceModel();
        if(device == null || TextUtils.isEmpty(device.getImei())){
            return;
        }
        // Only the bucket-b and bucket-d forms are rewritten here; any other avatar passes to
        // loadImage as given.
        if(!TextUtils.isEmpty(avatar) && avatar.length() == 11){
            avatar = CWRequestUtils.getBucketUrl("bucket-b") + device.getImei() + "/" + avatar + ".png";
        }else if(!TextUtils.isEmpty(avatar) && (avatar.startsWith("FFFF") && avatar.length() == 10)){
            avatar = CWRequestUtils.getBucketUrl("bucket-d") + device.getImei() + "/" + avatar + ".png";
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_name_type_tenth).error(R.mipmap.ic_name_type_tenth)
                .diskCacheStrategy(DiskCacheStrategy.ALL).encodeQuality(90);
        GlideUtils.getInstance().loadImage(context, avatar, options, imageView, R.mipmap.ic_name_type_tenth);
    }

    /**
     * 加载图片,需传device.imei
     *
     * @param context   上下文
     * @param imei      Device.imei
     * @param avatar    图片原地址信息，如11位数字或绝对url
     * @param imageView 展示
     */
    public static void loadAvatarByImei(Context context, String imei, String avatar, int defaultImageID, ImageView imageView) {
        if(imageView == null || context == null){
            return;
        }
        if(TextUtils.isEmpty(avatar)){
            imageView.setImageResource(defaultImageID);
            return;
        }
        if(avatar.equals("null")){
            imageView.setImageResource(defaultImageID);
            return;
        }
        // With an empty imei no rewriting happens, and the avatar is passed on as given.
        if(!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(imei)){
            if(avatar.length() == 11){
                avatar = CWRequestUtils.getBucketUrl("bucket-b") + imei + "/" + avatar + ".png";
            }else if((avatar.length() == 10 && avatar.startsWith("FFFF"))){
                avatar = CWRequestUtils.getBucketUrl("bucket-d") + imei + "/" + avatar + ".png";
            }else if(avatar.length() == 10){
                avatar = CWRequestUtils.getBucketUrl("bucket-a") + imei + "/" + avatar + ".png";
            }
        }
        RequestOptions options = new RequestOptions().placeholder(defaultImageID).error(defaultImageID)
                .diskCacheStrategy(DiskCacheStrategy.ALL).encodeQuality(90);
        GlideUtils.getInstance().loadImage(context, avatar, options, imageView, defaultImageID);
    }
}
