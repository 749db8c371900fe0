package com.taldevex.util;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PrintBillUtil {

    public PrintBillUtil(Socket socket, OutputStream out, InputStream in, Context context) {
    }

    public void printeForPT380(String printData) throws Exception {
    }

    public void prePrint(String printData) throws Exception {
    }
}
