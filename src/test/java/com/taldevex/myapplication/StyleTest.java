/*
 * Drives the style tab of MainActivity and the StyleActivity, AddStyleActivity, picker and add
 * screens it opens, under Robolectric, against a server started in setUp and stopped in tearDown.
 * Each test calls tab first, because it sets the shared main that card, openStyle and openAdd
 * read. Screens are reached by clicking views and building the next started activity from its
 * recorded intent. reply hands a child's result code and intent back to the screen that started
 * it. Assertions check both the views and the server's store rows, which style reads live.
 */
package com.taldevex.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taldevex.Backend;
import com.taldevex.model.FuBaseModel;
import com.taldevex.view.SelectGroupAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The style jobs from the style tab (StyleFragment) of the logged-in app, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleTest {
    /**
     * Kept between setUp and tearDown so each test stops the server it started; style and the
     * store assertions read it directly.
     */
    private StandInServer server;
    private MainActivity main;

    /**
     * Grants the camera and storage permissions up front so photo and scan paths run without a
     * refusal; cameraWithoutPermission takes the camera back for the tests that need a denial.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, passed or failed, so each server started in setUp is stopped.
        Backend.stop(server);
    }

    /**
     * account is the index handed to Backend.logIn: tests use 0, and 1 for the account whose add
     * screen defaults the colour and size; idle lets the tab's first load finish before
     * assertions.
     */
    private void tab(int account) throws Exception {
        main = Backend.logIn(account);
        main.findViewById(R.id.id_tab_frd).performClick();
        Backend.idle();
    }

    /** The style cards, all laid out. */
    private RecyclerView cards() {
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.rv_style);
        // Measures and lays out at a fixed 1000 by 30000 so holders exist for every position the
        // tests read, up to card 15; without a layout pass findViewHolderForAdapterPosition
        // returns null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1000, 30000);
        return cards;
    }

    private View card(int position) {
        // Lays out again on each call so a card read after a search, reload or page load reflects
        // the adapter's current data.
        return cards().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Looks up through the window's decor view, so any id in the activity's layout resolves.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Takes and consumes the shadow's next started intent, checks it targets cls, then runs the
     * activity through setup with that intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the card and waits until StyleActivity has loaded the style and its lists. */
    private StyleActivity openStyle(int position) throws Exception {
        card(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Only create runs before the joins below, so the later lifecycle steps wait until the
        // loader threads are done.
        ActivityController<StyleActivity> controller = Robolectric.buildActivity(StyleActivity.class, intent).create();
        // The loader's requests all finish before the screen handles the first reply, as on a busy main thread.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class is nested in StyleActivity are joined, each for at most ten
            // seconds; a timed-out join lets the test go on.
            if (t.getClass().getEnclosingClass() == StyleActivity.class) {
                t.join(10000);
            }
        }
        StyleActivity a = controller.start().postCreate(null).resume().visible().get();
        // Polls until the image view has a click listener, the sign here that the style and its
        // lists have loaded.
        Backend.waitFor(() -> a.findViewById(R.id.imageView).hasOnClickListeners());
        return a;
    }

    private AddStyleActivity openAdd() {
        // tv_add starts AddStyleActivity; next asserts the class and builds it.
        main.findViewById(R.id.tv_add).performClick();
        return next(main, AddStyleActivity.class);
    }

    /** Taps the view until the screen it starts gets a non-empty list under the key (the lists have loaded). */
    private static Intent started(Activity a, int view, String key) throws Exception {
        // A one-element array lets the lambda hand the intent out of waitFor.
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> {
            // Clicks again on each poll because the intent carries the lists as they stood at the
            // click; an early click gives an empty list and a retry.
            a.findViewById(view).performClick();
            started[0] = shadowOf(a).getNextStartedActivity();
            // The extra under key must be a List; polling ends at the first click whose list is
            // non-empty.
            return !((List<?>) started[0].getSerializableExtra(key)).isEmpty();
        });
        return started[0];
    }

    private static Activity build(Intent intent) throws Exception {
        // Builds whatever class the intent names, so callers need not know the picker's or the add
        // screen's class; asSubclass throws for a non-Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The child's result handed back to the screen that started it. */
    private static void reply(Activity from, Intent request, Activity child) {
        // receiveResult finds the request code recorded for request and calls from's
        // onActivityResult with it, so the child must already have set its result.
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the colour or size picker from the field, ticks the names and confirms. */
    private static void pick(Activity a, int field, String groupsKey, String... names) throws Exception {
        Intent request = started(a, field, groupsKey);
        Activity select = build(request);
        RecyclerView groups = groups(select);
        for (String name : names) {
            // Each click toggles the box, so a name that is already ticked gets unticked.
            box(groups, name).performClick();
        }
        // tv_ok sets the picker's result before reply forwards it.
        select.findViewById(R.id.tv_ok).performClick();
        reply(a, request, select);
    }

    /** The picker's group rows, all laid out. */
    private static RecyclerView groups(Activity select) {
        RecyclerView groups = (RecyclerView) select.findViewById(R.id.rv_group);
        // Same fixed layout as cards, 1000 by 3000, so every group row is bound before box
        // searches it.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1000, 3000);
        return groups;
    }

    /**
     * Depth-first search for the first CheckBox whose text equals name exactly, so "M" never
     * matches a longer label; returns null when none matches and the caller's click then throws.
     */
    private static CheckBox box(View view, String name) {
        if (view instanceof CheckBox && ((CheckBox) view).getText().toString().equals(name)) {
            return (CheckBox) view;
        }
        // The loop condition re-checks instanceof, so a leaf view ends the search after the text
        // check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox box = box(((ViewGroup) view).getChildAt(i), name);
            if (box != null) {
                return box;
            }
        }
        return null;
    }

    /** Confirms the screen's "您确定保存？". */
    private static void save(Activity a) {
        a.findViewById(R.id.add).performClick();
        // Assumes the confirm dialog opened by the add tap is the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
    }

    /** Picks a photo from the gallery through the camera/album popup. */
    private static void choosePhoto(Activity a) throws Exception {
        a.findViewById(R.id.imageView).performClick();
        // The album button of the popup shown by the image tap starts the ACTION_PICK checked
        // next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Copies the seed PNG into a temp file so the screen reads a real image from the path the
        // cursor gives; the source path resolves from the working directory.
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/server/seed/images/1.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // An arbitrary content URI; the resolver shadow answers any query on it with the cursor
        // below.
        Uri uri = Uri.parse("content://gallery/photo/7");
        // The cursor has one row in which every column is index 0 and holds the temp file's path,
        // so whichever column the screen reads yields that path.
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return photo.getPath();
            }

            @Override
            public void close() {
            }
        });
        // Delivers RESULT_OK with the URI as data, as a gallery pick would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private JsonObject style(int id) {
        // Reads the stored row live, so calls after a save see the saved values.
        return server.store.byId("styles", id);
    }

    @Test
    public void styleListFiltersPagesOpensAndReloads() throws Exception {
        tab(0);
        // The seeded store holds four styles.
        assertEquals(4, cards().getAdapter().getItemCount());
        View first = card(0);
        assertEquals("2001", text(first, R.id.code));
        assertEquals("长袖衬衫", text(first, R.id.name));
        assertEquals("10", text(first, R.id.amount));
        assertEquals("零售价", text(first, R.id.pricetypeString));
        assertEquals("￥120", text(first, R.id.price));
        assertEquals("2024-03-01", text(first, R.id.marketdate));
        // The first card's price area has no background while the fourth's has one.
        assertNull(first.findViewById(R.id.lay_style_price).getBackground());
        assertNotNull(card(3).findViewById(R.id.lay_style_price).getBackground());

        ((EditText) main.findViewById(R.id.et_name)).setText("裤");
        main.findViewById(R.id.tv_search).performClick();
        assertEquals(1, cards().getAdapter().getItemCount());
        assertEquals("2002", text(card(0), R.id.code));
        ((EditText) main.findViewById(R.id.et_name)).setText("");
        ((Spinner) main.findViewById(R.id.sp_status)).setSelection(2);
        main.findViewById(R.id.tv_search).performClick();
        assertEquals(1, cards().getAdapter().getItemCount());
        assertEquals("2004", text(card(0), R.id.code));
        ((Spinner) main.findViewById(R.id.sp_status)).setSelection(0);

        card(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StyleActivity.class.getName(), open.getComponent().getClassName());
        // The card's click passes the style id as the int extra "id".
        assertEquals(4, open.getExtras().getInt("id"));
        main.findViewById(R.id.tv_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddStyleActivity.class.getName(), add.getComponent().getClassName());
        // Twelve copies of style 3 with codes 3010 to 3021, so the store holds 16 styles.
        for (int i = 0; i < 12; i++) {
            JsonObject copy = style(3).deepCopy();
            copy.addProperty("code", "30" + (10 + i));
            server.store.insert("styles", copy);
        }
        // Result code 3 with a styleId makes the list reload; its first page shows 10 of the 16
        // styles.
        shadowOf(main).receiveResult(add, 3, new Intent().putExtra("styleId", 5));
        assertEquals(10, cards().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_more).getVisibility());
        // More loads the remaining 6, giving 16, and hides itself since no more remain.
        main.findViewById(R.id.tv_more).performClick();
        assertEquals(16, cards().getAdapter().getItemCount());
        // Card 15 is the last copy, i = 11, so code "30" + 21 = 3021.
        assertEquals("3021", text(card(15), R.id.code));
        assertEquals(View.GONE, main.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void viewEditAndSaveAStyleThenTheListShowsIt() throws Exception {
        tab(0);
        StyleActivity a = openStyle(0);
        assertEquals("2001", text(a, R.id.stylecode));
        assertEquals("白色,黑色", text(a, R.id.colorString));
        assertEquals("L,M,S", text(a, R.id.sizeString));
        assertEquals("广州制衣厂", text(a, R.id.supplier));
        assertEquals("上装", text(a, R.id.classString));
        assertEquals("云裳", text(a, R.id.brand));
        assertEquals("春秋季", text(a, R.id.season));
        assertEquals("120", text(a, R.id.price));
        // Four children in lay_price; priceRow reads its rows at even indexes.
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.lay_price)).getChildCount());

        a.findViewById(R.id.imageView).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The image tap outside edit mode opens PhotoActivity for style 1.
        assertEquals(1, photo.getIntExtra("id", 0));

        a.findViewById(R.id.edit).performClick();
        type(a, R.id.stylename, "长袖衬衫(新款)");
        // Row 1 matches index 1 of the stored pricetypes array checked below.
        priceRow(a, 1).setText("95");
        save(a);
        assertEquals("货品信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StyleActivity.RETURN_CODE_SUCCESS, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("长袖衬衫(新款)", style(1).get("name").getAsString());
        assertEquals(95, style(1).getAsJsonArray("pricetypes").get(1).getAsJsonObject().get("price").getAsInt());

        // main started a by the card click, so a's own intent serves as the request.
        reply(main, a.getIntent(), a);
        assertEquals("长袖衬衫(新款)", text(card(0), R.id.name));
    }

    @Test
    public void editModePhotoDeletesTheOldImageAndUploadsTheNewOne() throws Exception {
        tab(0);
        StyleActivity a = openStyle(0);
        a.findViewById(R.id.edit).performClick();
        choosePhoto(a);
        save(a);
        // Right after confirming, the photo upload is still pending, so the screen finishes only
        // later.
        assertFalse(a.isFinishing());
        Backend.waitFor(a::isFinishing);
        assertEquals("货品信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StyleActivity.RETURN_CODE_SUCCESS, shadowOf(a).getResultCode());
        // The old image row, id 1, is deleted and a new one for style 1 holds non-empty data.
        assertNull(server.store.byId("styleImages", 1));
        assertFalse(server.store.find("styleImages", "styleid", 1).get("data").getAsString().isEmpty());
    }

    @Test
    public void addAStyleWithItsColoursSizesPriceClassAndPhoto() throws Exception {
        tab(0);
        AddStyleActivity a = openAdd();
        assertEquals("", text(a, R.id.colorString));
        type(a, R.id.stylecode, "3001");
        type(a, R.id.stylename, "风衣");
        pick(a, R.id.colorString, "colorGroups", "黑色", "白色");
        // Ticked black then white, but the field lists white first, so the shown order is not the
        // tick order.
        assertEquals("白色,黑色", text(a, R.id.colorString));
        pick(a, R.id.sizeString, "sizeGroups", "M");
        assertEquals("M", text(a, R.id.sizeString));
        priceRow(a, 0).setText("300");
        Spinner classes = (Spinner) a.findViewById(R.id.classString);
        assertEquals(4, classes.getCount());
        // Selection index 2 is saved as class id 3.
        classes.setSelection(2);
        choosePhoto(a);
        save(a);
        Backend.waitFor(a::isFinishing);

        assertEquals(3, shadowOf(a).getResultCode());
        int id = shadowOf(a).getResultIntent().getIntExtra("styleId", 0);
        JsonObject saved = style(id);
        assertEquals("3001", saved.get("code").getAsString());
        assertEquals("[1,2]", saved.get("colors").toString());
        assertEquals("[2]", saved.get("sizes").toString());
        assertEquals("[3]", saved.get("classes").toString());
        assertEquals(300, saved.getAsJsonArray("pricetypes").get(0).getAsJsonObject().get("price").getAsInt());
        assertNotNull(server.store.find("styleImages", "styleid", id));
        reply(main, a.getIntent(), a);
        // The new style shows as the fifth card, after the four seeded ones.
        assertEquals("3001", text(card(4), R.id.code));
    }

    @Test
    public void pickedColoursReplaceTheStylesAndACancelledPickKeepsThem() throws Exception {
        tab(0);
        StyleActivity a = openStyle(1);
        a.findViewById(R.id.edit).performClick();
        // The picked colour replaces style 2's colours rather than adding to them.
        pick(a, R.id.colorString, "colorGroups", "白色");
        assertEquals("白色", text(a, R.id.colorString));
        Intent sizes = started(a, R.id.sizeString, "sizeGroups");
        Activity select = build(sizes);
        assertEquals(2, ((RecyclerView) select.findViewById(R.id.rv_group)).getAdapter().getItemCount());
        // Cancel sets RESULT_CANCELED with no result intent, and handing that back leaves the
        // sizes as they were.
        select.findViewById(R.id.tv_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
        assertNull(shadowOf(select).getResultIntent());
        reply(a, sizes, select);
        assertEquals("L,M,S", text(a, R.id.sizeString));
        save(a);
        assertEquals("[2]", style(2).get("colors").toString());
        assertEquals("[1,2,3]", style(2).get("sizes").toString());
    }

    @Test
    public void addColourSizeClassBrandAndSupplier() throws Exception {
        tab(0);
        AddStyleActivity a = openAdd();
        Activity child = create(a, started(a, R.id.addColor, "colorGroups"), "红色");
        // The add screen answers with StyleActivity's RESULT_ADD_COLOR code, and the new colour
        // joins group 1.
        assertEquals(StyleActivity.RESULT_ADD_COLOR, shadowOf(child).getResultCode());
        assertEquals("红色", text(a, R.id.colorString));
        assertEquals(1, server.store.find("colors", "name", "红色").get("groupid").getAsInt());
        create(a, started(a, R.id.addSize, "sizeGroups"), "XL");
        assertEquals("XL", text(a, R.id.sizeString));
        a.findViewById(R.id.addClass).performClick();
        // The class, brand and supplier add screens start straight from their buttons, without the
        // list wait started needs.
        create(a, shadowOf(a).getNextStartedActivity(), "外套");
        assertEquals("外套", ((FuBaseModel) ((Spinner) a.findViewById(R.id.classString)).getSelectedItem()).getName());
        a.findViewById(R.id.addbrand).performClick();
        create(a, shadowOf(a).getNextStartedActivity(), "新潮");
        assertEquals("新潮", text(a, R.id.brand));
        a.findViewById(R.id.addSupplier).performClick();
        create(a, shadowOf(a).getNextStartedActivity(), "宁波服装厂");
        assertEquals("宁波服装厂", text(a, R.id.supplier));

        type(a, R.id.stylecode, "3002");
        save(a);
        JsonObject saved = style(shadowOf(a).getResultIntent().getIntExtra("styleId", 0));
        // Compares ids as JSON text, so a number stored in another form would fail.
        assertEquals(server.store.find("colors", "name", "红色").get("id").toString(), saved.getAsJsonArray("colors").get(0).toString());
        assertEquals(server.store.find("sizes", "name", "XL").get("id").toString(), saved.getAsJsonArray("sizes").get(0).toString());
        assertEquals(server.store.find("classes", "name", "外套").get("id").toString(), saved.getAsJsonArray("classes").get(0).toString());
        assertEquals(server.store.find("brands", "name", "新潮").get("id"), saved.get("brandid"));
        assertEquals(server.store.find("suppliers", "name", "宁波服装厂").get("id"), saved.get("clientid"));
    }

    /** Runs the add screen with the name and hands its result back. */
    private static Activity create(Activity a, Intent request, String name) throws Exception {
        // The child screen saves the name on tv_save; reply then hands its result to a.
        Activity child = build(request);
        type(child, R.id.et_name, name);
        child.findViewById(R.id.tv_save).performClick();
        reply(a, request, child);
        return child;
    }

    @Test
    public void supplierAndBrandAutoCompleteAndClassList() throws Exception {
        tab(0);
        StyleActivity a = openStyle(2);
        a.findViewById(R.id.edit).performClick();
        // In the form, child 1 is the supplier list, child 2 the brand list and child 3 the class
        // list.
        ViewGroup form = (ViewGroup) a.findViewById(R.id.rl_styleinfo);
        type(a, R.id.supplier, "广州");
        ListView suppliers = (ListView) form.getChildAt(1);
        assertEquals(1, suppliers.getCount());
        // A null view is enough here; position 0 is the only match for the typed text.
        suppliers.performItemClick(null, 0, 0);
        assertEquals("广州制衣厂", text(a, R.id.supplier));
        assertEquals(View.GONE, suppliers.getVisibility());
        type(a, R.id.brand, "布");
        ((ListView) form.getChildAt(2)).performItemClick(null, 0, 0);
        assertEquals("布衣坊", text(a, R.id.brand));
        a.findViewById(R.id.classString).performClick();
        ListView classes = (ListView) form.getChildAt(3);
        assertEquals(3, classes.getCount());
        // Position 1 is saved as class id 2.
        classes.performItemClick(null, 1, 1);
        assertEquals("下装", text(a, R.id.classString));
        save(a);
        assertEquals(1, style(3).get("clientid").getAsInt());
        assertEquals(2, style(3).get("brandid").getAsInt());
        assertEquals("[2]", style(3).get("classes").toString());
    }

    @Test
    public void scanningABarcodeFillsTheStandardBarcode() throws Exception {
        tab(0);
        AddStyleActivity a = openAdd();
        // Registers an activity that answers the SCAN action before the button is tapped.
        handles(a, "com.google.zxing.client.android", "com.google.zxing.client.android.SCAN");
        a.findViewById(R.id.addStandbarcode).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scan result string is written into the standard barcode field as it stands.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6909999000013"));
        assertEquals("6909999000013", text(a, R.id.standbarcode));
    }

    /** Puts on the device an app of the package that takes the action. */
    private static void handles(Activity a, String pkg, String action) {
        // The component is pkg + ".Main", added only if not yet present.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents only match filters that carry CATEGORY_DEFAULT, so the filter needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** A camera app and the DCIM folder its photos go to; the camera permission taken back. */
    private static void cameraWithoutPermission(Activity a) throws Exception {
        handles(a, "com.example.camera", MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the DCIM folder the camera photo file goes into.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        // Under the test the public folders are not inside the external storage FileProvider
        // shares, and FileProvider keeps the folders it read for the first test's app.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Reflectively clears FileProvider's static sCache so its paths are read again against the
        // new storage root.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    }

    /** Answers the screen's last permission request with the results; what it started before is dropped. */
    private static void answer(Activity a, int... results) {
        // Clears the queued started activities so the following assertNull sees only what the
        // permission answer starts.
        shadowOf(a).clearNextStartedActivities();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Calls the handler directly with the recorded code and permissions; results must follow
        // the order of the requested permissions.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Taps the camera button of the photo popup. */
    private static void takePhoto(Activity a) {
        a.findViewById(R.id.imageView).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_camera).performClick();
    }

    /** The price input of the screen's price row (0 retail, 1 wholesale). */
    private static EditText priceRow(Activity a, int row) {
        // Row r sits at child 2 * r of lay_price and its input at child 2 of that row, so row 1
        // reads child 2.
        return (EditText) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.lay_price)).getChildAt(2 * row)).getChildAt(2);
    }

    @Test
    public void aGrantedScanPermissionTakesNoPhotoNorDoesAPhotoWithoutTheCamera() throws Exception {
        tab(0);
        scanGrantTakesNoPhotoNorDoesAPhotoWithoutTheCamera(openAdd());
    }

    @Test
    public void aStyleScanGrantTakesNoPhotoNorDoesAPhotoWithoutTheCamera() throws Exception {
        tab(0);
        StyleActivity a = openStyle(0);
        a.findViewById(R.id.edit).performClick();
        scanGrantTakesNoPhotoNorDoesAPhotoWithoutTheCamera(a);
    }

    /** A camera grant for the scan opens nothing; a photo with storage granted and the camera denied opens nothing. */
    private static void scanGrantTakesNoPhotoNorDoesAPhotoWithoutTheCamera(Activity a) throws Exception {
        cameraWithoutPermission(a);
        a.findViewById(R.id.addStandbarcode).performClick();
        // Granting the scan's camera request starts no activity.
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(a).getNextStartedActivity());
        takePhoto(a);
        // Two answers, storage granted then camera denied, in the order the photo request asked.
        answer(a, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aPickerRowBoundAgainKeepsItsTicksAndItsOneList() throws Exception {
        tab(0);
        AddStyleActivity a = openAdd();
        Activity select = build(started(a, R.id.colorString, "colorGroups"));
        box(groups(select), "黑色").performClick();
        // Rebinds every row; the tick must survive and the list must stay one list of 2 colours.
        groups(select).getAdapter().notifyDataSetChanged();
        RecyclerView groups = groups(select);
        assertTrue(box(groups, "黑色").isChecked());
        assertEquals(2, ((SelectGroupAdapter) groups.getAdapter()).getColorList().size());
    }

    @Test
    public void aRefusedAddSavedAgainSendsItsClassOnceAndAStrayDotAsNoPrice() throws Exception {
        tab(0);
        AddStyleActivity a = openAdd();
        pick(a, R.id.colorString, "colorGroups", "黑色");
        pick(a, R.id.sizeString, "sizeGroups", "S");
        ((Spinner) a.findViewById(R.id.classString)).setSelection(2);
        priceRow(a, 0).setText(".");
        // 2002 already exists, so this save is refused; the second, with 3301, succeeds.
        type(a, R.id.stylecode, "2002");
        save(a);
        type(a, R.id.stylecode, "3301");
        save(a);
        JsonObject saved = style(shadowOf(a).getResultIntent().getIntExtra("styleId", 0));
        // The class goes out once even after two saves, and the price "." is stored as 0.
        assertEquals("[3]", saved.get("classes").toString());
        assertEquals(0, saved.getAsJsonArray("pricetypes").get(0).getAsJsonObject().get("price").getAsInt());
    }

    @Test
    public void anEditSavedKeepsTheMarketDateAndAFractionalPriceAndTakesAStrayDot() throws Exception {
        tab(0);
        // A fractional price is set on the stored row before the screen loads it.
        style(1).addProperty("price", new BigDecimal("99.5"));
        StyleActivity a = openStyle(0);
        a.findViewById(R.id.edit).performClick();
        // A lone "." in row 1 is saved as price 0.
        priceRow(a, 1).setText(".");
        save(a);
        // The market date keeps its full date-time form after the edit.
        assertEquals("2024-03-01 00:00:00", style(1).get("marketdate").getAsString());
        assertEquals(new BigDecimal("99.5"), style(1).get("price").getAsBigDecimal());
        assertEquals(0, style(1).getAsJsonArray("pricetypes").get(1).getAsJsonObject().get("price").getAsInt());
    }

    @Test
    public void modeOneDefaultsToTheEvenColourAndSize() throws Exception {
        tab(1);
        AddStyleActivity a = openAdd();
        // Account 1 shows these defaults, hides the colour add button and gives the colour field
        // no click.
        assertEquals("均色", text(a, R.id.colorString));
        assertEquals("均码", text(a, R.id.sizeString));
        assertEquals(View.GONE, a.findViewById(R.id.addColor).getVisibility());
        assertFalse(a.findViewById(R.id.colorString).hasOnClickListeners());
        // In this account the size list opens from addSize rather than from the size field.
        started(a, R.id.addSize, "sizeGroups");
        type(a, R.id.stylecode, "3101");
        save(a);
        JsonObject saved = style(shadowOf(a).getResultIntent().getIntExtra("styleId", 0));
        // The defaults are saved as colour id 3 and size id 4.
        assertEquals("[3]", saved.get("colors").toString());
        assertEquals("[4]", saved.get("sizes").toString());

        StyleActivity s = openStyle(2);
        s.findViewById(R.id.edit).performClick();
        s.findViewById(R.id.colorString).performClick();
        // Tapping the colour field in edit mode starts nothing.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(View.GONE, s.findViewById(R.id.addSize).getVisibility());
    }

    @Test
    public void refusedSavesShowTheServersMessage() throws Exception {
        tab(0);
        AddStyleActivity a = openAdd();
        a.findViewById(R.id.addColor).performClick();
        Activity color = build(shadowOf(a).getNextStartedActivity());
        type(color, R.id.et_name, "黑色");
        color.findViewById(R.id.tv_save).performClick();
        // A refused new colour shows the server's message in an alert dialog and keeps the screen
        // open.
        assertEquals("颜色已存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(color.isFinishing());

        pick(a, R.id.colorString, "colorGroups", "黑色");
        pick(a, R.id.sizeString, "sizeGroups", "S");
        type(a, R.id.stylecode, "2002");
        save(a);
        // Lets the refused reply be handled before the toast is read.
        Backend.idle();
        assertEquals("款号已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        StyleActivity s = openStyle(0);
        s.findViewById(R.id.edit).performClick();
        type(s, R.id.stylecode, "2003");
        save(s);
        // A refused edit shows its message in an alert dialog, and the stored code stays 2001.
        assertEquals("款号已存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("2001", style(1).get("code").getAsString());
    }

    @Test
    public void aFailedUploadIsReportedAndTheNewStyleStillReturned() throws Exception {
        tab(0);
        ((MyApplication) RuntimeEnvironment.getApplication()).setFileUploadIp("http://127.0.0.1:1/upload.htm");
        AddStyleActivity a = openAdd();
        type(a, R.id.stylecode, "3201");
        pick(a, R.id.colorString, "colorGroups", "白色");
        pick(a, R.id.sizeString, "sizeGroups", "L");
        choosePhoto(a);
        save(a);
        Backend.waitFor(a::isFinishing);
        assertEquals("图片上传失败..", ShadowToast.getTextOfLatestToast());
        // The failed upload still returns result 3 with the new style's id, and no image row is
        // stored.
        assertEquals(3, shadowOf(a).getResultCode());
        int id = shadowOf(a).getResultIntent().getIntExtra("styleId", 0);
        assertEquals("3201", style(id).get("code").getAsString());
        assertNull(server.store.find("styleImages", "styleid", id));
    }
}
