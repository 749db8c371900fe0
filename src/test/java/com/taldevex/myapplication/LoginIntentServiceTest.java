/*
 * Runs LoginIntentService with username and psw extras and collects the result extra of every
 * broadcast it sends on the login action. A receiver registered in setUp for that action and the
 * default category appends each result in arrival order. Each login runs to completion before the
 * next starts, so the list lines up with the calls.
 */
package com.taldevex.myapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taldevex.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginIntentServiceTest {

    private StandInServer server;
    /**
     * Filled by the receiver in broadcast order and read only by the test.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        IntentFilter filter = new IntentFilter("com.taldevex.myapplication.action.RECEIVE_MESSAGE_Login");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("result"));
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private void login(String username, String psw) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LoginIntentService.class);
        intent.putExtra("username", username);
        intent.putExtra("psw", psw);
        app.startService(intent);
        Backend.runStartedServices();
    }

    @Test
    public void broadcastsWhetherTheLoginSucceeded() throws Exception {
        login("1001", "123456");
        login("1001", "wrong");
        // A value with a space and a quoted-brace password must still produce exactly one false
        // broadcast; a missing broadcast would leave only two entries.
        login("9 9", "\"{}\"");
        assertEquals("[true, false, false]", results.toString());
    }
}
