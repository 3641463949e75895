/*
 * Extends the chat list's row binding so that, after the library binds a message, the sender's
 * title and avatar come from the app's portrait records. Every row is looked up against the one
 * current device model together with the message's sender ID, and only views that exist and are
 * visible are changed. The default avatar depends on whether the sender is the current device
 * itself. Short avatar keys are expanded to full image URLs before loading.
 */
package com.belretix.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import io.rong.callkit.R;
import io.rong.imkit.conversation.MessageListAdapter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

public class MessageListExAdapter extends MessageListAdapter {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UiMessage uiMessage = mDataList.get(position);
        if (holder != null) {
            MainApplication mainApplication = MainApplication.getInstance();
            DeviceModel deviceModel = mainApplication.getDeviceModel();
            PortraitModel portraitModel = PortraitUtils.getInstance().getPortrait(deviceModel, uiMessage.getSenderUserId());
            // Hidden title views are left as the library bound them; with no portrait record, the
            // title is cleared to an empty string.
            if (holder.getView(R.id.rc_title) != null && holder.getView(R.id.rc_title).getVisibility() == View.VISIBLE) {
                holder.setText(R.id.rc_title, portraitModel == null ? "" : portraitModel.getName());
            }
            int deviceTypeDefault = com.dornezo.kidsoclock.R.mipmap.ic_name_type_tenth;
            // The device portrait fallback applies only when the sender's ID equals the current
            // device's IMEI and the stored type is 0, 7 or 4; every other sender gets the generic
            // default.
            if (deviceModel != null && uiMessage.getSenderUserId() != null && uiMessage.getSenderUserId().equals(deviceModel.getImei())) {
                int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
                if (deviceType == 0 || deviceType == 7 || deviceType == 4) {
                    deviceTypeDefault = com.dornezo.kidsoclock.R.mipmap.ic_device_portrait;
                }
            }
            String url = "";
            if (portraitModel != null) {
                url = portraitModel.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // An 11-character value is an avatar key that is expanded to a full image URL
                    if (url.length() == 11) {
                        url = CWRequestUtils.getBucketUrl("avatars") + portraitModel.getImei() + "/" + url + ".png";
                    }
                }
            }
            // Left and right portraits get the same URL and fallback, so whichever side the row
            // uses shows the sender's picture.
            if (holder.getView(R.id.rc_left_portrait) != null && holder.getView(R.id.rc_left_portrait).getVisibility() == View.VISIBLE) {
                ImageLoadUtils.loadCurrentDeviceAvatar(holder.getContext(), url, deviceTypeDefault, holder.getView(R.id.rc_left_portrait));
            }
            if (holder.getView(R.id.rc_right_portrait) != null && holder.getView(R.id.rc_right_portrait).getVisibility() == View.VISIBLE) {
                ImageLoadUtils.loadCurrentDeviceAvatar(holder.getContext(), url, deviceTypeDefault, holder.getView(R.id.rc_right_portrait));
            }
        }
    }

    public MessageListExAdapter(IViewProviderListener<UiMessage> itemProvider) {
        super(itemProvider);
    }
}
