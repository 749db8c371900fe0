package com.taldevex.bleprint;

import java.util.Vector;

public class DeviceConnFactoryManager {

    private static final DeviceConnFactoryManager[] managers = {new DeviceConnFactoryManager()};

    public static DeviceConnFactoryManager[] getDeviceConnFactoryManagers() {
        return managers;
    }

    public void sendDataImmediately(Vector<Byte> data) {
    }
}
