/*
 * Shares the login results across activities as the single Application instance. The start-up
 * screen calls the setters, and screens that contact the servers call the getters. Every field
 * starts null, so a screen reached before the start-up flow has run gets nulls, and calls such as
 * getFuStaffModel().getId() then fail.
 */
package com.taldevex.myapplication;

import android.app.Application;
import android.os.StrictMode;

import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuStaffModel;

/**
 * What the login gives every screen: the access key, the server addresses, the staff and the
 * account. Kept in memory only.
 */
public class MyApplication extends Application {

    private String accessKey;
    private String webServerUrl;
    private String fileserverip;
    private String fileUploadIp;
    private FuStaffModel fuStaffModel;
    private FuAccountModel fuAccountModel;

    @Override
    public void onCreate() {
        // Application.onCreate runs on the main thread before any activity. The policy set here
        // therefore covers that thread for the whole process, and permitAll() lets network and
        // disk access pass there without StrictMode penalties.
        super.onCreate();
        // Several screens call the services on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public String getFileserverip() {
        return fileserverip;
    }

    public void setFileserverip(String fileserverip) {
        this.fileserverip = fileserverip;
    }

    public String getFileUploadIp() {
        return fileUploadIp;
    }

    public void setFileUploadIp(String fileUploadIp) {
        this.fileUploadIp = fileUploadIp;
    }

    public FuStaffModel getFuStaffModel() {
        return fuStaffModel;
    }

    public void setFuStaffModel(FuStaffModel fuStaffModel) {
        this.fuStaffModel = fuStaffModel;
    }

    public FuAccountModel getFuAccountModel() {
        return fuAccountModel;
    }

    public void setFuAccountModel(FuAccountModel fuAccountModel) {
        this.fuAccountModel = fuAccountModel;
    }
}
