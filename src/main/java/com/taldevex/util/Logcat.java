/*
 * Trims the text and writes it to the Android info log under a fixed tag in chunks of at most 4000
 * characters. Null, or text that trims to empty, logs nothing.
 */
package com.taldevex.util;

import android.util.Log;

public class Logcat {

    public static void show(String text) {
        if(text==null)
            return;
        text=text.trim();
        int index = 0;
        int maxLength = 4000;
        String sub;
        while (index < text.length()) {
            if (text.length() <= index + maxLength) {
                sub = text.substring(index);
            } else {
                sub = text.substring(index, index + maxLength);
            }

            index += maxLength;
            Log.i("打印信息", sub.trim());
        }
    }

}
