/*
 * Opens saved bills in SelectSalesBillActivity after setUp logs in with Backend.logIn(0), and
 * checks the read-only screen, row photos, arrears display and PDF sharing. open builds the
 * activity with the bill id extra and waits until the total shows something other than its empty
 * value or an alert appears, so it serves refused bills too. row reaches the item view nested
 * inside each table row. The failure tests change the application's web server URL so a request
 * gets no answer, then check that the screen stays empty or that nothing is shared.
 */
package com.taldevex.myapplication;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.taldevex.Backend;
import com.taldevex.view.SwipeListLayout;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectSalesBillActivityTest {

    private StandInServer server;
    /**
     * The logged-in activity, used as the context for bill intents as the bill list does.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        main = Backend.logIn(0);
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    /** The bill screen as the bill list opens it (SalesBillFragment.openActivity), its bill loaded. */
    private SelectSalesBillActivity open(int id) throws Exception {
        Intent intent = new Intent(main, SelectSalesBillActivity.class);
        intent.putExtra("id", id);
        SelectSalesBillActivity a = Robolectric.buildActivity(SelectSalesBillActivity.class, intent).setup().get();
        // 总计 0 is the total before any rows load. Waiting for other text or a dialog covers both a
        // loaded bill and a refused one; a bill that loaded with no rows would never satisfy this
        // wait.
        Backend.waitFor(() -> !text(a, R.id.sum_id).equals("总计 0") || ShadowAlertDialog.getLatestAlertDialog() != null);
        return a;
    }

    private static String text(SelectSalesBillActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The item_salesbill view of the detail row at this position. */
    private static View row(SelectSalesBillActivity a, int position) {
        // Each table child wraps the item view three levels deep, always through child 0, so a
        // change to that nesting breaks every row lookup.
        ViewGroup scroll = (ViewGroup) ((TableLayout) a.findViewById(R.id.tablay)).getChildAt(position);
        return ((ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void showsTheSavedBillReadOnly() throws Exception {
        SelectSalesBillActivity a = open(4);
        assertEquals("王记服饰", text(a, R.id.et_clientid));
        assertEquals("张三", text(a, R.id.et_staffid));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.occurencetime));
        assertEquals("1", text(a, R.id.discount));
        assertEquals(3, ((TableLayout) a.findViewById(R.id.tablay)).getChildCount());
        View first = row(a, 0);
        // Saved bills are read-only: swiping is off through the public enable field, and delete is
        // hidden.
        assertFalse(((SwipeListLayout) first.findViewById(R.id.SLL_item)).enable);
        assertEquals(View.GONE, first.findViewById(R.id.TV_delete).getVisibility());
        assertEquals("2001", ((TextView) first.findViewById(R.id.TV_styleCode)).getText().toString());
        assertEquals("白色", ((TextView) first.findViewById(R.id.TV_styleColor)).getText().toString());
        // The third row is a return; quantity -1 at price 25 gives -25.
        assertEquals("-25", ((TextView) row(a, 2).findViewById(R.id.TV_total)).getText().toString());
        assertEquals("总计 3", text(a, R.id.sum_id));
        // Quantities split into 3 sold and -1 returned, netting 2; 335 is the net money after the
        // -25 return.
        assertEquals("2", text(a, R.id.sum_num));
        assertEquals("(3,-1)", text(a, R.id.sumamountdetail));
        assertEquals("335", text(a, R.id.sum_money));

        // 帐套76的单据：服务器拒绝，显示它的消息
        open(8);
        assertEquals("单据不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rowPhotoOpensTheBigImage() throws Exception {
        SelectSalesBillActivity a = open(4);
        ImageView photo = (ImageView) row(a, 0).findViewById(R.id.IV_logo);
        // The thumbnail decodes to width 64. Clicking it starts PhotoActivity with detail id 1,
        // which must show the same 64-wide image.
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        photo.performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        PhotoActivity p = Robolectric.buildActivity(PhotoActivity.class, next).setup().get();
        ImageView big = (ImageView) p.findViewById(R.id.iv_photo);
        assertEquals(64, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sharesTheBillAsPdf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectSalesBillActivity a = open(4);
        a.findViewById(R.id.id_share).performClick();

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PDF is named after the client, URL-encoded, and served through the app's file
        // provider under its external path.
        assertEquals("content://com.taldevex.provider.fileprovider/external/" + Uri.encode("王记服饰.pdf"), uri.toString());

        String[] pdf = new String[1];
        // The file may still be being written when the chooser starts, so the wait retries until
        // the PDF parses. pdf is a one-element array because the lambda can only assign through an
        // effectively final reference.
        Backend.waitFor(() -> (pdf[0] = pdfText(uri)) != null);
        for (String part : new String[]{"销售单 1004", "客户: 王记服饰", "店员: 张三", "2001 长袖衬衫 白色 M 2 120 1 240",
                "2003 针织帽 均色 均码 -1 25 1 -25", "合计数量: 2", "合计金额: 335", "现金: 200"}) {
            assertTrue(part, pdf[0].contains(part));
        }
    }

    /** The text of the shared PDF as the receiving app reads it, or null while it is not whole. */
    private static String pdfText(Uri uri) {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
             PDDocument doc = Loader.loadPDF(in.readAllBytes())) {
            return new PDFTextStripper().getText(doc);
        } catch (Exception e) {
            // Any open or parse error, including one from a partly written file, counts as not
            // ready yet.
            return null;
        }
    }

    @Test
    public void arrearsShowTheirSignByColourAndLabel() throws Exception {
        SelectSalesBillActivity owes = open(4);
        assertEquals("欠款", text(owes, R.id.tv_arrears));
        assertEquals("120", text(owes, R.id.arrears));
        // Bill 4 owes 120 and shows it with the arrears label in the delete colour; bill 2 below
        // holds a balance of 30, shown in money_in.
        assertEquals(owes.getResources().getColor(R.color.delete), ((TextView) owes.findViewById(R.id.arrears)).getCurrentTextColor());

        SelectSalesBillActivity credit = open(2);
        assertEquals("刘小姐", text(credit, R.id.et_clientid));
        assertEquals("余额", text(credit, R.id.tv_arrears));
        assertEquals("30", text(credit, R.id.arrears));
        assertEquals(credit.getResources().getColor(R.color.money_in), ((TextView) credit.findViewById(R.id.arrears)).getCurrentTextColor());
    }

    @Test
    public void aDetailWithoutImageShowsNoPhoto() throws Exception {
        SelectSalesBillActivity a = open(7);
        ImageView photo = (ImageView) row(a, 0).findViewById(R.id.IV_logo);
        // Without an image the row shows a 48-wide drawable, sets no tag and attaches no click
        // listener, so nothing opens.
        assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertNull(photo.getTag());
        assertFalse(photo.hasOnClickListeners());
    }

    @Test
    public void aBillThatGetsNoAnswerLeavesTheScreenEmpty() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setWebServerUrl("http://127.0.0.1:1/");
        Intent intent = new Intent(main, SelectSalesBillActivity.class).putExtra("id", 4);
        SelectSalesBillActivity a = Robolectric.buildActivity(SelectSalesBillActivity.class, intent).setup().get();
        // Waits for the activity's worker threads, found as any thread with a stack frame in a
        // class nested in SelectSalesBillActivity, for up to 10 seconds each. This way the
        // unanswered request has finished before the total is checked.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(SelectSalesBillActivity.class.getName() + "$"))) {
                t.getKey().join(10000);
            }
        }
        Backend.idle();
        // The total keeps its starting text, so nothing from the bill was filled in.
        assertEquals("总计 0", text(a, R.id.sum_id));
    }

    @Test
    public void shareThatGetsNoPdfSharesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectSalesBillActivity a = open(4);
        ((MyApplication) RuntimeEnvironment.getApplication()).setWebServerUrl("http://127.0.0.1:1/");
        a.findViewById(R.id.id_share).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("网络异常，稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
