/*
 * Formats one bill as receipt bytes and writes them to a network printer socket. print reads
 * printCount and isPos from the print JSON, and PrintUtil.resolveData turns the same JSON into a
 * BluePrintlnModel. The receipt is built once and then written printCount times, or once when
 * printCount is absent. receipt lays out each row through line or divider. gbk cuts text by GBK
 * bytes, so a wide character is never split. The socket is closed at the end of every print call.
 */
package com.taldevex.util;

import android.content.Context;
import android.text.TextUtils;

import com.taldevex.blueUntl.PrintUtil;
import com.taldevex.model.FreshModel.BankAccount;
import com.taldevex.model.FreshModel.BluePrintlnModel;
import com.taldevex.model.FreshModel.PaymentMethodModel;
import com.taldevex.model.FreshModel.SalesModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * WIFI打印（端口9100）：按打印数据打出和蓝牙小票相同的内容，每行48列（GBK，一个汉字占两列），
 * 打印printCount份，最后关闭连接。
 */
public class PrintBillUtil {

    private static final Charset GBK = Charset.forName("GBK");

    private Socket socket;
    private OutputStream out;
    private PrintUtil printUtil = new PrintUtil();
    /**
     * Rebuilt by every receipt call. line and divider write into it, so they may run only inside
     * receipt.
     */
    private ByteArrayOutputStream receipt;

    public PrintBillUtil(Socket socket, OutputStream out, InputStream in, Context context) {
        this.socket = socket;
        this.out = out;
    }

    // 80mm打印机：ESC/POS指令
    public void printeForPT380(String printData) throws Exception {
        print(printData, true);
    }

    // 其他打印机：设了pos指令打印(isPos)用ESC/POS指令，否则纯文本
    public void prePrint(String printData) throws Exception {
        print(printData, false);
    }

    private void print(String printData, boolean pt380) throws IOException {
        try {
            // 打印数据为null（单据没有读到）时不打印
            if (printData != null) {
                Map<String, Object> map = JsonToMap.toMap(printData);
                Integer printCount = new JSONUtility().getIntegerValueFromJSON(map, "printCount");
                // isPos must be exactly the string "1"; the 80mm entry point uses ESC/POS either
                // way.
                byte[] bytes = receipt(printUtil.resolveData(printData), pt380 || "1".equals(map.get("isPos")));
                // A printCount of 0 or below writes nothing but still flushes and closes the
                // socket.
                for (int i = 0; i < (printCount == null ? 1 : printCount); i++) {
                    out.write(bytes);
                }
                out.flush();
            }
        } finally {
            socket.close();
        }
    }

    private byte[] receipt(BluePrintlnModel m, boolean pos) throws IOException {
        receipt = new ByteArrayOutputStream();
        if (pos) {
            receipt.write(new byte[]{0x1B, 0x40});
        }
        line(null, 0, null, "客户联");
        if (pos) {
            // 居中，倍宽倍高
            receipt.write(new byte[]{0x1B, 0x61, 1, 0x1B, 0x21, 0x30});
            // In double width, 48 columns hold 24 bytes, so the header is cut at 24 GBK bytes.
            receipt.write(gbk(m.getHeader(), 24));
            // A newline, then ESC ! 0 and ESC a 0, which return to normal size and left alignment.
            receipt.write(new byte[]{'\n', 0x1B, 0x21, 0, 0x1B, 0x61, 0});
        } else {
            // Centring by byte count: a 10-byte header starts at column (48 - 10) / 2 = 19.
            line(null, (48 - gbk(m.getHeader(), 48).length) / 2, m.getHeader(), null);
        }
        line(null, 0, null, null);
        // Two-part row: the left text is cut to 27 bytes and the middle part starts at column 28.
        line("门店:" + nvl(m.getInv()), 28, "店员:" + nvl(m.getStaff()), null);
        line("单号:" + nvl(m.getCode()), 28, "日期:" + nvl(m.getDate()), null);
        line("客户:" + nvl(m.getClient()), 0, null, null);
        line(null, 0, null, null);
        line("货品信息", 30, "数量单价", "小计");
        divider();
        // Goods rows: the left text is cut to 29 bytes, amount*price starts at column 30, and the
        // line total is right-aligned.
        for (SalesModel s : m.getSalesList()) {
            // 非货品行（款号为空）不打数量单价
            line(s.getStyleCode() + " " + nvl(s.getName()), 30,
                    TextUtils.isEmpty(s.getStyleCode()) ? null : s.getAmount() + "*" + printUtil.isInteger(s.getPrice()),
                    printUtil.isInteger(s.getTotal()));
        }
        divider();
        line("合计: 总数:" + m.getAmountSum() + " 总额:" + printUtil.isInteger(m.getTotalSum()), 0, null, null);
        divider();
        if (!TextUtils.isEmpty(m.getRemarkSum())) {
            line("备注:" + m.getRemarkSum(), 0, null, null);
            line(null, 0, null, null);
        }
        for (PaymentMethodModel p : m.getMoneyList()) {
            // Payment id 1 prints the method alone; any other payment also prints its account.
            line(p.getMethod() + (p.getPaymentid() == 1 ? "" : " " + p.getPayment_account()), 0, null,
                    printUtil.isInteger(Double.valueOf(p.getMoney())));
        }
        divider();
        // 上次或本次欠款不为0时打印欠款
        if (m.getThisArrears() != 0 || m.getLastArrears() != 0) {
            // A positive amount prints as owed (欠) and any other amount as credit (余), always as
            // its absolute value. For example, a last balance of -50 prints 上余 50.
            line((m.getLastArrears() > 0 ? "上欠 " : "上余 ") + printUtil.isInteger(Math.abs(m.getLastArrears()))
                    + (m.getThisArrears() > 0 ? " 本欠:" : " 本余:") + printUtil.isInteger(Math.abs(m.getThisArrears()))
                    + (m.getTotalArrears() > 0 ? " 共累欠:" : " 共累余:") + printUtil.isInteger(Math.abs(m.getTotalArrears())), 0, null, null);
            divider();
        }
        if (m.getBankAccounts() != null) {
            for (BankAccount b : m.getBankAccounts()) {
                if (!TextUtils.isEmpty(b.getName())) {
                    line(b.getCardname() + " " + b.getName(), 0, null, null);
                }
            }
        }
        line("地址:" + m.getAddress(), 0, null, null);
        line("电话:" + m.getPhone(), 28, "微信:" + m.getAccountname(), null);
        line("手机:" + m.getCellphone(), 0, null, null);
        if (!TextUtils.isEmpty(m.getAlipay())) {
            line(m.getAlipay(), 0, null, null);
        }
        line("示例店铺管理软件 v" + m.getAppVersion(), 30, "400-000-0000", null);
        line("打印时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), 0, null, null);
        // 走纸3行
        receipt.write(pos ? new byte[]{0x1B, 0x64, 3} : new byte[]{'\n', '\n', '\n'});
        return receipt.toByteArray();
    }

    /**
     * 一行：left从第0列起，middle从第col列起，right右对齐到第47列；放不下的字整字截掉。
     */
    private void line(String left, int col, String middle, String right) throws IOException {
        OneLineArray l = new OneLineArray(1);
        byte[] r = gbk(right, 47);
        // end bounds the text before the right part. With right "120" (3 bytes), end is 47 - 3 =
        // 44, so a middle part starting at column 30 is cut to 14 bytes.
        int end = right == null ? 48 : 47 - r.length;
        // Without a middle part the left text may run up to end. With one, it is cut to col - 1
        // bytes, which leaves column col - 1 blank before the middle.
        l.putDataToArray(gbk(left, middle == null ? end : col - 1), true, 0);
        l.putDataToArray(gbk(middle, end - col), true, col);
        if (right != null) {
            l.putDataToArray(r, false, 47);
        }
        byte[] a = l.getReturnArray();
        int n = a.length;
        while (n > 0 && a[n - 1] == ' ') {
            n--;
        }
        receipt.write(a, 0, n);
        receipt.write('\n');
    }

    private void divider() throws IOException {
        receipt.write(new OneLineArray(1).setDivide().getReturnArray());
        receipt.write('\n');
    }

    // GBK字节，不超过max个，不把汉字截成半个
    private static byte[] gbk(String text, int max) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Works one character at a time. With max 5, "ab中文" gives the 4 bytes of "ab中",
                // because 文 would make 6.
                byte[] c = text.substring(i, i + 1).getBytes(GBK);
                if (b.size() + c.length > max) {
                    break;
                }
                b.write(c, 0, c.length);
            }
        }
        return b.toByteArray();
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}
