/*
 * Shows images by URL in ImageViews and caches downloads. loadImage first looks for an ImageModel
 * row for the URL and, on a hit, has Glide load the recorded local file. Otherwise it matches the
 * URL against four bucket base URLs, reads and decrypts the stored key pair, and calls
 * downloadObject. That method fetches the object asynchronously through Alibaba Cloud OSS, writes
 * it to a picture folder in the app's files directory, and posts message 993 with the path, or
 * null, to a Handler. The Handler callback saves the URL-to-path row and shows the file, or shows
 * the default image.
 */
package com.dornezo.kidsoclock.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.socks.library.KLog;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.ImageModel;
import com.dornezo.kidsoclock.dbflow.ImageModel_Table;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * OSS图片下载与本地缓存工具
 */
public class GlideUtils {

    /**
     * 单例模式
     */
    public static GlideUtils getInstance() {
        // The first call creates the instance under the class lock; every later call returns that
        // same object.
        synchronized (GlideUtils.class) {
            if(instance == null)instance = new GlideUtils();
        }
        return instance;
    }
    /**
     * 单例模式实例
     */
    private static GlideUtils instance;

    /**
     * 进行阿里云oss下载
     * @param bucketName 保存图片的仓库名称
     * @param objectName 目标图片名称
     * @param accessKeyId AccessKeyID
     * @param accessKeySecret AccessKeySecret
     * @param endpoint endpoint
     * @param mainThreadHandler 下载结果并入主线程处理的代理
     */
    public OSSAsyncTask downloadObject(final String bucketName, final String objectName, String accessKeyId, String accessKeySecret, String endpoint, final Handler mainThreadHandler){
        // Without a network, a toast is shown and null is returned; no task starts and no message
        // reaches mainThreadHandler, so the caller's view keeps whatever it already showed.
        if(!NetworkUtils.isNetworkAvailable()){
            RequestToastUtils.showNetworkError(null);
            return null;
        }
        GetObjectRequest get = new GetObjectRequest(bucketName, objectName);
        // A new OSS client is built for each download; every outcome, success or failure, is
        // forwarded through mainThreadHandler as message 993.
        return createOssClient(accessKeyId, accessKeySecret, endpoint).asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                long length = result.getContentLength();
                // A length of zero or less writes nothing and sends a null path, so the receiver
                // shows its default image.
                if (length > 0) {
                    int recvLen = 0; // 记录当前读取的字节数
                    // The whole object is held in memory. The loop adds up partial reads until
                    // length bytes have arrived.
                    // A stream that ends or fails before that stops the loop.
                    byte[] buffer = new byte[(int)length]; // 创建buffer
                    while (recvLen < length) {
                        try {
                            // Each read asks only for the bytes still missing: with length 5000
                            // and a first read of 4096, recvLen becomes 4096 and the next read
                            // requests 904 at offset 4096.
                            int readLen = result.getObjectContent().read(buffer, recvLen, (int)length - recvLen);
                            // A negative count means the stream ended before length bytes arrived.
                            if (readLen < 0) break;
                            recvLen += readLen;
                        }catch (Exception e){
                            KLog.e(e.toString());
                            break;
                        }
                    }
                    try {
                        result.getObjectContent().close();
                        // A cut-off object is neither cached nor shown.
                        if (recvLen < length) throw new IOException("object ended after " + recvLen + " of " + length + " bytes");
                        String pictureCacheDir = MainApplication.getInstance().getFilesDir().getPath()+"/picture/";
                        File dir = new File(pictureCacheDir);
                        // Slashes in the object key become underscores, so the key maps to one
                        // flat file name: 861234/12345678901.png becomes 861234_12345678901.png.
                        File imageFile = new File(pictureCacheDir + objectName.replace("/", "_"));
                        // mkdirs creates the folder on first use; FileOutputStream below creates
                        // or truncates the file either way, so an earlier copy with the same key
                        // is overwritten.
                        if (!dir.exists()) {
                            dir.mkdirs();
                            try {
                                imageFile.createNewFile();
                            } catch (Exception e) { }
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(pictureCacheDir + objectName.replace("/", "_"));
                        try {
                            // The whole buffer is written; the finally block closes the stream
                            // even when the write fails, and that failure then reaches the outer
                            // catch.
                            fileOutputStream.write(buffer);
                        } finally {
                            fileOutputStream.close();
                        }
                        String imagePath = pictureCacheDir + objectName.replace("/", "_");
                        // 993：图片下载完成
                        if(mainThreadHandler != null)mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(993 , imagePath));
                    } catch (Exception e){
                        KLog.e(e.toString());
                        // Any failure while closing, checking the length or writing sends 993 with
                        // a null path, so the receiver falls back to its default image.
                        if(mainThreadHandler != null)mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(993 , null));
                    }
                } else if(mainThreadHandler != null)mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(993 , null));
            }
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Failure also sends 993 with null; this callback only prints the client-side
                // exception and ignores the service exception.
                if(mainThreadHandler != null)mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(993 , null));
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建OSS客户端
     * @param accessKeyId       AccessKeyID
     * @param accessKeySecret   AccessKeySecret
     * @param endpoint          endpoint
     * @return 构建好的客户端
     */
    public OSS createOssClient(String accessKeyId, String accessKeySecret, String endpoint){
        // Each call builds a separate client with the settings below; nothing is reused between
        // calls.
        ClientConfiguration conf = new ClientConfiguration();
        //设置参数
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // An endpoint given by its IP address sends its host in the Host header.
        conf.setIpWithHeader(Uri.parse(endpoint).getHost());
        //设置鉴权方式
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            // The string to sign for each request is signed locally with the captured key pair by
            // OSSUtils.sign.
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(accessKeyId, accessKeySecret, content);
            }
        };
        //构建OSS客户端
        return new OSSClient(MainApplication.getInstance().getApplicationContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Shows url in imageView, preferring a cached local file; otherwise it downloads the file from
     * OSS when the URL matches a known bucket. It must run on a thread with a Looper, because the
     * result Handler binds to the calling thread.
     */
    public void loadImage(Context context, final String url, RequestOptions requestOptions, ImageView imageView, int defaultImage) {
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(defaultImage);
            return;
        }
        // Looks up the cached row by exact URL match; a hit means the file was downloaded and
        // saved earlier.
        ImageModel imageModel = SQLite.select().from(ImageModel.class).where( ImageModel_Table.url.eq(url)).querySingle(FlowManager.getDatabase(AppDataBase.class));
        if (imageModel != null) { //如果已经下载
            Glide.with(context).load(Uri.fromFile(new File(imageModel.getLocalUrl()))).apply(requestOptions).into(imageView);
        } else {
            String endpoint = null;
            String accessKeyId = null;
            String accessKeySecret = null;
            String bucketName = null;
            String objectName = null;
            // The first bucket whose base URL occurs in url wins; the object key is url with that
            // base removed, so base + 861234/12345678901.png leaves 861234/12345678901.png.
            if(url.contains(CWRequestUtils.getBucketUrl("bucket-a"))) {
                objectName = url.replace(CWRequestUtils.getBucketUrl("bucket-a"), "");
                // The stored key pair is read from settings and decrypted; all four buckets use
                // the same pair and the same endpoint.
                accessKeyId = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_id_r", ""));
                accessKeySecret = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_secret_r", ""));
                bucketName = "bucket-a";
                endpoint = CWRequestUtils.getOssEndpoint();
            } else if(url.contains(CWRequestUtils.getBucketUrl("bucket-b"))){
                objectName = url.replace(CWRequestUtils.getBucketUrl("bucket-b"), "");
                accessKeyId = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_id_r", ""));
                accessKeySecret = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_secret_r", ""));
                bucketName = "bucket-b";
                endpoint = CWRequestUtils.getOssEndpoint();
            } else if(url.contains(CWRequestUtils.getBucketUrl("bucket-c"))){
                objectName = url.replace(CWRequestUtils.getBucketUrl("bucket-c"), "");
                accessKeyId = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_id_r", ""));
                accessKeySecret = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_secret_r", ""));
                bucketName = "bucket-c";
                endpoint = CWRequestUtils.getOssEndpoint();
            } else if(url.contains(CWRequestUtils.getBucketUrl("bucket-d"))){
                objectName = url.replace(CWRequestUtils.getBucketUrl("bucket-d"), "");
                accessKeyId = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_id_r", ""));
                accessKeySecret = AesUtil.decrypt(SettingSPUtils.getInstance().getString("lagenio_secret_r", ""));
                bucketName = "bucket-d";
                endpoint = CWRequestUtils.getOssEndpoint();
            }
            // A URL that matches no bucket leaves every value null, so it shows the default image
            // and is never downloaded; the same happens if any credential or the endpoint comes
            // back empty.
            if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(objectName) || TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(endpoint)) {
                imageView.setImageResource(defaultImage);
            } else {
                // new Handler(callback) binds to the calling thread's Looper, so the download
                // result is handled back on that thread.
                downloadObject(bucketName, objectName, accessKeyId, accessKeySecret, endpoint, new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        // Only a 993 message with a non-empty path counts as success; a null path
                        // from a failed download shows the default image.
                        if(msg.what == 993 && !TextUtils.isEmpty( (String)msg.obj)){
                            ImageModel imageModel = new ImageModel();
                            imageModel.setLocalUrl((String) msg.obj);
                            imageModel.setUrl(url);
                            // Saving the URL-to-path row sends the next loadImage for this URL
                            // down the cached branch; the row is saved even when the Activity is
                            // already gone.
                            imageModel.save(FlowManager.getDatabase(AppDataBase.class));
                            String localUrl = (String) msg.obj;
                            // For an Activity context, the image is loaded only while the Activity
                            // is neither finishing nor destroyed; other contexts load directly.
                            if(context instanceof Activity) {
                                if(!isActivityDestroyed((Activity) context)){
                                    Glide.with(context).load(Uri.fromFile(new File(localUrl))).apply(requestOptions).into(imageView);
                                }
                            }else {
                                Glide.with(context).load(Uri.fromFile(new File(localUrl))).apply(requestOptions).into(imageView);
                            }
                        }else {
                            imageView.setImageResource(defaultImage);
                        }
                        return false;
                    }
                }));
            }
        }
    }

    /**
     * activity是否被销毁了
     * @param activity 活动
     * @return 是 true
     */
    public static boolean isActivityDestroyed(Activity activity){
        // A null activity counts as destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
