/*
 * Shows the album photos saved for the current device's IMEI in a two-column grid, newest first,
 * and asks the watch to take a photo. loadPhotos draws the saved photos at once and then requests
 * the album. A 124 reply saves every returned item to the database and redraws from a fresh query.
 * A 125 reply answers the take-photo request with a toast. The photos list is shared with the
 * adapter and refilled in place.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AlbumModel;
import com.dornezo.kidsoclock.dbflow.AlbumModel_Table;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程拍照：让手表拍照，并显示手表发来的照片，新的在前
 */
@Page(name = "RemotePhotoTake")
@SuppressLint("NonConstantResourceId")
public class RemotePhotoTakeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The adapter holds this exact list, so showPhotos clears and refills it rather than assigning
     * a new one.
     */
    private final List<AlbumModel> photos = new ArrayList<>();
    private BaseQuickAdapter<AlbumModel, BaseViewHolder> adapter;

    /**
     * Both the album and the take-photo requests reply through this handler, told apart by
     * msg.what.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Replies that arrive after the fragment has left its activity are dropped before they
            // touch the adapter or show toasts.
            if (!isAdded()) {
                return false;
            }
            if (msg.what == 124 && msg.obj != null) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                if (resultBean.getCode() == 0 && resultBean.getList() != null) {
                    for (Object item : resultBean.getList()) {
                        // Each list item is turned back into JSON and parsed as an AlbumModel,
                        // then saved. DBFlow's save updates an existing row or inserts a new one,
                        // so repeated replies do not duplicate photos with the same key.
                        gson.fromJson(gson.toJson(item), AlbumModel.class).save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    // The grid is redrawn from the database rather than from the reply, so the
                    // IMEI filter and time order still apply.
                    showPhotos();
                }
            } else if (msg.what == 125) {
                // A null result means no usable reply, which is shown as an unknown-error toast.
                if (msg.obj == null) {
                    XToastUtils.toast(R.string.request_unkonow_prompt);
                    return false;
                }
                int code = ((RequestResultBean) msg.obj).getCode();
                // Code 0 means the request reached the server and code 1 is shown as a send error.
                // Any other code is passed to the shared code toast.
                if (code == 0) {
                    XToastUtils.toast(R.string.remote_photo_sent);
                } else if (code == 1) {
                    XToastUtils.toast(R.string.send_error_prompt);
                } else {
                    RequestToastUtils.showCodeToast(code);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remote_photo;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.more_remote_photo);
        return titleBar;
    }

    @Override
    protected void initViews() {
        adapter = new BaseQuickAdapter<AlbumModel, BaseViewHolder>(R.layout.item_album_photo, photos) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AlbumModel item) {
                helper.setText(R.id.tvTime, item.getTime());
                // The image path joins the "album" bucket URL, the IMEI, a slash and the stored
                // file name; for example, an IMEI abc and a url p.jpg load bucket + "abc/p.jpg".
                Glide.with(mContext).load(CWRequestUtils.getBucketUrl("album") + item.getImei() + "/" + item.getUrl())
                        .into((ImageView) helper.getView(R.id.ivPhoto));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.takePhotoBtn).setOnClickListener(this);
        // This runs after setAdapter because showPhotos calls notifyDataSetChanged on the adapter.
        loadPhotos();
    }

    private void loadPhotos() {
        // Saved photos are shown first, so the grid is filled before the server answers.
        showPhotos();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            // The album is requested by d_id, while the local query filters by IMEI. Saved items
            // therefore appear only when their imei field matches the current device's.
            CWRequestUtils.getInstance().requestAlbum(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    private void showPhotos() {
        photos.clear();
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel != null) {
            // Passing false to orderBy sorts by time in descending order, putting the newest photo
            // first.
            photos.addAll(SQLite.select().from(AlbumModel.class)
                    .where(AlbumModel_Table.imei.eq(deviceModel.getImei()))
                    .orderBy(AlbumModel_Table.time, false)
                    .queryList(FlowManager.getDatabase(AppDataBase.class)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            // The take-photo request identifies the watch by IMEI and replies on the same handler
            // with 125.
            CWRequestUtils.getInstance().takePhoto(getContext(), userModel.getToken(), deviceModel.getImei(), handler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initViews has run; after that, each resume reloads from
        // storage and asks the server again.
        if (adapter != null) {
            loadPhotos();
        }
    }
}
