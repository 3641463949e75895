/*
 * Shows and edits the current device's automatic-answer setting next to its phonebook. On view
 * setup it parses the phonebook cached in the local DeviceSettingsModel into ContactBean rows for
 * an AddressBookAdapter and marks the on/off images from the cached flag. It then asks the server
 * for both values, and messageHandler writes the replies back to the local record and redraws. A
 * tap on either image goes through onClick, which wraps the work in an AspectJ closure so
 * SingleClickAspectJ can drop taps that come too close together. When a tap goes through,
 * handleCheckClick flips automaticAnswer, redraws and sends the new value. The automaticAnswer
 * field is the state that initViews, the handler, the click path and updateCheckState share.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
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

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

/**
 * Registered with XPage under the page name AutomaticConnection; the fragment also registers
 * itself as the item-click listener of its own adapter.
 */
@Page(name = "AutomaticConnection")
public class AutomaticConnectionFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Static description of the onClick method-execution join point, set once by the static
     * initializer and reused by every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private static Annotation singleClickAnnotation;

    /**
     * Filled in by AutomaticConnectionFragment_ViewBinding, which also routes clicks on both
     * images to onClick.
     */
    @BindView(R.id.ivOnCheck)
    AppCompatImageView mOnView;
    @BindView(R.id.ivOffCheck)
    AppCompatImageView mOffView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private AddressBookAdapter addressBookAdapter;
    /**
     * Shared by the local load path, the phonebook reply and onFragmentResult. Each of them clears
     * or appends in place and never reassigns the list, so the adapter built over it stays pointed
     * at the live data.
     */
    private List<ContactBean> contacts = new ArrayList<>();
    /**
     * True when automatic answering is on. It is stored locally as "1" and sent as "1" or "0", and
     * it stays false when no local settings record exists.
     */
    private boolean automaticAnswer;

    static {
        // The static join-point part must exist before any onClick builds a JoinPoint from it.
        initJoinPoints();
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.automatic_connection);
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view_btn_check;
    }

    @Override
    protected void initViews() {
        // Order matters. Contacts load before the adapter is built, and the adapter must exist
        // before the recycler view, header and footer use it. Local state is drawn before the two server
        // queries refresh it.
        loadContacts();
        initAdapter();
        initRecyclerView();
        addInfoHeader();
        addSpaceFooter();
        // With no settings record, automaticAnswer keeps its default of false, so the Off image
        // shows until the server reply arrives.
        DeviceSettingsModel deviceSettings = getDeviceSettingsModel();
        if (deviceSettings != null) {
            automaticAnswer = "1".equals(deviceSettings.getAutomaticAnswer());
        }
        updateCheckState();
        // Both queries are asynchronous. Their replies arrive later on messageHandler and replace
        // what was drawn from local data.
        queryAutomaticAnswer();
        queryPhonebook();
    }

    /**
     * Parses one phonebook entry of pipe-separated fields: name, phone, short number and portrait
     * type, with an optional portrait value as the sixth field. An entry with fewer than four
     * fields is dropped. For example, "A|123|1|2" gives a contact named A whose type 2 selects
     * ic_name_type_second, and the raw string is kept on the bean.
     */
    private void addContact(String contact) {
        // String.split takes a regex, so the pipe is escaped. Split also drops trailing empty
        // fields, which can lower the field count checked below.
        String[] infos = contact.split("\\|");
        if (infos.length >= 4) {
            ContactBean contactBean = new ContactBean();
            contactBean.setContactString(contact);
            contactBean.setName(infos[0]);
            contactBean.setPhone(infos[1]);
            contactBean.setShortNumber(infos[2]);
            if (infos.length >= 6) {
                contactBean.setPortrait(infos[5]);
            }
            int portraitType;
            // A non-numeric type falls back to 0, the same as an explicit 0.
            try {
                portraitType = Integer.parseInt(infos[3]);
            } catch (NumberFormatException e) {
                portraitType = 0;
            }
            // A type outside 0 to 6 leaves portraitId unset on the bean.
            switch (portraitType) {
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
            }
            contacts.add(contactBean);
        }
    }

    /**
     * Appends contacts from the locally cached phonebook, where entries are joined by '#', and
     * then sets row backgrounds by position. It never clears the list first, so a caller that
     * reloads must clear contacts itself, as onFragmentResult does.
     */
    private void loadContacts() {
        DeviceSettingsModel deviceSettings = getDeviceSettingsModel();
        if (deviceSettings != null && !TextUtils.isEmpty(deviceSettings.getPhonebook())) {
            String[] contacts = deviceSettings.getPhonebook().split("#");
            for (String contact : contacts) {
                addContact(contact);
            }
        }
        // A single row gets fully rounded corners. With two or more rows, the first row gets a
        // rounded top and the last a rounded bottom, and middle rows are not touched.
        if (this.contacts.size() == 1) {
            this.contacts.get(0).setBgDrawable(R.drawable.btn_custom_item_round_selector);
        } else if (this.contacts.size() > 1) {
            this.contacts.get(0).setBgDrawable(R.drawable.btn_custom_top_radius);
            this.contacts.get(this.contacts.size() - 1).setBgDrawable(R.drawable.btn_custom_bottom_radius);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(addressBookAdapter);
    }

    private void addInfoHeader() {
        // The RecyclerView is passed as parent but attachToRoot is false, so the header gets that
        // parent's layout params while the adapter alone places it.
        View view = getLayoutInflater().inflate(R.layout.header_view_info_second, mRecyclerView, false);
        ImageView iv = view.findViewById(R.id.ivBg);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        tvTitle.setText(R.string.automatic_connection_title);
        // The device type is read from shared preferences with a default of 0. Types 0, 4 and 7
        // get one text and image pair, and every other value gets the alternative pair.
        int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
        if (deviceType == 0 || deviceType == 4 || deviceType == 7) {
            tvContent.setText(R.string.automatic_connection_content);
            iv.setImageResource(R.mipmap.bg_automatic_connection);
        } else {
            tvContent.setText(R.string.automatic_connection_devie_content);
            iv.setImageResource(R.mipmap.bg_automatic_connection_second);
        }
        addressBookAdapter.addHeaderView(view);
    }

    private void addSpaceFooter() {
        View view = getLayoutInflater().inflate(R.layout.item_space_section, mRecyclerView, false);
        addressBookAdapter.addFooterView(view);
    }

    /**
     * The adapter wraps the contacts list object itself, so later in-place edits show after
     * notifyDataSetChanged without handing it a new list.
     */
    private void initAdapter() {
        addressBookAdapter = new AddressBookAdapter(contacts);
        addressBookAdapter.setMode(-1);
        addressBookAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

    }

    /**
     * Receives the replies of the CWRequestUtils calls, keyed by msg.what. It is built with a
     * Callback and no Looper, so it runs on the looper of the thread that creates the fragment. If
     * any step throws while a reply is handled, the rest of that reply is skipped and nothing is
     * shown.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    // 发送自动接听设置的结果
                    case 35:
                        // A null obj means there is no usable reply, and the user gets a generic
                        // unknown-result toast.
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean requestResult = (RequestResultBean) msg.obj;
                            // The reply can name a service IP that differs from the device's last
                            // online IP. In that case the last online IP is saved as the device's
                            // IP and the original command is resent there with this same handler,
                            // so its reply comes back through this case again.
                            if (!TextUtils.isEmpty(requestResult.getService_ip())
                                    && !requestResult.getService_ip().equals(requestResult.getLast_online_ip())) {
                                UserModel userModel = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                // The echoed request object goes through Gson into a RequestBean,
                                // which supplies the device id, token, IMEI, type and extra field.
                                String json = gson.toJson(requestResult.getRequestObject());
                                RequestBean requestBean = gson.fromJson(json, RequestBean.class);
                                // The reply is applied only when its device id matches the
                                // selected device; a reply for any other id is ignored.
                                if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel deviceSettings = getDeviceSettingsModel();
                                    deviceSettings.setIp(requestResult.getLast_online_ip());
                                    deviceSettings.save(FlowManager.getDatabase(AppDataBase.class));
                                    CWRequestUtils.getInstance().resendCommand(getContext(), requestResult.getLast_online_ip(),
                                            requestBean.getToken(), requestBean.getImei(), requestBean.getD_id(),
                                            requestBean.getOther(), messageHandler);
                                }
                            } else if (requestResult.getCode() == 0
                                    || requestResult.getCode() == 4) {
                                // Codes 0 and 4 both count as accepted: 4 shows a wait-for-online
                                // toast and 0 a success toast. In either case the requested type
                                // is saved locally.
                                if (requestResult.getCode() == 4) {
                                    XToastUtils.toast(R.string.wait_online_update_prompt);
                                } else {
                                    XToastUtils.toast(R.string.send_success_prompt);
                                }
                                UserModel userModel = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                String json = gson.toJson(requestResult.getRequestObject());
                                RequestBean requestBean = gson.fromJson(json, RequestBean.class);
                                if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel deviceSettings = getDeviceSettingsModel();
                                    // The saved value comes from the request that was sent, not
                                    // from the reply. automaticAnswer is not touched here because
                                    // the click already flipped it.
                                    deviceSettings.setAutomaticAnswer(requestBean.getType());
                                    deviceSettings.save(FlowManager.getDatabase(AppDataBase.class));
                                }
                            } else if (requestResult.getCode() == 1) {
                                // Code 1 has its own send-error toast. RequestToastUtils maps any
                                // other code to a message.
                                XToastUtils.toast(R.string.send_error_prompt);
                            } else {
                                RequestToastUtils.showCodeToast(requestResult.getCode());
                            }
                        }
                        break;
                    // 查询自动接听的结果
                    case 36:
                        // Only a code-0 reply is applied. A null obj or any other code is ignored
                        // without a message, and the state drawn from local data stays.
                        if (msg.obj != null) {
                            RequestResultBean requestResult = (RequestResultBean) msg.obj;
                            if (requestResult.getCode() == 0) {
                                UserModel userModel = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                // The result carries the device's current value, and the echoed
                                // request supplies the device id for the match below.
                                String json = gson.toJson(requestResult.getResultBean());
                                String requestJson = gson.toJson(requestResult.getRequestObject());
                                RequestBean resultBean = gson.fromJson(json, RequestBean.class);
                                RequestBean requestBean = gson.fromJson(requestJson, RequestBean.class);
                                if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel deviceSettings = getDeviceSettingsModel();
                                    deviceSettings.setAutomaticAnswer(resultBean.getType());
                                    deviceSettings.save(FlowManager.getDatabase(AppDataBase.class));
                                    // This uses the same "1" test as initViews, so any other
                                    // value, null included, means off.
                                    automaticAnswer = "1".equals(resultBean.getType());
                                    updateCheckState();
                                }
                            }
                        }
                        break;
                    // 查询电话簿的结果
                    case 52:
                        if (msg.obj != null) {
                            RequestResultBean requestResult = (RequestResultBean) msg.obj;
                            if (requestResult.getCode() == 0) {
                                UserModel userModel = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                String json = gson.toJson(requestResult.getResultBean());
                                String requestJson = gson.toJson(requestResult.getRequestObject());
                                RequestBean resultBean = gson.fromJson(json, RequestBean.class);
                                RequestBean requestBean = gson.fromJson(requestJson, RequestBean.class);
                                // Only the local store depends on this device-id check; the list
                                // on screen is rebuilt from the reply either way.
                                if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel deviceSettings = getDeviceSettingsModel();
                                    deviceSettings.setPhonebook(resultBean.getPhonebook());
                                    deviceSettings.save(FlowManager.getDatabase(AppDataBase.class));
                                }
                                // The list is cleared first because addContact only appends. The
                                // field is named with its qualified form because the local array
                                // of the same name hides it.
                                contacts.clear();
                                if (!TextUtils.isEmpty(resultBean.getPhonebook())) {
                                    String[] contacts = resultBean.getPhonebook().split("#");
                                    for (String contact : contacts) {
                                        addContact(contact);
                                    }
                                }
                                // The corner-background rule from loadContacts is applied again to
                                // the new list.
                                if (AutomaticConnectionFragment.this.contacts.size() == 1) {
                                    AutomaticConnectionFragment.this.contacts.get(0).setBgDrawable(R.drawable.btn_custom_item_round_selector);
                                } else if (AutomaticConnectionFragment.this.contacts.size() > 1) {
                                    AutomaticConnectionFragment.this.contacts.get(0).setBgDrawable(R.drawable.btn_custom_top_radius);
                                    AutomaticConnectionFragment.this.contacts.get(AutomaticConnectionFragment.this.contacts.size() - 1).setBgDrawable(R.drawable.btn_custom_bottom_radius);
                                }
                                // The adapter holds this same list object, so a full refresh is
                                // enough to show the new rows.
                                addressBookAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
            }
            // Returning false also passes the message to Handler.handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * 发送自动接听设置
     */
    private void sendAutomaticAnswer() {
        // With no network the user sees a network-error toast and nothing is sent. The flip that
        // handleCheckClick already made stays in place.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        // Without a user or a selected device, nothing is sent and no message is shown.
        if (userModel != null && deviceModel != null) {
            // Uses the same "1"/"0" encoding that initViews reads back.
            String status = automaticAnswer ? "1" : "0";
            // The request goes to the stored service IP, and its reply is handled under case 35.
            CWRequestUtils.getInstance().sendAutomaticAnswer(getContext(), getServiceIp(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(),
                    status, messageHandler);
        }
    }

    /**
     * 查询自动接听
     */
    public void queryAutomaticAnswer() {
        // Unlike sendAutomaticAnswer, this query makes no network check, and it simply returns
        // when there is no user or device.
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestAutomaticAnswer(getContext(), getServiceIp(), userModel.getToken(), deviceModel.getD_id(), messageHandler);
        }
    }

    /**
     * 查询电话簿
     */
    private void queryPhonebook() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        // The reply is handled under case 52, which rebuilds the list on screen.
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestPhonebook(getContext(), getServiceIp(), userModel.getToken(), deviceModel.getD_id(), messageHandler);
        }
    }

    @OnClick({R.id.ivOnCheck, R.id.ivOffCheck})
    @SingleClick(1000L)
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The state order (this, view, joinPoint) must match the indexes that the closure's
            // run method reads. The flag value passed to linkClosureAndJoinPoint is used as given.
            ProceedingJoinPoint proceedingJoinPoint = new AutomaticConnectionFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // The first click looks up @SingleClick on onClick(View) by reflection, and later
            // clicks reuse the cached value.
            if (annotation == null) {
                annotation = AutomaticConnectionFragment.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow throws the Throwable itself without wrapping it, checked exceptions
            // included, even though onClick declares none. The outer throw is never reached.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 点击的实际处理，由 AjcClosure1 调用
     */
    static final void handleCheckClick(AutomaticConnectionFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.ivOnCheck:
            case R.id.ivOffCheck:
                fragment.automaticAnswer = !fragment.automaticAnswer;
                fragment.updateCheckState();
                fragment.sendAutomaticAnswer();
                break;
        }
    }

    /**
     * Builds the static part of the onClick execution join point, holding its signature and source
     * position, which every click's JoinPoint refers to. It runs once, from the static
     * initializer.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AutomaticConnectionFragment.java", AutomaticConnectionFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dornezo.kidsoclock.ui.fragment.AutomaticConnectionFragment",
                        "android.view.View", "v", "", "void"), 269);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exactly one of the two images is selected at a time, matching automaticAnswer. It touches
     * bound views, so it may only run while the views are bound.
     */
    public void updateCheckState() {
        if (automaticAnswer) {
            mOnView.setSelected(true);
            mOffView.setSelected(false);
        } else {
            mOnView.setSelected(false);
            mOffView.setSelected(true);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // For request code 1018 the list is rebuilt from the local cache. It is cleared first
        // because loadContacts only appends, and then the adapter is refreshed.
        if (requestCode == 1018) {
            contacts.clear();
            loadContacts();
            addressBookAdapter.notifyDataSetChanged();
        }
    }
}
