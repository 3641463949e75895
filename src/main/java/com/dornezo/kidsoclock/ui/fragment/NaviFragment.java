/*
 * Replays one day's track of the current watch on a TrackView map. The day is chosen from three
 * tabs whose values are yyyy-MM-dd strings. loadTrack reads that day's TrackModel rows in upload
 * order into tracks, draws them, and resets the progress bar, whose position is the index of the
 * point shown. Playback is a chain of delayed handler messages with what 1 that advance the bar
 * while playing is true. On open the screen also requests fresh locations, stores them through
 * LocationFragment.saveLocations and reloads the track.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.tabbar.TabControlView;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.GpsBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.TrackModel;
import com.dornezo.kidsoclock.dbflow.TrackModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.ui.widget.TrackView;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹回放：选一天，播放、调速、拖动进度与缩放
 */
@Page(name = "Navi")
@SuppressLint("NonConstantResourceId")
public class NaviFragment extends BaseFragment {

    @BindView(R.id.tvInfoTitle)
    TextView mTvInfoTitle;
    @BindView(R.id.tabView)
    TabControlView mTabView;
    @BindView(R.id.scaleView)
    MapScaleView mScaleView;
    @BindView(R.id.xllPlay)
    View mPlayView;
    @BindView(R.id.xllInfo)
    View mInfoView;
    @BindView(R.id.playBtn)
    ImageButton mPlayBtn;
    @BindView(R.id.sbProgress)
    SeekBar mSbProgress;
    @BindView(R.id.sbSpeed)
    SeekBar mSbSpeed;

    private TrackView mMapView;
    /**
     * The selected day's points in upload order; progress-bar positions are indexes into this
     * list.
     */
    private final List<TrackModel> tracks = new ArrayList<>();
    /**
     * Starts as today's date, which matches the first tab's value and the format of
     * TrackModel.date.
     */
    private String date = TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy-MM-dd");
    private boolean playing;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are ignored.
            if (!isAdded()) {
                return false;
            }
            if (msg.what == 120 && msg.obj != null) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                UserModel userModel = getUserModel();
                // The day's track is reloaded only after the new locations are saved, so fresh
                // points appear; loadTrack also puts the progress bar back to 0.
                if (resultBean.getCode() == 0 && userModel != null) {
                    LocationFragment.saveLocations(gson, resultBean.getList(), userModel.getU_id());
                    loadTrack();
                }
            } else if (msg.what == 1 && playing) {
                // 每一步前进一个点，速度 0..4 对应每点 1000..200 毫秒
                if (mSbProgress.getProgress() < tracks.size() - 1) {
                    // Moving the progress bar fires onProgressChanged, which shows the point. The
                    // next step is then scheduled: speed 2 gives 1000 / 3 = 333 ms.
                    mSbProgress.setProgress(mSbProgress.getProgress() + 1);
                    handler.sendEmptyMessageDelayed(1, 1000 / (mSbSpeed.getProgress() + 1));
                } else {
                    // Reaching the last point stops playback instead of wrapping round.
                    setPlaying(false);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_navi;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.navi_title);
        return titleBar;
    }

    @Override
    protected void initViews() {
        mMapView = findViewById(R.id.mapView);
        // Yesterday and the day before are found by subtracting whole 24-hour spans from now.
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        mTabView.setItems(new String[]{getString(R.string.navi_today), getString(R.string.navi_yesterday), getString(R.string.navi_before_yesterday)},
                new String[]{date, TimeUtils.formatDisplayTime(now - day, "yyyy-MM-dd"), TimeUtils.formatDisplayTime(now - 2 * day, "yyyy-MM-dd")});
        mTabView.setDefaultSelection(0);
        loadTrack();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestLocations(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    @Override
    protected void initListeners() {
        mTabView.setOnTabSelectionChangedListener(new TabControlView.OnTabSelectionChangedListener() {
            @Override
            public void newSelection(String title, String value) {
                // Playback stops before the new day is loaded, which also drops any pending step
                // that would index the old list.
                date = value;
                setPlaying(false);
                loadTrack();
            }
        });
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls alike, so both playback and
                // loadTrack move the map through here.
                showPoint(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 读出所选一天的轨迹点，按上报时间先后
     */
    private void loadTrack() {
        // The list is cleared first, so with no device the map and the player show an empty track.
        tracks.clear();
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel != null) {
            tracks.addAll(SQLite.select().from(TrackModel.class)
                    .where(TrackModel_Table.imei.eq(deviceModel.getImei()), TrackModel_Table.date.eq(date))
                    .orderBy(TrackModel_Table.uploadtime, true)
                    .queryList(FlowManager.getDatabase(AppDataBase.class)));
        }
        List<GpsBean> points = new ArrayList<>();
        for (TrackModel trackModel : tracks) {
            points.add(LocationFragment.toGps(trackModel.getLat(), trackModel.getLng()));
        }
        mMapView.setPoints(points);
        mPlayView.setVisibility(tracks.isEmpty() ? View.GONE : View.VISIBLE);
        // For n points the range is 0..n-1; an empty day gets 0 instead of -1.
        mSbProgress.setMax(Math.max(0, tracks.size() - 1));
        mSbProgress.setProgress(0);
        // Called directly because setProgress(0) does not report a change when the bar is already
        // at 0.
        showPoint(0);
    }

    private void showPoint(int index) {
        // An index past the end, including 0 on an empty day, shows the no-track message and
        // leaves the map as it is.
        if (index >= tracks.size()) {
            mTvInfoTitle.setText(R.string.navi_no_track);
            return;
        }
        mMapView.setCurrent(index);
        mScaleView.update(mMapView.getZoom(), mMapView.getCenterLatitude());
        // The info line shows the point's upload time and its 1-based position: index 4 of 10
        // points reads as 5 of 10.
        mTvInfoTitle.setText(getString(R.string.navi_info, TimeUtils.formatDisplayTime(tracks.get(index).getUploadtime(), "HH:mm:ss"), index + 1, tracks.size()));
    }

    private void setPlaying(boolean play) {
        playing = play;
        // Removing pending steps first keeps at most one step message queued, so repeated calls
        // never leave two chains running.
        handler.removeMessages(1);
        mPlayBtn.setImageResource(play ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (play) {
            handler.sendEmptyMessageDelayed(1, 1000 / (mSbSpeed.getProgress() + 1));
        }
    }

    @OnClick({R.id.playBtn, R.id.clZoomIn, R.id.clZoomOut})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playBtn:
                // Pressing play while stopped at the last point rewinds to the start: with 5
                // points and progress 4, playback restarts from 0.
                if (!playing && mSbProgress.getProgress() >= tracks.size() - 1) {
                    mSbProgress.setProgress(0);
                }
                // Toggles playback, but an empty day never starts playing.
                setPlaying(!playing && !tracks.isEmpty());
                break;
            case R.id.clZoomIn:
                mMapView.setZoom(mMapView.getZoom() + 1);
                // The scale bar follows each zoom change, using the map's centre latitude.
                mScaleView.update(mMapView.getZoom(), mMapView.getCenterLatitude());
                break;
            case R.id.clZoomOut:
                mMapView.setZoom(mMapView.getZoom() - 1);
                mScaleView.update(mMapView.getZoom(), mMapView.getCenterLatitude());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pending steps are removed because the handler can outlive the view, and a later step
        // would touch released views.
        handler.removeMessages(1);
        super.onDestroyView();
    }
}
