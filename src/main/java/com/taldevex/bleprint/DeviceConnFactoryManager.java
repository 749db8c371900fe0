/*
 * Holds the single output stream that print bytes are written to. BlueUtil sets it after a
 * Bluetooth connection succeeds and clears it on close. sendDataImmediately unboxes a byte vector
 * and writes it on the caller's thread.
 */
package com.taldevex.bleprint;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * 打印机连接：槽位0是蓝牙打印机，BlueUtil连上后把输出流交给它。
 */
public class DeviceConnFactoryManager {

    private static final DeviceConnFactoryManager[] managers = {new DeviceConnFactoryManager()};

    private OutputStream outputStream;

    public static DeviceConnFactoryManager[] getDeviceConnFactoryManagers() {
        return managers;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * 在调用线程上写完并刷新；未连接或写失败时什么也不发。
     */
    public void sendDataImmediately(Vector<Byte> data) {
        if (outputStream == null) {
            return;
        }
        // Each Byte is copied into a plain array so the whole payload goes out in one write
        // followed by one flush.
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
