/*
 * Fills the video-call fragment's imei, content and type fields from its arguments bundle when the
 * router's inject runs. getArguments must be non-null. A missing key leaves the strings null and
 * type at 0.
 */
package com.evdedex.activity.fragment;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class JoinChannelVideo$$XRouter$$AutoWired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = XRouter.getInstance().navigation(SerializationService.class);
        JoinChannelVideo t = (JoinChannelVideo) object;
        t.imei = t.getArguments().getString("imei");
        t.content = t.getArguments().getString("content");
        t.type = t.getArguments().getInt("type");
    }
}
