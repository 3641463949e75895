/*
 * Builds the device details list and shows it through ContactsDetailsAdapter: a header, then rows
 * for the portrait and name, the IMEI, the watch phone number and the QR code. It reads the
 * current device model, the device info and the stored device type. Tapping the portrait row opens
 * BabyInfoFragment, and tapping the QR row opens QRCodeFragment with a title. loadItems rebuilds
 * the shared items list in place, so onResume refreshes the page by reloading and notifying the
 * adapter. This is how it picks up changes made on the pages opened from here.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionMultiItem;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.ui.adapter.ContactsDetailsAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备资料：头像与名称（进入孩子资料），IMEI，手表号码，设备二维码
 */
@Page(name = "PersonalCenter")
public class PersonalCenterFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ContactsDetailsAdapter detailsAdapter;
    /**
     * The adapter is given this list once, so it must be cleared and refilled, never replaced, or
     * the adapter would keep showing the old list.
     */
    private List<SectionMultiItem> items = new ArrayList<>();

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.personal_center);
        return titleBar;
    }

    @Override
    protected void initViews() {
        // The rows are loaded before the adapter is built, so the adapter starts out holding them.
        loadItems();
        detailsAdapter = new ContactsDetailsAdapter(items);
        detailsAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(detailsAdapter);
    }

    private void loadItems() {
        items.clear();
        DeviceModel deviceModel = getDeviceModel();
        DeviceInfoModel deviceInfoModel = getCurrentDeviceInfo();
        // The device type comes from settings and defaults to 0; types 0, 4 and 7 count as the
        // baby kind, which changes both the fallback name and the portrait icon.
        int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
        boolean baby = deviceType == 0 || deviceType == 4 || deviceType == 7;
        // The nickname wins when it is present. Otherwise the fallback is the baby string or the
        // generic device name; for example, type 4 with an empty nickname shows R.string.baby.
        String name = deviceInfoModel != null && !TextUtils.isEmpty(deviceInfoModel.getNickname()) ? deviceInfoModel.getNickname()
                : getString(baby ? R.string.baby : R.string.device_name);
        // The header section takes position 0, so the portrait row sits at position 1. The click
        // handler therefore switches on the bean's type, not on the position.
        items.add(new SectionMultiItem(true, ""));
        // The first argument is the row type that onItemClick switches on: 0 is the portrait, 1
        // the IMEI, 2 the phone number and 3 the QR code.
        BaseItemBean portraitItem = new BaseItemBean(0, name, "");
        portraitItem.setImgDrawable(baby ? R.mipmap.ic_device_portrait : R.mipmap.ic_name_type_tenth);
        // The head value goes into the group field, and is null when there is no device info.
        portraitItem.setGroup(deviceInfoModel == null ? null : deviceInfoModel.getHead());
        portraitItem.setHasArrow(true);
        items.add(new SectionMultiItem(1, portraitItem));
        // A missing device model or a missing phone number shows as an empty string rather than
        // null.
        items.add(new SectionMultiItem(1, new BaseItemBean(1, getString(R.string.watch_imei), deviceModel == null ? "" : deviceModel.getImei())));
        items.add(new SectionMultiItem(1, new BaseItemBean(2, getString(R.string.watch_phone),
                deviceInfoModel == null || deviceInfoModel.getPhone() == null ? "" : deviceInfoModel.getPhone())));
        BaseItemBean qrItem = new BaseItemBean(3, getString(R.string.device_qrcode), "");
        qrItem.setHasArrow(true);
        items.add(new SectionMultiItem(1, qrItem));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps outside the list, or on items that carry no bean (t is null), are ignored before
        // the type is read.
        if (position < 0 || position >= items.size() || items.get(position).t == null) {
            return;
        }
        // Types 1 and 2 have no case, so tapping the IMEI or phone row does nothing.
        switch (items.get(position).t.getType()) {
            case 0:
                openPage(BabyInfoFragment.class);
                break;
            case 3: {
                Bundle bundle = new Bundle();
                // Only "title" is passed; QRCodeFragment then reads type 0, so it shows the active
                // code when there is one.
                bundle.putString("title", getString(R.string.device_qrcode));
                openPage(QRCodeFragment.class, bundle);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initViews has run, so this guard stops onResume from touching
        // the list before the page is built.
        if (detailsAdapter != null) {
            loadItems();
            detailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }
}
