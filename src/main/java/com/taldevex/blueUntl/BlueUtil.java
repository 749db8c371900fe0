package com.taldevex.blueUntl;

public class BlueUtil {

    public int BlueStatus() throws Exception {
        return 0;
    }

    public void ConnBlue(String mac) {
    }

    public void CloseConn() {
    }
}
