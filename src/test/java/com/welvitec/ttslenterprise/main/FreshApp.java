package com.welvitec.ttslenterprise.main;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.util.ActivityTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric gives each test a new Application but keeps the app's classes loaded, so their
 * static state (the AppPreferences singleton over the last test's preferences, the tracked
 * activities, the login-redirect flag) would carry over. This puts them back as a new process
 * has them; call it first in a test.
 */
public final class FreshApp {

    private FreshApp() {
    }

    public static void reset() throws Exception {
        Constructor<AppPreferences> c = AppPreferences.class.getDeclaredConstructor();
        c.setAccessible(true);
        set(AppPreferences.class, "instance", c.newInstance());
        ((List<?>) get(ActivityTracker.class, "activities")).clear();
        set(LoginRedirector.class, "redirecting", false);
        set(Class.forName("com.welvitec.ttslenterprise.update.AppUpdater"), "updating", false);
    }

    private static Object get(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
