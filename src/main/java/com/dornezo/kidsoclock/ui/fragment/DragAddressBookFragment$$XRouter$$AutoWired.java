/*
 * Puts the "list" string from a DragAddressBookFragment's arguments into its listArg field, after
 * looking up the router's SerializationService.
 */
package com.dornezo.kidsoclock.ui.fragment;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class DragAddressBookFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
     DragAddressBookFragment t = (DragAddressBookFragment) target;
    // getArguments() is dereferenced directly, so the fragment must carry an arguments bundle; a
    // missing "list" key leaves listArg null.
    t.listArg = t.getArguments().getString("list");
   }
}
