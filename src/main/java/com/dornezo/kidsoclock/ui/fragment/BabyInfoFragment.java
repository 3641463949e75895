package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionMultiItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.ContactsDetailsAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子资料：头像、名字、性别、身高、体重（DeviceInfoModel，打开时向服务器取最新的）
 */
@Page(name = "BabyInfo")
public class BabyInfoFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ContactsDetailsAdapter detailsAdapter;
    private List<SectionMultiItem> items = new ArrayList<>();

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.baby_info);
        return titleBar;
    }

    @Override
    protected void initViews() {
        loadItems(getCurrentDeviceInfo());
        detailsAdapter = new ContactsDetailsAdapter(items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(detailsAdapter);
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().getDeviceInfo(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(), handler);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void loadItems(DeviceInfoModel info) {
        items.clear();
        int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
        boolean baby = deviceType == 0 || deviceType == 4 || deviceType == 7;
        items.add(new SectionMultiItem(true, ""));
        BaseItemBean portraitItem = new BaseItemBean(0, getString(R.string.baby_info), "");
        portraitItem.setImgDrawable(baby ? R.mipmap.ic_device_portrait : R.mipmap.ic_name_type_tenth);
        portraitItem.setGroup(info == null ? null : info.getHead());
        items.add(new SectionMultiItem(1, portraitItem));
        if (info == null) {
            return;
        }
        String name = TextUtils.isEmpty(info.getNickname()) ? getString(baby ? R.string.baby : R.string.device_name) : info.getNickname();
        items.add(new SectionMultiItem(1, new BaseItemBean(1, getString(R.string.baby_name), name)));
        String sex = info.getSex() == 1 ? getString(R.string.sex_girl) : info.getSex() == 2 ? getString(R.string.sex_boy) : "";
        items.add(new SectionMultiItem(1, new BaseItemBean(2, getString(R.string.baby_sex), sex)));
        items.add(new SectionMultiItem(1, new BaseItemBean(3, getString(R.string.baby_height),
                TextUtils.isEmpty(info.getHeight()) ? "" : getString(R.string.baby_height_value, info.getHeight()))));
        items.add(new SectionMultiItem(1, new BaseItemBean(4, getString(R.string.baby_weight),
                TextUtils.isEmpty(info.getWeight()) ? "" : getString(R.string.baby_weight_value, info.getWeight()))));
        items.add(new SectionMultiItem(1, new BaseItemBean(5, getString(R.string.watch_phone), text(info.getPhone()))));
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what != 21 || msg.obj == null || detailsAdapter == null) {
                return false;
            }
            RequestResultBean resultBean = (RequestResultBean) msg.obj;
            UserModel userModel = getUserModel();
            DeviceModel deviceModel = getDeviceModel();
            if (resultBean.getCode() == 0 && userModel != null && deviceModel != null) {
                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                if (deviceModel.getD_id() == requestBean.getD_id()) {
                    DeviceInfoModel info = gson.fromJson(gson.toJson(resultBean.getResultBean()), DeviceInfoModel.class);
                    info.setImei(deviceModel.getImei());
                    info.setU_id(userModel.getU_id());
                    info.save(FlowManager.getDatabase(AppDataBase.class));
                    loadItems(info);
                    detailsAdapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }
}
