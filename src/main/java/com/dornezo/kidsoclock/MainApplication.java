/*
 * Application class that, when created, loads a timezone table from an XML resource, starts the
 * database, common library, push, messaging and crash reporting libraries, sets fonts, resolves
 * and applies a language, and sets up emoji support. The single instance then holds app-wide state
 * in plain, unsynchronised fields: the user, the selected device and device list, the chat target,
 * and the timezone list and offset map. updateDeviceModel turns a device's type code into stored
 * preferences and posts an EventBus message when the stored type or aunt mode changes.
 */
package com.dornezo.kidsoclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.dbflow5.config.FlowManager;
import com.belretix.ui.IMManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tot.badges.IconBadgeNumManager;
import com.wechat.utils.WeChatEmoji;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.plugin.LagenipExtensionModule;
import com.dornezo.kidsoclock.utils.LanguageUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.TypefaceUtil;
import com.dornezo.kidsoclock.utils.sdkinit.XBasicLibInit;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MainApplication extends MultiDexApplication {

    @SuppressLint("StaticFieldLeak")
	private static MainApplication instance = null;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    
    private UserModel userModel;
    private DeviceModel deviceModel;
    private List<DeviceModel> deviceModels = new ArrayList<>();

    private boolean chatVisible = false;
    private String chatTargetId = "";

    //时区
    public HashMap<String,Integer> timezoneOffsets = new HashMap<>();
    /**
     * Ids in file order; a repeated id is listed twice, while timezoneOffsets keeps only the last
     * offset for it.
     */
    public ArrayList<String> timezoneIds = new ArrayList<>();
    public HashMap<String,Long> lastUpdateTimes = new HashMap<>();

	/**
	 * Returns the instance recorded in onCreate; if it is called before that, it constructs and
	 * keeps a new object under the class lock.
	 */
	public static MainApplication getInstance(){
		synchronized (MainApplication.class) {
			if(instance == null){
				instance = new MainApplication();
			}
		}
		return instance;
	}
	private void enableRongIconBadges() {
		RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
		RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
	}
	/**
	 * The push configuration and server info are set before RongIM.init, and the extension module,
	 * IMManager and unread badges are configured only after it.
	 */
	private void initSdks() {
        //数据库
        FlowManager.init(this);
		//初始化公共库
		XBasicLibInit.init(this);
		PushConfig config = new PushConfig.Builder()
				.enableFCM(true)
				.enableRongPush(true)
				.build();
		RongPushClient.setPushConfig(config);
		RongIMClient.setServerInfo("navsg01.cn.ronghub.com","upload.qiniup.com");
		// 请在应用启动的时候进行初始化
	 	RongIM.init(this,"YOUR_RONG_APP_KEY");
	 	RongExtensionManager.getInstance().setExtensionConfig(new LagenipExtensionModule());
		IMManager.getInstance().init(this);
		enableRongIconBadges();
        // The third argument follows isDebugMode, which returns false here, so the else branch
        // runs.
        if(isDebugMode()){
            CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID", true);
		}else {
		    CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);
		}

		// ViewPump font interception is set up only on API 29 (Android 10) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewPump.init(ViewPump.builder()
					.addInterceptor(new CalligraphyInterceptor(
							new CalligraphyConfig.Builder()
									.setDefaultFontPath(null)
									.setFontAttrId(R.attr.fontPath)
									.build()))
					.build());
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Clearing first keeps repeated calls from appending duplicates. Each offset is stored as 48 +
	 * offset * 4, cast to int, which truncates toward zero: 8 gives 80, 5.5 gives 70 and -12 gives
	 * 0. If parsing fails, the error is printed and the entries read so far are kept.
	 */
	public void loadTimezones(){
        XmlResourceParser parser = null;
        try{
            timezoneOffsets.clear();
            timezoneIds.clear();
            parser = getResources().getXml(R.xml.timezones);
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if ((parser.getEventType() == XmlResourceParser.START_TAG) && (parser.getName().equals("timezone"))) {
                    // Attributes are read by position, so each timezone element must list the
                    // offset first and the id second.
                    timezoneOffsets.put(parser.getAttributeValue(1), (int)(48 + Float.valueOf(parser.getAttributeValue(0)) * 4));
                    timezoneIds.add(parser.getAttributeValue(1));
                }
                parser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (parser != null) parser.close();
        }
    }

    /**
     * A null argument clears the current device and changes no preferences.
     */
    public void updateDeviceModel(DeviceModel mDeviceModel){
		deviceModel = mDeviceModel;
		if (deviceModel != null){
			SettingSPUtils.getInstance().putInt("device_model",deviceModel.getDevice_type());
			// The old device_type is read before the switch overwrites it, so the checks below
			// compare against the previous value.
			int mDeviceType = SettingSPUtils.getInstance().getInt("device_type",0);
			// Type 2 maps to 0, 10 to 7 and 22 to 4. Message 111 is posted when the mapped type
			// differs from the stored one, or when it matches but aunt mode differs from
			// device_type_2. For example, stored 0 with type 10 stores 7 and posts, since 0 != 7.
			// Other types change neither key and post nothing.
			switch (deviceModel.getDevice_type()){
				case 2:
					SettingSPUtils.getInstance().putInt("device_type",0);
					if (mDeviceType != 0){
						EventBus.getDefault().post(new PostMessage(111));
					} else {
						int mAunMode = SettingSPUtils.getInstance().getInt("device_type_2",0);
						if (mAunMode != deviceModel.getAunt_mode()){
							EventBus.getDefault().post(new PostMessage(111));
						}
					}
					SettingSPUtils.getInstance().putInt("device_type_2",deviceModel.getAunt_mode());
					break;
				case 10:
					SettingSPUtils.getInstance().putInt("device_type",7);
					if (mDeviceType != 7){
						EventBus.getDefault().post(new PostMessage(111));
					} else {
						int mAunMode = SettingSPUtils.getInstance().getInt("device_type_2",0);
						if (mAunMode != deviceModel.getAunt_mode()){
							EventBus.getDefault().post(new PostMessage(111));
						}
					}
					SettingSPUtils.getInstance().putInt("device_type_2",deviceModel.getAunt_mode());
					break;
				case 22:
					SettingSPUtils.getInstance().putInt("device_type",4);
					if (mDeviceType != 4){
						EventBus.getDefault().post(new PostMessage(111));
					} else {
						int mAunMode = SettingSPUtils.getInstance().getInt("device_type_2",0);
						if (mAunMode != deviceModel.getAunt_mode()){
							EventBus.getDefault().post(new PostMessage(111));
						}
					}
					SettingSPUtils.getInstance().putInt("device_type_2",deviceModel.getAunt_mode());
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 设置桌面圆标数字
     */
	public void updateBadgeNumber(int num){
		// Any exception from setting the launcher badge is printed and not rethrown.
		try {
			IconBadgeNumManager badgeNumManager = new IconBadgeNumManager();
			badgeNumManager.setIconBadgeNum(this, null, num);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();

		// These are set first so that code run by loadTimezones, initSdks and later steps can
		// reach them through the static getters.
		appContext = getApplicationContext();
		instance = this;
		//加载时区信息
		loadTimezones();
		//初始化各种SDK
		initSdks();
		TypefaceUtil.setDefaultFont(this, "fonts/arial.ttf");
		//语言
		String language = SettingSPUtils.getInstance().getString("languages", "");
		// With no saved language, the device locale decides: zh with country CN gives "zh", any
		// other zh gives "tw", "id" becomes "in", and anything else uses the locale's language
		// code.
		if(TextUtils.isEmpty(language)){
			if("zh".equals(Locale.getDefault().getLanguage())){
				if("CN".equals(Locale.getDefault().getCountry())){
					language = "zh";
				} else {
					language = "tw";
				}
			} else if("id".equals(Locale.getDefault().getLanguage())){
				language = "in";
			} else {
				language = Locale.getDefault().getLanguage();
			}
		}
		LanguageUtils.applyLanguage(appContext, language);

		WeChatEmoji.init(this);
	}
	
	public void setChatTarget(String targetId,boolean visible){
		this.chatVisible = visible;
		this.chatTargetId = targetId;
	}

	public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebugMode() {
        return false;
    }

    /**
     * The getters return the live collections, so changes made by callers alter the shared state.
     */
    public List<DeviceModel> getDeviceModels() {
        return deviceModels;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public ArrayList<String> getTimezoneIds() {
        return timezoneIds;
    }

    public HashMap<String, Integer> getTimezoneOffsets() {
        return timezoneOffsets;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public boolean isChatVisible() {
        return chatVisible;
    }

    public void setDeviceModels(List<DeviceModel> deviceModels) {
        this.deviceModels = deviceModels;
    }

    
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
