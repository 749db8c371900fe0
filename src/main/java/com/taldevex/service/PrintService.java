package com.taldevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background print service: MainActivity stops it when it closes; nothing binds to it.
 */
public class PrintService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
