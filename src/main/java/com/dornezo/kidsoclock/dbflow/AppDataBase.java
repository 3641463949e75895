package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.config.DBFlowDatabase;
import com.wechat.dbflow.WeChatMsgModel_Table;

/**
 * The app's one database: the phone's copy of the account, the watches and what they report. Each
 * table is created from its adapter's creation query when FlowManager.init opens the database.
 */
public class AppDataBase extends DBFlowDatabase {

    public AppDataBase() {
        addModelAdapter(new AlbumModel_Table(this));
        addModelAdapter(new AppMsgModel_Table(this));
        addModelAdapter(new CallRecordModel_Table(this));
        addModelAdapter(new DeviceInfoModel_Table(this));
        addModelAdapter(new DeviceModel_Table(this));
        addModelAdapter(new DeviceSettingsModel_Table(this));
        addModelAdapter(new DeviceSysMsgModel_Table(this));
        addModelAdapter(new HealthHourModel_Table(this));
        addModelAdapter(new HealthModel_Table(this));
        addModelAdapter(new HealthRecordModel_Table(this));
        addModelAdapter(new ImageModel_Table(this));
        addModelAdapter(new LocationModel_Table(this));
        addModelAdapter(new PortraitModel_Table(this));
        addModelAdapter(new SmsModel_Table(this));
        addModelAdapter(new StepModel_Table(this));
        addModelAdapter(new TrackModel_Table(this));
        addModelAdapter(new UserModel_Table(this));
        addModelAdapter(new WeChatMsgModel_Table(this));
    }
}
