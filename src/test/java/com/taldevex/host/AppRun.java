/*
 * Starts the app the way a launcher would and prints every screen it reaches to standard output as
 * an indented list of visible texts and ids. It resolves the launcher activity, starts it and
 * prints it; if an epcode is given and the bind layout is visible it binds and prints again; if a
 * login is given it logs in and starts and prints the activity that login opens, or reprints the
 * current screen if none opened. Each start also runs the services the activity started, and show
 * adds the latest alert dialog's message while that dialog is showing.
 */
package com.taldevex.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taldevex.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, as a user starts it: Android's launcher intent, then the screen it
 * shows, printed as text. Not part of the tests (run it with -Dtest=AppRun against a running
 * stand-in server, see README). With -Dapp.epcode it binds the device, with -Dapp.login and
 * -Dapp.password it logs in and follows to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Stops at once without the host property, before any activity starts.
        if (System.getProperty("taldevex.host") == null) {
            throw new IllegalStateException("set -Dtaldevex.host=127.0.0.1:<port of the stand-in server>");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity answering the launcher intent; get(0) throws if the package has
        // none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = start(launcher);
        show(activity);

        String epcode = System.getProperty("app.epcode");
        View bind = find(activity, "lay_bind");
        // Binding runs only with an epcode and a bind layout that exists and is visible; otherwise
        // the step is skipped.
        if (epcode != null && bind != null && bind.getVisibility() == View.VISIBLE) {
            ((EditText) find(activity, "et_epcode")).setText(epcode);
            find(activity, "btn_bind").performClick();
            Backend.runStartedServices();
            show(activity);
        }
        if (System.getProperty("app.login") != null) {
            ((EditText) find(activity, "et_loginno")).setText(System.getProperty("app.login"));
            ((EditText) find(activity, "et_password")).setText(System.getProperty("app.password", ""));
            find(activity, "btn_login").performClick();
            Backend.idle();
            // No started activity means login stayed on this screen, so it is printed again along
            // with any dialog.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                show(activity);
            } else {
                Activity main = start(next);
                // Waits 1.5 s of real time so work on other threads can post back before the
                // looper is idled and the screen printed.
                Thread.sleep(1500);
                Backend.idle();
                show(main);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // The activity class comes from the intent's component name; the cast is unchecked.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Services the new activity started are run before it is returned.
        Backend.runStartedServices();
        return activity;
    }

    private View find(Activity activity, String idName) {
        // getIdentifier returns 0 for an unknown name, so find gives null instead of throwing.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    private void show(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        print(activity.getWindow().getDecorView(), "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + shadowOf(dialog).getMessage());
        }
    }

    private void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
            // An empty TextView with a hint prints the hint in parentheses instead.
            if (text.isEmpty() && ((TextView) view).getHint() != null) {
                text = "(" + ((TextView) view).getHint() + ")";
            }
        }
        // Only TextViews can have text and the id branch excludes ViewGroups, so containers are
        // never printed themselves; they only indent their children by two spaces.
        if (text != null && !text.isEmpty() || view.getId() > 0x7f000000 && !(view instanceof ViewGroup)) {
            String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "";
            // Example line: an EditText with id et_loginno and text 42 prints as its indent
            // followed by EditText #et_loginno: 42.
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text == null ? "" : ": " + text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
