/*
 * Collects a new contact for the watch's phonebook and sends the whole updated phonebook to the
 * server. Three rows hold name, phone and short number. The name row opens SelectNameFragment,
 * whose result also sets portraitType; the other two rows open input dialogs that report back
 * through messageHandler. Saving appends one entry to the locally stored phonebook and calls
 * setPhonebook with the same handler. The reply may redirect the request to another server address
 * and resend it. On success the phonebook is stored, returned to the caller under "list", and the
 * page closes.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionMultiItem;
import com.dornezo.kidsoclock.data.DataServer;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.ContactsDetailsAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 添加联系人：名称（关系名与头像类型）、号码与短号，追加到设备电话簿
 */
@Page(name = "ContactsAdd")
public class ContactsAddFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Request code for SelectNameFragment, checked again in onFragmentResult.
     */
    private static final int REQUEST_SELECT_NAME = 1002;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ContactsDetailsAdapter adapter;
    private List<SectionMultiItem> items = new ArrayList<>();
    /**
     * name, phone and shortNumber start empty so refreshItems can show them before any input. Only
     * name and phone are required on save.
     */
    private String name = "";
    private String phone = "";
    private String shortNumber = "";
    // The portrait code kept in the phonebook entry; -1 until a name is chosen.
    private int portraitType = -1;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.add_contact);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.save)) {
            @Override
            public void performAction(View view) {
                saveContact();
            }
        });
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initViews() {
        // items is the same list that refreshItems clears and refills, so the adapter sees each
        // rebuild after notifyDataSetChanged.
        adapter = new ContactsDetailsAdapter(items);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        refreshItems();
    }

    /**
     * Rows by type: 1 name, 2 phone, 3 short number
     */
    private void refreshItems() {
        items.clear();
        BaseItemBean nameItem = new BaseItemBean(1, getString(R.string.contact_name), name);
        // Before a name is chosen, portraitType is -1 and drawable id 0 is set, so the row shows
        // no portrait image.
        nameItem.setImgDrawable(portraitType < 0 ? 0 : DataServer.getNameItemDrawable(mContext, portraitType));
        nameItem.setHasArrow(true);
        // All three rows use item type 1; the bean type, not the row position, decides what a
        // click opens.
        items.add(new SectionMultiItem(1, nameItem));
        BaseItemBean phoneItem = new BaseItemBean(2, getString(R.string.contact_phone), phone);
        phoneItem.setHasArrow(true);
        items.add(new SectionMultiItem(1, phoneItem));
        BaseItemBean shortItem = new BaseItemBean(3, getString(R.string.contact_short_number), shortNumber);
        shortItem.setHasArrow(true);
        items.add(new SectionMultiItem(1, shortItem));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        switch (items.get(position).t.getType()) {
            case 1:
                openPageForResult(SelectNameFragment.class, REQUEST_SELECT_NAME);
                break;
            case 2:
                // The trailing 2 here, and 3 in the short-number case, is the arg1 value the 19994
                // case tests to know which field the confirmed text belongs to.
                dialog = DialogUtils.showInputDialog(getContext(), dialog, getString(R.string.contact_phone), null, getString(R.string.contact_phone),
                        phone, InputType.TYPE_CLASS_PHONE, 20, 1, getString(R.string.confirm), getString(R.string.cancel), 2, messageHandler);
                break;
            case 3:
                dialog = DialogUtils.showInputDialog(getContext(), dialog, getString(R.string.contact_short_number), null, getString(R.string.contact_short_number),
                        shortNumber, InputType.TYPE_CLASS_PHONE, 20, 0, getString(R.string.confirm), getString(R.string.cancel), 3, messageHandler);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A missing "type" extra gives portrait 0. A missing "name" extra leaves name null, which
        // saveContact treats as empty.
        if (requestCode == REQUEST_SELECT_NAME && resultCode == Activity.RESULT_OK && data != null) {
            portraitType = data.getIntExtra("type", 0);
            name = data.getStringExtra("name");
            // Rows are rebuilt only while the fragment has a view; the fields keep the chosen
            // values either way.
            if (getView() != null) {
                refreshItems();
            }
        }
    }

    /**
     * 追加 name|phone|shortNumber|portraitType 到电话簿并发给设备
     */
    private void saveContact() {
        // The short number may stay empty; it then leaves an empty field between two separators.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            XToastUtils.toast(R.string.contact_input_empty_prompt);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
        if (userModel == null || deviceModel == null) {
            return;
        }
        // Entries take the form name|phone|shortNumber|portraitType and are joined by "#". For
        // example, name "Dad", phone "123", no short number and portrait 2 give "Dad|123||2". An
        // existing phonebook "A|1||0" then becomes "A|1||0#Dad|123||2".
        String contact = name + "|" + phone + "|" + shortNumber + "|" + portraitType;
        // Without saved settings or a stored phonebook, the new entry alone is sent.
        String phonebook = deviceSettingsModel == null || TextUtils.isEmpty(deviceSettingsModel.getPhonebook()) ? contact : deviceSettingsModel.getPhonebook() + "#" + contact;
        // The request goes to getServiceIp() with the same handler, whose case 51 reads the sent
        // phonebook back from the request object.
        CWRequestUtils.getInstance().setPhonebook(getContext(), getServiceIp(), userModel.getToken(),
                deviceModel.getImei(), deviceModel.getD_id(), phonebook, messageHandler);
    }

    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    case 19994: // 输入框确认，arg1 2 号码，3 短号
                        if (msg.arg1 == 2) {
                            // Confirmed text is trimmed before being stored, so "  123 " is kept
                            // as "123". Any other arg1 changes nothing but still rebuilds the
                            // rows.
                            phone = ((String) msg.obj).trim();
                        } else if (msg.arg1 == 3) {
                            shortNumber = ((String) msg.obj).trim();
                        }
                        refreshItems();
                        break;
                    case 51: // 设置电话簿结果
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                            break;
                        }
                        RequestResultBean resultBean = (RequestResultBean) msg.obj;
                        // Round-tripping the request object through gson turns it into a typed
                        // RequestBean. The device id, token, IMEI and phonebook of the sent
                        // request are read from it.
                        RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                        UserModel userModel = getUserModel();
                        DeviceModel deviceModel = getDeviceModel();
                        // A redirect happens only when service_ip is set and differs from
                        // last_online_ip. The resent request carries the same phonebook, and its
                        // reply comes back to this case.
                        if (!TextUtils.isEmpty(resultBean.getService_ip()) && !resultBean.getService_ip().equals(resultBean.getLast_online_ip())) {
                            // The device is online at another server: remember its address and resend there
                            if (userModel == null || deviceModel == null || deviceModel.getD_id() != requestBean.getD_id()) {
                                // Replies for a device other than the selected one, or arriving
                                // without a user, are dropped without a toast.
                                break;
                            }
                            DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
                            // The last online address is stored in the device settings before the
                            // request is resent there.
                            deviceSettingsModel.setIp(resultBean.getLast_online_ip());
                            deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                            CWRequestUtils.getInstance().setPhonebook(getContext(), resultBean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), requestBean.getD_id(), requestBean.getPhonebook(), messageHandler);
                        } else if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                            XToastUtils.toast(resultBean.getCode() == 4 ? R.string.wait_online_update_prompt : R.string.send_success_prompt);
                            DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
                            // The local copy is updated only for the device the request was sent
                            // for, so switching devices meanwhile does not overwrite another
                            // device's phonebook.
                            if (deviceSettingsModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                deviceSettingsModel.setPhonebook(requestBean.getPhonebook());
                                deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                            }
                            Intent data = new Intent();
                            Bundle bundle = new Bundle();
                            // The caller receives the full phonebook string that was sent, not
                            // just the new entry.
                            bundle.putString("list", requestBean.getPhonebook());
                            data.putExtras(bundle);
                            setFragmentResult(Activity.RESULT_OK, data);
                            popToBack();
                        } else if (resultBean.getCode() == 1) {
                            XToastUtils.toast(R.string.send_error_prompt);
                        } else {
                            RequestToastUtils.showCodeToast(resultBean.getCode());
                        }
                        break;
                }
            } catch (Exception e) {
            }
            // Returning false also lets Handler.handleMessage run, which does nothing for a plain
            // Handler.
            return false;
        }
    });
}
