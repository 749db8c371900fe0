package com.taldevex.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldevex.model.FuAccountModel;
import com.taldevex.util.HttpUtil;

import java.io.InputStream;

/**
 * Style pictures from the file server.
 */
public class PhotoService extends BaseService {

    /**
     * The picture of one style image; type 1 is the big image. Null when there is none or the
     * request fails.
     */
    public Bitmap getUrlPhoto(String fileServerip, String accessKey, int loginstaffid, int logininvid, int accountid, Integer imageId, int type) {
        FuAccountModel data = login(loginstaffid, logininvid, accessKey, accountid);
        data.setId(imageId);
        data.setType(type);
        try {
            InputStream in = HttpUtil.postRequestToInputStream(fileServerip, query("styleImage", "getStyleImage", data));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
