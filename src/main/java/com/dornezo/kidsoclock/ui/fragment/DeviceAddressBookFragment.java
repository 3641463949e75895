/*
 * Lists the device's phonebook. It shows the copy saved in the device settings row at once, then
 * replaces it with the server's copy. The phonebook travels as one raw string: showPhonebook keeps
 * it in phonebook and parses it into contacts, which the adapter shares. Title-bar actions open
 * the sort and add pages for a result. Their results and the server reply all pass through
 * showPhonebook, but here only the server reply writes the string into the settings row.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.ContactBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.data.DataServer;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.AddressBookAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 通讯录：设备电话簿，可添加联系人与排序
 */
@Page(name = "DeviceAddressBook")
public class DeviceAddressBookFragment extends BaseFragment {

    /**
     * Request codes matched in onFragmentResult to tell which page is returning.
     */
    private static final int REQUEST_ADD_CONTACT = 1003;
    private static final int REQUEST_SORT = 1004;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private AddressBookAdapter adapter;
    /**
     * Shared with the adapter and rebuilt in place by showPhonebook.
     */
    private List<ContactBean> contacts = new ArrayList<>();
    // The phonebook shown, as the server keeps it: entries name|phone|shortNumber|type joined by "#".
    private String phonebook;

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.more_address_book);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.address_book_sort)) {
            @Override
            public void performAction(View view) {
                // Sorting opens only when at least one entry parsed. The sort page receives the
                // raw string, not the parsed list.
                if (contacts.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("list", phonebook);
                    openPageForResult(DragAddressBookFragment.class, bundle, REQUEST_SORT);
                }
            }
        });
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.add)) {
            @Override
            public void performAction(View view) {
                openPageForResult(ContactsAddFragment.class, REQUEST_ADD_CONTACT);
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
        adapter = new AddressBookAdapter(contacts);
        adapter.setMode(-1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
        // The saved copy is shown first so the list is filled while the request runs. A missing
        // settings row gives an empty list.
        showPhonebook(deviceSettingsModel == null ? null : deviceSettingsModel.getPhonebook());
        queryPhonebook();
    }

    private void showPhonebook(String list) {
        // Kept raw, including entries that fail to parse, so the sort page gets the full string.
        phonebook = list;
        contacts.clear();
        if (!TextUtils.isEmpty(list)) {
            for (String contact : list.split("#")) {
                // The bar is escaped because split takes a regular expression. An entry
                // "Mom|555|1|2" gives name Mom, phone 555, short number 1 and type 2; fields past
                // the fourth are ignored.
                String[] infos = contact.split("\\|");
                // Entries with fewer than four fields are skipped, as on the sort page.
                if (infos.length >= 4) {
                    ContactBean contactBean = new ContactBean();
                    contactBean.setContactString(contact);
                    contactBean.setName(infos[0]);
                    contactBean.setPhone(infos[1]);
                    contactBean.setShortNumber(infos[2]);
                    // A non-numeric type leaves 0, which still picks a portrait.
                    int type = 0;
                    try {
                        type = Integer.parseInt(infos[3]);
                    } catch (NumberFormatException ignore) {
                    }
                    contactBean.setPortraitId(DataServer.getNameItemDrawable(mContext, type));
                    contacts.add(contactBean);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void queryPhonebook() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        // Without a user or device, only the saved copy stays on screen.
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestPhonebook(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), messageHandler);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both pages hand back the phonebook they saved under "list".
        if ((requestCode == REQUEST_ADD_CONTACT || requestCode == REQUEST_SORT) && resultCode == Activity.RESULT_OK && data != null && getView() != null) {
            showPhonebook(data.getStringExtra("list"));
        }
    }

    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // Any exception while reading the reply is caught and dropped, leaving the list
            // unchanged.
            try {
                // Message 52 is the phonebook reply. Other messages and non-zero codes change
                // nothing.
                if (msg.what == 52 && msg.obj != null) {
                    RequestResultBean requestResult = (RequestResultBean) msg.obj;
                    if (requestResult.getCode() == 0) {
                        // Both objects come back untyped, so each is turned to JSON and read again
                        // as a RequestBean. The reply carries the phonebook, and the echoed
                        // request carries the d_id it was for.
                        RequestBean resultBean = gson.fromJson(gson.toJson(requestResult.getResultBean()), RequestBean.class);
                        RequestBean requestBean = gson.fromJson(gson.toJson(requestResult.getRequestObject()), RequestBean.class);
                        UserModel userModel = getUserModel();
                        DeviceModel deviceModel = getDeviceModel();
                        // A reply for a device other than the current one is ignored.
                        if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                            DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
                            // The add and sort pages read and save the phonebook in this row.
                            if (deviceSettingsModel == null) {
                                deviceSettingsModel = new DeviceSettingsModel();
                                deviceSettingsModel.setU_id(userModel.getU_id());
                                deviceSettingsModel.setImei(deviceModel.getImei());
                            }
                            deviceSettingsModel.setPhonebook(resultBean.getPhonebook());
                            // Saved before display so a later visit starts from the server's copy.
                            deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                            showPhonebook(resultBean.getPhonebook());
                        }
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
    });
}
