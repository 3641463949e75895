/*
 * Copies the fragment's launch arguments into its fields: the target is cast to
 * BindSuccessFragment, then imei is read as the "imei" string and type as the "type" int from its
 * arguments bundle.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class BindSuccessFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    BindSuccessFragment substitute = (BindSuccessFragment) target;
    substitute.imei = substitute.getArguments().getString("imei");
    substitute.type = substitute.getArguments().getInt("type");
  }
}
