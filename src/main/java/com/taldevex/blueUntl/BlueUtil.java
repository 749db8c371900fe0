/*
 * Opens and closes an RFCOMM socket to a printer chosen by MAC address, and publishes that
 * socket's output stream in slot 0 of DeviceConnFactoryManager so data sent there reaches the
 * printer. One static socket is shared by all instances, and ConnBlue closes any previous
 * connection first. A failed connect is only logged, which leaves slot 0 empty.
 */
package com.taldevex.blueUntl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.taldevex.bleprint.DeviceConnFactoryManager;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙打印机的连接：串口(SPP)的RFCOMM连接，连上后交给DeviceConnFactoryManager槽位0。
 */
public class BlueUtil {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    // 打印失败时CloseConn不会执行，下次连接前先关掉
    private static BluetoothSocket socket;

    /**
     * 1 蓝牙已打开，0 未打开，-1 本机没有蓝牙
     */
    public int BlueStatus() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return -1;
        }
        return adapter.isEnabled() ? 1 : 0;
    }

    public void ConnBlue(String mac) {
        CloseConn();
        try {
            // getRemoteDevice accepts only upper-case hex addresses, so the stored MAC is
            // upper-cased first.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].setOutputStream(socket.getOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void CloseConn() {
        // The stream is cleared before the socket closes, so sendDataImmediately stops writing
        // from this point.
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].setOutputStream(null);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }
}
