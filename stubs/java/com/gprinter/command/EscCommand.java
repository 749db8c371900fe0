package com.gprinter.command;

import java.util.Vector;

public class EscCommand {

    public enum JUSTIFICATION { LEFT, CENTER, RIGHT }

    public enum FONT { FONTA, FONTB }

    public enum ENABLE { OFF, ON }

    private final Vector<Byte> command = new Vector<Byte>();

    public void addInitializePrinter() {}
    public void addPrintAndFeedLines(byte n) {}
    public void addPrintAndLineFeed() {}
    public void addSelectJustification(JUSTIFICATION j) {}
    public void addSelectPrintModes(FONT font, ENABLE a, ENABLE b, ENABLE c, ENABLE d) {}
    public void addSetHorAndVerMotionUnits(byte x, byte y) {}
    public void addSetRightSideCharacterSpacing(byte n) {}
    public void addSetAbsolutePrintPosition(short n) {}
    public void addSetRelativePrintPositon(short n) {}
    public void addText(String text) {}
    public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {}

    public Vector<Byte> getCommand() {
        return command;
    }
}
