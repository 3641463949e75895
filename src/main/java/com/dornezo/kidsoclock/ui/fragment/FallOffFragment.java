/*
 * Shows a fall-off switch screen: a list with one header image and one text item, plus two image
 * views that mark the setting as on or off. On startup the state is read from the stored
 * HealthModel for the current device's IMEI and shown at once, then refreshed by a network query.
 * Clicks on either view pass through the SingleClick aspect and then send a request for the
 * opposite of the current state. Replies to both requests arrive on one shared Handler, which
 * updates the fallOff flag, the selected views and the stored HealthModel.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CommonLocationAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DBUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

@Page(name = "FallOff")
@SuppressLint("NonConstantResourceId")
public class FallOffFragment extends BaseFragment {

    /**
     * Describes the execution of onClick; it is built once in the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private static Annotation singleClickAnnotation;

    @BindView(R.id.ivOnCheck)
    AppCompatImageView mOnView;
    @BindView(R.id.ivOffCheck)
    AppCompatImageView mOffView;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private CommonLocationAdapter adapter;

    /**
     * True means the on view is selected; it starts false until the stored model or a reply sets
     * it.
     */
    private boolean fallOff;

    static {
        // Must run before any onClick, since onClick builds its join point from onClickStaticPart.
        initAjcStaticParts();
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(getString(R.string.fall_off));
        return titleBar;
    }

    private void initHeaderView() {
        // Inflated with the RecyclerView as parent but not attached, so it gets RecyclerView
        // layout params while the adapter does the adding.
        View headerView = getLayoutInflater().inflate(R.layout.header_view_info_third, mRecyclerView, false);
        ImageView ivBg = headerView.findViewById(R.id.ivBg);
        //设置头部显示背景
        ivBg.setImageResource(R.mipmap.bg_fall_off);
        adapter.addHeaderView(headerView);
    }

    /**
     * initViews fills this list before the adapter is built from it.
     */
    private List<SectionItem> sectionItems = new ArrayList<>();

    private void initSectionItems() {
        // Adds to the list on each call, so calling it again would add a second copy of the item.
        BaseItemBean item = new BaseItemBean(getString(R.string.fall_off_title), getString(R.string.fall_off_content));
        item.setBgDrawable(android.R.color.transparent);
        sectionItems.add(new SectionItem(item));
    }

    private void initRecyclerView() {
        //--------------------设置RecyclerView相关属性----------------------
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Asks the server to set the opposite of the current state: with fallOff true it sends "0",
     * with false it sends "1". Without network it shows an error toast and returns; if the user or
     * device model is null nothing is sent. The reply comes back through handler.
     */
    private void requestFallOffSwitch() {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().sendFallOffSwitch(getContext(), getServiceIp(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), fallOff ? "0" : "1", handler);
        }
    }

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    // Switch reply: codes 0 and 4 both count as success, and 4 only changes the
                    // toast, so in both cases the new state is taken from the echoed request's
                    // type.
                    case 99: {
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                                //请求成功，更新选中状态
                                if (resultBean.getCode() == 4) {
                                    XToastUtils.toast(R.string.wait_online_update_prompt);
                                } else {
                                    XToastUtils.toast(R.string.send_success_prompt);
                                }
                                // Round-trips the request object through JSON so it can be read as
                                // a RequestBean whatever type it was stored as.
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                // Only "1" means on; any other type, null included, sets fallOff
                                // to false.
                                fallOff = "1".equals(requestBean.getType());
                                updateCheckState();
                                //更新本地数据库状态
                                HealthModel healthModel = DBUtils.findHealthModel(requestBean.getImei());
                                if (healthModel != null) {
                                    healthModel.setFallOff(requestBean.getType());
                                    healthModel.save(FlowManager.getDatabase(AppDataBase.class));
                                }
                            } else if (resultBean.getCode() == 1) {
                                //错误
                                XToastUtils.toast(R.string.send_error_prompt);
                            } else {
                                // Codes other than 0, 1 and 4 get a per-code toast from
                                // RequestToastUtils.
                                RequestToastUtils.showCodeToast(resultBean.getCode());
                            }
                        }
                        break;
                    }
                    // Status query reply: only code 0 is used; a null obj or any other code
                    // changes nothing and shows no toast.
                    case 100: {
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                // The IMEI comes from the echoed request, while the state comes
                                // from the result body.
                                RequestBean requestResult = gson.fromJson(gson.toJson(resultBean.getResultBean()), RequestBean.class);
                                fallOff = "1".equals(requestResult.getType());
                                updateCheckState();
                                //更新表格数据
                                HealthModel healthModel = DBUtils.findHealthModel(requestBean.getImei());
                                if (healthModel != null) {
                                    healthModel.setFallOff(requestResult.getType());
                                    healthModel.save(FlowManager.getDatabase(AppDataBase.class));
                                }
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Unlike the switch request, this does not check the network first; it silently skips when the
     * user or device model is null.
     */
    public void queryFallOffStatus() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().queryFallOff(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), handler);
        }
    }

    /**
     * Keeps exactly one of the two views selected, matching fallOff.
     */
    public void updateCheckState() {
        if (fallOff) {
            mOnView.setSelected(true);
            mOffView.setSelected(false);
        } else {
            mOnView.setSelected(false);
            mOffView.setSelected(true);
        }
    }

    @Override
    protected void initViews() {
        // Order matters: the items must exist before the adapter is built, and the adapter must
        // exist before it is set on the RecyclerView and before the header is added to it.
        initSectionItems();
        initAdapter();
        initRecyclerView();
        initHeaderView();

        // Shows the locally stored state first; fallOff stays false when there is no device model
        // or no stored HealthModel.
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel != null) {
            HealthModel healthModel = DBUtils.findHealthModel(deviceModel.getImei());
            if (healthModel != null) {
                fallOff = "1".equals(healthModel.getFallOff());
            }
        }
        updateCheckState();
        // The query reply then overwrites that state through handler.
        queryFallOffStatus();
    }

    private static void initAjcStaticParts() {
        Factory factory = new Factory("FallOffFragment.java", FallOffFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dornezo.kidsoclock.ui.fragment.FallOffFragment", "android.view.View", "v",
                        "", "void"), 187);
    }

    private void initAdapter() {
        adapter = new CommonLocationAdapter(sectionItems);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view_btn_check;
    }

    /**
     * Reached from the closure's run once the aspect proceeds; both view ids send the same toggle
     * request, and any other id is ignored.
     */
    static final void handleViewClick(FallOffFragment fragment, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.ivOnCheck:
            case R.id.ivOffCheck:
                fragment.requestFallOffSwitch();
                break;
        }
    }

    /**
     * Bound to both check views by the view binding class, whose listeners call this method.
     */
    @SingleClick(1000)
    @OnClick({R.id.ivOnCheck, R.id.ivOffCheck})
    public void onClick(View v) {
        // click is routed through SingleClickAspectJ, which then runs handleViewClick
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order must match the casts in the closure's run: fragment, view, join point.
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new FallOffFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                // Looked up by reflection only while the cache is null; the result is kept in the
                // static field for later clicks.
                annotation = FallOffFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Throwables from the aspect or the handler, checked ones included, propagate
            // unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown as is; the RuntimeException
        // return type lets callers write throw rethrow(...) as a statement that ends the method.
        throw (T) thrown;
    }
}
