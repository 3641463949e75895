/*
 * Copies the Parcelable stored under "model" in a BindMemberEditFragment's arguments into its
 * userBean field. inject casts its target, so it must receive that fragment type with its
 * arguments bundle already set.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;
import com.dornezo.kidsoclock.bean.UserBean;

public class BindMemberEditFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    
      BindMemberEditFragment  ft =(BindMemberEditFragment) target;
      ft.userBean = (UserBean) ft.getArguments().getParcelable("model");
  }
}
