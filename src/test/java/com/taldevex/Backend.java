package com.taldevex;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.taldevex.myapplication.BottomActivity;
import com.taldevex.myapplication.MainActivity;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in server on the port of the "taldevex.host" setting (chosen once per
 * test JVM), the started IntentServices run as Android would run them, and waiting for the main
 * looper.
 */
public final class Backend {

    private Backend() {
    }

    public static StandInServer start() throws Exception {
        String host = System.getProperty("taldevex.host");
        if (host == null) {
            ServerSocket socket = new ServerSocket(0);
            host = "127.0.0.1:" + socket.getLocalPort();
            socket.close();
            System.setProperty("taldevex.host", host);
        }
        StandInServer server = new StandInServer(Store.load(new File("stubs/server/seed")));
        server.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)));
        return server;
    }

    /**
     * Runs every IntentService the app has started, as Android would, one after the other until
     * none is left; the broadcasts they send are delivered in between.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            onHandleIntent.invoke(Robolectric.buildIntentService(cls, intent).create().get(), intent);
            idle();
        }
    }

    /**
     * The app from its start as a user starts it: the launcher binds the device with the seed's
     * enterprise code, logs in to the given account (0: 尺码帐套, colour-size mode 0; 1: 均码帐套,
     * mode 1) as 1001/123456, and the MainActivity it opens is returned, set up, its account loaded.
     */
    public static MainActivity logIn(int account) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        BottomActivity bottom = Robolectric.buildActivity(BottomActivity.class, launch).setup().get();
        runStartedServices();
        if (bottom.findViewById(R.id.lay_bind).getVisibility() == View.VISIBLE) {
            ((EditText) bottom.findViewById(R.id.et_epcode)).setText("8001");
            bottom.findViewById(R.id.btn_bind).performClick();
            runStartedServices();
        }
        ((Spinner) bottom.findViewById(R.id.sp_account)).setSelection(account);
        ((EditText) bottom.findViewById(R.id.et_loginno)).setText("1001");
        ((EditText) bottom.findViewById(R.id.et_password)).setText("123456");
        bottom.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(bottom).getNextStartedActivity();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // MainActivity queries the account again on its own thread: wait for that answer, so it
        // cannot arrive later and undo what a test changes.
        app.setFuAccountModel(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> app.getFuAccountModel() != null);
        return main;
    }

    /**
     * Lets the threads the screens started finish against the server and their answers arrive,
     * then stops the server; so no late answer reaches the next test.
     */
    public static void stop(StandInServer server) throws Exception {
        for (int round = 0; round < 5; round++) {
            boolean waited = false;
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey() != Thread.currentThread() && runsAppCode(t.getValue())) {
                    t.getKey().join(10000);
                    waited = true;
                }
            }
            idle();
            if (!waited) {
                break;
            }
        }
        server.stop();
    }

    private static boolean runsAppCode(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().startsWith("com.taldevex.") && !frame.getClassName().startsWith("com.taldevex.Backend")) {
                return true;
            }
        }
        return false;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
