/*
 * Shows the app settings list and reacts to taps on its rows and on a logout footer. initViews
 * fills the shared sectionItems list, rewrites the language and server rows from stored
 * preferences, wraps the list in the adapter, attaches the footer and then asks for the latest app
 * version. The version reply and the dialog button clicks both come back through handler: what 23
 * carries the version result, and what 19991 carries the dialog id in arg1 (4 for logout, 5 for
 * clearing the cache). Rows open other pages, and the values picked on selector pages are stored
 * in SettingSPUtils by onFragmentResult. Footer clicks pass through SingleClickAspectJ's around
 * advice before they reach showLogoutDialog. Every update method changes the row beans in place
 * and then calls notifyDataSetChanged.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.wechat.dbflow.WeChatMsgModel;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.file.FileUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.ResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.data.DataServer;
import com.dornezo.kidsoclock.dbflow.AlbumModel;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.CallRecordModel;
import com.dornezo.kidsoclock.dbflow.DeviceSysMsgModel;
import com.dornezo.kidsoclock.dbflow.SmsModel;
import com.dornezo.kidsoclock.dbflow.StepModel;
import com.dornezo.kidsoclock.dbflow.TrackModel;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.adapter.CustomTextAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWConstant;
import com.dornezo.kidsoclock.utils.DataCleanManager;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.LanguageUtils;
import com.dornezo.kidsoclock.utils.NotificationUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@Page(name = "AppSettings")
public class AppSettingsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Describes the execution of onClick. The static initializer builds it once, and every click
     * passes it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * The SingleClick annotation of onClick. It stays null until the first click reads it by
     * reflection, and it is reused after that.
     */
    private static Annotation onClickAnnotation;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * The same list instance is handed to the adapter, so content changed here shows once
     * notifyDataSetChanged is called. It must be filled in place and never reassigned.
     */
    private List<SectionItem> sectionItems = new ArrayList<>();

    private CustomTextAdapter adapter;

    static {
        // Must run before any click, because onClick reads onClickStaticPart.
        initStaticPart();
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.app_settings);
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initViews() {
        // Order matters. The rows must exist before updateItemContent rewrites them and before
        // initAdapter wraps them. The adapter must exist before initRecyclerView and addFooterView
        // use it, and the version request comes last because its reply calls updateVersionItem,
        // which notifies the adapter.
        initData();
        updateItemContent();
        initAdapter();
        initRecyclerView();
        addFooterView();
        // The reply comes back to handler as what 23.
        CWRequestUtils.getInstance().requestAppVersion(activity, handler);
    }

    private void initAdapter() {
        adapter = new CustomTextAdapter(sectionItems);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 更新是否有新版本
     */
    private void updateVersionItem() {
        // With nothing stored yet, the stored code defaults to -1, so a positive installed code
        // never flags an update. Example: installed 12 against stored 13 gives true; 12 against 12
        // with names "1.2" and "1.2.1" also gives true.
        int versionCode = AppUtils.getAppVersionCode();
        int localVersionCode = SettingSPUtils.getInstance().getInt("app_version_code", -1);
        String versionName = AppUtils.getAppVersionName();
        String localVersionName = SettingSPUtils.getInstance().getString("app_version_name", "");
        boolean isHaveNewVersion = versionCode < localVersionCode || (versionCode == localVersionCode && !localVersionName.equals(versionName));
        // Only the first row of type 3 is changed. Its content is cleared, the select flag shows
        // whether a newer version exists, and the loop then stops.
        for (SectionItem item : sectionItems) {
            BaseItemBean itemBean = item.t;
            if (itemBean != null && itemBean.getType() == 3) {
                if (isHaveNewVersion) {
                    itemBean.setContent("");
                    itemBean.setSelect(true);
                } else {
                    itemBean.setContent("");
                    itemBean.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 添加底部控件
     */
    private void addFooterView() {
        // attachToRoot is false because the adapter attaches the footer itself. Taps on rootView
        // go to onClick and therefore through the single-click aspect.
        View footer = getLayoutInflater().inflate(R.layout.footer_view_btn, mRecyclerView, false);
        TextView btn = footer.findViewById(R.id.tvContent);
        footer.findViewById(R.id.rootView).setOnClickListener(this);
        footer.findViewById(R.id.rootView).setBackgroundResource(R.drawable.btn_custom_item_round_selector);
        btn.setText(R.string.login_out);
        adapter.addFooterView(footer);
    }

    /**
     * 更新列表item的内容
     */
    private void updateItemContent() {
        // Only rows of type 6 (language) and type 5 (server) are rewritten. For language, only the
        // stored value "zh" gives the first label, and any other value, including the empty
        // default, gives the second. For the server, only 1 gives west, and 0 or anything else
        // gives east.
        for (SectionItem item : sectionItems) {
            BaseItemBean itemBean = item.t;
            if(itemBean!=null){
                switch (itemBean.getType()) {
                    //语言
                    case 6:
                        String language = SettingSPUtils.getInstance().getString("languages", "");
                        if ("zh".equals(language)) {
                            itemBean.setContent(getString(R.string.language_type_first));
                        } else {
                            itemBean.setContent(getString(R.string.language_type_second) );
                        }
                        break;
                    //服务器地址
                    case 5:
                        int serverAddress = SettingSPUtils.getInstance().getInt("server_address", 0);
                        if (serverAddress == 1) {
                            itemBean.setContent(getString(R.string.server_address_west));
                        } else {
                            itemBean.setContent(getString(R.string.server_address_east) );
                        }
                        break;
                }
            }
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Fills sectionItems in place, so the reference the adapter holds stays valid.
        DataServer.initAppSettingsData(activity, sectionItems);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside the list, such as one past the last row, does nothing.
        if (position < 0 || position >= sectionItems.size()) {
            return;
        }
        SectionItem sectionItem = sectionItems.get(position);
        BaseItemBean item = sectionItem.t;
        // Items without a bean do nothing when tapped.
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case 0://通知栏设置
                openPage(MessageNotifyFragment.class);
                break;
            case 1://修改密码
                openPage(ChangePwdFragment.class);
                break;
            case 2://清除缓存
                // Dialog id 5 comes back to handler as arg1 of a what 19991 message, where the
                // cache is cleared.
                dialog = com.dornezo.kidsoclock.utils.DialogUtils.showTwoButtonDialog(getContext(), dialog, getString(R.string.clear_cache), getString(R.string.clear_cache_prompt), getString(R.string.confirm), getString(R.string.cancel), null, 5, handler);
                break;
            case 3://检测更新app
                // The intent is limited to the store package. If nothing resolves it, an error
                // toast is shown instead of startActivity throwing ActivityNotFoundException.
                Uri uri = Uri.parse("market://details?id=com.dornezo.kidsoclock");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setPackage("com.android.vending");
                if (goToMarket.resolveActivity(activity.getPackageManager()) == null) {
                    XToastUtils.error("Google Play Store not installed");
                } else {
                    activity.startActivity(goToMarket);
                }
                break;
            case 4://关于
                openPage(AboutFragment.class);
                break;
            case 5://服务器地址：

                // The selector receives type 5 and the current server index as a string; its pick
                // returns under request code 1023.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 5);
                bundle1.putString("title", getString(R.string.select_server_address));
                bundle1.putString("content", String.valueOf(SettingSPUtils.getInstance().getInt("server_address", 0)));
                openPageForResult(CustomSelectorFragment.class, bundle1, 1023);
                break;
            case 6://语言：
                // The selector receives type 4 and the stored language, which is empty if none was
                // ever set; its pick returns under request code 1022.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putString("title", getString(R.string.select_language));
                bundle.putString("content", SettingSPUtils.getInstance().getString("languages", "" ));
                openPageForResult(CustomSelectorFragment.class, bundle, 1022);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Ignores cancelled results, a missing intent and a missing content extra.
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("content") == null) {
            return;
        }
        String content = data.getStringExtra("content");
        if (requestCode == 1022) {
            // 语言：保存并应用，各页与底部导航按新语言重建
            SettingSPUtils.getInstance().putString("languages", content);
            LanguageUtils.applyLanguage(activity, content);
            EventBus.getDefault().post(new PostMessage(111));
            // Detaching and then reattaching rebuilds this fragment's views so their strings
            // reload in the new language. commitAllowingStateLoss avoids an IllegalStateException
            // if state has already been saved.
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        } else if (requestCode == 1023) {
            // 服务器地址：下一个请求起发往所选服务器
            SettingSPUtils.getInstance().putInt("server_address", "1".equals(content) ? 1 : 0);
            updateItemContent();
            // updateItemContent only changes the beans, so this call redraws them.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the notification row reflects changes made in system settings
        // while the app was away.
        for (SectionItem item : sectionItems) {
            BaseItemBean itemBean = item.t;
            if (itemBean != null && itemBean.getType() == 0) {
                itemBean.setContent(getString(NotificationUtils.isNotificationEnabled(activity) ? R.string.is_open : R.string.is_close));
                adapter.notifyDataSetChanged();
            }
        }
    }

    //点击经 SingleClick 切面处理，防止重复点击
    @SingleClick(1000)
    @Override
    public void onClick(View v) {
        try {
            // Builds the join point, packs the fragment, view and join point into the closure, and
            // passes it to the aspect's around advice with the SingleClick annotation. Only if the
            // aspect proceeds does the closure's run call showLogoutDialog.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AppSettingsFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // The reflective lookup runs once, and its result is cached in the static field.
                annotation = AppSettingsFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Passes on any throwable unchanged, checked ones included, without wrapping it.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Static, so the closure passes the fragment in explicitly. Only the footer's rootView opens
     * the logout dialog, with dialog id 4; any other view id does nothing.
     */
    static final void showLogoutDialog(AppSettingsFragment fragment, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.rootView:
                fragment.dialog = com.dornezo.kidsoclock.utils.DialogUtils.showTwoButtonDialog(fragment.getContext(), fragment.dialog, fragment.getString(R.string.login_out), fragment.getString(R.string.login_out_prompt), fragment.getString(R.string.confirm), fragment.getString(R.string.cancel), null, 4, fragment.handler);
                break;

        }
    }

    private static void initStaticPart() {
        // Records onClick's signature (public, a View parameter named v, void return), which every
        // join point built in onClick uses.
        Factory factory = new Factory("AppSettingsFragment.java", AppSettingsFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dornezo.kidsoclock.ui.fragment.AppSettingsFragment", "android.view.View",
                        "v", "", "void"), 213);
    }

    //原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // as it is. The RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Created with no explicit looper, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // Any exception while handling a message is swallowed. Returning false lets the
            // Handler also call its own handleMessage.
            try {
                switch (msg.what) {
                    case 23://检测app版本
                        if (msg.obj != null) {
                            RequestResultBean requestResultBean = (RequestResultBean) msg.obj;
                            // Code 0 counts as success. Any other code leaves the stored version
                            // data and the row unchanged.
                            if (requestResultBean.getCode() == 0) {
                                // Round-trips the generic result through JSON to convert it into a
                                // ResultBean.
                                ResultBean resultBean = gson.fromJson(gson.toJson(requestResultBean.getResultBean()), ResultBean.class);
                                // The stored code and name are what updateVersionItem compares
                                // against the installed version.
                                SettingSPUtils.getInstance().putInt("app_version_code", resultBean.getVersion());
                                SettingSPUtils.getInstance().putString("app_version_name", resultBean.getVersion_name());
                                SettingSPUtils.getInstance().putString("app_version_content", resultBean.getDescription());
                                updateVersionItem();
                            }
                        }
                        break;
                    case 19991://对话框点击，arg1 为对话框 id
                        switch (msg.arg1) {
                            case 4://退出登录
                                // Logout clears the token, sets u_id to -1, drops the in-memory
                                // user, device and device list, posts event 100 and then opens
                                // LoginActivity.
                                SettingSPUtils.getInstance().putString("token", "");
                                SettingSPUtils.getInstance().putLong("u_id", -1L);
                                MainApplication.getInstance().updateDeviceModel(null);
                                MainApplication.getInstance().setUserModel(null);
                                MainApplication.getInstance().getDeviceModels().clear();
                                EventBus.getDefault().post(new PostMessage(100));
                                ActivityUtils.startActivity(LoginActivity.class);
                                break;
                            case 5://清除缓存
                                // The app cache is cleared on this thread, and only while the
                                // fragment has a context. The heavier work runs on a new
                                // background thread.
                                Context context = getContext();
                                if (context != null)
                                    DataCleanManager.clearAllCache(context);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //删除本地数据
                                        SQLite.delete(AlbumModel.class).execute(FlowManager.getDatabase(AppDataBase.class));
                                        // Each table is emptied completely, seven tables in all.
                                        SQLite.delete(CallRecordModel.class).execute(FlowManager.getDatabase(AppDataBase.class));
                                        SQLite.delete(DeviceSysMsgModel.class).execute(FlowManager.getDatabase(AppDataBase.class));
                                        SQLite.delete(StepModel.class).execute(FlowManager.getDatabase(AppDataBase.class));
                                        SQLite.delete(SmsModel.class).execute(FlowManager.getDatabase(AppDataBase.class));
                                        SQLite.delete(TrackModel.class).execute(FlowManager.getDatabase(AppDataBase.class));
                                        SQLite.delete(WeChatMsgModel.class).execute(FlowManager.getDatabase(AppDataBase.class));

                                        //主要指本地缓存的文件
                                        FileUtils.deleteAllInDir(new File(CWConstant.CACHE_PATH));

                                        // Glide requires clearDiskCache to run off the main
                                        // thread, which is why it is called here.
                                        Glide.get(MainApplication.getInstance()).clearDiskCache();

                                        //清除聊天记录
                                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                                            @Override
                                            public void onSuccess(Object object) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        }, Conversation.ConversationType.PRIVATE);
                                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                                            @Override
                                            public void onSuccess(Object object) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        }, Conversation.ConversationType.GROUP);
                                        // If activity is null, the memory clear, event 108 and
                                        // success toast are all skipped.
                                        if(activity!=null){
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Glide requires clearMemory to run on the main
                                                    // thread, hence the hop back.
                                                    Glide.get(MainApplication.getInstance()).clearMemory();
                                                    EventBus.getDefault().post(new PostMessage(108));
                                                    XToastUtils.toast(R.string.clear_cache_success_prompt);
                                                }
                                            });
                                        }
                                    }
                                }).start();
                                break;

                        }
                        break;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    });
}
