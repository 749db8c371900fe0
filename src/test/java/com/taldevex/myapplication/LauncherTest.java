/*
 * Robolectric tests that drive the launcher's bind-then-login flow and the main screen against a
 * backend server that is started before each test and stopped after it. Each launch runs the
 * services the activity started, so their replies reach the screen before the test checks views,
 * the next started activity and the session stored in MyApplication. bindAndShowLogin is the
 * shared first step: it binds code 8001 and requires the login layout to appear. The main-screen
 * tests start from Backend.logIn and check tab switching, fragment reloads and activity
 * recreation, counting the fragments the manager holds.
 */
package com.taldevex.myapplication;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.taldevex.Backend;
import com.taldevex.model.FuBaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Kept between setUp and tearDown so each test stops the same server it started.
     */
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
     * Starts BottomActivity with the launch intent the package manager resolves for this app, as
     * the home screen would. It then runs the services started during setup, so their replies are
     * applied before the activity is returned.
     */
    private BottomActivity launch() throws Exception {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<BottomActivity> controller = Robolectric.buildActivity(BottomActivity.class, main).setup();
        Backend.runStartedServices();
        return controller.get();
    }

    /**
     * Sets the text directly; it throws ClassCastException if the id belongs to a view that is not
     * an EditText.
     */
    private void type(BottomActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Shared precondition for the login tests: a fresh, unbound launch shows only the bind layout,
     * and binding 8001 must switch it to the login layout. Returns that activity, ready for
     * credentials.
     */
    private BottomActivity bindAndShowLogin() throws Exception {
        BottomActivity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_bind).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lay_login).getVisibility());
        type(a, R.id.et_epcode, "8001");
        a.findViewById(R.id.btn_bind).performClick();
        // The bind result is applied by the started services, so the login layout is checked only
        // after they run.
        Backend.runStartedServices();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_login).getVisibility());
        return a;
    }

    @Test
    public void bindLogInAndOpenMainWithTheAccount() throws Exception {
        BottomActivity a = bindAndShowLogin();
        Spinner accounts = (Spinner) a.findViewById(R.id.sp_account);
        // The bound enterprise's accounts fill the spinner; the server's data gives two, and the
        // first is 尺码帐套.
        assertEquals(2, accounts.getCount());
        assertEquals("尺码帐套", ((FuBaseModel) accounts.getItemAtPosition(0)).getName());
        type(a, R.id.et_loginno, "1001");
        type(a, R.id.et_password, "123456");
        a.findViewById(R.id.btn_login).performClick();

        // A successful login starts MainActivity and finishes the launcher. The application then
        // holds the access key, the staff (id 3, first inventory id 2) and the account
        // (colour-size mode 0).
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("ACCESS_KEY_PLACEHOLDER", app.getAccessKey());
        assertEquals(Integer.valueOf(3), app.getFuStaffModel().getId());
        assertEquals(Integer.valueOf(2), app.getFuStaffModel().getFuInventoryList().get(0).getId());
        assertEquals(Integer.valueOf(0), app.getFuAccountModel().getColorsizemode());

        // The account is cleared first, so the non-null value awaited below can only come from
        // MainActivity's own account query, which returns account 75.
        app.setFuAccountModel(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Backend.waitFor(() -> app.getFuAccountModel() != null);
        assertEquals(Integer.valueOf(75), app.getFuAccountModel().getId());
        assertEquals("开单", ((TextView) main.findViewById(R.id.addbill)).getText().toString());
        assertNotNull(main.getAddSalesBillFragment());
        // Switching to the bill-list tab creates SalesBillFragment and hides the add-bill fragment
        // instead of removing it; idle runs first so pending work such as the fragment transaction
        // can finish.
        main.findViewById(R.id.id_tab_weixin).performClick();
        Backend.idle();
        assertNotNull(main.getSalesBillFragment());
        assertTrue(main.getAddSalesBillFragment().isHidden());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        BottomActivity a = bindAndShowLogin();
        type(a, R.id.et_loginno, "1001");
        type(a, R.id.et_password, "000000");
        a.findViewById(R.id.btn_login).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("工号或密码错误", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void unknownEnterpriseCodeIsRefusedAndBoundDeviceSkipsBinding() throws Exception {
        // Unknown code 9999 shows the server's refusal in an alert, and the login layout stays
        // hidden.
        BottomActivity a = launch();
        type(a, R.id.et_epcode, "9999");
        a.findViewById(R.id.btn_bind).performClick();
        Backend.runStartedServices();
        assertEquals("企业编码不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, a.findViewById(R.id.lay_login).getVisibility());

        // A second launch then binds successfully; the third launch below must read that stored
        // binding back.
        bindAndShowLogin();
        // The device is bound now: a new start goes straight to the login.
        BottomActivity again = launch();
        assertEquals(View.GONE, again.findViewById(R.id.lay_bind).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lay_login).getVisibility());
    }

    @Test
    public void passportRepliesAreSentOnlyToThisApp() throws Exception {
        bindAndShowLogin();
        Application app = RuntimeEnvironment.getApplication();
        int replies = 0;
        // Each reply broadcast, recognised by its action prefix, must name this app's package as
        // its target. The action is used as the assertion message, so a failure names the
        // broadcast at fault.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getAction().startsWith("com.taldevex.myapplication.action.RECEIVE_MESSAGE_")) {
                assertEquals(sent.getAction(), app.getPackageName(), sent.getPackage());
                replies++;
            }
        }
        assertEquals(3, replies);   // validate, register, the enterprise's accounts
    }

    @Test
    public void reloadingTheBillScreensReplacesTheirFragments() throws Exception {
        // Starting from Backend.logIn(0), the add-bill view is reloaded once and the suspend view
        // twice. Each reload must replace its fragment, not add one, so exactly the add-bill and
        // suspended-bill fragments remain registered.
        MainActivity main = Backend.logIn(0);
        main.reLoadFragView();
        main.reLoadSuspendView();
        main.reLoadSuspendView();
        Backend.idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(2, fragments.size());
        assertTrue(fragments.contains(main.getAddSalesBillFragment()));
        assertTrue(fragments.contains(main.getSuspendSalesBillFragment()));
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTab() throws Exception {
        // A second MainActivity is built from the logged-in activity's intent and switched to the
        // bill-list tab, then recreated. Neither the restored activity nor a second click on the
        // tab may add a duplicate fragment, and that tab's fragment must be the one shown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Backend.logIn(0).getIntent()).setup();
        controller.get().findViewById(R.id.id_tab_weixin).performClick();
        Backend.idle();
        MainActivity main = controller.recreate().get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        main.findViewById(R.id.id_tab_weixin).performClick();
        Backend.idle();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertFalse(main.getSalesBillFragment().isHidden());
        assertTrue(main.getAddSalesBillFragment().isHidden());
    }

    @Test
    public void recreatedMainKeepsTheSuspendedBillItShows() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Backend.logIn(0).getIntent()).setup();
        controller.get().findViewById(R.id.id_tab_weixin).performClick();
        Backend.idle();
        // Suspended bill 6 is opened from the bill list; after recreation the suspended-bill
        // fragment must still show its client and its two table rows.
        controller.get().getSalesBillFragment().openFragment(6);
        Backend.idle();
        MainActivity main = controller.recreate().get();
        Backend.idle();
        View bill = main.getSuspendSalesBillFragment().getView();
        assertEquals("刘小姐", ((TextView) bill.findViewById(R.id.et_clientid)).getText().toString());
        assertEquals(2, ((TableLayout) bill.findViewById(R.id.tablay)).getChildCount());
    }

    @Test
    public void mainStaysOpenWhenTheAccountQueryGetsNoAnswer() throws Exception {
        Intent next = Backend.logIn(0).getIntent();
        ((MyApplication) RuntimeEnvironment.getApplication()).setWebServerUrl("http://127.0.0.1:1/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Background threads are found by their class being declared inside MainActivity, and each
        // is joined for up to 10 seconds. This lets the no-answer path finish before idle and the
        // check that the activity did not finish.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == MainActivity.class) {
                t.join(10000);
            }
        }
        Backend.idle();
        assertFalse(main.isFinishing());
    }
}
