/*
 * Router injector for HealthRecordFragment: inject casts the target and copies the int argument
 * "type" from its arguments bundle into the fragment's type field.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class HealthRecordFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    HealthRecordFragment substitute = (HealthRecordFragment) target;
    // getInt yields 0 when the key is absent, which the fragment then treats as heart rate.
    substitute.type = substitute.getArguments().getInt("type");
  }
}
