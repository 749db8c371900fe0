/*
 * Shows one picture full-screen. onCreate() asks PhotoService for the bitmap synchronously and
 * sets it into the ImageView. It passes the file server address, access key, staff id, first
 * inventory id and account id, all taken from MyApplication.
 */
package com.taldevex.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.taldevex.model.FuStaffModel;
import com.taldevex.service.PhotoService;

/**
 * 查看款式大图：intent 的 "id" 是图片id，从文件服务器取大图(type 1)显示。
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo);
        MyApplication application = (MyApplication) getApplicationContext();
        // Needs the logged-in staff with at least one inventory. A missing "id" extra is sent as
        // 0.
        FuStaffModel staffModel = application.getFuStaffModel();
        PhotoService photoService = new PhotoService();
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(photoService.getUrlPhoto(application.getFileserverip(),
                application.getAccessKey(), staffModel.getId(), staffModel.getFuInventoryList().get(0).getId(),
                staffModel.getAccountid(), getIntent().getIntExtra("id", 0), 1));
    }
}
