// Stand-in for XRouter's ISyringe (not served): what each checked-in $$XRouter$$AutoWired class implements.
package com.xuexiang.xrouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
