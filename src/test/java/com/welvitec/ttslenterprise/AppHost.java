/*
 * Walks the app as a user would and prints each screen's class: the launcher entry, the screen it
 * starts, and, with the login property, the login screen and whatever logging in leads to. It
 * asserts nothing itself, though follow throws if a screen never comes. It does not call
 * freshProcess.
 */
package com.welvitec.ttslenterprise;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, launches the app
 * from the manifest's MAIN/LAUNCHER entry and prints each screen it reaches; with
 * -Dlogin=PHONE:PASSWORD it then logs in from the welcome screen. Not a test (surefire runs it only
 * when asked: see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
        System.out.println("backend stand-in: http://127.0.0.1:" + AppDriver.server.port());
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = AppDriver.open(launch);
        print(screen);
        screen = AppDriver.follow(screen, 10000);
        print(screen);
        // The property is split at its first colon, phone before and password after, e.g.
        // 13700000021:123456; without a colon the login steps are skipped.
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            AppDriver.click(screen, R.id.tv_login);
            screen = AppDriver.follow(screen, 5000);
            print(screen);
            AppDriver.type(screen, R.id.et_phoneNum, login.substring(0, login.indexOf(':')));
            AppDriver.type(screen, R.id.et_password, login.substring(login.indexOf(':') + 1));
            AppDriver.click(screen, R.id.btn_login);
            screen = AppDriver.follow(screen, 10000);
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
    }
}
