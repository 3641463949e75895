/*
 * Shows a device phonebook as a drag-sortable list and sends the reordered phonebook back to the
 * device. The phonebook arrives in the "list" argument as entries joined by '#', each entry a
 * '|'-separated record. On save the raw entry strings are rejoined in their current order and
 * passed to CWRequestUtils.setPhonebook with this fragment's handler. The handler reads the reply
 * in one of three ways. It resends to another server address, or it stores the phonebook and
 * returns it to the caller as the fragment result, or it shows an error toast. listArg has to be
 * injected before initViews parses it.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.ContactBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.AddressBookAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user reorder the phonebook entries by dragging and saves the new order to the device.
 */
@Page(name = "DragAddressBook", params = {"list"})
public class DragAddressBookFragment extends BaseFragment implements OnItemDragListener {

    // Assigned by DragAddressBookFragment_ViewBinding from the recyclerview id.
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    // Raw phonebook string filled by the XRouter injector; null or empty yields an empty list.
    @AutoWired
    String listArg;
    // The adapter is built over this same list, and the save action reads it in order to build the
    // phonebook it sends.
    private List<ContactBean> contacts = new ArrayList<>();
    private AddressBookAdapter adapter;

    // Receives replies from setPhonebook, both the first send and any resend made from here. It
    // always returns false, and any exception thrown while handling a reply is swallowed.
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                // Only message code 51 is handled; a reply without a result object shows the
                // unknown-request toast.
                if (msg.what == 51) {
                    if (msg.obj == null) {
                        XToastUtils.toast(R.string.request_unkonow_prompt);
                        return false;
                    }
                    RequestResultBean resultBean = (RequestResultBean) msg.obj;
                    if (!TextUtils.isEmpty(resultBean.getService_ip()) && !resultBean.getService_ip().equals(resultBean.getLast_online_ip())) {
                        // The device is online at another server: remember its address and resend there
                        UserModel userModel = getUserModel();
                        DeviceModel deviceModel = getDeviceModel();
                        // The request object is round-tripped through Gson to get a typed
                        // RequestBean carrying the token, IMEI, device id and phonebook that were
                        // sent.
                        RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                        // Drops the reply when no user or device is selected, or when it belongs
                        // to a device other than the current one.
                        if (userModel == null || deviceModel == null || deviceModel.getD_id() != requestBean.getD_id()) {
                            return false;
                        }
                        DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
                        // The device's last online IP replaces the stored server IP before the
                        // resend, so later requests go there directly.
                        deviceSettingsModel.setIp(resultBean.getLast_online_ip());
                        deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                        // The network is checked again here because the resend is a new request.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            RequestToastUtils.showNetworkError();
                            return false;
                        }
                        // Resends the same phonebook to the new address with the same handler, so
                        // its reply comes back through this method.
                        CWRequestUtils.getInstance().setPhonebook(getContext(), resultBean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), requestBean.getD_id(), requestBean.getPhonebook(), handler);
                    } else if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                        if (resultBean.getCode() == 4) {
                            XToastUtils.toast(R.string.wait_online_update_prompt);
                        } else {
                            XToastUtils.toast(R.string.send_success_prompt);
                        }
                        UserModel userModel = getUserModel();
                        DeviceModel deviceModel = getDeviceModel();
                        RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                        // The phonebook is saved locally only for the current device, but the
                        // result is still returned and the page closed either way.
                        if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                            DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
                            deviceSettingsModel.setPhonebook(requestBean.getPhonebook());
                            deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                        }
                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        // The result uses the same "list" key as the input argument, so the caller
                        // gets the phonebook back in the format it passed in.
                        bundle.putString("list", requestBean.getPhonebook());
                        data.putExtras(bundle);
                        setFragmentResult(Activity.RESULT_OK, data);
                        popToBack();
                    } else if (resultBean.getCode() == 1) {
                        XToastUtils.toast(R.string.send_error_prompt);
                    } else {
                        RequestToastUtils.showCodeToast(resultBean.getCode());
                    }
                }
            } catch (Exception ignore) {
            }
            return false;
        }
    });

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.address_book_sort);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.save)) {
            @Override
            public void performAction(View view) {
                // With no parsed contacts the save action does nothing.
                if (contacts.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (ContactBean contactBean : contacts) {
                        // Each stored raw entry gets a leading '#', so fields this screen does not
                        // parse are sent back unchanged. For example, "A|1|2|0" and "B|3|4|1"
                        // build "#A|1|2|0#B|3|4|1", and substring(1) drops the first '#'. Entries
                        // skipped during parsing are not sent.
                        stringBuilder.append("#").append(contactBean.getContactString());
                    }
                    sendPhonebook(stringBuilder.toString().substring(1));
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void injectArguments() {
        // Fills listArg from the fragment arguments.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        // The order matters: contacts must be parsed before the adapter wraps them, and the
        // adapter must exist before the recycler view and the header and footer use it.
        loadContacts();
        createAdapter();
        setupRecyclerView();
        addSectionViews();
    }

    /**
     * Parses one entry of the form name|phone|shortNumber|type[|...|portrait].
     */
    private void parseContact(String s) {
        // split takes a regex, so '|' is escaped. Trailing empty fields are dropped by split, so
        // "A|1|2|" gives three parts and the entry is skipped.
        String[] contactSplit = s.split("\\|");
        // Entries with fewer than four fields are ignored silently and do not appear in the list.
        if (contactSplit.length >= 4) {
            ContactBean contactBean = new ContactBean();
            contactBean.setContactString(s);
            contactBean.setName(contactSplit[0]);
            contactBean.setPhone(contactSplit[1]);
            contactBean.setShortNumber(contactSplit[2]);
            // A portrait is read from the sixth field only; the fifth field is not used here.
            if (contactSplit.length >= 6) {
                contactBean.setPortrait(contactSplit[5]);
            }
            int type = 0;
            // A non-numeric type field keeps type 0.
            try {
                type = Integer.parseInt(contactSplit[3]);
            } catch (NumberFormatException ignore) {
            }
            // A device_type preference of 1 selects a separate icon set. In both sets a type
            // outside the listed cases gets the same icon as type 0; for example, type 7 maps to
            // ic_name_type_tenth.
            if (SettingSPUtils.getInstance().getInt("device_type", 0) == 1) {
                switch (type) {
                    case 0:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_tenth);
                        break;
                    case 1:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_eleventh);
                        break;
                    case 2:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_twelfth);
                        break;
                    case 3:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_thirteenth);
                        break;
                    case 4:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_fourteenth);
                        break;
                    case 5:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_fifteenth);
                        break;
                    default:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_tenth);
                        break;

                }
            } else {
                switch (type) {
                    case 0:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_tenth);
                        break;
                    case 1:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_first);
                        break;
                    case 2:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_second);
                        break;
                    case 3:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_fourth);
                        break;
                    case 4:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_fifth);
                        break;
                    case 5:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_seventh);
                        break;
                    case 6:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_eighth);
                        break;
                    default:
                        contactBean.setPortraitId(R.mipmap.ic_name_type_tenth);
                        break;
                }
            }
            contacts.add(contactBean);
        }
    }

    private void createAdapter() {
        adapter = new AddressBookAdapter(contacts);
        adapter.setMode(1);
    }

    private void addSectionViews() {
        // The view is inflated against the recycler view for its layout params but not attached,
        // because the adapter adds it as a header.
        View headerView = getLayoutInflater().inflate(R.layout.item_custom_section, mRecyclerView, false);
        ((TextView) headerView.findViewById(R.id.tvTitle)).setText(R.string.address_book_sort_prompt);
        View footerView = getLayoutInflater().inflate(R.layout.item_space_section, mRecyclerView, false);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
    }

    private void loadContacts() {
        if (!TextUtils.isEmpty(listArg)) {
            // Consecutive '#' characters produce empty entries, which parseContact skips.
            String[] contactStrings = listArg.split("#");
            for (String contactString : contactStrings) {
                parseContact(contactString);
            }
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The ItemTouchHelper is given both to the recycler view and to the adapter, so dragging a
        // row moves it; this fragment receives the drag callbacks for the highlight.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(this);
    }

    // The first send targets getServiceIp(); the handler may redirect it. Without a selected user
    // or device nothing is sent and no message is shown.
    private void sendPhonebook(String list) {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel == null || deviceModel == null) {
            return;
        }
        CWRequestUtils.getInstance().setPhonebook(getContext(), getServiceIp(), userModel.getToken(),
                deviceModel.getImei(), deviceModel.getD_id(),
                list, handler);
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        final BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        // Fades the dropped row from light grey (245,245,245) back to white over 300 ms.
        ValueAnimator animator = ValueAnimator.ofArgb(Color.rgb(245, 245, 245), Color.WHITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());

                // When the animation reaches white, the whole list is refreshed so every row is
                // redrawn after the move.
                if ((int) animation.getAnimatedValue() == Color.WHITE) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int pos, RecyclerView.ViewHolder target, int targetPos) {
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Fades the picked-up row from white to light grey over 300 ms to mark it while dragging.
        final BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        ValueAnimator animator = ValueAnimator.ofArgb(Color.WHITE, Color.rgb(245, 245, 245));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
