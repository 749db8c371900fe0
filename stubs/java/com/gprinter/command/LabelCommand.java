/*
 * Stand-in for the Gprinter SDK's LabelCommand (not served): only the cash-drawer pin names that
 * EscCommand.addGeneratePlus takes.
 */
package com.gprinter.command;

public class LabelCommand {
    public enum FOOT { F2, F5 }
}
