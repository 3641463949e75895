/*
 * Shows the bind-success page and moves the user on from it. A confirm click passes through a
 * single-click aspect into onConfirmClick, which pops back for type 1, opens the main screen when
 * devices are already cached, or else requests the device list. The Handler takes that reply,
 * rebuilds the user's stored device rows, picks a current device and then navigates. The
 * hasNavigated and confirmClicked flags, shared by the click path and the handler, keep navigation
 * to a single time and hold back toasts and navigation until the user has clicked. IM system
 * messages reach this page over EventBus between onCreate and onDestroy.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.belretix.ui.message.PostIMMessage;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.dbflow.UserModel_Table;
import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Page(name = "BindSuccess", params = {"type","imei"})
public class BindSuccessFragment extends BaseFragment {
	// Static join-point data for onClick, built once by initJoinPoints from the static
	// initializer.
	private static JoinPoint.StaticPart onClickStaticPart;

	// Cache for onClick's @SingleClick annotation, filled by reflection on the first click and
	// reused afterwards.
	private static Annotation onClickAnnotation;

	@BindView(R.id.ivIcon)
	ImageView mIvIcon;

	@BindView(R.id.tvTitle)
	TextView mTvTitle;

	@BindView(R.id.tvTitlePrompt)
	TextView mTvTitlePrompt;

	@BindView(R.id.confirmBtn)
	Button mConfirmBtn;
	
	// The entered bind code; the reply handler compares it with each device's active code, not its
	// IMEI, when choosing the current device.
	@AutoWired
	String imei;

	// A value of 1 makes confirm pop back and post message 109, and makes onPostIMMessage ignore
	// every message; any other value runs the device-list flow.
	@AutoWired
	int type;
	
	// Set once this page starts a navigation; later replies and clicks are then ignored, so the
	// main or bind screen is not opened twice.
	private boolean hasNavigated;
	
	// Set when confirm is pressed on the device-list path; until then replies update data silently
	// and never toast or navigate.
	private boolean confirmClicked;
	
	// Built with the Looper-less constructor, so it runs on the thread that creates the fragment;
	// it is passed to CWRequestUtils as the reply target.
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(@NotNull Message msg) {
			// Any exception stops processing at the failing step, and the database writes made
			// before it are kept.
			try{
				switch(msg.what){
				case 5:
					if(!hasNavigated){
						// A null result shows the unknown-error toast, and only after a click.
						if (msg.obj == null) {
							if(confirmClicked){
								XToastUtils.toast(R.string.request_unkonow_prompt);
							}
						} else {
							RequestResultBean requestResultBean = (RequestResultBean) msg.obj;
							if (requestResultBean.getCode() == 0) {
								// The echoed request object is round-tripped through JSON to read
								// it as a RequestBean, which gives the u_id the request was made
								// for.
								RequestBean requestBean = gson.fromJson(gson.toJson(requestResultBean.getRequestObject()), RequestBean.class);
								UserModel userModel = SQLite.select().from(UserModel.class)
										.where(UserModel_Table.u_id.eq(requestBean.getU_id()))
										.querySingle(FlowManager.getDatabase(AppDataBase.class));
								if(userModel != null) {
									// All of the user's stored devices are deleted first and then
									// rewritten from the reply, so a device missing from the reply
									// disappears locally.
									SQLite.delete(DeviceModel.class).where(DeviceModel_Table.u_id.eq(userModel.getU_id()))
										.execute(FlowManager.getDatabase(AppDataBase.class));
									String selectImei = userModel.getSelectImei();
									// Nulls become empty strings so the equals calls below cannot
									// throw.
									if(selectImei == null){
										selectImei = "";
									}
									if(imei == null) {
										imei = "";
									}
									List<DeviceModel> deviceModels = new ArrayList<>();
									if (requestResultBean.getDeviceList() != null) {
										for (Object deviceInfo : requestResultBean.getDeviceList()) {
											DeviceModel deviceModel = gson.fromJson(gson.toJson(deviceInfo), DeviceModel.class);
											deviceModel.setU_id(requestBean.getU_id());
											deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
											deviceModels.add(deviceModel);
											// A device whose active code equals the entered code
											// becomes current; the selected IMEI is switched and
											// message 101 posted only when it differs. Example:
											// selectImei "" and a match with IMEI X saves X and
											// posts 101.
											if(imei.equals(deviceModel.getActiveCode())){
												MainApplication.getInstance().updateDeviceModel(deviceModel);
												if(!selectImei.equals(deviceModel.getImei())) {
													userModel.setSelectImei(deviceModel.getImei());
													userModel.save(FlowManager.getDatabase(AppDataBase.class));
													EventBus.getDefault().post(new PostMessage(101));
												}
											}
										}
										// If getDeviceModel() is still null, the previously
										// selected IMEI is looked up among the new rows, and its
										// aunt mode is copied into user_mode.
										if (getDeviceModel() == null){
											for(DeviceModel deviceModel : deviceModels){
												if(selectImei.equals(deviceModel.getImei())) {
													MainApplication.getInstance().updateDeviceModel(deviceModel);
													SettingSPUtils.getInstance().putInt("user_mode", deviceModel.getAunt_mode());
													break;
												}
											}
										}
										// Last fallback: the first device in the reply becomes
										// current and selected; with an empty list none is chosen.
										if (getDeviceModel() == null && deviceModels.size() > 0){
											MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
											userModel.setSelectImei(getDeviceModel().getImei());
											userModel.save(FlowManager.getDatabase(AppDataBase.class));
										}
									}
									MainApplication.getInstance().setUserModel(userModel);
									// The shared device list is replaced in place, so a later
									// confirm click sees the new count directly.
									getDeviceList().clear();
									getDeviceList().addAll(deviceModels);
									// Navigation happens only if confirm was already pressed;
									// otherwise the reply just refreshes data for a later click.
									// Both branches post 100 before starting the activity.
									if(confirmClicked){
										hasNavigated = true;
										if(deviceModels.size() > 0) {
											EventBus.getDefault().post(new PostMessage(100));
											ActivityUtils.startActivity(MainActivity.class);
										} else {
											XToastUtils.toast(R.string.user_unbind_device_prompt);
											EventBus.getDefault().post(new PostMessage(100));
											ActivityUtils.startActivity(BindDeviceActivity.class);
										}
									}
								}
							} else {
								// A non-zero code is shown as a toast only after a click.
								if(confirmClicked){
									RequestToastUtils.showCodeToast(requestResultBean.getCode());
								}
							}
						}
					}
					break;
				case 19991:
					if (msg.arg1 == 0) {
						openPageForResult(ContactsAddFragment.class, 1016);
					}
					break;
				case 110:
					// Zone values from this reply are stored in the settings row whether or not
					// zone is 100.
					if(msg.obj != null) {
						RequestResultBean requestResultBean = (RequestResultBean) msg.obj;
						if (requestResultBean.getCode() == 0) {
							UserModel userModel = getUserModel();
							RequestBean requestBean = gson.fromJson(gson.toJson(requestResultBean.getRequestObject()), RequestBean.class);
							RequestBean resultBean = gson.fromJson(gson.toJson(requestResultBean.getResultBean()), RequestBean.class);
							// Zone 100 sends the phone's current timezone offset to the device,
							// but only while the reply's d_id still matches the current device.
							if(resultBean.getZone() == 100){
								String timeKey = TimeUtils.getCurrentTimezoneId();
								int timeZone = MainApplication.getInstance().getTimezoneOffsets().get(timeKey);
								DeviceModel deviceModel = getDeviceModel();
								if(userModel != null && deviceModel != null){
									if(deviceModel.getD_id() == requestBean.getD_id()) {
										CWRequestUtils.getInstance().setDeviceTimeZone(MainApplication.getAppContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), timeZone, 0, handler);
									}
								}
							}
							DeviceSettingsModel deviceSettingsModel = getDeviceSettingsModel();
							deviceSettingsModel.setZone(resultBean.getZone());
							deviceSettingsModel.setSummerzone(resultBean.getSummerzone());
							deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
						}
					}
					break;
				}
			}catch(Exception e){
				// failures while handling a response are ignored
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	static {
		// The join-point data must exist before any click reaches onClick.
		initJoinPoints();
	}

	// Body of the confirm click, run through the closure once the single-click aspect proceeds; it
	// is static, so the fragment is passed in explicitly.
	static final void onConfirmClick(BindSuccessFragment fragment, View v, JoinPoint joinPoint) {
		if(v.getId() == R.id.confirmBtn) {
			if(fragment.type == 1){
				fragment.popToBack();
				EventBus.getDefault().post(new PostMessage(109));
			} else {
				if(!fragment.hasNavigated){
					fragment.confirmClicked = true;
					// With devices already cached there is no request: MainActivity opens and this
					// page pops at once.
					if(fragment.getDeviceList().size() > 0){
						fragment.hasNavigated = true;
						ActivityUtils.startActivity(MainActivity.class);
						fragment.popToBack();
					} else {
						// Without a network only a toast appears, but confirmClicked stays set, so
						// a reply that arrives later still navigates.
						if(!NetworkUtils.isNetworkAvailable()) {
							RequestToastUtils.showNetworkError();
						} else {
							UserModel userModel = fragment.getUserModel();
							if(userModel != null) {
								// The device_model setting defaults to 1; the handler receives the
								// reply as what 5 and navigates from there.
								int deviceMode = SettingSPUtils.getInstance().getInt("device_model", 1);
								CWRequestUtils.getInstance().requestDeviceList(MainApplication.getAppContext(), userModel.getU_id(), userModel.getToken(), deviceMode, fragment.handler);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	protected TitleBar initTitleBar() {
		TitleBar titleBar = super.initTitleBar();
		// The title is blanked and the left icon removed.
		titleBar.setTitle("");
		titleBar.setLeftImageDrawable(null)
		.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the left action of the title bar does nothing on this page
			}
		});
		return titleBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy set the span during which
		// onPostIMMessage receives events.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// Runs on the main thread for IM system messages only; the text message's extra holds
	// DeviceSysMsgBean JSON whose type picks the case.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostIMMessage(PostIMMessage postIMMessage) {
		io.rong.imlib.model.Message message = postIMMessage.getMessage();
		if(Conversation.ConversationType.SYSTEM.equals(message.getConversationType())) {
			if(type != 1) {
				TextMessage textMessage = (TextMessage) message.getContent();
				DeviceSysMsgBean deviceSysMsgBean = gson.fromJson(textMessage.getExtra(), DeviceSysMsgBean.class);
				// Type 63 logs out when msg holds a token other than the stored one, imei carries
				// this user's id (u_id 42 matches "42") and shouldHandle agrees: the saved
				// credentials and app state are cleared, 100 is posted and login opens.
				if (63 == deviceSysMsgBean.getType()) {
					UserModel userModel = getUserModel();
					if (userModel != null) {
						if (!userModel.getToken().equals(deviceSysMsgBean.getMsg())) {
							if (String.valueOf(userModel.getU_id()).equals(deviceSysMsgBean.getImei())) {
								if (postIMMessage.shouldHandle()) {
									SettingSPUtils.getInstance().putString("token", "");
									SettingSPUtils.getInstance().putLong("u_id", -1L);
									MainApplication.getInstance().updateDeviceModel(null);
									MainApplication.getInstance().setUserModel(null);
									MainApplication.getInstance().getDeviceModels().clear();
									EventBus.getDefault().post(new PostMessage(100));
									ActivityUtils.startActivity(LoginActivity.class);
									RequestToastUtils.showCodeToast(25);
								}
							}
						}
					}
				} else if (53 == deviceSysMsgBean.getType()) {
					UserModel userModel = getUserModel();
					if (userModel != null) {
						// Types 53 and 56 only show a toast, and only when msg equals this user's
						// id as a string.
						if (String.valueOf(userModel.getU_id()).equals(deviceSysMsgBean.getMsg())) {
							XToastUtils.toast(getString(R.string.manager_agree_user_bind_prompt));
						}
					}
				} else if (56 == deviceSysMsgBean.getType()) {
					UserModel userModel = getUserModel();
					if (userModel != null) {
						if (String.valueOf(userModel.getU_id()).equals(deviceSysMsgBean.getMsg())) {
							XToastUtils.toast(getString(R.string.manager_refuse_user_bind_prompt));
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void initViews() {
		mIvIcon.setImageResource(R.mipmap.ic_bind_success);
		mTvTitle.setText(R.string.bind_success);
		mTvTitlePrompt.setText(R.string.bind_success_prompt);
		mConfirmBtn.setText(R.string.entry_main_page);
		// Device types 2 to 5 request the device config with the handler as reply target; other
		// types request nothing.
		int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
		switch (deviceType){
			case 2:
			case 3:
			case 4:
			case 5:
				UserModel userModel = getUserModel();
				DeviceModel deviceModel = getDeviceModel();
				if(userModel != null && deviceModel != null) {
					CWRequestUtils.getInstance().requestDeviceConfig(MainApplication.getAppContext(), userModel.getToken(), deviceModel.getD_id(), handler);
				}
				break;

		}
	}

	private static void initJoinPoints() {
		// Describes onClick(View) for AspectJ; onClick combines this static part with the receiver
		// and the view on each click.
		Factory factory = new Factory("BindSuccessFragment.java", BindSuccessFragment.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.dornezo.kidsoclock.ui.fragment.BindSuccessFragment", "android.view.View",
						"v", "", "void"), 137);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_custom_result;
	}

	// The click is routed through the single-click aspect before onConfirmClick runs.
	@SingleClick
	@OnClick({R.id.confirmBtn})
	public void onClick(View v) {
		try {
			// A fresh join point and closure are built on every click; the aspect decides whether
			// to proceed, which runs onConfirmClick through the closure.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
			Object[] state = {this, v, joinPoint};
			ProceedingJoinPoint proceedingJoinPoint = new BindSuccessFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
			Annotation annotation = onClickAnnotation;
			if (annotation == null) {
				// Reflection runs only on the first click; the result is cached in the static
				// field.
				annotation = BindSuccessFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
				onClickAnnotation = annotation;
			}
			aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
		} catch (Throwable throwable) {
			// Checked throwables from aroundJoinPoint propagate unchanged even though onClick
			// declares none.
			throw rethrow(throwable);
		}
	}

	@Override
	protected void injectArguments() {
		// Fills imei and type from the arguments through XRouter.
		XRouter.getInstance().inject(this);
	}

	// Rethrows any throwable without wrapping it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to an inferred T lets a checked throwable escape without a throws clause; the
		// return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
