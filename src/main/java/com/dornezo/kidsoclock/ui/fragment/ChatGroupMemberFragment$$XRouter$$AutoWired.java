package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

/**
 * This class is generate by XRouter, DO NOT EDIT.
 */
public class ChatGroupMemberFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    ChatGroupMemberFragment substitute = (ChatGroupMemberFragment) target;
    substitute.imei = substitute.getArguments().getString("imei");
  }
}
