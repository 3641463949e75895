/*
 * Runs a one-to-one video call page with the device given by imei, over an RTC channel named by
 * content. For type 1 it rings and vibrates behind an answer button, and only answering reports
 * status "1" and creates the engine; for type 2, initViews creates the engine and reports "1"
 * straight away. Engine callbacks post view work to mainHandler, and when a remote user joins,
 * setupVideoViews binds both video surfaces, installs the connected controls, starts the
 * one-second call timer and stops ringing. The hang-up button, the 45-second no-answer timeout,
 * engine warnings, the remote user leaving and most matching system IM messages pop the page, and
 * onDestroy sends the last status and releases the engine, player, timers and wake locks.
 */
package com.evdedex.activity.fragment;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evdedex.model.StatisticsInfo;
import com.belretix.ui.message.PostIMMessage;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.permissions.RxPermissions;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.callkit.util.CallKitUtils;
import io.rong.callkit.util.RingingMode;
import io.rong.imkit.notification.NotificationUtil;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Page(name = "JoinChannelVideo", params = {"type", "content", "imei"})
public class JoinChannelVideo extends BaseFragment implements View.OnClickListener {
    private static final String TAG = JoinChannelVideo.class.getSimpleName();
    @BindView(R.id.fl_local)
    FrameLayout fl_local;
    @BindView(R.id.fl_remote)
    FrameLayout fl_remote;
    @BindView(R.id.button_container)
    FrameLayout mButtonContainer;
    @BindView(R.id.user_info_container)
    LinearLayout mUserInfoContainer;
    // Shared status line for the connecting, waiting, inviting and unstable-connection texts;
    // writes from posted callbacks check it for null first.
    @BindView(R.id.network_stats)
    TextView networkStats;
    @BindView(R.id.call_time)
    TextView callTime;

    // Set in initViews; setupVideoViews inflates the connected controls with it, so initViews must
    // have run before a remote user joins.
    LayoutInflater layoutInflater;
    // Created in initViews before any engine exists, because the stats callbacks write into it
    // without a null check.
    StatisticsInfo statisticsInfo;
    // Replaced by a new surface each time setupVideoViews runs.
    SurfaceView localView;
    private RtcEngine rtcEngine;
    private long localUid;
    // Set by onJoinChannelSuccess; the incoming hang-up button sends status "4" when it is true
    // and "0" when it is false.
    private boolean channelJoined = false;
    // Set when the incoming call is declined before answering; onDestroy then reports nothing more.
    private boolean declined = false;
    // Stays false until onUserJoined, so onNetworkQuality leaves the connecting or waiting text
    // alone until then.
    private boolean remoteUserJoined = false;
    // Main-looper handler created only in initRtcEngine and null before that, which is why the
    // posts of RtcEngine.destroy are guarded. The call timer uses it without a guard, which holds
    // because the timer is only started from work posted after a remote user joins.
    private Handler mainHandler;
    // muted and speakerOn mirror the selected state of the mute and hands-free buttons and are
    // reapplied when the connected controls are built.
    private boolean muted = false;
    private boolean speakerOn = true;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    // The single ticking timer chain; startCallTimer removes any earlier one before posting a new
    // one.
    private Runnable updateTimeRunnable;
    // Seconds counted by the call timer; TimeOutRunnable reads 0 as the call never having
    // connected.
    private long callSeconds = 0;
    private SoundPool soundPool = null;
    // These three fields come from the page arguments. imei picks the device, and content serves
    // as both the channel name and the chat target. type selects the flow: 1 builds the
    // answer-button layout and 2 joins at once.
    @AutoWired
    String imei;
    @AutoWired
    String content;
    @AutoWired
    int type;

    // Posted once in initViews with a 45-second delay; onDestroy and the incoming hang-up button
    // remove it.
    private Runnable timeOutRunnable;
    private Handler timeOutHandler;

    /*Wake up the screen and keep it bright*/
    protected PowerManager powerManager;
    // Both locks are created non-reference-counted in initWakeLocks; onCreate acquires the screen
    // lock only when the screen is off.
    protected PowerManager.WakeLock screenWakeLock;
    protected PowerManager.WakeLock proximityWakeLock;


    // Starts at 13 and is overwritten in joinChannel by the type of the device whose IMEI matches.
    private int deviceType = 13;

    // Engine callbacks; the stats callbacks store values directly, while anything that touches
    // views is posted to mainHandler.
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
        }

        // Records the uid and the joined flag, then on the main thread shows the connecting text
        // for type 1. For type 2 it shows the waiting text, turns the speaker on and plays a
        // looping ringback through the engine's audio mixing, which stopRinging ends.
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			localUid = uid;
			channelJoined = true;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (networkStats != null) {
						networkStats.setVisibility(View.VISIBLE);
						if (1 == type) {
							networkStats.setText(R.string.rc_voip_call_connecting);
						} else if (2 == type) {
							if (networkStats != null) {
								networkStats.setText(io.rong.callkit.R.string.rc_voip_call_waiting);
							}
							if (rtcEngine != null) {
								rtcEngine.startAudioMixing("/assets/voip_outgoing_ring.mp3", true, false, -1);
								rtcEngine.setEnableSpeakerphone(true);
							}
						}
					}
				}
			});
		}

		// Clears both video containers and stops the call timer once the channel is left.
		@Override
		public void onLeaveChannel(RtcStats stats) {
			super.onLeaveChannel(stats);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(fl_local!=null){
						fl_local.removeAllViews();
					}
					if(fl_remote!=null){
						fl_remote.removeAllViews();
					}
					stopTimeUpdate();
				}
			});

		}

		// The context is read before posting so that a detached fragment builds no views;
		// remoteUserJoined is set first so network-quality updates begin to show.
		@Override
		public void onUserJoined(int uid, int elapsed) {
			super.onUserJoined(uid, elapsed);
			Context ctx = getContext();
			if (ctx == null) return;
			remoteUserJoined = true;
			mainHandler.post(() -> setupVideoViews(ctx, uid));
		}

		// This and the next four callbacks keep the latest snapshot of each stats kind in
		// statisticsInfo.
		@Override
		public void onLocalVideoStats(LocalVideoStats stats) {
			statisticsInfo.setLocalVideoStats(stats);
		}

		@Override
		public void onLocalAudioStats(LocalAudioStats stats) {
			statisticsInfo.setLocalAudioStats(stats);
		}

		@Override
		public void onRtcStats(RtcStats stats) {
			statisticsInfo.setRtcStats(stats);
		}

		@Override
		public void onRemoteAudioStats(RemoteAudioStats stats) {
			super.onRemoteAudioStats(stats);
			statisticsInfo.setRemoteAudioStats(stats);
		}

		@Override
		public void onRemoteVideoStats(RemoteVideoStats stats) {
			statisticsInfo.setRemoteVideoStats(stats);
		}

		// Either direction at 4 or above shows the unstable text: tx 2 with rx 4 shows it, and tx
		// 3 with rx 3 hides it. Updates are ignored until a remote user has joined.
		@Override
		public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
			super.onNetworkQuality(uid, txQuality, rxQuality);
			if (!remoteUserJoined) return;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {

					if (networkStats == null)
						return;

					if (txQuality >= 4 || rxQuality >= 4) {
						networkStats.setVisibility(View.VISIBLE);
						networkStats.setText(R.string.rc_voip_unstable_call_connection);
					} else
						networkStats.setVisibility(View.INVISIBLE);

				}
			});
		}

		// When the remote user leaves, both canvases are unbound with null views, the containers
		// are cleared, the timer is stopped and the page is popped.
		@Override
		public void onUserOffline(int uid, int reason) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (rtcEngine != null) {
						rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
						rtcEngine.setupLocalVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
					}
					fl_local.removeAllViews();
					fl_remote.removeAllViews();
					stopTimeUpdate();
					popToBack();
				}
			});
		}

		@Override
		public void onRemoteAudioStateChanged(int uid, REMOTE_AUDIO_STATE state, REMOTE_AUDIO_STATE_REASON reason, int elapsed) {
			super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
		}

		@Override
		public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
			super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
		}

		@Override
		public void onWarning(int warn) {
			//On these engine warnings, hang up the call
			if (warn == 104 || warn == 106) {
				if (mainHandler == null) {
					popToBack();
				}
				// Hang-up touches views and pops the page, so it is posted to the main thread with
				// a null view.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onHangupBtnClick(null);
					}
				});
			}
		}

		// Runs on the main thread once a remote user joins. It rebuilds the local preview and
		// remote surfaces, starts the timer, swaps the waiting controls for the connected ones,
		// clears the caller header and stops any ringing.
		private void setupVideoViews(Context context, int uid) {
			if (fl_remote.getChildCount() > 0)
				fl_remote.removeAllViews(); // maybe we had already created a view for this stream
			localView = new SurfaceView(context);
			if (fl_local.getChildCount() > 0) {
				fl_local.removeAllViews();
			}
			// With no engine left the method stops here, leaving both containers empty and the old
			// controls in place.
			if (rtcEngine == null) {
				return;
			}

			// Puts the local surface in the media-overlay layer so it draws over the remote
			// surface.
			localView.setZOrderMediaOverlay(true);
			fl_local.addView(localView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));

			SurfaceView surface = new SurfaceView(context);
			// Add to the remote container
			fl_remote.addView(surface, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));

			// Setup remote video to render
			rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));

			// callSeconds is not reset here, so if this runs again the count continues from where
			// it was.
			startCallTimer(callTime);

			RelativeLayout connectedBottomLayout = (RelativeLayout) layoutInflater.inflate(R.layout.rc_voip_call_bottom_connected_button_layout, null);
            ImageView handFreeButton = connectedBottomLayout.findViewById(R.id.rc_voip_handfree_btn);
            handFreeButton.setOnClickListener(JoinChannelVideo.this);
            // The connected controls always start with the speaker on, while the mute state
            // carries over from muted.
            speakerOn = true;
            handFreeButton.setSelected(speakerOn);
            rtcEngine.setEnableSpeakerphone(speakerOn);
            ImageView muteButton = connectedBottomLayout.findViewById(R.id.rc_voip_call_mute_btn);
            muteButton.setOnClickListener(JoinChannelVideo.this);
            rtcEngine.muteLocalAudioStream(muted);
            muteButton.setSelected(muted);
            connectedBottomLayout.findViewById(io.rong.callkit.R.id.rc_voip_camera_btn).setOnClickListener(JoinChannelVideo.this);
            connectedBottomLayout.findViewById(io.rong.callkit.R.id.rc_voip_call_hang_up).setOnClickListener(JoinChannelVideo.this);
            // Replaces the incoming or outgoing controls that initViews built.
            mButtonContainer.removeAllViews();
            mButtonContainer.addView(connectedBottomLayout);


            if(mUserInfoContainer!=null){
                mUserInfoContainer.removeAllViews();
            }

            // Stops the ringtone, vibration and ringback mixing now that the call is connected.
            stopRinging();
        }

    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_joinchannel_video;
    }

    // Fills imei, content and type from the page arguments through the generated injector.
    @Override
    protected void injectArguments() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.video_call);
        return titleBar;
    }


    // Dispatches the buttons of both control layouts by view id. The answer area disables and
    // hides itself before answering, so it cannot answer twice.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rc_voip_handfree_btn:
                onHandFreeButtonClick(v);
                break;
            case R.id.rc_voip_call_mute_btn:
                onMuteButtonClick(v);
                break;
            case io.rong.callkit.R.id.rc_voip_call_hang_up:
                onHangupBtnClick(v);
                break;
            case io.rong.callkit.R.id.rc_voip_camera_btn:
                onSwitchCameraClick(v);
                break;
            case R.id.rl_call_answer_btn:
                v.setClickable(false);
                v.setVisibility(View.INVISIBLE);
                onReceiveBtnClick(v);
                break;
        }
    }

    private void onSwitchCameraClick(View v) {
        if (rtcEngine != null)
            rtcEngine.switchCamera();
    }

    /**
     * 接听事件
     *
     * @param v
     */
    private void onReceiveBtnClick(View v) {
        if (networkStats != null) {
            networkStats.setVisibility(View.VISIBLE);
            networkStats.setText(R.string.rc_voip_connecting);
        }
        sendCallStatus("1", imei);
        initRtcEngine(content);
    }

    /**
     * 静音操作
     *
     * @param v
     */
    private void onMuteButtonClick(View v) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(!v.isSelected());
            v.setSelected(!v.isSelected());
            muted = v.isSelected();
        }
    }

    /**
     * 免提
     *
     * @param v
     */
    private void onHandFreeButtonClick(View v) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(!v.isSelected());
            v.setSelected(!v.isSelected());
            speakerOn = v.isSelected();
        }
    }

    /**
     * @param v 挂断操作
     */
    private void onHangupBtnClick(View v) {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            rtcEngine.stopPreview();
        }

        if (mainHandler != null)
            mainHandler.post(RtcEngine::destroy);
        rtcEngine = null;
        stopRinging();
        if (1 == type) {
            sendCallStatus("4", imei);
        } else if (2 == type) {
            reportCallStatus("2");
        }
        popToBack();
    }

    // Reports an outgoing call status for the current device, with content as the channel, and the
    // reply arrives on requestHandler. Without network it only shows the error and stops ringing;
    // without a user or device model nothing is sent.
    private void reportCallStatus(String status) {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            /*网络不可用停止铃声*/
            stopRinging();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel == null || deviceModel == null)
            return;
        CWRequestUtils.getInstance().reportOutgoingCallStatus(MainApplication.getInstance(), userModel.getToken(), String.valueOf(deviceModel.getD_id()), deviceModel.getImei(), status, content, requestHandler);
    }


    // Registers for IM events and sets window flags so the call shows over the lock screen and
    // keeps the screen on. initWakeLocks must run before powerManager is read.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        initWakeLocks();
        if (!powerManager.isScreenOn()) {
            screenWakeLock.acquire();
        }
    }

    // Type 1 sends status "4" unless the call was declined, since the decline already sent "0";
    // type 2 reports "2". It then clears the chat target, stops the timer, ringing and player, and
    // leaves the channel. It also posts destroy, cancels the pending timeout so it cannot fire
    // afterwards, and releases any held wake locks.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (1 == type && !declined) {
            sendCallStatus("4", imei);
        } else if (2 == type) {
            reportCallStatus("2");
        }
        MainApplication.getInstance().setChatTarget(content, false);
        /*停止更新时间*/
        stopTimeUpdate();
        EventBus.getDefault().unregister(this);
        stopRinging();
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        if (rtcEngine != null)
            rtcEngine.leaveChannel();
        if (mainHandler != null)
            mainHandler.post(RtcEngine::destroy);
        if (timeOutHandler != null && timeOutRunnable != null) {
            timeOutHandler.removeCallbacks(timeOutRunnable);
        }
        rtcEngine = null;
        if (screenWakeLock != null && screenWakeLock.isHeld()) {
            screenWakeLock.release();
        }
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            try {
                proximityWakeLock.setReferenceCounted(false);
                proximityWakeLock.release();
            } catch (Exception e) {

            }
        }
    }

    // Handles system IM messages on the main thread. The extra is parsed as JSON, and a message is
    // ignored unless its msg equals content, so a null content ignores all of them. Types 105 and
    // 63, and type 106 with msg_type 0, 3, 4 or 5, run the same tear-down: leave the channel, stop
    // the preview, clear the field, post destroy and pop the page. msg_type 1 changes nothing.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostIMMessage(PostIMMessage event) {
        io.rong.imlib.model.Message message = event.getMessage();
        if (Conversation.ConversationType.SYSTEM.equals(message.getConversationType())) {
            // Assumes system messages carry a TextMessage.
            TextMessage mTextMessage = (TextMessage) message.getContent();
            DeviceSysMsgBean deviceSysMsgBean = gson.fromJson(mTextMessage.getExtra(), DeviceSysMsgBean.class);
            if (deviceSysMsgBean != null) {
                if (content == null || !content.equals(deviceSysMsgBean.getMsg())) {
                    return;
                }
                // The toasts differ: the hang-up text for 105 and msg_type 4, the reject text for
                // 0, the busy text for 3, and none for 5 or 63.
                if (105 == deviceSysMsgBean.getType()) {
                    XToastUtils.toast(io.rong.callkit.R.string.rc_voip_call_hangup);
                    if (rtcEngine != null) {
                        rtcEngine.leaveChannel();
                        rtcEngine.stopPreview();
                    }
                    rtcEngine = null;

                    if (mainHandler != null)
                        mainHandler.post(RtcEngine::destroy);
                    popToBack();
                } else if (106 == deviceSysMsgBean.getType()) {
                    if (deviceSysMsgBean.getMsg_type() == 0) {//拒绝
                        XToastUtils.toast(R.string.rc_voip_mt_reject);
                        if (rtcEngine != null) {
                            rtcEngine.leaveChannel();
                            rtcEngine.stopPreview();
                        }
                        rtcEngine = null;

                        if (mainHandler != null)
                            mainHandler.post(RtcEngine::destroy);
                        popToBack();
                    } else if (deviceSysMsgBean.getMsg_type() == 1) {//接通

                    } else if (deviceSysMsgBean.getMsg_type() == 3) {//占线
                        XToastUtils.toast(io.rong.callkit.R.string.rc_voip_call_busy);
                        if (rtcEngine != null) {
                            rtcEngine.leaveChannel();
                            rtcEngine.stopPreview();
                        }
                        rtcEngine = null;

                        if (mainHandler != null)
                            mainHandler.post(RtcEngine::destroy);
                        popToBack();
                    } else if (deviceSysMsgBean.getMsg_type() == 4) {
                        XToastUtils.toast(io.rong.callkit.R.string.rc_voip_call_hangup);
                        if (rtcEngine != null) {
                            rtcEngine.leaveChannel();
                            rtcEngine.stopPreview();
                        }
                        rtcEngine = null;

                        if (mainHandler != null)
                            mainHandler.post(RtcEngine::destroy);
                        popToBack();
                    } else if (deviceSysMsgBean.getMsg_type() == 5) {
                        if (rtcEngine != null) {
                            rtcEngine.leaveChannel();
                            rtcEngine.stopPreview();
                        }
                        rtcEngine = null;

                        if (mainHandler != null)
                            mainHandler.post(RtcEngine::destroy);
                        popToBack();
                    }
                } else if (63 == deviceSysMsgBean.getType()) {
                    if (rtcEngine != null) {
                        rtcEngine.leaveChannel();
                        rtcEngine.stopPreview();
                    }
                    rtcEngine = null;

                    if (mainHandler != null)
                        mainHandler.post(RtcEngine::destroy);
                    popToBack();
                }
            }
        }
    }

    /**
     * @description 请求网络回调
     */
    private Handler requestHandler = new Handler(new Handler.Callback() {
        // Receives the replies of both status requests. Built with the Callback-only constructor
        // during field setup, it binds to the looper of the thread creating the fragment. For what
        // 104, a null result hangs up if the engine still exists and then toasts, while a non-null
        // result falls through into 105. There, a null result or a non-zero code toasts and pops
        // the page. Exceptions are swallowed.
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    case 104:
                        RequestResultBean resultBean = (RequestResultBean) msg.obj;
                        if (resultBean != null) {
                            resultBean.getCode();
                        } else {
                            // A failed report after the hang-up (no engine left) is not hung up again.
                            if (rtcEngine != null)
                                onHangupBtnClick(null);
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                            break;
                        }
                    case 105:
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                            popToBack();
                        } else if (((RequestResultBean) msg.obj).getCode() != 0) {
                            XToastUtils.toast(R.string.device_ont_online_prompt);
                            popToBack();
                        }
                        break;
                }
            } catch (Exception e) {

            }
            return false;
        }
    });

    // Silent mode does nothing and vibrate mode only vibrates; normal or any other mode vibrates
    // and plays the default ringtone.
    public void checkRingerMode() {
        int audioRingerMode = NotificationUtil.getInstance().getRingerMode(getHostActivity());
        switch (audioRingerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
            default:
                startVibrate();
                playRingtone(RingingMode.Incoming);
                break;

        }
    }

    // Incoming uses the system default ringtone, while Incoming_Custom and Outgoing use the raw
    // incoming or outgoing file. Playback starts only in onPrepared after prepareAsync finishes,
    // and it loops. Reusing the player works because stopRinging resets it to the idle state that
    // setDataSource needs.
    public void playRingtone(RingingMode ringingMode) {
        try {
            initMediaPlayer();
            if (ringingMode == RingingMode.Incoming) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                mediaPlayer.setDataSource(getHostActivity(), uri);
            } else if (ringingMode == RingingMode.Incoming_Custom || ringingMode == RingingMode.Outgoing) {
                int resourceId = R.raw.voip_incoming_ring;
                if (ringingMode == RingingMode.Outgoing) {
                    resourceId = R.raw.voip_outgoing_ring;
                }
                AssetFileDescriptor file = getResources().openRawResourceFd(resourceId);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
            }

            final AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();

            mediaPlayer.setAudioAttributes(audioAttributes);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    // Creates the player once; its listener loops and starts playback as soon as preparation
    // completes.
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        try {
                            mp.setLooping(true);
                            mp.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    // Pattern {500, 1000} with repeat index 0 waits 500 ms, vibrates 1000 ms and repeats from the
    // start until it is cancelled. A vibrator already held is cancelled first so patterns do not
    // stack. Above Lollipop, the overload taking notification AudioAttributes is used.
    protected void startVibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getHostActivity().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

            vibrator.vibrate(new long[]{500, 1000}, 0, audioAttributes);
        } else {
            vibrator.vibrate(new long[]{500, 1000}, 0);
        }
    }

    // Stops the player only if it is playing but always resets it, so it can take a new source. It
    // also cancels vibration and stops engine mixing while an engine exists.
    protected void stopRinging() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }

            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rtcEngine != null)
            rtcEngine.stopAudioMixing();
    }

    // Holds the label it writes to and reposts itself every 1000 ms on mainHandler until removed.
    private class UpdateTimeRunnable implements Runnable {

        private TextView textView;

        public UpdateTimeRunnable(TextView textView) {
            this.textView = textView;
        }

        /**
         * callSeconds is incremented before drawing, so the first tick shows 00:01. From 3600 s
         * the format is h:mm:ss, so 3725 gives 1:02:05; below that it is mm:ss, so 125 gives
         * 02:05. From 240 to 250 s inclusive the one-minute prompt replaces the time.
         */
        @Override
        public void run() {
            callSeconds++;
            if (callSeconds >= 60 * 60) {
                textView.setText(String.format("%d:%02d:%02d", callSeconds / 3600, callSeconds % 3600 / 60, callSeconds % 60));
            } else if (callSeconds >= 4 * 60 && callSeconds <= 4 * 60 + 10) {
                //本地提示进行计时,提示连续呼叫时长还有一分钟结束
                textView.setText(getString(R.string.video_time_prompt, 1));
            } else {
                textView.setText(String.format("%02d:%02d", callSeconds % 3600 / 60, callSeconds % 60));
            }
            mainHandler.postDelayed(this, 1000);
        }
    }

    // Removes any previous chain before posting, so only one timer runs; the label is made visible
    // and the first tick runs right away.
    public void startCallTimer(final TextView textView) {
        try {
            if (updateTimeRunnable != null) {
                mainHandler.removeCallbacks(updateTimeRunnable);
            }
            textView.setVisibility(View.VISIBLE);
            updateTimeRunnable = new UpdateTimeRunnable(textView);
            mainHandler.post(updateTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Removing the callback ends the chain, because each tick reposts itself only after it has
    // run.
    public void stopTimeUpdate() {
        if (mainHandler != null && updateTimeRunnable != null) {
            mainHandler.removeCallbacks(updateTimeRunnable);
        }
    }


    // Requests camera and microphone, marks content as the current chat target (cleared in
    // onDestroy) and fills the caller header. It then builds the controls for the call type, arms
    // the 45-second timeout and, for type 2, starts the call.
    @Override
    protected void initViews() {
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission
				.request(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO)
				.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        MainApplication.getInstance().setChatTarget(content, true);
        layoutInflater = LayoutInflater.from(getHostActivity());
        RelativeLayout userInfoRelativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.agroa_call_user_info_layout, null);
        if (mUserInfoContainer != null) {
            mUserInfoContainer.removeAllViews();
            mUserInfoContainer.addView(userInfoRelativeLayout);
        }

		ImageView iconImg = mUserInfoContainer.findViewById(R.id.rc_voip_user_portrait);
		if (null != iconImg) {
			TextView txtName = mUserInfoContainer.findViewById(R.id.rc_voip_user_name);
			MainApplication application = MainApplication.getInstance();
			if (application != null) {
				DeviceModel deviceModel = null;
				// Finds the device whose IMEI matches; with no match deviceModel stays null and is
				// passed on as null.
				for (DeviceModel model : application.getDeviceModels()) {
					if (model.getImei().equals(imei)) {
						deviceModel = model;
						break;
					}
				}
				// A portrait that is found supplies the avatar and the name; otherwise the default
				// device image and an empty name are shown.
				PortraitModel portraitModel = PortraitUtils.getInstance().getPortrait(deviceModel, imei);
				if (null != portraitModel) {
					ImageLoadUtils.loadDeviceAvatar(getHostActivity(), deviceModel, portraitModel.getUrl(), R.mipmap.ic_device_portrait, iconImg);
					if (null != txtName) {
						txtName.setText(portraitModel.getName());
					}
				} else {
					iconImg.setImageResource(R.mipmap.ic_device_portrait);
					if (null != txtName) {
						txtName.setText("");
					}
				}
			}
		}

		RelativeLayout controlRelativeLayout;

		// The connected-style layout is the outgoing default; type 1 replaces it below with the
		// incoming layout.
		controlRelativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.agroa_call_bottom_connected_button_layout, null);
        // For an outgoing call, mute and hands-free are shown but not clickable; setupVideoViews
        // swaps in live controls once the remote user joins.
        if (2 == type) {
            speakerOn = true;
            muted = false;
            ImageView muteButton = controlRelativeLayout.findViewById(R.id.rc_voip_call_mute_btn);
            muteButton.setClickable(false);
            muteButton.setSelected(muted);
            muteButton.setOnClickListener(this);
            ImageView handFreeButton = controlRelativeLayout.findViewById(R.id.rc_voip_handfree_btn);
            handFreeButton.setSelected(speakerOn);
            handFreeButton.setClickable(false);
            handFreeButton.setOnClickListener(this);
            controlRelativeLayout.findViewById(io.rong.callkit.R.id.rc_voip_camera_btn).setOnClickListener(this);
            controlRelativeLayout.findViewById(io.rong.callkit.R.id.rc_voip_call_hang_up).setOnClickListener(this);
        } else if (1 == type) {
            // An incoming call whose channel has no entry in lastUpdateTimes pops the page.
            if (!MainApplication.getInstance().lastUpdateTimes.containsKey(content)) {
                popToBack();
            }
            controlRelativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.agroa_call_bottom_incoming_button_layout, null);
            ImageView answerButton = controlRelativeLayout.findViewById(R.id.rc_voip_call_answer_btn);
            answerButton.setBackground(CallKitUtils.BackgroundDrawable(R.drawable.rc_voip_vedio_answer_selector_new, getHostActivity()));
            RelativeLayout answerRelativeLayout = controlRelativeLayout.findViewById(R.id.rl_call_answer_btn);
            answerRelativeLayout.setVisibility(View.VISIBLE);
            answerRelativeLayout.setClickable(true);
            answerRelativeLayout.setOnClickListener(this);
            // Hang-up before answering also removes the timeout and stops ringing. If the channel
            // was joined it sends "4"; otherwise it sends "0" and sets declined, so onDestroy does
            // not send "4" as well.
            controlRelativeLayout.findViewById(io.rong.callkit.R.id.rc_voip_call_hang_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rtcEngine != null) {
                        rtcEngine.leaveChannel();
                        rtcEngine.stopPreview();
                    }

                    if (mainHandler != null)
                        mainHandler.post(RtcEngine::destroy);
                    if (timeOutHandler != null && timeOutRunnable != null) {
                        timeOutHandler.removeCallbacks(timeOutRunnable);
                    }
                    rtcEngine = null;
                    stopRinging();
                    if (channelJoined) {
                        sendCallStatus("4", imei);
                    } else {
                        sendCallStatus("0", imei);
                        declined = true;
                    }
                    popToBack();
                }
            });
            // Shows the inviting text and starts the ringtone or vibration according to the ringer
            // mode.
            networkStats.setVisibility(View.VISIBLE);
            networkStats.setText(R.string.rc_voip_video_call_inviting);
            checkRingerMode();
        }
        // Both call types get the 45-second timeout.
        timeOutHandler = new Handler(Looper.getMainLooper());
        timeOutRunnable = new TimeOutRunnable();
        timeOutHandler.postDelayed(timeOutRunnable, 45 * 1000);
        mButtonContainer.removeAllViews();
        mButtonContainer.addView(controlRelativeLayout);
        statisticsInfo = new StatisticsInfo();
        // Raises the status line above its sibling views.
        networkStats.bringToFront();
        // An outgoing call joins and reports status "1" at once; an incoming one waits for the
        // answer button.
        if (2 == type) {
            initRtcEngine(content);
            reportCallStatus("1");
        }

    }

    private class TimeOutRunnable implements Runnable {

        /**
         * Hangs up with the no-response toast only if callSeconds is still 0 after 45 s. A call
         * whose timer started at 10 s has about 35 by then and is left alone.
         */
        @Override
        public void run() {
            if (0 == callSeconds) {
                XToastUtils.toast(R.string.rc_voip_mt_no_response);
                onHangupBtnClick(null);
            }
        }
    }

    // Builds the power manager and both locks once, guarded by powerManager being null; with
    // reference counting off, one release frees each lock however often it was acquired.
    private void initWakeLocks() {
        if (powerManager == null) {
            powerManager = (PowerManager) getHostActivity().getSystemService(Context.POWER_SERVICE);
            screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            screenWakeLock.setReferenceCounted(false);
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            proximityWakeLock.setReferenceCounted(false);
        }
    }

    // An empty channel name returns before mainHandler or the engine exist. The handler is created
    // before the context check, so a detached fragment still gets one. A failure while creating
    // the engine or joining pops the page.
    private void initRtcEngine(String channelName) {
        if (TextUtils.isEmpty(channelName))
            return;
        mainHandler = new Handler(Looper.getMainLooper());
        Context ctx = getContext();
        if (ctx == null) return;
        try {
				RtcEngineConfig config = new RtcEngineConfig();
				config.mContext = ctx.getApplicationContext();
				config.mAppId = "YOUR_AGORA_APP_ID";
				config.mChannelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
				config.mEventHandler = rtcEventHandler;
				config.mAudioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.HIGH_DEFINITION);
				rtcEngine = RtcEngine.create(config);
				joinChannel(channelName);
        } catch (Exception e) {
            e.printStackTrace();
            popToBack();
        }

    }

    // Joins as a broadcaster with a 240x240, 10 fps, fixed-landscape encoder and mirroring off.
    // Video is enabled and the preview started before joining, and the options publish camera and
    // microphone and subscribe to both remote streams.
    private void joinChannel(String channelName) {
        if (getContext() == null) return;
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
				new VideoEncoderConfiguration.VideoDimensions(240, 240),
				VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10,
				300000,
				VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE,
				VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED);
        List<DeviceModel> deviceModels = MainApplication.getInstance().getDeviceModels();
        if (deviceModels != null && deviceModels.size() > 0) {
            for (DeviceModel model : deviceModels) {
                // imei must be non-null here; with no match, deviceType keeps its earlier value.
                if (imei.equals(model.getImei())) {
                    deviceType = model.getDevice_type();
                    break;
                }
            }
        }
        ViewGroup.LayoutParams params = fl_remote.getLayoutParams();
        fl_remote.setLayoutParams(params);
        rtcEngine.setVideoEncoderConfiguration(configuration);
        rtcEngine.setAudioProfile(6);
        rtcEngine.enableVideo();
        rtcEngine.startPreview();
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.autoSubscribeAudio = true;
        options.autoSubscribeVideo = true;
        options.publishAudioTrack = true;
        options.publishCameraTrack = true;
        // Uid 0 lets the engine assign one, which onJoinChannelSuccess then stores in localUid.
        rtcEngine.joinChannel("YOUR_AGORA_APP_ID", channelName, 0, options);
    }

    /**
     * 发送系统信息
     *
     * @param status 状态
     * @param imei   设备标记
     */
    private void sendCallStatus(String status, String imei) {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        long deviceId = 0;
        List<DeviceModel> deviceModels = MainApplication.getInstance().getDeviceModels();
        if (deviceModels != null && deviceModels.size() > 0) {
            for (DeviceModel model : deviceModels) {
                if (imei.equals(model.getImei())) {
                    deviceId = model.getD_id();
                    break;
                }
            }
        }
        UserModel userModel = getUserModel();
        if (userModel != null) {
            CWRequestUtils.getInstance().replyVideoCall(MainApplication.getInstance(), userModel.getToken(), String.valueOf(deviceId), imei, status, content, requestHandler);
        }
    }
}
