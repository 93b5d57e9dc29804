/*
 * Test helpers that run the app under Robolectric against one shared BackendServer. startBackend
 * must run first, because it creates the server that newAccount writes accounts into. launch
 * resets static state and follows the launcher screen to the next one, and login, type and click
 * act on views by id. The waiting helpers interleave main-looper time with real sleeps so worker
 * threads can answer.
 */
package com.welvitec.ttslenterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvitec.ttslenterprise.application.AppPreferences;
import com.welvitec.ttslenterprise.bean.UrlBean;
import com.welvitec.ttslenterprise.dialog.LoginRedirector;
import com.welvitec.ttslenterprise.update.AppUpdater;
import com.welvitec.ttslenterprise.util.ActivityTracker;

import org.robolectric.Robolectric;

import java.time.Duration;

import com.welvitec.ttslenterprise.util.Md5Utils;
import com.welvitec.ttslenterprise.util.NetworkUtils;

import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.State;

/**
 * Runs the app the way Android would under Robolectric: one backend stand-in per JVM on this
 * machine, the app's base URLs pointed at it before the app's classes read them, and the screens
 * the app starts followed one after the other.
 */
public final class AppDriver {

    /**
     * Set once by startBackend and read by tests for its port and state.
     */
    public static BackendServer server;

    private AppDriver() {
    }

    /** Call from @BeforeClass: before the application (and AppUtils) reads the base URLs. */
    public static synchronized BackendServer startBackend() throws Exception {
        // Port 0 lets the system pick a free port; the null check and the synchronized method mean
        // later test classes in the JVM reuse the first server.
        if (server == null) {
            server = BackendServer.start(0, "stubs/server/data.json");
        }
        // The URLs are written on every call, not only the first, so each class points the app at
        // the same server.
        String base = "http://127.0.0.1:" + server.port();
        UrlBean.setBaseUrl(base);
        UrlBean.setPhotoUploadUrl(base);
        return server;
    }

    /** Runs the main looper while the app's worker threads answer, up to the given time. */
    public static void idle(long millis) {
        // Each pass runs 50 ms of main-looper time, executing posted work due in it, then sleeps
        // 20 ms of real time; idle(60) thus gives about three passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until the activity starts another one and returns the intent it started, or null. */
    public static Intent nextStarted(Activity from, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent it returns, so a started screen is
            // reported once only.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(60);
        }
        return null;
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Follows the activity to the next screen it starts, which must come within the time. */
    public static Activity follow(Activity from, long millis) throws ClassNotFoundException {
        Intent next = nextStarted(from, millis);
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return open(next);
    }

    /** A new company account on the stand-in with the given auth ("1" approved), password 123456; its phone. */
    public static String newAccount(String auth) {
        // The lock keeps id allocation and the add together against any other code that locks the
        // same state.
        synchronized (server.state) {
            State.Account a = new State.Account();
            a.id = server.state.nextId();
            // The numeric id is zero-padded to seven digits after 1370, e.g. id 21 gives
            // 13700000021; a non-numeric id throws NumberFormatException.
            a.phone = "1370" + String.format("%07d", Integer.parseInt(a.id));
            // The password is stored as its Md5Utils.md5 digest, not as plain text.
            a.pwd = Md5Utils.md5(PASSWORD);
            a.auth = auth;
            a.cna = "测试物流" + a.id;
            a.una = "联系人" + a.id;
            server.state.accounts.add(a);
            return a.phone;
        }
    }

    public static final String PASSWORD = "123456";

    /** Launches the app from its launcher entry and returns the screen it routes to after the splash. */
    public static Activity launch() throws Exception {
        freshProcess();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Opens the launcher screen and follows it once; the screen it starts within ten seconds
        // is returned.
        return follow(open(intent), 10000);
    }

    /** From the welcome screen: the login screen, the phone and password typed, the button pressed; the next screen. */
    public static Activity login(Activity welcome, String phone) throws ClassNotFoundException {
        click(welcome, R.id.tv_login);
        // The login screen must appear within five seconds and the screen after login within ten;
        // either miss fails with an AssertionError.
        Activity login = follow(welcome, 5000);
        type(login, R.id.et_phoneNum, phone);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        return follow(login, 10000);
    }

    /**
     * Robolectric keeps the app's classes, and so their static fields, from one test to the next,
     * where Android would start a new process: the app-wide state that holds the last test's
     * context, login, redirect flag, screens, update flag and network service is made anew.
     */
    public static void freshProcess() throws Exception {
        // The constructor is fetched by reflection and made accessible, so a new singleton can be
        // built whatever its visibility.
        java.lang.reflect.Constructor<AppPreferences> prefs = AppPreferences.class.getDeclaredConstructor();
        prefs.setAccessible(true);
        setStatic(AppPreferences.class, "instance", prefs.newInstance());
        setStatic(LoginRedirector.class, "redirecting", false);
        setStatic(ActivityTracker.class, "activities", new java.util.ArrayList<Activity>());
        setStatic(AppUpdater.class, "updating", false);
        // Fetched from the current application, since Robolectric gives each test its own
        // application instance.
        setStatic(NetworkUtils.class, "connectivityManager",
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Writes a static field by name whatever its access; a renamed field throws
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener at once; work it posts or hands to threads needs idle or
        // follow afterwards.
        view.performClick();
    }
}
