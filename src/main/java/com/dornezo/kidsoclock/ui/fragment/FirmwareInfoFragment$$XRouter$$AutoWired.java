/*
 * Fills the fragment's deviceVersion from its arguments bundle, reading the Parcelable stored
 * under the key "model". The fragment triggers it through XRouter's inject.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;
import com.dornezo.kidsoclock.bean.DeviceVersionBean;

public class FirmwareInfoFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    FirmwareInfoFragment substitute = (FirmwareInfoFragment)target;
    // Needs an arguments bundle. A missing "model" key simply leaves the field null, which
    // initViews handles.
    substitute.deviceVersion = (DeviceVersionBean) substitute.getArguments().getParcelable("model");
  }
}
