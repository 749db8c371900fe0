package com.gprinter.command;

public class LabelCommand {
    public enum FOOT { F2, F5 }
}
