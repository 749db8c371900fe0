/* Stand-in for the web server's bill PDF for sharing (client/selectSaleBillPDF). */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.fontbox.ttf.TrueTypeCollection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static standin.server.PassportHandlers.str;

/**
 * A sales bill as a PDF for sharing (client/selectSaleBillPDF): client, date, code, staff, every
 * detail line, the totals and the payments, drawn with PDFBox in the Chinese font of Debian's
 * fonts-wqy-zenhei.
 */
public class BillPdfHandlers {

    static final String FONT = "/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc";

    private final StandInServer server;
    private final SalesBillHandlers bills;

    public BillPdfHandlers(StandInServer server) {
        this.server = server;
        this.bills = new SalesBillHandlers(server);
    }

    public void register() {
        server.onAccount("client", "selectSaleBillPDF", (account, p) -> {
            JsonObject bill = bills.bill(account, p.get("billSaleId").getAsInt());
            return bill == null ? Replies.fail("单据不存在") : pdf(lines(bills.billReply(bill)));
        });
    }

    /** The bill's lines, each a row of cells. */
    private static List<String[]> lines(JsonObject bill) {
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[]{"销售单 " + str(bill, "code")});
        lines.add(new String[]{"客户: " + str(bill, "clientString")});
        lines.add(new String[]{"日期: " + str(bill, "occurrencetime")});
        lines.add(new String[]{"店员: " + str(bill, "staffString") + "    店铺: " + str(bill, "invString")});
        lines.add(new String[]{"款号", "名称", "颜色", "尺码", "数量", "单价", "折扣", "金额"});
        int amount = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement d : bill.getAsJsonArray("fuSalesBillDetailList")) {
            JsonObject detail = d.getAsJsonObject();
            lines.add(new String[]{str(detail, "styleCode"), str(detail, "styleString"), str(detail, "colorString"),
                    str(detail, "sizeString"), str(detail, "amount"), num(detail, "price"), num(detail, "discount"), num(detail, "total")});
            amount += detail.get("amount").getAsInt();
            total = total.add(detail.get("total").getAsBigDecimal());
        }
        lines.add(new String[]{"合计数量: " + amount + "    合计金额: " + total.stripTrailingZeros().toPlainString()});
        for (JsonElement m : bill.getAsJsonArray("fuMoneyList")) {
            JsonObject money = m.getAsJsonObject();
            lines.add(new String[]{(str(money, "paymentString") + " " + str(money, "moneyaccountString")).trim() + ": " + num(money, "money")});
        }
        lines.add(new String[]{"实收: " + num(bill, "realMoney") + "    欠款: " + num(bill, "arrears")});
        if (!str(bill, "remark").isEmpty()) {
            lines.add(new String[]{"备注: " + str(bill, "remark")});
        }
        return lines;
    }

    private static String num(JsonObject row, String field) {
        String value = str(row, field);
        return value.isEmpty() ? "0" : new BigDecimal(value).stripTrailingZeros().toPlainString();
    }

    /** The lines on A4 pages, cells 60 points apart, a new page when one is full. */
    private static byte[] pdf(List<String[]> lines) throws IOException {
        try (PDDocument doc = new PDDocument(); TrueTypeCollection fonts = new TrueTypeCollection(new File(FONT))) {
            PDFont font = PDType0Font.load(doc, fonts.getFontByName("WenQuanYiZenHei"), true);
            PDPageContentStream page = null;
            float y = 0;
            for (String[] line : lines) {
                if (y < 50) {
                    if (page != null) {
                        page.close();
                    }
                    PDPage p = new PDPage(PDRectangle.A4);
                    doc.addPage(p);
                    page = new PDPageContentStream(doc, p);
                    y = p.getMediaBox().getHeight() - 50;
                }
                for (int i = 0; i < line.length; i++) {
                    page.beginText();
                    page.setFont(font, 12);
                    page.newLineAtOffset(50 + 60 * i, y);
                    page.showText(line[i]);
                    page.endText();
                }
                y -= 20;
            }
            page.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }
}
