/*
 * Checks that the settings tab writes each printer choice to the local fu_parameter table and two
 * account flags to the application's account model as soon as its control is clicked, and that a
 * newly built MainActivity shows them again. The server is started before and stopped after each
 * test; Robolectric's Bluetooth shadows give an enabled adapter with one bonded printer, so the
 * printer picker has exactly one entry to choose.
 */
package com.taldevex.fragment;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.database.Cursor;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldevex.Backend;
import com.taldevex.myapplication.MainActivity;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.R;
import com.taldevex.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    /**
     * Backend.idle lets the tab switch finish so the settings views can be found through the
     * activity.
     */
    private static MainActivity openSettings(MainActivity main) {
        main.findViewById(R.id.id_tab_settings).performClick();
        Backend.idle();
        return main;
    }

    private static CheckBox box(MainActivity main, int id) {
        return (CheckBox) main.findViewById(id);
    }

    /**
     * Opens a fresh DatabaseHelper per call and closes both cursor and helper; the result of
     * moveToNext is not checked, so a name with no row makes getString throw.
     */
    private static String parameter(String name) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor cursor = db.queryParameter("select val from fu_parameter where name = ?", new String[]{name});
        cursor.moveToNext();
        String val = cursor.getString(0);
        cursor.close();
        db.close();
        return val;
    }

    @Test
    public void printerAndAccountSettingsAreWrittenAndShownAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted so the app may read the bonded devices set up below.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The one bonded device; its name and address, joined by a space, are what the app stores
        // and shows as blueMac.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("PT-380");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        MainActivity main = openSettings(Backend.logIn(0));
        // A fresh login starts with Wi-Fi printing off, no printer chosen, client info off and
        // arrears printing on.
        assertFalse(box(main, R.id.cb_wifi).isChecked());
        assertEquals("点击选择蓝牙打印机", ((Button) main.findViewById(R.id.btn_blueMac)).getText().toString());
        assertFalse(box(main, R.id.cb_appendclientinfo).isChecked());
        assertTrue(box(main, R.id.cb_needprintarrears).isChecked());

        box(main, R.id.cb_wifi).performClick();
        ((EditText) main.findViewById(R.id.et_printerAddress)).setText("127.0.0.1");
        box(main, R.id.cb_bt).performClick();
        main.findViewById(R.id.btn_blueMac).performClick();
        // Item 0 is the only bonded device, so it is the one picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        box(main, R.id.cb_80mm).performClick();
        box(main, R.id.cb_appendclientinfo).performClick();
        box(main, R.id.cb_needprintarrears).performClick();

        // Read straight after the clicks with no looper idling, so each click must have stored its
        // value by the time it returns.
        assertEquals("1", parameter("isWIFIPrinter"));
        assertEquals("127.0.0.1", parameter("printerAddress"));
        assertEquals("1", parameter("btPrinter"));
        assertEquals("PT-380 00:11:22:AA:BB:CC", parameter("blueMac"));
        assertEquals("1", parameter("printerType80mm"));
        MyApplication application = (MyApplication) app;
        // The two account flags are checked on the application's account model, not in the
        // parameter table.
        assertEquals(1, application.getFuAccountModel().getAppendclientinfo().intValue());
        assertEquals(0, application.getFuAccountModel().getNeedprintarrears().intValue());

        // opened again, the screen shows what was set
        MainActivity again = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(box(again, R.id.cb_wifi).isChecked());
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.et_printerAddress)).getText().toString());
        assertTrue(box(again, R.id.cb_bt).isChecked());
        assertEquals("PT-380 00:11:22:AA:BB:CC", ((Button) again.findViewById(R.id.btn_blueMac)).getText().toString());
        assertTrue(box(again, R.id.cb_80mm).isChecked());
        assertTrue(box(again, R.id.cb_appendclientinfo).isChecked());
        assertFalse(box(again, R.id.cb_needprintarrears).isChecked());
    }
}
