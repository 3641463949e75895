// Stand-in for XRouter (not served): inject() runs the checked-in X$$XRouter$$AutoWired class of the target.
package com.xuexiang.xrouter.launcher;

import com.xuexiang.xrouter.facade.template.ISyringe;

public final class XRouter {
    private static final XRouter INSTANCE = new XRouter();

    private XRouter() {
    }

    public static XRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Fills the target's @AutoWired fields through the class generated beside it. A class without
     * one has nothing to inject.
     */
    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$XRouter$$AutoWired");
            ((ISyringe) syringe.newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // no @AutoWired fields
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the provider of the service type. This app registers no providers, so there is none.
     */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }
}
