/*
 * Shows a watch's latest health readings (heart rate, average heart rate, blood oxygen and steps)
 * and a 25-slot hourly heart-rate chart for the currently selected device. Cached values in the
 * DBFlow database are drawn at once. Server requests sent through CWRequestUtils answer on
 * responseHandler, which saves the results and redraws through showHealthData and
 * updateHeartRateChart. Pull-to-refresh and refreshHealthView, which onPostMessage can trigger,
 * lead to loadHealthData plus loadLocalHourData for today. Hourly replies for a day other than
 * today are cached as 24 rows that loadLocalHourData reads before asking the server; today's hours
 * are never cached, so today's chart is always requested. Clicks pass through the SingleClick
 * around advice before handleItemClick opens a detail page.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.progress.materialprogressbar.MaterialProgressBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.HealthReportBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.HealthHourModel;
import com.dornezo.kidsoclock.dbflow.HealthHourModel_Table;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.ui.widget.ChartMarkerView;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DBUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.zhouyou.view.segmentedbar.Segment;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@SuppressLint("NonConstantResourceId")
@Page(name = "Health", anim = CoreAnim.none)
public class HealthFragment extends BaseFragment {

    /**
     * Static part describing onClick's signature. It is built once by initJoinPoints in the static
     * initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * SingleClick annotation of onClick, looked up by reflection on the first click and cached
     * here for all later clicks.
     */
    private static Annotation onClickAnnotation;

    @BindView(R.id.lbHeartRate)
    LineChart mLcHeartRate;

    @BindView(R.id.tvDate)
    TextView mTvDate;
    @BindView(R.id.tvDay)
    TextView mTvDay;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tvHeartRateNum)
    TextView mTvHeartRateNum;
    @BindView(R.id.tvHeartRateDate)
    TextView mTvHeartRateDate;
    @BindView(R.id.segmentedBarView)
    SegmentedBarView mSegmentedBarView;
    @BindView(R.id.tvHeartRateAvgNum)
    TextView mTvHeartRateAvgNum;
    @BindView(R.id.tvHeartRateAvgDate)
    TextView mTvHeartRateAvgDate;
    @BindView(R.id.tvBloodOxygenNum)
    TextView mTvBloodOxygenNum;
    @BindView(R.id.tvBloodOxygenDate)
    TextView mTvBloodOxygenDate;
    @BindView(R.id.tvStepUnit)
    TextView mTvStepUnit;
    @BindView(R.id.tvStepConstant)
    TextView mTvStepConstant;
    @BindView(R.id.tvStepNum)
    TextView mTvStepNum;
    @BindView(R.id.tvStepDate)
    TextView mTvStepDate;
    @BindView(R.id.tvStepMetre)
    TextView mTvStepMetre;
    @BindView(R.id.tvStepCalorie)
    TextView mTvStepCalorie;
    @BindView(R.id.tvStepTime)
    TextView mTvStepTime;
    @BindView(R.id.mpbBloodOxygen)
    MaterialProgressBar mMpbBloodOxygen;
    @BindView(R.id.clHeartRateAvgNoData)
    View mHeartRateAvgNoData;

    @BindView(R.id.clHeartRate)
    View mHeartRateView;
    @BindView(R.id.clHeartRateAvg)
    View mHeartRateAvgView;
    @BindView(R.id.clBloodOxygen)
    View mBloodOxygenView;
    @BindView(R.id.clStep)
    View mStepView;

    /**
     * Day in yyyy-MM-dd form last requested by requestDayData. An hourly reply redraws the chart
     * only when its start date matches this value, so a late reply for another day is not drawn.
     */
    private String selectedDate;
    private boolean needRefresh;
    /**
     * Time of the last health request that got past the user and device checks. refreshHealthView
     * re-requests only once more than 60 seconds have passed since this time.
     */
    private long lastLoadTime;
    /**
     * IMEI of the device last requested. A different current IMEI in refreshHealthView forces a
     * new request whatever lastLoadTime says.
     */
    private String imei;

    /**
     * Host activity, cast in onActivityCreated. It is null before that, so onPostMessage checks
     * it.
     */
    private MainActivity mainActivity;

    /**
     * Receives the replies from CWRequestUtils: what 87 carries the current health snapshot and
     * what 89 the hourly heart-rate report, both as a RequestResultBean. Its request object is
     * round-tripped through gson to recover the IMEI, device id and time range that were asked
     * for.
     */
    private final Handler responseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // Any exception thrown while parsing or saving, for example a start time shorter than
            // 10 characters, is caught here, and the message then has no further effect.
            try {
                switch (msg.what) {
                    //健康数据返回
                    case 87:
                        // The refresh spinner stops on every snapshot reply, success or not,
                        // because the pull-to-refresh path relies on this reply to end it.
                        if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            // Only code 0 counts as success for the snapshot; any other code
                            // leaves the stored model and the screen unchanged.
                            if (resultBean.getCode() == 0) {
                                String json = gson.toJson(resultBean.getRequestObject());
                                RequestBean requestBean = gson.fromJson(json, RequestBean.class);
                                HealthModel model = DBUtils.findHealthModel(requestBean.getImei());
                                json = gson.toJson(resultBean.getResultBean());
                                HealthModel resultModel = gson.fromJson(json, HealthModel.class);
                                resultModel.setImei(requestBean.getImei());
                                // The server snapshot replaces the stored model, but heartRateTest
                                // and fallOff are carried over from the old row so that saving
                                // does not lose them.
                                if (model != null) {
                                    resultModel.setHeartRateTest(model.getHeartRateTest());
                                    resultModel.setFallOff(model.getFallOff());
                                }
                                // The step count is copied into the device settings row because
                                // showHealthData reads steps from there, not from the HealthModel.
                                DeviceSettingsModel settingsModel = DBUtils.findDeviceSettings(getUserModel(), requestBean.getImei());
                                if (settingsModel != null) {
                                    settingsModel.setDevicestep(resultModel.getDevicestep());
                                    settingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                                }
                                resultModel.save(FlowManager.getDatabase(AppDataBase.class));
                                DeviceModel curDevice = getDeviceModel();
                                // Results are saved for any device but drawn only when they belong
                                // to the currently selected device, compared by d_id. A reply that
                                // arrives after a device switch therefore does not overwrite the
                                // screen.
                                if (curDevice != null && curDevice.getD_id() == requestBean.getD_id()) {
                                    showHealthData(resultModel);
                                }
                            }
                        }
                        break;
                    //分时数据返回
                    case 89:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            // Codes 0 and 2 are both handled for the hourly report; any other code
                            // is ignored.
                            if (resultBean.getCode() == 0 || resultBean.getCode() == 2) {
                                String json = gson.toJson(resultBean.getRequestObject());
                                RequestBean requestBean = gson.fromJson(json, RequestBean.class);
                                // The first 10 characters of the start time are the yyyy-MM-dd
                                // day, as requestDayData builds it before the %20 separator.
                                String requestDate = requestBean.getStartTime().substring(0, 10);
                                String today = TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy-MM-dd");
                                if (TextUtils.equals(selectedDate, requestDate)) {
                                    updateHeartRateChart(resultBean.getList());
                                }
                                // Only days other than today are cached, because today's hours are
                                // still incomplete. loadLocalHourData therefore finds no rows for
                                // today and always asks the server.
                                if (!TextUtils.equals(requestDate, today)) {
                                    // Writes one row for each hour from 1 to 24 with msg "0" by
                                    // default, then puts in the msg of the report whose time
                                    // string equals that hour. For example, a report with time
                                    // "13" and msg 85 stores "85" in row 13, and hours with no
                                    // report stay "0".
                                    for (int i = 1; i <= 24; i++) {
                                        HealthHourModel model = new HealthHourModel();
                                        model.setImei(requestBean.getImei());
                                        model.setDate(requestDate);
                                        model.setTime(String.valueOf(i));
                                        model.setType(0);
                                        model.setMsg("0");
                                        if (resultBean.getList() != null && resultBean.getList().size() > 0) {
                                            for (Object object : resultBean.getList()) {
                                                HealthReportBean healthReportBean = gson.fromJson(gson.toJson(object), HealthReportBean.class);
                                                if (String.valueOf(i).equals(healthReportBean.getTime())) {
                                                    model.setMsg(String.valueOf(healthReportBean.getMsg()));
                                                    break;
                                                }
                                            }
                                        }
                                        model.save(FlowManager.getDatabase(AppDataBase.class));
                                    }
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {

            }
            // Returning false lets the Handler's own handleMessage run afterwards as well.
            return false;
        }
    });

    static {
        // Builds the onClick static part when the class loads, before any click can arrive.
        initJoinPoints();
    }

    /**
     * Requests today's health snapshot from midnight to now. The reply arrives on responseHandler
     * as what 87, which also ends the refresh spinner.
     */
    private void loadHealthData() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        Date now = new Date();
        long nowTime = now.getTime();
        if (selectedDate != null) {
            // Date.getDay gives 0 for Sunday, so the index is shifted to Monday 0 through Sunday 6
            // before getWeekdayName; Wednesday (3) becomes 2. The label is only rewritten once a
            // day has been requested.
            mTvDate.setText(TimeUtils.formatDisplayTime(nowTime, "MM/dd") + "," + TimeUtils.getWeekdayName(getContext(), now.getDay() == 0 ? 6 : now.getDay() - 1));
        }
        if (userModel == null || deviceModel == null) {
            if (mRefreshLayout != null) {
                // No request is sent, so no reply would end the spinner; it is closed here after a
                // 1000 ms delay instead.
                mRefreshLayout.finishRefresh(1000);
            }
            return;
        }
        // Set only when a request is actually sent, so while no user or device is set
        // refreshHealthView keeps trying again.
        lastLoadTime = nowTime;
        imei = deviceModel.getImei();
        // The range runs from today's midnight to the current time, with %20 between the day and
        // the time of day.
        String beginTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%2000:00:00");
        String endTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%20HH:mm:ss");
        CWRequestUtils.getInstance().requestHealthData(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), beginTime, endTime, responseHandler);
    }

    /**
     * Asks for one day's hourly heart-rate report, which comes back as what 89. selectedDate is
     * set before the request so the reply can be matched against it.
     */
    private void requestDayData(String date) {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel == null || deviceModel == null) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        selectedDate = date;
        String today = TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // The %% escapes the percent sign, so a day D yields D%2000:00:00.
        String beginTime = String.format("%s%%2000:00:00", date);
        String endTime;
        // For today the range ends at the current time, since later hours have no data yet; any
        // other day ends at 23:59:59.
        if (TextUtils.equals(date, today)) {
            endTime = TimeUtils.formatDisplayTime(nowTime, "yyyy-MM-dd%20HH:mm:ss");
        } else {
            endTime = String.format("%s%%2023:59:59", date);
        }
        CWRequestUtils.getInstance().requestHealthReport(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), beginTime, endTime, responseHandler);
    }

    /**
     * Fills the cards from one HealthModel, or with "--" placeholders and the current time when it
     * is null. It returns early when the views are not bound.
     */
    private void showHealthData(HealthModel healthModel) {
        if (mTvHeartRateNum == null) {
            return;
        }
        if (healthModel == null) {
            mTvHeartRateNum.setText("--");
            mTvHeartRateDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
            mTvHeartRateAvgNum.setText("--");
            mTvHeartRateAvgDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
            mTvBloodOxygenNum.setText("--");
            mTvBloodOxygenDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));

            // The step goal defaults to 8000 when there is no settings row or its step value is
            // empty or "0".
            mTvStepUnit.setText(getString(R.string.step_unit, ""));
            DeviceSettingsModel settingsModel = getDeviceSettingsModel();
            if (settingsModel != null && !TextUtils.isEmpty(settingsModel.getStep()) && !"0".equals(settingsModel.getStep())) {
                mTvStepConstant.setText(getString(R.string.step_unit, settingsModel.getStep()));
            } else {
                mTvStepConstant.setText(getString(R.string.step_unit, "8000"));
            }

            mTvStepNum.setText("--");
            mTvStepDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
            mTvStepMetre.setText(String.format("--%s", getString(R.string.metre)));
            mTvStepCalorie.setText(String.format("--%s", getString(R.string.kilocalorie)));
            mTvStepTime.setText(getString(R.string.minutes, "--"));
            return;
        }

        // An empty upload time, or the literal text "null", means there is no heart-rate reading.
        // Both heart-rate cards then get placeholders and the bar is reset to 0.
        if (TextUtils.isEmpty(healthModel.getHeart_rate_upload_time()) || "null".equals(healthModel.getHeart_rate_upload_time())) {
            mTvHeartRateNum.setText("--");
            mTvHeartRateDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
            mTvHeartRateAvgNum.setText("--");
            mSegmentedBarView.setValue(0f);
            mTvHeartRateAvgDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        } else {
            //心率显示
            if (healthModel.getHeart_rate() == 0) {
                // A heart rate of 0 is treated as no reading.
                mTvHeartRateNum.setText("--");
                mSegmentedBarView.setValue(0f);
            } else {
                mTvHeartRateNum.setText(String.valueOf(healthModel.getHeart_rate()));
                // Maps the rate onto the bar's 100 to 200 scale from setupSegmentedBar. A rate
                // below 119 is squeezed into 100 to 119, so 60 gives 100 + 60 × 19 / 119 ≈ 109.6.
                // A rate from 119 to 200 is shown as it is, because the formula for 180 to 200
                // reduces to the rate itself (190 gives 190). A rate above 200 is capped at 200.
                int heartRateNum = healthModel.getHeart_rate();
                float showValue = heartRateNum;
                if (heartRateNum < 119) {
                    showValue = 100f + heartRateNum * 1f / 119f * 19f;
                } else if (heartRateNum > 200) {
                    showValue = 200f;
                } else if (heartRateNum > 179) {
                    showValue = 179f + (heartRateNum - 179) * 1f / 21f * 21f;
                }
                mSegmentedBarView.setValue(showValue);
            }

            mTvHeartRateDate.setText(healthModel.getHeart_rate_upload_time());
            //平均心率显示
            if (healthModel.getErsi_heart_rate() == 0) {
                // An average of 0 shows a placeholder with the current time instead of the upload
                // time.
                mTvHeartRateAvgNum.setText("--");
                mTvHeartRateAvgDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
            } else {
                mTvHeartRateAvgNum.setText(String.valueOf(healthModel.getErsi_heart_rate()));
                // The average card shows the heart-rate upload time as its date.
                mTvHeartRateAvgDate.setText(healthModel.getHeart_rate_upload_time());
            }
        }
        //血氧显示
        if (healthModel.getBlood_oxygen_system_time() == 0) {
            // A blood-oxygen time of 0 means no reading has been uploaded, so the number, the bar
            // and the date all get defaults.
            mTvBloodOxygenNum.setText("--");
            mTvBloodOxygenDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
            mMpbBloodOxygen.setProgress(0);
        } else {
            if (healthModel.getBlood_oxygen() == 0) {
                mTvBloodOxygenNum.setText("--");
                mMpbBloodOxygen.setProgress(0);
            } else {
                mTvBloodOxygenNum.setText(String.valueOf(healthModel.getBlood_oxygen()));
                // Spreads 80 to 100 percent across the bar's 0 to 100 progress. For example, 95
                // gives (95 − 80) × 5 = 75, 78 gives −10 and is clamped to 0, and 101 gives 105
                // and is clamped to 100.
                int progress = (healthModel.getBlood_oxygen() - 80) * 5;
                if (progress < 0) {
                    progress = 0;
                } else if (progress > 100) {
                    progress = 100;
                }
                mMpbBloodOxygen.setProgress(progress);
            }
            // Unlike the heart-rate date, which is shown as stored text, this date is formatted
            // from a numeric timestamp.
            mTvBloodOxygenDate.setText(TimeUtils.formatDisplayTime(healthModel.getBlood_oxygen_system_time(), "yyyy/MM/dd HH:mm"));
        }

        // Settings are looked up for the model's own IMEI; both the step goal and the step count
        // come from this row.
        DeviceSettingsModel model = DBUtils.findDeviceSettings(getUserModel(), healthModel.getImei());
        if (model != null && !TextUtils.isEmpty(model.getStep()) && !"0".equals(model.getStep())) {
            mTvStepConstant.setText(getString(R.string.step_unit, model.getStep()));
        } else {
            mTvStepConstant.setText(getString(R.string.step_unit, "8000"));
        }

        //步伐显示
        if (model == null || TextUtils.isEmpty(model.getDevicestep()) || "0".equals(model.getDevicestep())) {
            // If there is no settings row, or its device step count is empty or "0", steps,
            // distance, calories and minutes all show placeholders.
            mTvStepNum.setText("--");
            mTvStepMetre.setText(String.format("--%s", getString(R.string.metre)));
            mTvStepCalorie.setText(String.format("--%s", getString(R.string.kilocalorie)));
            mTvStepTime.setText(getString(R.string.minutes, "--"));
        } else {
            mTvStepNum.setText(model.getDevicestep());

            //获取身高体重
            DeviceInfoModel deviceInfoModel = getCurrentDeviceInfo();
            // Defaults of 1.75 m and 60 kg apply when the device info is missing, lacks height or
            // weight, or fails to parse.
            long step = 0L;
            //默认身高 1.75m
            double height = 1.75;
            //默认体重60kg
            int weight = 60;

            try {
                // The step count is parsed first in the same try block. If it cannot be parsed,
                // step stays 0 and the height and weight parse is skipped too, giving 0 m, 0 kcal
                // and 0 minutes.
                step = Long.parseLong(model.getDevicestep());
                if (deviceInfoModel != null && !TextUtils.isEmpty(deviceInfoModel.getHeight()) && !TextUtils.isEmpty(deviceInfoModel.getWeight())) {
                    //cm->m
                    height = Integer.parseInt(deviceInfoModel.getHeight()) / 100.0f;
                    // Height is read as whole centimetres and weight as whole kilograms, so a
                    // height of "140" becomes 1.4 m.
                    weight = Integer.parseInt(deviceInfoModel.getWeight());
                }
            } catch (Exception e) {
            }
            //距离(m)=身高(m)*步幅系数*步数，sex为1时系数0.413，否则0.415
            double distance = height * ((deviceInfoModel != null && deviceInfoModel.getSex() == 1) ? 0.413 : 0.415) * step;
            //    步行、跑步热量的公式是：卡路里（KCAL）=体重（Kg）× 运动距离（KM）×1.036
            double calories = weight * distance * 1.036 * 0.001;
            // With the defaults and sex not equal to 1, 10000 steps gives 1.75 × 0.415 × 10000 =
            // 7262.5 m, shown as 7262, and 60 × 7262.5 × 1.036 × 0.001 ≈ 451.4 kcal, shown as 451.
            // The int casts truncate.
            mTvStepMetre.setText(String.format("%s%s", (int) distance, getString(R.string.metre)));
            mTvStepCalorie.setText(String.format("%s%s", (int) calories, getString(R.string.kilocalorie)));
            // Minutes assume 120 steps per minute, so 10000 steps shows 83.
            mTvStepTime.setText(getString(R.string.minutes, String.valueOf((int) Math.floor(step / 120f))));
        }

        // A step time of 0 falls back to the current time for the date label.
        if (healthModel.getStep_time() == 0) {
            mTvStepDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        } else {
            mTvStepDate.setText(TimeUtils.formatDisplayTime(healthModel.getStep_time(), "yyyy/MM/dd HH:mm"));
        }
    }

    /**
     * Configures the chart once from initViews: no zoom or scaling, a tap highlights a point and
     * shows ChartMarkerView, and only the left Y axis is used, from 0 to 120 (updateHeartRateChart
     * may raise the top). The 25 X labels match the 25 hourly slots.
     */
    private void setupHeartRateChart() {
        //描述
        Description description = mLcHeartRate.getDescription();
        description.setEnabled(false);
        // if more than 25 entries are displayed in the chart, no values will be drawn
        mLcHeartRate.setMaxVisibleValueCount(25);
        //是否缩放
        mLcHeartRate.setPinchZoom(false);
        mLcHeartRate.setDrawGridBackground(false);
        mLcHeartRate.setScaleEnabled(false);
        mLcHeartRate.setTouchEnabled(true);
        mLcHeartRate.setDrawBorders(false);
        mLcHeartRate.setHighlightPerTapEnabled(true);
        //关闭右边Y轴
        mLcHeartRate.getAxisRight().setEnabled(false);
        //左边Y轴显示范围
        mLcHeartRate.getAxisLeft().setAxisMinimum(0f);
        mLcHeartRate.getAxisLeft().setAxisMaximum(120f);
        //X轴设置
        mLcHeartRate.getXAxis().setEnabled(true);
        mLcHeartRate.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mLcHeartRate.getXAxis().setLabelCount(25);
        mLcHeartRate.getXAxis().setAxisLineColor(ContextCompat.getColor(mContext, R.color.health_heart_rate));

        ChartMarkerView mv = new ChartMarkerView(mContext, 1);
        //设置标记
        mLcHeartRate.setMarker(mv);
        //X轴坐标设置
        mLcHeartRate.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // X values run from 1 to 25, and value - 1 is the slot's offset in hours from the
                // current hour a day ago. Only slots at 00:00, 06:00, 12:00 and 18:00 get a label.
                int t = (Math.round(value) - 1 + TimeUtils.getHour(TimeUtils.getCurrentTime())) % 24;
                // At 14:00, slot 11 gives (11 − 1 + 14) % 24 = 0 and reads 00:00, and slot 17
                // gives 6 and reads 06:00.
                switch (t) {
                    case 6:
                        return "06:00";
                    case 12:
                        return "12:00";
                    case 18:
                        return "18:00";
                    case 24:
                    case 0:
                        return "00:00";
                    default:
                        return "";
                }
            }

        });

        // 自定义Legend
        Legend legend = mLcHeartRate.getLegend();
        // With form EMPTY, no colour box is drawn beside the legend entry.
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//底部
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//左边
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//水平
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
    }

    /**
     * Draws 25 fixed demo points so the chart has data from the start. The chart stays hidden from
     * initViews until updateHeartRateChart replaces the data and sets its visibility.
     */
    private void setupChartSampleData() {
        ArrayList<ILineDataSet> datasets = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        values.add(new Entry(1, 69));
        values.add(new Entry(2, 88));
        values.add(new Entry(3, 100));
        values.add(new Entry(4, 60));
        values.add(new Entry(5, 66));
        values.add(new Entry(6, 88));
        values.add(new Entry(7, 79));
        values.add(new Entry(8, 77));
        values.add(new Entry(9, 55));
        values.add(new Entry(10, 0));
        values.add(new Entry(11, 0));
        values.add(new Entry(12, 0));
        values.add(new Entry(13, 0));
        values.add(new Entry(14, 0));
        values.add(new Entry(15, 66));
        values.add(new Entry(16, 58));
        values.add(new Entry(17, 99));
        values.add(new Entry(18, 0));
        values.add(new Entry(19, 0));
        values.add(new Entry(20, 33));
        values.add(new Entry(21, 58));
        values.add(new Entry(22, 22));
        values.add(new Entry(23, 11));
        values.add(new Entry(24, 8));
        values.add(new Entry(25, 0));
        LineDataSet set = new LineDataSet(values, "");
        // Same styling as updateHeartRateChart: a filled cubic curve with no circles and no value
        // labels.
        set.setCubicIntensity(0.2f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setLineWidth(1.8f);
        set.setCircleRadius(4f);
        set.setCircleColor(ContextCompat.getColor(mContext, R.color.health_heart_rate));
        set.setHighLightColor(ContextCompat.getColor(mContext, R.color.white));
        set.setColor(ContextCompat.getColor(mContext, R.color.health_heart_rate));
        set.setFillColor(ContextCompat.getColor(mContext, R.color.health_heart_rate_second));
        set.setFillAlpha(100);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The area under the line is filled down to the left axis minimum, which
                // setupHeartRateChart sets to 0.
                return mLcHeartRate.getAxisLeft().getAxisMinimum();
            }
        });

        datasets.add(set);
        LineData data = new LineData(datasets);
        mLcHeartRate.setData(data);
        mLcHeartRate.invalidate();
    }

    /**
     * Turns a list of hourly reports into 25 chart entries covering the last 24 hours, one per
     * slot, with 0 where no report fits. An empty or null list hides the chart and shows the
     * no-data view, but entries of 0 are still set.
     */
    private void updateHeartRateChart(List list) {
        if (mLcHeartRate == null) {
            return;
        }
        // Falls back to the application context so colours can still be resolved if the fragment
        // is detached when a late reply arrives.
        Context context = getContext();
        if (context == null) {
            context = MainApplication.getInstance();
        }
        List<HealthReportBean> healthReportBeans = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Object object : list) {
                // Each element is round-tripped through gson, so both raw server objects and the
                // HealthReportBeans built by loadLocalHourData end up as HealthReportBean.
                healthReportBeans.add(gson.fromJson(gson.toJson(object), HealthReportBean.class));
            }
        }
        if (healthReportBeans.size() == 0) {
            mLcHeartRate.setVisibility(View.GONE);
            mHeartRateAvgNoData.setVisibility(View.VISIBLE);
        } else {
            mLcHeartRate.setVisibility(View.VISIBLE);
            mHeartRateAvgNoData.setVisibility(View.GONE);
        }
        ArrayList<ILineDataSet> datasets = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        // Slot i holds hour (curHour + i − 1) mod 24, which matches the X axis labels.
        float curHour = TimeUtils.getHour(TimeUtils.getCurrentTime());
        boolean has;
        float showCount;
        int showIndex;
        int reportHour;
        long maxValue = 120;
        for (int i = 1; i <= 25; i++) {
            has = false;
            for (HealthReportBean bean : healthReportBeans) {
                // Moves a report's hour to between 1 and 24 hours after the current hour. With
                // curHour 10, time "13" gives 3 and lands in slot 4, time "4" gives −6 + 24 = 18
                // and lands in slot 19, and time "10" gives 0 + 24 = 24.
                reportHour = Integer.parseInt(bean.getTime());
                showCount = reportHour - curHour;
                if (!(showCount > 0)) {
                    reportHour += 24;
                    showCount = reportHour - curHour;
                }
                showIndex = (int) showCount;
                // Offset 24, a report for the current hour, goes into slot 1. The same report also
                // matches slot 25 through i − 1 == 24, so it appears at both ends of the chart.
                if (i == 1 && 24 == showIndex) {
                    has = true;
                    if (bean.getMsg() > maxValue) {
                        maxValue = bean.getMsg();
                    }
                    values.add(new Entry(i, bean.getMsg()));
                    // The first matching report wins; any later report for the same hour is
                    // ignored for this slot.
                    break;
                }
                if (i - 1 == showIndex) {
                    has = true;
                    if (bean.getMsg() > maxValue) {
                        maxValue = bean.getMsg();
                    }
                    values.add(new Entry(i, bean.getMsg()));
                    break;
                }
            }
            // A slot with no report is drawn at 0 rather than left as a gap.
            if (!has) {
                values.add(new Entry(i, 0));
            }
        }

        // Rounds the axis top up to a multiple of 120: a peak of 130 gives ceil(130 / 120) × 120 =
        // 240, and any peak up to 120 keeps 120.
        maxValue = (long) (Math.ceil(maxValue / 120f) * 120);
        mLcHeartRate.getAxisLeft().setAxisMaximum(maxValue);

        LineDataSet set = new LineDataSet(values, "");
        set.setCubicIntensity(0.2f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setLineWidth(1.8f);
        set.setCircleRadius(4f);
        set.setCircleColor(ContextCompat.getColor(context, R.color.health_heart_rate));
        set.setHighLightColor(ContextCompat.getColor(context, R.color.white));
        set.setColor(ContextCompat.getColor(context, R.color.health_heart_rate));
        set.setFillColor(ContextCompat.getColor(context, R.color.health_heart_rate_second));
        set.setFillAlpha(100);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return mLcHeartRate.getAxisLeft().getAxisMinimum();
            }
        });

        datasets.add(set);
        LineData data = new LineData(datasets);
        mLcHeartRate.setData(data);
        mLcHeartRate.invalidate();
    }

    /**
     * Five heart-rate bands from 100 to 200, sharing edges at 119, 139, 159 and 179;
     * showHealthData maps rates onto this scale.
     */
    private void setupSegmentedBar() {
        List<Segment> segments = new ArrayList<>();
        segments.add(new Segment(100, 119, getString(R.string.heart_rate_type_first), Color.parseColor("#FFD700")));
        segments.add(new Segment(119, 139, getString(R.string.heart_rate_type_second), Color.parseColor("#FFA500")));
        segments.add(new Segment(139, 159, getString(R.string.heart_rate_type_third), Color.parseColor("#FF8C00")));
        segments.add(new Segment(159, 179, getString(R.string.heart_rate_type_forth), Color.parseColor("#FF4500")));
        segments.add(new Segment(179, 200, getString(R.string.heart_rate_type_fifth), Color.parseColor("#FF0000")));
        mSegmentedBarView.setSegments(segments);
    }

    /**
     * Runs once the SingleClick advice proceeds. The heart-rate, average and blood-oxygen cards
     * each pass their shown date as "title" and their shown value as "content" to their detail
     * page, so that page receives exactly what is on screen, "--" included. Any other id does
     * nothing.
     */
    static final void handleItemClick(HealthFragment fragment, View view, JoinPoint joinPoint) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ibHeartRate:
            case R.id.clHeartRateBg:
                bundle = new Bundle();
                bundle.putString("title", fragment.mTvHeartRateDate.getText().toString());
                bundle.putString("content", fragment.mTvHeartRateNum.getText().toString());
                fragment.openPage(HeartRateFragment.class, bundle);
                break;
            case R.id.ibHeartRateAvg:
            case R.id.clHeartRateAvgBg:
                bundle = new Bundle();
                bundle.putString("title", fragment.mTvHeartRateAvgDate.getText().toString());
                bundle.putString("content", fragment.mTvHeartRateAvgNum.getText().toString());
                fragment.openPage(HeartRateAvgFragment.class, bundle);
                break;
            case R.id.ibBloodOxygen:
            case R.id.clBloodOxygenBg:
                bundle = new Bundle();
                bundle.putString("title", fragment.mTvBloodOxygenDate.getText().toString());
                bundle.putString("content", fragment.mTvBloodOxygenNum.getText().toString());
                fragment.openPage(BloodOxygenFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Describes onClick as a method-execution join point that takes one View parameter named v and
     * returns void. Every click's join point is built from this static part.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HealthFragment.java", HealthFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dornezo.kidsoclock.ui.fragment.HealthFragment", "android.view.View", "v", "",
                        "void"), 743);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }

    @Override
    protected void initListeners() {
        // Only refresh is used; load more is turned off in initViews, and its callback does
        // nothing.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Without a network no reply would come to end the spinner, so it is closed here.
                if (!NetworkUtils.isNetworkAvailable()) {
                    RequestToastUtils.showNetworkError();
                    refreshlayout.finishRefresh();
                    return;
                }
                // Reloads both the snapshot and today's hourly data. Because today is never
                // cached, the hourly part always goes to the server.
                loadHealthData();
                loadLocalHourData(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy-MM-dd"));
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }
        });
    }

    @OnClick({R.id.ibHeartRate, R.id.clHeartRateBg, R.id.ibHeartRateAvg, R.id.clHeartRateAvgBg, R.id.ibBloodOxygen, R.id.clBloodOxygenBg})
    @SingleClick
    public void onClick(View v) {
        //经 SingleClick 切面执行点击处理，防止重复点击
        try {
            // Each click builds a join point and a closure holding this, v and the join point. The
            // advice then decides whether the closure runs handleItemClick.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new HealthFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                // Looked up by reflection only once; the static cache is shared by all instances.
                annotation = HealthFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        // The title sits at the left, bold and the same size as the centre text, with the left
        // icon removed.
        mTitleBar.setLeftText(R.string.health);
        mTitleBar.setLeftImageResource(0);
        mTitleBar.setLeftTextSize(mTitleBar.getCenterText().getTextSize());
        mTitleBar.getLeftText().getPaint().setFakeBoldText(true);
        // A notification icon opens DeviceMessageFragment.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_notify) {
            @Override
            public void performAction(View view) {
                openPage(DeviceMessageFragment.class);
            }
        });
        return mTitleBar;
    }

    @Override
    protected void initViews() {
        // Sets every card to placeholders and the current time before any data is known, then
        // draws cached data for the current device if there is any. The chart stays hidden until
        // hourly data arrives.
        mLcHeartRate.setVisibility(View.GONE);

        mRefreshLayout.setBackgroundResource(R.color.colorLayoutBackground);
        mRefreshLayout.setEnableLoadMore(false);

        DeviceModel deviceModel = getDeviceModel();
        // Without a device, the heart-rate, average and blood-oxygen cards are hidden.
        if (deviceModel == null) {
            mHeartRateView.setVisibility(View.GONE);
            mHeartRateAvgView.setVisibility(View.GONE);
            mBloodOxygenView.setVisibility(View.GONE);
        } else {
            // Only device types 22 and 10 change the average card here: type 10 shows it, type 22
            // hides it, and any other type keeps the layout's visibility.
            if (deviceModel.getDevice_type() == 22 || deviceModel.getDevice_type() == 10) {
                if (deviceModel.getDevice_type() == 10) {
                    mHeartRateAvgView.setVisibility(View.VISIBLE);
                } else {
                    mHeartRateAvgView.setVisibility(View.GONE);
                }
            }
        }

        // The step card is hidden here, and refreshHealthView does not show it again.
        mStepView.setVisibility(View.GONE);

        Date now = new Date();
        mTvDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "MM/dd") + "," + TimeUtils.getWeekdayName(getContext(), now.getDay() == 0 ? 6 : now.getDay() - 1));
        mTvDay.setText(R.string.today);

        mTvHeartRateNum.setText("--");
        mTvHeartRateDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        mTvHeartRateAvgNum.setText("--");
        mTvHeartRateAvgDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        mTvBloodOxygenNum.setText("--");
        mTvBloodOxygenDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));

        mTvStepUnit.setText(getString(R.string.step_unit, ""));
        mTvStepConstant.setText(getString(R.string.step_unit, "8000"));
        mTvStepNum.setText("--");
        mTvStepDate.setText(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        mTvStepMetre.setText(String.format("--%s", getString(R.string.metre)));
        mTvStepCalorie.setText(String.format("--%s", getString(R.string.kilocalorie)));
        mTvStepTime.setText(getString(R.string.minutes, "--"));

        // Setup runs before showHealthData so the bar and chart are configured when cached values
        // are drawn.
        setupSegmentedBar();
        setupHeartRateChart();
        setupChartSampleData();
        if (deviceModel != null) {
            // Only the local cache is shown here; the server is asked later, by refresh or by
            // refreshHealthView.
            HealthModel model = DBUtils.findHealthModel(deviceModel.getImei());
            if (model != null) {
                showHealthData(model);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException.
        mainActivity = (MainActivity) getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so messages
        // can arrive while the view is gone; refreshHealthView checks for an unbound view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 有消息来了
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMessage(PostMessage message) {
        // Type 101 sets needRefresh. The view is refreshed at once only if device_type in the
        // shared settings is 4, 5 or 7 and the bottom navigation has navFind selected.
        if (101 == message.getType()) {
            if (mainActivity != null) {
                if (mainActivity.getBottomNavigation() != null) {
                    needRefresh = true;
                    int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
                    if ((deviceType == 4 || deviceType == 5 || deviceType == 7) && mainActivity.getBottomNavigation().getSelectedItemId() == R.id.navFind) {
                        refreshHealthView();
                    }
                }
            }
        }
    }

    /**
     * Draws cached data for the current device at once and shows the cards. It asks the server
     * only when more than 60 seconds have passed since the last request or the device's IMEI has
     * changed; 30 seconds after loading the same device it shows cached data only.
     */
    public void refreshHealthView() {
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel == null) {
            return;
        }
        if (mHeartRateView == null) {
            return;
        }
        HealthModel model = DBUtils.findHealthModel(deviceModel.getImei());
        showHealthData(model);
        mHeartRateView.setVisibility(View.VISIBLE);
        if (deviceModel.getDevice_type() == 10) {
            mHeartRateAvgView.setVisibility(View.VISIBLE);
        } else {
            mHeartRateAvgView.setVisibility(View.GONE);
        }
        mBloodOxygenView.setVisibility(View.VISIBLE);
        if (System.currentTimeMillis() - lastLoadTime > 60 * 1000 || !TextUtils.equals(deviceModel.getImei(), imei)) {
            loadHealthData();
            loadLocalHourData(TimeUtils.formatDisplayTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
    }

    /**
     * Reads the cached hourly rows of type 0 for the device and day and draws them; devices of
     * type 22 get no hourly chart data.
     */
    private void loadLocalHourData(String date) {
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel == null) {
            return;
        }
        if (deviceModel.getDevice_type() == 22) {
            return;
        }
        OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup
                .clause()
                .and(HealthHourModel_Table.type.eq(0))
                .and(HealthHourModel_Table.imei.eq(deviceModel.getImei()))
                .and(HealthHourModel_Table.date.eq(date)));
        List<HealthHourModel> models = SQLite.select()
                .from(HealthHourModel.class)
                .where(operatorGroup)
                .orderBy(HealthHourModel_Table.time, true)
                .queryList(FlowManager.getDatabase(AppDataBase.class));
        // With no rows, the day is requested from the server, but the empty list is still drawn
        // below. That hides the chart until the what 89 reply redraws it.
        if (models.size() == 0) {
            requestDayData(date);
        }
        List<HealthReportBean> healthReportBeans = new ArrayList<>();
        HealthReportBean bean;
        int msg;
        for (HealthHourModel model : models) {
            bean = new HealthReportBean();
            msg = 0;
            // A msg that is not an integer is charted as 0.
            try {
                msg = Integer.parseInt(model.getMsg());
            } catch (NumberFormatException e) {

            }
            bean.setMsg(msg);
            bean.setTime(model.getTime());
            healthReportBeans.add(bean);
        }
        // Row order does not matter, because updateHeartRateChart places each report by its hour.
        updateHeartRateChart(healthReportBeans);
    }

    /**
     * Casts to an unchecked type parameter so that checked throwables pass without being declared.
     * The method never returns; its RuntimeException return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
