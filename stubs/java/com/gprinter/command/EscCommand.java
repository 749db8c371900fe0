/*
 * Stand-in for the Gprinter SDK's EscCommand (not served): only the members PrintUtil calls, each
 * appending the bytes of the ESC/POS command of its name; text is encoded in GBK.
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

    public enum JUSTIFICATION { LEFT, CENTER, RIGHT }

    public enum FONT { FONTA, FONTB }

    public enum ENABLE { OFF, ON }

    private final Vector<Byte> command = new Vector<Byte>();

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    // ESC @
    public void addInitializePrinter() {
        add(0x1B, 0x40);
    }

    // ESC d n
    public void addPrintAndFeedLines(byte n) {
        add(0x1B, 0x64, n);
    }

    // LF
    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    // ESC a n
    public void addSelectJustification(JUSTIFICATION j) {
        add(0x1B, 0x61, j.ordinal());
    }

    // ESC ! n: font B, emphasized, double height, double width, underline
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int n = (font == FONT.FONTB ? 0x01 : 0)
                | (emphasized == ENABLE.ON ? 0x08 : 0)
                | (doubleHeight == ENABLE.ON ? 0x10 : 0)
                | (doubleWidth == ENABLE.ON ? 0x20 : 0)
                | (underline == ENABLE.ON ? 0x80 : 0);
        add(0x1B, 0x21, n);
    }

    // GS P x y
    public void addSetHorAndVerMotionUnits(byte x, byte y) {
        add(0x1D, 0x50, x, y);
    }

    // ESC SP n
    public void addSetRightSideCharacterSpacing(byte n) {
        add(0x1B, 0x20, n);
    }

    // ESC $ nL nH
    public void addSetAbsolutePrintPosition(short n) {
        add(0x1B, 0x24, n & 0xFF, (n >> 8) & 0xFF);
    }

    // ESC \ nL nH
    public void addSetRelativePrintPositon(short n) {
        add(0x1B, 0x5C, n & 0xFF, (n >> 8) & 0xFF);
    }

    // 文字按GBK编码；null不打印
    public void addText(String text) {
        if (text == null) {
            return;
        }
        for (byte b : text.getBytes(Charset.forName("GBK"))) {
            command.add(b);
        }
    }

    // ESC p m t1 t2: 钱箱脉冲，F2 = 引脚2，F5 = 引脚5
    public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {
        add(0x1B, 0x70, foot == LabelCommand.FOOT.F5 ? 1 : 0, t1, t2);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
