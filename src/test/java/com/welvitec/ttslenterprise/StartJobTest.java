/*
 * Smoke test of the startup path: launching reaches OfflineActivity, and logging in with a new
 * approved account reaches MainActivity. No @Before reset is needed because launch calls
 * freshProcess itself.
 */
package com.welvitec.ttslenterprise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welvitec.ttslenterprise.main.MainActivity;
import com.welvitec.ttslenterprise.register.OfflineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Test
    public void launcherReachesWelcomeThenLoginReachesMain() throws Exception {
        Activity welcome = AppDriver.launch();
        assertEquals(OfflineActivity.class, welcome.getClass());
        Activity main = AppDriver.login(welcome, AppDriver.newAccount("1"));
        assertEquals(MainActivity.class, main.getClass());
    }
}
