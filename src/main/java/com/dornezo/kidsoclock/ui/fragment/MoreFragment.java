/*
 * Builds the "More" tab: a vertical menu from DataServer with a header card for the selected
 * device, and a horizontal device picker placed inside the title bar. Taps on menu rows, header
 * areas and popup entries open other pages, or show dialogs whose result codes come back through
 * the shared `handler`. Every CWRequestUtils request issued here also reports to `handler`, which
 * parses the RequestResultBean, saves results through DBFlow and refreshes the header, step count
 * and picker. EventBus messages with types 101 and 111, and device system messages, trigger the
 * same refresh paths. `initViews` must build the adapter before the RecyclerView and header use
 * it.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.data.DataServer;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.AppMsgModel;
import com.dornezo.kidsoclock.dbflow.AppMsgModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.dbflow.UserModel_Table;
import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.adapter.DeviceInfoAdapter;
import com.dornezo.kidsoclock.ui.adapter.MoreAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Page(anim = CoreAnim.none,name = "More")
public class MoreFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    /**
     * Assigned in `onActivityCreated` and null before then, which is why `updateUnreadBadge`
     * checks it before touching the badge.
     */
    private MainActivity mainActivity;
    /**
     * Holds the same TitleBar as `mTitleBar` once `initTitleBar` has run. `updateDeviceList`
     * dereferences it without a check, so it must be assigned before the picker is built.
     */
    private TitleBar titleBar;
    /**
     * Filled in place by `DataServer.loadMoreItems` and used as the backing list of `moreAdapter`.
     * `updateUnreadBadge` changes the select flag of one item in it.
     */
    private List<SectionItem> sectionItems = new ArrayList<>();
    private MoreAdapter moreAdapter;
    /**
     * Replaced by a new adapter on each `updateDeviceList` call, together with a new RecyclerView.
     */
    private DeviceInfoAdapter deviceInfoAdapter;
    private XUISimplePopup xuiPopup;
    /**
     * The header views stay null until `addHeaderView` runs, so methods that may run earlier check
     * them for null first.
     */
    private ImageView portraitView;
    private TextView titleTextView;
    private TextView contentTextView;
    private TextView pointTextView;
    private TextView stepTextView;
    /**
     * Kept as a field so that `onDestroy` can dismiss a sheet that is still showing.
     */
    private BottomSheet bottomSheet;
    /**
     * `lastImei` and `lastRefreshTime` throttle `refreshDeviceData`. Because `lastRefreshTime`
     * starts at 0, the elapsed-time test passes on the first call, so that call always sends a
     * request when a user and a device exist.
     */
    private String lastImei = "";
    private long lastRefreshTime;

    /**
     * Rebuilt from scratch by each `updateDeviceList` call, with one entry per device in the
     * application's device list. A click position is an index into this list.
     */
    private List<SectionItem> deviceSectionItems = new ArrayList<>();
    /**
     * Without a network it shows an error toast and stops. Without a user or a device it does
     * nothing at all. Otherwise the unbind request carries the token, IMEI and device `u_id`, and
     * the reply goes to `handler`.
     */
    private void requestUnbind(){
        if(!NetworkUtils.isNetworkAvailable()){
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if(userModel != null && deviceModel != null){
            CWRequestUtils.getInstance().unbindDevice(getContext(),userModel.getToken(),deviceModel.getImei(),deviceModel.getU_id(),handler);
        }
    }
    /**
     * Sends the reboot to the address from `getServiceIp()`. If the reply names a different online
     * address, the redirect branch in `handler` resends the request there.
     */
    private void requestDeviceReboot(){
        if(!NetworkUtils.isNetworkAvailable()){
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if(userModel != null && deviceModel != null){
            CWRequestUtils.getInstance().rebootDevice(getContext(),getServiceIp(),userModel.getToken(),deviceModel.getImei(),handler);
        }
    }
    /**
     * Unlike the other request helpers, this one does not check the network first. The model value
     * is read from the "device_model" preference, which defaults to 1, and the list reply is
     * handled by the branch that rewrites the stored device list.
     */
    private void requestDeviceModelList(){
        UserModel userModel = getUserModel();
        if(userModel != null){
            int model = SettingSPUtils.getInstance().getInt("device_model",1);
            CWRequestUtils.getInstance().requestDeviceList(getContext(),userModel.getU_id(),userModel.getToken(),model,handler);
        }

    }
    /**
     * Asks for detail on the selected device by `d_id` and IMEI. The reply is accepted only while
     * that `d_id` is still selected, so a reply that arrives after the user switches devices is
     * ignored.
     */
    private void requestDeviceDetail(){
        UserModel userModel = getUserModel();
         DeviceModel deviceModel = getDeviceModel();
         if(userModel!= null && deviceModel != null){
             CWRequestUtils.getInstance().getDeviceInfo(getContext(),userModel.getToken(),deviceModel.getD_id(),deviceModel.getImei(),handler);
         }
    }

    /**
     * Must run before `initRecyclerView` and `addHeaderView`, because both of them use
     * `moreAdapter`.
     */
    private void initAdapter() {
        moreAdapter = new MoreAdapter(sectionItems);
        moreAdapter.setOnItemClickListener( this); // 设置子项点击监听器
    }

    /**
     * Inflates the header without attaching it (the false argument), because the adapter places it
     * as its first row. It routes taps on the three click areas to `onClick` and keeps the text
     * and image views for later updates.
     */
    private void addHeaderView() {
        // 加载 Header布局
        View headerView = getLayoutInflater().inflate(R.layout.header_view_more, mRecyclerView, false);
        headerView.findViewById(R.id.clInfo).setOnClickListener(this);
        headerView.findViewById(R.id.clPoint).setOnClickListener(this);
        headerView.findViewById(R.id.clStep).setOnClickListener(this);
        portraitView = headerView.findViewById(R.id.ivPortrait);
        titleTextView = headerView.findViewById(R.id.tvTitle);
        contentTextView = headerView.findViewById(R.id.tvContent);
        pointTextView = headerView.findViewById(R.id.tvPoint);
        stepTextView = headerView.findViewById(R.id.tvStep);
        // A `device_type` of 0, 4 or 7 selects the `ic_device_portrait` image, and every other
        // value selects `ic_name_type_tenth`. The same three-value test recurs in
        // `updateHeaderInfo`, `updateDeviceList` and `handler`.
        int device_type = SettingSPUtils.getInstance().getInt("device_type",0);
        int servType = R.mipmap.ic_name_type_tenth;
        if(device_type == 0 || device_type ==4 || device_type == 7){
            servType = R.mipmap.ic_device_portrait;
        }
        portraitView.setImageResource(servType);
        // Formats the IMEI string with an empty argument as a placeholder, and `updateHeaderInfo`
        // later fills in the real IMEI.
        contentTextView.setText(getString(R.string.device_imei,""));
        stepTextView.setText("0");
        // 添加 Header到适配器
        moreAdapter.addHeaderView(headerView);
    }


    /**
     * Fills `sectionItems` in place instead of assigning a new list, so `moreAdapter` keeps
     * showing the same list object.
     */
    private void loadDeviceList(){
        DataServer.loadMoreItems(activity,sectionItems);
    }

    /**
     * The popup is 216 by 240 dp, converted to pixels for the current screen. The four list
     * positions map to: change device, camera capture, unbind, and device QR code.
     */
    private void initPopup() {
        xuiPopup = new XUISimplePopup<>(activity, DataServer.getPopupItems(activity))
                .create(DensityUtils.dip2px(216f), DensityUtils.dip2px(240f), new XUISimplePopup.OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int pos) {
                        switch(pos){
                            // Opens the selector page with type 3 and the change-device title as
                            // arguments.
                            case 0:
                            {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type",3);
                                    bundle.putString("title",getString( R.string.change_device_title));
                                    openPage(CustomSelectorFragment.class,bundle);
                            }
                                break;
                            // Sends the same type-1 bundle as the title bar's add action, so both
                            // entry points open the capture page in the same mode.
                            case 1:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type",1);
                                openPage(CameraCaptureFragment.class,bundle);
                            }
                                break;
                            case 2:
                            {
                                showUnbindDialog();
                            }
                                break;
                            case 3:
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("title",getString(R.string.device_qrcode));
                                openPage(QRCodeFragment.class,bundle);
                            }
                                break;
                        }
                    }
                });
    }

    /**
     * Called after `initAdapter`. If it ran earlier, `setAdapter` would receive null.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置为垂直布局
        mRecyclerView.setLayoutManager(layoutManager); // 设置LayoutManager
        mRecyclerView.setAdapter(moreAdapter); // 设置适配器
    }

    /**
     * The `phone` argument is the text returned from the input dialog, which arrives through the
     * 19994 branch of `handler`. Other address values go through the redirect branch, which
     * resends to the last online IP.
     */
    private void startVoiceMonitor(String phone){
        if(!NetworkUtils.isNetworkAvailable()){
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if(userModel != null && deviceModel != null){
            CWRequestUtils.getInstance().startVoiceMonitor(getContext(),getServiceIp(),userModel.getToken(),deviceModel.getImei(),phone,handler);
        }

    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clInfo://个人信息
            {
                openPage(PersonalCenterFragment.class);
            }
            break;
            case R.id.clStep://计步器
            {
                openPage(StepCounterFragment.class);
            }
            break;
            // Shows the popup built in `initPopup` anchored below the tapped header area.
            // `initViews` creates the popup first, so `xuiPopup` is set before any click can
            // arrive.
            case R.id.clPoint:
                xuiPopup.showDown(v);
                break;
        }
    }

    /**
     * Shows the step value from the selected device's settings, or "0" when there are no settings.
     * It then refreshes the badge and the header from local data only, without any network
     * request.
     */
    private void refreshDeviceInfo(){
        DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();

        if(stepTextView != null){
            if(deviceSettingsModel == null){
                stepTextView.setText("0");
            }else{
                stepTextView.setText(deviceSettingsModel.getDevicestep());
            }
        }
        updateUnreadBadge();
        // Passing null makes `updateHeaderInfo` load the cached info through
        // `getCurrentDeviceInfo`.
        updateHeaderInfo(null);//更新信息
    }
    /**
     * Accepts freshly parsed info from a reply, or null to use cached info. The title falls back
     * to a generic string chosen by `device_type` when no device is selected or the nickname is
     * empty, and the IMEI line is filled only when a device is selected.
     */
    private void updateHeaderInfo(DeviceInfoModel deviceInfoModel){
        int device_type = SettingSPUtils.getInstance().getInt("device_type",0);
        DeviceModel deviceModel = getDeviceModel();
        if(deviceInfoModel == null){
            deviceInfoModel = getCurrentDeviceInfo();
        }
        if(portraitView != null){
            int res = R.mipmap.ic_name_type_tenth;
            if(device_type == 0 || device_type ==4 || device_type == 7){
                res = R.mipmap.ic_device_portrait;
            }
            // Passes the head URL together with the image resource chosen by `device_type` above,
            // so the device type decides the avatar when no custom head is used.
            ImageLoadUtils.loadCurrentDeviceAvatar(getContext(),deviceInfoModel.getHead(),res,portraitView);
        }
        if(titleTextView != null && contentTextView != null){
            if(deviceModel == null){
                if(device_type == 0 || device_type ==4 || device_type == 7){
                    titleTextView.setText(R.string.baby);
                }else{
                    titleTextView.setText(R.string.device_name);
                }
                contentTextView.setText(getString(R.string.device_imei,""));
            }else{
                if(TextUtils.isEmpty(deviceInfoModel.getNickname())){
                    if(device_type == 0 || device_type ==4 || device_type == 7){
                        titleTextView.setText(R.string.baby);
                    }else{
                        titleTextView.setText(R.string.device_name);
                    }
                }else{
                    titleTextView.setText(deviceInfoModel.getNickname());
                }
                contentTextView.setText(getString(R.string.device_imei,deviceModel.getImei()));
            }
        }
    }
    /**
     * Centres up to three picker items by padding the RecyclerView. Example with 64 dp items at
     * density 2: `itemWidth` is 128 and `side` is 0, so for one item `totalWidth2` is 384 and
     * `cha` is 256, giving 128 pixels of padding on each side. With three or more items `cha` is 0
     * or less, and the padding is reset to 0.
     */
    private void applyItemPadding(int itemCount, int itemWidth, View contentView) {
        int sideDp = 0;

        int side=dpToPx(sideDp,getContext());

        int w = side+itemWidth;
        int totalWidth2 = w*3;
        // `cha` is the total width of the empty slots out of three. `cha2` then takes off one
        // `side` gap, so the left padding is smaller by half a gap when `sideDp` is not zero.
        int cha = totalWidth2 - w*itemCount;

        // 不足三个设备时用左右内边距让列表居中
        if(cha>0){
            int cha2 = cha-side;
            int left=cha2/2;
            int right=cha/2;
            contentView.setPadding(left,0,right, 0);
        }
        else{
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * With no device, or a device whose status is not 1, it shows a confirm dialog with code 1.
     * Otherwise it shows a three-item sheet: position 0 opens the unbind page, position 1 opens
     * the member page, and position 2 only dismisses.
     */
    private void showUnbindDialog(){
        DeviceModel deviceModel = getDeviceModel();
        if(deviceModel == null || deviceModel.getStatus() != 1){
            dialog = DialogUtils.showTwoButtonDialog(getContext(),dialog,getString(R.string.unbind),getString(R.string.unbind_prompt),
                    getString(R.string.confirm),getString(R.string.cancel),null,1,handler);
        }else{
            //主管理员
            Context context = getContext();
            if(context != null){
                bottomSheet  = new BottomSheet.BottomListSheetBuilder(context)
                        .setTitle(R.string.manager_unbind_title)
                        .addItem(getString(R.string.continue_unbind))
                        .addItem(getString(R.string.manager_transfer_prompt))
                        .addItem(getString(R.string.cancel))
                        .setIsCenter(true)
                        .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                if (position == 0) {
                                    openPage(UnbindFragment.class);
                                } else if(position == 1){
                                    openPage(BindMemberFragment.class);
                                }
                            }
                        }).build();
                bottomSheet.show();
            }
        }
    }


    /**
     * Builds one picker cell per device in the application's device list, with the IMEI in `group`
     * and the avatar URL in `content`. The title comes first from the stored DeviceInfoModel
     * nickname for this user and IMEI, then from the device name, then from a generic label plus
     * the IMEI, such as "baby(123)" built with "%s(%s)".
     */
    private void updateDeviceList(){
        DeviceModel deviceModel = getDeviceModel();
        UserModel userModel =getUserModel();
        List<DeviceModel> deviceModels = MainApplication.getInstance().getDeviceModels();
        deviceSectionItems.clear();
        int size = deviceModels.size();
        int select = 0;
        String nickname = "";
        for (int i =0 ;i< size;i++){
            DeviceModel deviceModel1= deviceModels.get(i);
            BaseItemBean baseItemBean = new BaseItemBean(0,"");
            nickname = "";
            if(!TextUtils.isEmpty(deviceModel1.getName())){
                nickname = deviceModel1.getName();
            }
            baseItemBean.setGroup(deviceModel1.getImei());
            baseItemBean.setContent(deviceModel1.getBaby_head());
            // The lookup runs only when a user is known. Without a user, `deviceInfoModel` stays
            // null and the name falls back to the device name or the generic label.
            DeviceInfoModel deviceInfoModel = null;
            if(userModel != null){
                OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                        .and(DeviceInfoModel_Table.u_id.eq(userModel.getU_id()))
                        .and(DeviceInfoModel_Table.imei.eq(deviceModel1.getImei())));
                deviceInfoModel = SQLite.select().from(
                        DeviceInfoModel.class)
                        .where(operatorGroup).querySingle(FlowManager.getDatabase(AppDataBase.class));
            }
            // The stored head replaces `baby_head` only when the stored nickname is also
            // non-empty. An info row with an empty nickname leaves both the name and the avatar
            // from the device list.
            if(deviceInfoModel != null && !TextUtils.isEmpty(deviceInfoModel.getNickname())){
                nickname = deviceInfoModel.getNickname();
                String head = deviceInfoModel.getHead();
                if(!TextUtils.isEmpty(head) && !head.equals("")){
                    baseItemBean.setContent(head);
                }
            }else{
                int deviceType = SettingSPUtils.getInstance().getInt("device_type",0);
                if(TextUtils.isEmpty(nickname)){
                    if(deviceType == 0 || deviceType ==4 || deviceType == 7){
                        nickname =  String.format("%s(%s)",getString(R.string.baby),deviceModel1.getImei());
                    }else{
                        nickname =  String.format("%s(%s)",getString(R.string.device),deviceModel1.getImei());
                    }
                }
            }
            // Marks the cell that matches the selected device's IMEI. If none matches, `select`
            // stays 0 and no cell is marked.
            if(deviceModel != null && deviceModel.getImei().equals(deviceModel1.getImei())){
                select = i;
                baseItemBean.setSelect(true);
            }else{
                baseItemBean.setSelect(false);
            }
            baseItemBean.setTitle(nickname);
            deviceSectionItems.add(new SectionItem(baseItemBean));
        }

        deviceInfoAdapter = new DeviceInfoAdapter(deviceSectionItems);
        // Replaces the previous listener, because the adapter itself is new on each rebuild.
        deviceInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override//设备单元格点击
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // 校验点击位置有效性
                if (position < 0 || position >= deviceSectionItems.size()) {
                    return; // 非法位置直接返回
                }

                DeviceModel deviceModel = getDeviceModel();
                SectionItem sectionItem = deviceSectionItems.get(position); // 获取点击的设备数据模型
                BaseItemBean baseItemBean = sectionItem.t; // 提取UI绑定数据

                // 避免重复选择当前设备
                if (deviceModel == null || !deviceModel.getImei().equals(baseItemBean.getGroup())) {
                    List<DeviceModel> deviceModels = getDeviceList();
                    UserModel userModel = getUserModel();

                    if (userModel != null) {
                        // 使用标准for-each遍历查找目标设备
                        for (DeviceModel model : deviceModels) {
                            // Devices are matched by the IMEI stored in the cell's `group`. The
                            // new selection is saved to the user row, so it is still selected
                            // after the app restarts.
                            if (model.getImei().equals(baseItemBean.getGroup())) {
                                // 更新单例设备模型
                                MainApplication.getInstance().updateDeviceModel(model);

                                // 持久化用户选择
                                userModel.setSelectImei(model.getImei());
                                userModel.save(FlowManager.getDatabase(AppDataBase.class));

                                // 发送事件通知
                                EventBus.getDefault().post(new PostMessage(101));

                                // 刷新adapter显示
                                deviceInfoAdapter.notifyDataSetChanged();
                                break; // 找到后立即退出循环
                            }
                        }
                    }
                }
            }
        });
        // 创建 RecyclerView
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
         LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // 设置水平滚动
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal scrolling with two items prefetched; the fixed size allows for the fact that
        // the title bar, not the items, decides its bounds.
        mLayoutManager.setInitialPrefetchItemCount(2);
        recyclerView.setHasFixedSize(true);
        // 设置 LayoutManager
        recyclerView.setLayoutManager(mLayoutManager);
        // 设置 Adapter
        recyclerView.setAdapter(deviceInfoAdapter);
        // Scrolls to the selected cell found in the loop above. If no cell matched, this is
        // position 0.
        recyclerView.smoothScrollToPosition(select);
        // 显示在 Bar
        titleBar.setCenterGravity(Gravity.CENTER);
        // The 64 dp passed here must match the item width used by DeviceInfoAdapter's layout, or
        // the centring padding will be off.
        applyItemPadding(deviceSectionItems.size(),dpToPx(64,getContext()),recyclerView);
        titleBar.setCustomTitle(recyclerView);

    }

    /**
     * Every request made by this fragment, and every dialog it opens, reports back through this
     * callback, which runs on the looper of the thread that constructed the fragment. Each reply's
     * `msg.obj` is cast to RequestResultBean. Where a reply carries its request object, that
     * object is turned back into a RequestBean so the reply can be checked against the device that
     * is currently selected.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try{
                switch (msg.what) {
                    //设备信息
                    case 21:
                    {
                        if(msg.obj != null){
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if(resultBean.getCode() == 0){
                                UserModel userModel = getUserModel();
                                if(userModel != null){
                                    // The gson round trip turns the untyped request and result
                                    // objects into typed beans, matching fields by name.
                                    RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()),RequestBean.class);
                                    DeviceModel deviceModel = getDeviceModel();
                                    DeviceInfoModel deviceInfoModel = gson.fromJson(gson.toJson(resultBean.getResultBean()),DeviceInfoModel.class);
                                    // The reply is applied only if its `d_id` still matches the
                                    // selected device, so detail for a device the user has since
                                    // left is discarded.
                                    if(deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()){
                                        deviceInfoModel.setU_id(userModel.getU_id());
                                        deviceInfoModel.save(FlowManager.getDatabase(AppDataBase.class));
                                        // The portrait record uses the device IMEI as both its
                                        // IMEI and its user id. Its name follows the same fallback
                                        // as the header title.
                                        PortraitModel portraitModel = new PortraitModel();
                                        portraitModel.setImei(deviceModel.getImei());
                                        portraitModel.setUserId(deviceModel.getImei());
                                        if(TextUtils.isEmpty(deviceInfoModel.getNickname())){
                                            int device_type = SettingSPUtils.getInstance().getInt("device_type",0);
                                            if(device_type == 0 || device_type ==4 || device_type == 7){
                                                portraitModel.setName(getString(R.string.baby));
                                            }else{
                                                portraitModel.setName(getString(R.string.device));
                                            }
                                        }else{
                                            portraitModel.setName(deviceInfoModel.getNickname());
                                        }
                                        portraitModel.setUrl(deviceInfoModel.getHead());
                                        portraitModel.save(FlowManager.getDatabase(AppDataBase.class));
                                        PortraitUtils.getInstance().updatePortrait(portraitModel);
                                        //更新ui
                                        updateHeaderInfo(deviceInfoModel);
                                    }

                                }
                            }
                        }
                    }
                     break;
                     // These three request kinds share one reply path. If the reply gives a
                     // non-empty `service_ip` that differs from `last_online_ip`, the request is
                     // resent to `last_online_ip`. Otherwise a toast reports the result code.
                     case 37:
                     case 38:
                     case 45:
                     {
                         if(msg.obj == null){
                             XToastUtils.toast(R.string.request_unkonow_prompt);
                         }
                         else{
                             RequestResultBean resultBean = (RequestResultBean) msg.obj;
                             if(!TextUtils.isEmpty(resultBean.getService_ip())  && !resultBean.getService_ip().equals(resultBean.getLast_online_ip())){
                                 UserModel userModel = getUserModel();
                                 DeviceModel deviceModel = getDeviceModel();
                                 RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()),RequestBean.class);
                                 if(userModel != null && deviceModel != null){
                                     // The redirect is followed only while the selected device
                                     // still has the IMEI from the original request.
                                     if(deviceModel.getImei().equals(requestBean.getImei())){
                                         DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
                                         // Saves the newer address in the device settings before
                                         // resending, so later calls that read it start from that
                                         // address.
                                         deviceSettingsModel.setIp(resultBean.getLast_online_ip());
                                         deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                                         // Returning here skips the resend, but the new IP has
                                         // already been saved.
                                         if(!NetworkUtils.isNetworkAvailable()){
                                             RequestToastUtils.showNetworkError();
                                             return false;
                                         }
                                         switch(msg.what){
                                              case 37://设备重启
                                              {
                                                  CWRequestUtils.getInstance().rebootDevice(getContext(),resultBean.getLast_online_ip(),requestBean.getToken(),requestBean.getImei(),handler);
                                              }
                                              break;
                                              case 38://查找设备
                                              {
                                                  CWRequestUtils.getInstance().findDevice(getContext(),resultBean.getLast_online_ip(),requestBean.getToken(),requestBean.getImei(),requestBean.getCome(),handler);
                                              }
                                              break;
                                              case 45:
                                              {
                                                  CWRequestUtils.getInstance().startVoiceMonitor(getContext(),resultBean.getLast_online_ip(),requestBean.getToken(),requestBean.getImei(),requestBean.getPhone(),handler);
                                              }
                                              break;
                                         }
                                     }
                                 }
                             }else{
                                 // Code 0 shows the sent toast, code 1 shows the error toast, and
                                 // any other code is passed to `RequestToastUtils` to turn into a
                                 // message.
                                 if(resultBean.getCode() == 0 ){
                                     XToastUtils.toast(R.string.send_success_prompt);
                                 }else if(resultBean.getCode() == 1){
                                     XToastUtils.toast(R.string.send_error_prompt);
                                 }else{
                                     RequestToastUtils.showCodeToast(resultBean.getCode());
                                 }
                             }
                         }
                     }
                      break;
                    // After a successful reply, deletes the device with the request's IMEI for
                    // this user from the database and from `getDeviceList()`. It then picks a new
                    // selection, or sends the user to binding when no devices remain.
                    case 15:
                    {
                        if(msg.obj == null){
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        }else{
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if(resultBean.getCode() == 0){
                                UserModel userModel = getUserModel();
                                if(userModel != null){
                                    RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()),RequestBean.class);
                                    DeviceModel tempModel = null;
                                    List<DeviceModel> deviceModels = getDeviceList();
                                    for(int i=0;i<deviceModels.size();i++){
                                        tempModel = deviceModels.get(i);
                                        if(tempModel.getImei().equals(requestBean.getImei())){
                                            OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                    .and(DeviceModel_Table.u_id.eq(userModel.getU_id()))
                                                    .and(DeviceModel_Table.d_id.eq(tempModel.getD_id())));
                                            SQLite.delete(
                                                    DeviceModel.class)
                                                    .where(operatorGroup)
                                                    .execute(FlowManager.getDatabase(AppDataBase.class));
                                            // Removing at index `i` and then breaking at once
                                            // keeps the loop from skipping an element after the
                                            // shift.
                                            deviceModels.remove(i);//移除模型
                                           break;
                                        }
                                    }
                                    // With no devices left, the current device is cleared, event
                                    // 100 is posted and BindDeviceActivity is started.
                                    if(deviceModels.size() == 0){
                                        MainApplication.getInstance().updateDeviceModel(null);
                                        EventBus.getDefault().post(new PostMessage(100));
                                        ActivityUtils.startActivity(BindDeviceActivity.class);
                                    }else{
                                        // The first remaining device becomes current, and its IMEI
                                        // is saved on the user before event 101 is posted.
                                        MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                                        userModel.setSelectImei(getDeviceModel().getImei());
                                        userModel.save( FlowManager.getDatabase(AppDataBase.class));
                                        EventBus.getDefault().post(new PostMessage(101));
                                    }
                                }
                            }else{
                                RequestToastUtils.showCodeToast(resultBean.getCode());
                            }
                        }
                    }
                    break;
                     // Replaces every stored device of the requesting user with the list from the
                     // reply. The saved IMEI stays selected if it is still in the list; otherwise
                     // the first device is selected and saved. Example: with saved IMEI "B" and a
                     // reply of [A, B], B stays current and no event is posted. With a reply of
                     // [A, C], A becomes current and event 101 is posted. With an empty reply the
                     // current device is left unchanged.
                     case 5:
                    {
                        if(msg.obj != null){
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if(resultBean.getCode() == 0){
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()),RequestBean.class);
                                // The user is looked up by the u_id from the original request, not
                                // taken from getUserModel(), so the reply is applied to the
                                // account that asked for it.
                                UserModel userModel = SQLite.select().from(
                                        UserModel.class)
                                        .where(UserModel_Table.u_id.eq(requestBean.getU_id())).querySingle(FlowManager.getDatabase(AppDataBase.class));
                                if(userModel != null){
                                    SQLite.delete(
                                            DeviceModel.class)
                                            .where(DeviceModel_Table.u_id.eq(userModel.getU_id()))
                                            .execute(FlowManager.getDatabase(AppDataBase.class));
                                    String imei = userModel.getSelectImei();
                                    // A null saved IMEI is replaced so that the `equals` call
                                    // below cannot throw; a null IMEI would otherwise break the
                                    // comparison.
                                    if(imei == null){
                                        imei = "";
                                    }
                                    List<DeviceModel> deviceModels = new ArrayList<>();
                                    boolean haveSelect = false;
                                     //设备数据库
                                    if(resultBean.getDeviceList() != null){
                                        for(Object data :resultBean.getDeviceList() ){
                                             DeviceModel deviceModel = gson.fromJson(gson.toJson(data),DeviceModel.class);
                                            deviceModel.setU_id(requestBean.getU_id());
                                            deviceModel.save( FlowManager.getDatabase(AppDataBase.class));
                                            deviceModels.add(deviceModel);
                                            // If the reply lists the same IMEI twice, the later
                                            // entry is the one left as current.
                                            if(imei.equals(deviceModel.getImei())){
                                                MainApplication.getInstance().updateDeviceModel(deviceModel);
                                                haveSelect = true;
                                            }
                                        }
                                    }
                                    if(!haveSelect){
                                        if(deviceModels.size() > 0){
                                            MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                                            userModel.setSelectImei(getDeviceModel().getImei());
                                            userModel.save( FlowManager.getDatabase(AppDataBase.class));
                                            EventBus.getDefault().post(new PostMessage(101));
                                        }
                                    }
                                    MainApplication.getInstance().setUserModel(userModel);
                                    // Clears and refills the list from `getDeviceList()` in place,
                                    // rather than replacing it, before rebuilding the picker from
                                    // the application's device list.
                                    getDeviceList().clear();
                                    getDeviceList().addAll(deviceModels);
                                    updateDeviceList();
                                }
                            }
                        }
                    }
                    break;
                    // Saves both `step` and `devicestep` from the reply for the matching device.
                    // The branch below saves only `devicestep`. In both, the step label shows the
                    // reply's value.
                    case 59:
                    {
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel userModel = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                DeviceSettingsModel deviceSettingsModel = gson.fromJson(gson.toJson(resultBean.getResultBean()), DeviceSettingsModel.class);
                                // As in the other branches, the `d_id` check drops replies for a
                                // device that is no longer selected.
                                if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel deviceSettingsModel1 = getDeviceSettingsModel();
                                    deviceSettingsModel1.setStep( deviceSettingsModel.getStep() );
                                    deviceSettingsModel1.setDevicestep(deviceSettingsModel.getDevicestep());
                                    deviceSettingsModel1.save(FlowManager.getDatabase(AppDataBase.class));
                                    //更新ui
                                    if(stepTextView != null){
                                        stepTextView.setText(deviceSettingsModel.getDevicestep());
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case 72:
                    {
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel userModel = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                DeviceSettingsModel deviceSettingsModel = gson.fromJson(gson.toJson(resultBean.getResultBean()), DeviceSettingsModel.class);
                                if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel deviceSettingsModel1 = getDeviceSettingsModel();
                                    deviceSettingsModel1.setDevicestep(deviceSettingsModel.getDevicestep());
                                    deviceSettingsModel1.save(FlowManager.getDatabase(AppDataBase.class));
                                    //更新ui
                                    if(stepTextView != null){
                                        stepTextView.setText(deviceSettingsModel.getDevicestep());
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case 19991: {
                        // arg1 carries the code this class passed to
                        // DialogUtils.showTwoButtonDialog: 29 for the item of type 29 (reboot) and 1
                        // for the unbind prompt in showUnbindDialog.
                        switch(msg.arg1){
                            case 29:
                            {
                                requestDeviceReboot();
                            }
                           break;
                           case 1:
                           {
                               requestUnbind();
                           }
                           break;
                           // Sends a find request to the service IP with an empty value for the
                           // last argument, after the same network check as the other actions.
                           case 28:
                           {
                               if(!NetworkUtils.isNetworkAvailable()){
                                   RequestToastUtils.showNetworkError();
                                   return false;
                               }
                               UserModel userModel = getUserModel();
                               DeviceModel deviceModel = getDeviceModel();
                               if(userModel != null && deviceModel != null){
                                   CWRequestUtils.getInstance().findDevice(getContext(),getServiceIp(),userModel.getToken(),deviceModel.getImei(),"",handler);
                               }
                           }
                           break;
                        }
                    }
                    break;
                    // Code 8 is the one passed to the input dialog for menu type 30, and `msg.obj`
                    // is then cast to String and used as the phone argument.
                    case 19994:
                        if (msg.arg1 ==8) {
                            startVoiceMonitor((String) msg.obj);
                        }
                        break;
                }
            }catch(Exception e){

            }
            // Returning false lets Handler continue to its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Rounds half up to whole pixels. At density 1.5, 10 dp gives 15 + 0.5 = 15.5, which truncates
     * to 15; 11 dp gives 16.5 + 0.5 = 17.0, which is 17.
     */
    private int dpToPx(float dp,Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // 加0.5f是为了四舍五入
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_recycler_view2;
    }

    /**
     * Also stores the bar in `titleBar`, which `updateDeviceList` later fills with the device
     * picker. The plus action opens the same capture page as popup item 1.
     */
    @Override
    protected TitleBar initTitleBar() {
      titleBar = mTitleBar;
      titleBar.setLeftImageDrawable(null);
      titleBar.setLeftText(R.string.more);
      titleBar.getLeftText().getPaint().setFakeBoldText(true);
      titleBar.getLeftText().setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
      titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_add) {
          @Override
          public void performAction(View view) {
              Bundle bundle = new Bundle();
              bundle.putInt("type",1);
              openPage(CameraCaptureFragment.class,bundle);
          }
      });
      return titleBar;
    }

    /**
     * Requests step data only when the selected IMEI changed or more than 180000 ms (3 × 60 ×
     * 1000) have passed. Example: a call 60 s after a request for the same device is skipped,
     * while switching devices sends a request at once. The stamps are updated before the request
     * is sent, whether or not it succeeds.
     */
    public void refreshDeviceData(){
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if(userModel !=null && deviceModel != null){
            if(!deviceModel.getImei().equals(lastImei) || System.currentTimeMillis() - lastRefreshTime > 3*60*1000){
                lastImei = deviceModel.getImei();
                lastRefreshTime = System.currentTimeMillis();
                CWRequestUtils.getInstance().getDeviceStep(getContext(),getServiceIp(),userModel.getToken(),deviceModel.getD_id(),handler);
            }
        }
    }
    /**
     * The order matters: the popup must exist before a header tap can open it. The menu items are
     * loaded before the adapter wraps them, and the adapter exists before the RecyclerView and
     * header use it. The picker is built last from the current device list.
     */
    @Override
    protected void initViews() {
        initPopup();//弹窗初始化
        loadDeviceList();//加载列表
        initAdapter();//初始化列表
        initRecyclerView();//初始化recyclerview
        addHeaderView();//设置header
        refreshDeviceInfo();//更新设备信息
        updateDeviceList();
    }

    /**
     * Positions are checked against `sectionItems` before indexing. Each item type opens one page,
     * except types 29 and 30, which open dialogs whose result codes come back to `handler`.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= 0 && position < sectionItems.size()) {
            SectionItem sectionItem = sectionItems.get(position);
            BaseItemBean baseItemBean = sectionItem.t;
            if(baseItemBean != null){
                switch (baseItemBean.getType()) {
                    case 1://绑定家长
                    {
                       openPage(BindMemberFragment.class);
                    }
                    break;
                    case 2://通讯录
                    {
                        openPage(DeviceAddressBookFragment.class);
                    }
                       break;
                    case 7://短信
                    {
                        openPage(SmsCollectionFragment.class);
                    }
                       break;
                    case 8://充值账单
                         {
                             openPage(WatchBillFragment.class);
                         }
                        break;
                     case 9://禁止上课
                     {
                         openPage(BanClassesFragment.class);
                     }
                     break;
                     case 10://拒绝陌生人电话
                     {
                         openPage(RefuseStrangersFragment.class);
                     }
                     break;
                    case 11://校本卫士
                    {
                        openPage(SchoolGuardianFragment.class);
                    }
                    break;
                   case 13:
                   {
                       openPage(TimeSwitchFragment.class);
                   }
                   break;
                     case 14:
                     {
                         openPage(AutomaticConnectionFragment.class);
                     }
                     break;
                     case 15:
                     {
                         openPage(ReservedElectricFragment.class);
                     }
                     break;
                    case 17://WIFI
                    {
                        openPage(DeviceWifiFragment.class);
                    }
                    break;
                    case 18://设备设置
                     {
                          openPage(DeviceSettingsFragment.class);
                     }
                    break;
                    case 23://APP设置
                    {
                        openPage(AppSettingsFragment.class);
                    }
                    break;
                    case 24://我的二维码
                    {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",1);
                        bundle.putString("title",baseItemBean.getTitle());
                        openPage(QRCodeFragment.class,bundle);
                    }
                       break;
                     case 19:
                     {
                          openPage(DeviceReportLossFragment.class);
                     }
                     break;
                    case 25://通话记录
                    {
                        openPage(CallRecordFragment.class);
                    }
                      break;
                     case 26:
                     {
                          openPage(FenceFragment.class);
                     }
                     break;
                    case 27:
                     {
                         openPage(AlarmClockFragment.class);
                     }
                    break;
                     case 28://远程拍照
                     {
                          openPage(RemotePhotoTakeFragment.class);
                     }
                     break;
                    case 29:
                    {
                          // The item type 29 is passed as the dialog code, so confirming arrives
                          // in the 19991 branch as `arg1` 29 and triggers `requestDeviceReboot`.
                          // The item's title is placed into the prompt text.
                          dialog = DialogUtils.showTwoButtonDialog(getContext(),dialog,getString(R.string.prompt),getString(R.string.instruct_send_prompt,baseItemBean.getTitle()),getString(R.string.confirm),getString(R.string.cancel),
                                null,baseItemBean.getType(),handler);
                    }
                    break;
                    case 0://检查固件升级
                    {
                        openPage(UpdateFirmwareFragment.class);
                    }
                      break;
                    case 30:
                    {
                        // The final argument 8 is the code that returns with the 19994 message,
                        // where the entered text starts voice monitoring.
                        dialog= DialogUtils.showInputDialog(getContext(),dialog,getString(R.string.prompt),null,getString(R.string.voice_monitor_hint),null,
                                2,20,1,getString(R.string.confirm),getString(R.string.cancel),8,handler);
                    }
                    break;
                     case 31:
                     {
                         openPage(SedentaryReminderFragment.class);
                     }
                     break;
                    case 32: {
                        openPage(FallOffFragment.class);
                    }
                        break;
                    case 33: {
                        openPage(NetworkInfoFragment.class);
                    }
                    break;
                     case 34:
                     {
                         openPage(HealthSettingsFragment.class);
                     }
                     break;

                }
            }
        }
    }
    /**
     * Looks up one AppMsgModel of type 27 for the current user and IMEI. If none is found it sets
     * the main badge number to 0; if one is found it sets empty badge text. The menu item of type
     * 1 gets its select flag set to match.
     */
    public void updateUnreadBadge(){
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        AppMsgModel appMsgModel = null;
        if(userModel != null && deviceModel != null){
            OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                    .and(AppMsgModel_Table.u_id.eq(userModel.getU_id()))
                    .and(AppMsgModel_Table.imei.eq(deviceModel.getImei()))
                    .and(AppMsgModel_Table.type.eq(27)));
            appMsgModel = SQLite.select().from(
                    AppMsgModel.class)
                    .where(operatorGroup).querySingle(FlowManager.getDatabase(AppDataBase.class));
        }
        if(mainActivity != null){
            if(appMsgModel == null){
                mainActivity.getBindBadge().setBadgeNumber(0);
            }else{
                mainActivity.getBindBadge().setBadgeText("");
            }
        }
        // Only the first item of type 1 is updated, and the adapter is refreshed once, only when
        // such an item exists.
        for(SectionItem sectionItem :sectionItems){
            BaseItemBean itemBean = sectionItem.t;
            if(itemBean != null){
               if(1 == itemBean.getType()) {
                   itemBean.setSelect(appMsgModel != null);
                   if(moreAdapter != null){
                       moreAdapter.notifyDataSetChanged();
                   }
                   break;
               }
            }
        }
    }
   /**
    * Returns early when the fragment is detached, since the steps below need a context. Local data
    * is shown first, then the device list, step data and device detail are requested.
    */
   public void refreshAll(){
       if(getContext() == null) return;
       refreshDeviceInfo();//更新设备信息
       requestDeviceModelList();
       refreshDeviceData();
       requestDeviceDetail();
   }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is MainActivity; any other host would throw here.
        mainActivity = (MainActivity) getActivity();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in `onCreate` is paired with unregistering in `onDestroy`, so events are
        // received for the whole life of the fragment, including while its views are rebuilt.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops queued replies and the delayed refresh from `onDeviceSysMsg`, so none of them run
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        DialogUtils.dismissDialog(bottomSheet);
        super.onDestroy();
    }

    /**
     * For type 69, and only when a device is selected and the message has an IMEI, it waits 2000
     * ms and then reloads the header and the picker from stored data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysMsg(DeviceSysMsgBean msgBean){
        if(69 == msgBean.getType()){
            if(getDeviceModel() != null && msgBean.getImei() != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(handler != null){
                            updateHeaderInfo(null);//更新ui
                            updateDeviceList();
                        }
                    }
                },2000);
            }
        }
    }
    /**
     * Type 101 (a device change) refreshes local info and requests detail and step data. Type 111
     * reloads the menu items and local info without any request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMessage(PostMessage postMessage) {
        if(101 == postMessage.getType()){
            refreshDeviceInfo();//更新设备信息
            requestDeviceDetail();
            refreshDeviceData();
        }else if(111 == postMessage.getType()){
            loadDeviceList();
            refreshDeviceInfo();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(mainActivity !=null && mainActivity.getBottomNavigation() != null){
            mainActivity.getBottomNavigation().getSelectedItemId();
        }
    }

}
