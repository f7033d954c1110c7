package com.welvatra.shop;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * ShopApplication as the tests run it: Robolectric takes "Test" + the manifest's application class.
 * After each test it stops the MainActivity screens that the test started (ShopRun.stopMain).
 */
public class TestShopApplication extends ShopApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ShopRun.stopMain();
    }
}
