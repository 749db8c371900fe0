/*
 * Prints saved sales bills from SelectSalesBillActivity after login and checks the bytes the
 * printer receives. printBill writes printer settings into the app's database, opens the bill,
 * waits for its totals, then clicks print and confirms. The WiFi tests read the single job
 * collected by a StandInPrinter on port 9100, decode it to text and slice lines by GBK byte
 * column. The Bluetooth test drains the shadow socket's sink instead. Other tests cover a
 * connection that gets no answer, the print host socket closing after a job, and serialisation of
 * the print model.
 */
package com.taldevex.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldevex.Backend;
import com.taldevex.model.FreshModel.BluePrintlnModel;
import com.taldevex.model.FreshModel.PaymentMethodModel;
import com.taldevex.util.ClientThread;
import com.taldevex.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.printer.StandInPrinter;
import standin.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintBillTest {

    /**
     * Receipt columns are counted in GBK bytes, where a Chinese character takes two and an ASCII
     * character one, so widths are measured on encoded bytes rather than string length.
     */
    private static final Charset GBK = Charset.forName("GBK");
    private StandInServer server;
    /**
     * Only the WiFi tests create it; JUnit makes a new instance per test, so it starts null and
     * tearDown stops it only when set.
     */
    private StandInPrinter printer;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
        if (printer != null) {
            printer.stop();
        }
    }

    /** Logs in, sets the printer rows as the settings screen does, opens the bill and confirms 打印. */
    private SelectSalesBillActivity printBill(int account, int bill, String... settings) throws Exception {
        Backend.logIn(account);
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(app);
        // settings holds alternating key and value entries, and updateData takes the value before
        // the key. For example, ("isWIFIPrinter", "1") becomes updateData(db, "1",
        // "isWIFIPrinter"). An odd length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < settings.length; i += 2) {
            db.updateData(db.getWritableDatabase(), settings[i + 1], settings[i]);
        }
        db.close();
        SelectSalesBillActivity a = Robolectric.buildActivity(SelectSalesBillActivity.class,
                new Intent(app, SelectSalesBillActivity.class).putExtra("id", bill)).setup().get();
        // The bill loads in the background, so printing waits until the detail total view has
        // text.
        Backend.waitFor(() -> ((TextView) a.findViewById(R.id.sumamountdetail)).length() > 0);
        print(a);
        return a;
    }

    private void print(SelectSalesBillActivity a) {
        a.findViewById(R.id.print).performClick();
        // The print button only opens a confirmation dialog; the job starts after its submit
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
    }

    private byte[] job() throws Exception {
        // Waits until the printer holds exactly one job and returns its bytes.
        Backend.waitFor(() -> printer.jobs().size() == 1);
        return printer.jobs().get(0);
    }

    private static List<String> lines(byte[] job) {
        return Arrays.asList(StandInPrinter.text(job).split("\n"));
    }

    /**
     * Returns the first line with the given prefix. Otherwise the AssertionError shows the whole
     * decoded receipt, so a failed lookup can be diagnosed.
     */
    private static String line(byte[] job, String start) {
        for (String l : lines(job)) {
            if (l.startsWith(start)) {
                return l;
            }
        }
        throw new AssertionError("no line " + start + " in\n" + StandInPrinter.text(job));
    }

    /** Text at GBK columns from..to of a receipt line. */
    private static String cols(String line, int from, int to) {
        // Columns are byte offsets, from inclusive and to exclusive, with to capped at the line
        // length. For example, cols(detail, 45, 48) on a 48-byte line gives the last three bytes,
        // 240. A range that splits a two-byte character decodes with a replacement character.
        byte[] b = line.getBytes(GBK);
        return new String(b, from, Math.min(to, b.length) - from, GBK);
    }

    @Test
    public void wifiPrintReachesThePrinterAsLinesOf48Columns() throws Exception {
        // The printerAddress setting below points the app's WiFi print at this listener.
        printer = new StandInPrinter(9100);
        printBill(0, 1, "isWIFIPrinter", "1", "printerAddress", "127.0.0.1");
        byte[] job = job();

        // seed 80mm "0": prePrint, plain GBK text without printer commands
        assertEquals(-1, indexOf(job, new byte[]{0x1B}));
        // The detail line is padded to exactly 48 bytes. Quantity*price sits at columns 30..35,
        // and the line total ends at column 48; for example, 2*120 gives 240.
        String detail = line(job, "2001 长袖衬衫");
        assertEquals(48, detail.getBytes(GBK).length);
        assertEquals("2*120", cols(detail, 30, 35));
        assertEquals("240", cols(detail, 45, 48));
        // Header fields share a line: the date label and the staff both start at column 28, after
        // the bill number and the shop.
        assertEquals("日期:", cols(line(job, "单号:1001"), 28, 33));
        assertEquals("店员:张三", cols(line(job, "门店:城东店"), 28, 37));
        assertTrue(lines(job).contains("客户:王记服饰"));
        assertTrue(lines(job).contains("合计: 总数:3 总额:420"));
        assertEquals("420", cols(line(job, "现金"), 45, 48));
        assertTrue(lines(job).contains("工商银行 6222 0000 1111 2222"));
        assertTrue(lines(job).contains("手机:13800000001"));
        // With no printCount row, the copy label appears once.
        assertEquals(1, lines(job).stream().filter(l -> l.trim().equals("客户联")).count());
    }

    @Test
    public void copiesAnd80mmReceipt() throws Exception {
        printer = new StandInPrinter(9100);
        printBill(0, 1, "isWIFIPrinter", "1", "printerAddress", "127.0.0.1", "printerType80mm", "1", "printCount", "2");
        byte[] job = job();

        // printCount 2 repeats the whole receipt, so the copy label appears twice.
        assertEquals(2, lines(job).stream().filter(l -> l.trim().equals("客户联")).count());
        // printeForPT380: ESC @ first, the title centred in double size, ESC d 3 at the end of each copy
        assertArrayEquals(new byte[]{0x1B, 0x40}, Arrays.copyOf(job, 2));
        assertTrue(indexOf(job, concat(new byte[]{0x1B, 0x61, 1, 0x1B, 0x21, 0x30}, "示例服装店城东店\n".getBytes(GBK))) > 0);
        assertArrayEquals(new byte[]{0x1B, 0x64, 3}, Arrays.copyOfRange(job, job.length - 3, job.length));
        assertEquals("2*120", cols(line(job, "2001 长袖衬衫"), 30, 35));
    }

    @Test
    public void printerThatDoesNotAnswerShowsTheTimeout() throws Exception {
        // a listener that never accepts, its queue full: the connect gets no answer
        ServerSocket mute = new ServerSocket();
        mute.setReuseAddress(true);
        mute.bind(new InetSocketAddress("127.0.0.1", 9100), 1);
        List<Socket> queued = new ArrayList<>();
        try {
            // Up to four client connects fill the listener's backlog of one. The first connect
            // that fails within 300 ms means the queue is full and ends the loop; sockets that
            // failed are still kept so finally closes them.
            for (int i = 0; i < 4; i++) {
                Socket s = new Socket();
                queued.add(s);
                try {
                    s.connect(new InetSocketAddress("127.0.0.1", 9100), 300);
                } catch (Exception full) {
                    break;
                }
            }
            printBill(0, 1, "isWIFIPrinter", "1", "printerAddress", "127.0.0.1");
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("连接打印机超时，请检查打印地址", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        } finally {
            for (Socket s : queued) {
                s.close();
            }
            mute.close();
        }
    }

    @Test
    public void bluetoothPrintAsksToEnableThenSendsTheReceiptThroughTheSocket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The connect permission is granted but the adapter starts disabled, so the first print
        // must ask to enable Bluetooth rather than connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        SelectSalesBillActivity a = printBill(1, 8, "btPrinter", "1", "printerType80mm", "1",
                "blueMac", "PT-380 00:11:22:AA:BB:CC");

        ShadowActivity.IntentForResult enable = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        // The activity asks with request code 2. A RESULT_OK answer with the adapter now on shows
        // a toast asking to print again instead of printing at once.
        assertEquals(2, enable.requestCode);
        shadowOf(adapter).setEnabled(true);
        shadowOf(a).receiveResult(enable.intent, Activity.RESULT_OK, null);
        assertEquals("蓝牙开启成功，请再次打印", ShadowToast.getTextOfLatestToast());

        BluetoothSocket socket = adapter.getRemoteDevice("00:11:22:AA:BB:CC").createRfcommSocketToServiceRecord(UUID.randomUUID());
        // The sink is taken before the second print, so the test can drain it while the app
        // writes.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        print(a);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // end is the byte tail the complete receipt must finish with. Each poll drains whatever is
        // available and stops only when end sits at the very end, so a partial write keeps the
        // wait going.
        byte[] end = {0x1B, 0x64, 2, 0x1B, 0x70, 1, (byte) 0xFF, (byte) 0xFF, 0x1B, 0x64, 3};
        Backend.waitFor(() -> {
            try {
                while (sink.available() > 0) {
                    sent.write(sink.read());
                }
            } catch (Exception e) {
                // A read error becomes an AssertionError, so the wait fails the test instead of
                // polling again.
                throw new AssertionError(e);
            }
            return sent.size() > end.length && indexOf(sent.toByteArray(), end) == sent.size() - end.length;
        });
        byte[] receipt = sent.toByteArray();
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1B, 0x64, 1, 0x1B, 0x61, 2, 0x1B, 0x21, 0}, Arrays.copyOf(receipt, 11));
        String text = StandInPrinter.text(receipt);
        // The Bluetooth receipt has no column padding, so fields run together; for example, the
        // detail line is code, name, quantity*price and total with no spaces.
        assertTrue(text, text.startsWith("客户联\n示例服装店城东店\n门店:城东店店员:张三\n单号:2001日期:"));
        assertTrue(text, text.contains("客户:赵先生\n"));
        assertTrue(text, text.contains("2003针织帽1*2525\n"));
        assertTrue(text, text.contains("现金 25\n"));
    }

    @Test
    public void receiptOfAnotherStaffsBillCarriesThatStaffsShop() throws Exception {
        printer = new StandInPrinter(9100);
        printBill(0, 3, "isWIFIPrinter", "1", "printerAddress", "127.0.0.1");   // 李四's bill at 城西店
        byte[] job = job();
        // The address and phone lines follow the bill's staff and shop rather than the logged-in
        // user's.
        assertTrue(lines(job).contains("地址:城西路6号"));
        assertTrue(lines(job).contains("手机:13800000002"));
    }

    @Test
    public void billWithALineThatIsNoGoodsFirstStillPrints() throws Exception {
        // Edits the server's stored bill 1 in place, putting a hand-made detail 90 ahead of the
        // existing ones before printBill logs in and fetches the bill.
        JsonObject bill = server.store.byId("salesBills", 1);
        JsonArray details = new JsonArray();
        details.add(JsonParser.parseString("{\"id\":90,\"salesbillid\":1,\"styleString\":\"运费\",\"amount\":1,"
                + "\"price\":10,\"originalprice\":10,\"discount\":1,\"total\":10,\"remark\":\"\"}"));
        details.addAll(bill.getAsJsonArray("fuSalesBillDetailList"));
        bill.add("fuSalesBillDetailList", details);
        printer = new StandInPrinter(9100);
        printBill(0, 1, "isWIFIPrinter", "1", "printerAddress", "127.0.0.1");
        byte[] job = job();
        assertEquals("2*120", cols(line(job, "2001 长袖衬衫"), 30, 35));
        assertTrue(StandInPrinter.text(job), StandInPrinter.text(job).contains("运费"));
    }

    @Test
    public void printHostConnectionIsClosedAfterTheJob() throws Exception {
        // A loopback listener on 8888 receives what ClientThread sends, and run() is called on
        // this thread. readAllBytes returns only at end of stream, so the test passes only if
        // ClientThread closed its side; the 5-second timeouts turn a connection left open into a
        // failure.
        try (ServerSocket host = new ServerSocket(8888, 1, InetAddress.getLoopbackAddress())) {
            host.setSoTimeout(5000);
            new ClientThread("127.0.0.1", "{}").run();
            try (Socket job = host.accept()) {
                job.setSoTimeout(5000);
                assertEquals("{}\n", new String(job.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    public void printModelWithPaymentsSerializes() throws Exception {
        // Passes when writeObject throws nothing, which needs the model and its PaymentMethodModel
        // list to be serializable throughout.
        BluePrintlnModel model = new BluePrintlnModel();
        model.setMoneyList(Collections.singletonList(new PaymentMethodModel(1, "现金", "420", "")));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(model);
    }

    private static int indexOf(byte[] data, byte[] part) {
        // Linear search for the first position of part. It returns 0 for an empty part, and -1
        // when part is absent or longer than data.
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros up to the combined length, then b overwrites that tail starting
        // at a.length.
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
