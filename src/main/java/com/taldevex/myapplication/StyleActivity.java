/*
 * Loads one style record, chosen by the "id" extra of the launching intent, shows it read-only and
 * lets the user switch to edit mode and save it back to the server. onCreate reads the session
 * from MyApplication and builds the views. It then starts a worker thread that makes seven
 * requests in a fixed order: style, colors, color groups, sizes, size groups, price types and
 * image. Each reply is posted to the main-looper handler as message what 1 to 7, which fills the
 * fields and the shared lists. Edit and cancel flip ACTIVITY_STATUS through setACTIVITY_STATUS,
 * and the first switch to edit mode calls setData to build the drop-down lists. Saving runs doAdd,
 * a confirm dialog and doUpdateStyle; when a new photo was chosen, it also compresses it and
 * uploads it on another thread, whose message 8 sets the result and closes the screen.
 */
package com.taldevex.myapplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.taldevex.model.FuAuthorityModel;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuColorGroupModel;
import com.taldevex.model.FuColorModel;
import com.taldevex.model.FuSizeGroupModel;
import com.taldevex.model.FuSizeModel;
import com.taldevex.model.FuStyleClassModel;
import com.taldevex.model.FuStyleColorModel;
import com.taldevex.model.FuStyleImageModel;
import com.taldevex.model.FuStyleModel;
import com.taldevex.model.FuStylePriceTypeModel;
import com.taldevex.model.FuStyleSizeModel;
import com.taldevex.service.AcService;
import com.taldevex.service.BaseService;
import com.taldevex.service.PhotoService;
import com.taldevex.service.StyleService;
import com.taldevex.util.BigDecimalUtil;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.ImageUtil;
import com.taldevex.util.Logcat;
import com.taldevex.view.CommomDialog;
import com.taldevex.view.MyAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 款号信息界面(即“修改款号”界面)
 */
public class StyleActivity extends Activity implements View.OnClickListener {
    /**
     * Form fields of the style, filled from the style reply in message 1 and read back as plain
     * text when saving. marketdate is made non-focusable in initView and left out of setStatus, so
     * it changes only through the date picker or the default date set in setData.
     */
    private EditText stylecode, stylename, colorString, sizeString, supplier, price, classString, brand, season, remark, suppliercode, standbarcode, marketdate;
    /**
     * Drop-down lists that setData builds once and hides over rl_styleinfo. A null
     * supplierListView is the sign that setData has not run yet. The add buttons work only in edit
     * mode, which always runs setData first, so onActivityResult can hide these lists without a
     * null check.
     */
    private ListView supplierListView, brandListView, classListView, seasonListView;
    private ImageView addColor, addSize, addSupplier, addClass, addbrand, addStandbarcode;
    /**
     * classList holds the most recent class-list reply and backs classAdapter; it is fetched again
     * on every tap of the class field.
     */
    private List<FuBaseModel> classList, brandList;
    private MyAdapter adapter;
    private ImageView back, imageView;
    private TextView cancel, edit, add;
    private RelativeLayout rl_styleinfo;
    private LinearLayout rl_left, rl_right, codeinfo, nameinfo, colorinfo, priceinfo, sizeinfo, supplierinfo, classinfo, brandinfo, seasoninfo, remarkinfo, suppliercodeinfo, standbarcodeinfo, marketdateinfo;
    private ScrollView scv;
    private LinearLayout lay_price;
    /**
     * Server addresses and the access key are copied from MyApplication in onCreate and passed to
     * every service call. result is written by the load thread in steps 1 and 5, so once loading
     * ends it holds the size-group reply, not the style reply.
     */
    private String fileUploadip, webServerUrl, accessKey, fileServerip, result;
    /**
     * Compressed copy of the chosen photo, made at save time and handed to uploadImage.
     */
    private File fileImage;
    /**
     * First image record of the loaded style. It is set in message 1 and read in two places: the
     * image tap in view mode, and the save step that deletes the old image before uploading a new
     * one.
     */
    private FuStyleImageModel fuStyleImageModel;
    /**
     * Ids sent with the update; null means nothing chosen. They are set from the loaded style,
     * from a drop-down item click or from an add screen's result, and clientid is cleared at save
     * when the supplier text is empty.
     */
    private Integer clientid, brandid, classid;
    /**
     * Screen size in pixels, read in onCreate before initView because initView and the dynamic
     * rows size themselves from it.
     */
    int w_screen = 0, h_screen = 0;
    /**
     * Session ids sent with every request, plus id, the style being shown, taken from the intent
     * extras.
     */
    private int loginstaffid, logininvid, accountid, id;
    /**
     * 0 is view mode and 1 is edit mode. It is compared against int literals, which unboxes the
     * Integer, and it gates the add buttons and the image tap.
     */
    private Integer ACTIVITY_STATUS = 0;
    /**
     * bitmap is the large image downloaded in step 7; bitmapImage is the preview of a photo picked
     * or taken on this screen.
     */
    private Bitmap bitmap, bitmapImage;
    private MyApplication application;
    /**
     * Autocomplete service queried by the supplier and brand text watchers on each text change.
     */
    AcService acService = new AcService();
    /**
     * Formats the default market date as yyyy-MM-dd when setData finds the field empty.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private List<FuBaseModel> priceTypeList = new ArrayList<>();
    /**
     * Shared by both autocomplete watchers. Each text change replaces it with a new list and
     * passes that list to the adapter of the field being typed in.
     */
    private List<FuBaseModel> suggestions = new ArrayList<>();
    /**
     * The lists sent by doUpdateStyle. colors and sizes start as id-only entries built from the
     * loaded style and are replaced wholesale by picker results. pricetypes holds one model per
     * price row, kept current by that row's text watcher. styleClasses receives the chosen class
     * only at save time.
     */
    private List<FuColorModel> colors = new ArrayList<>();
    private List<FuSizeModel> sizes = new ArrayList<>();
    private List<FuStylePriceTypeModel> pricetypes = new ArrayList<>();
    private List<FuStyleClassModel> styleClasses = new ArrayList<>();
    /**
     * supplierAdapter and brandAdapter are both created on the same suggestions list object;
     * afterwards each gets its own lists through refreshData.
     */
    private MyAdapter supplierAdapter, brandAdapter, classAdapter, seasonAdapter;
    /**
     * Full color and size catalogues and their groups from steps 2 to 5, passed to the picker and
     * add screens. colorModelList and sizeModelList stay null until their step succeeds.
     */
    private List<FuColorGroupModel> fuColorGroupList = new ArrayList<>();
    private List<FuColorModel> colorModelList;
    private List<FuSizeGroupModel> fuSizeGroupList = new ArrayList<>();
    private List<FuSizeModel> sizeModelList;
    /**
     * Parser shared by the class tap listener and by the upload thread.
     */
    DataUtil dataUtil = new DataUtil();
    /**
     * File path of the photo chosen on this screen, set by createImageFile or by a gallery pick. A
     * non-null value at save time is what sends the save into the image upload branch.
     */
    String mCurrentPhotoPath;

    /**
     * 权限请求码
     */
    public final static int REQUEST_TAKE_PHOTO_PERMISSION = 5;
    /**
     * 6 and 7 are requested by the image tap in edit mode; 6 is also requested by the scan button.
     * The screen only reports a denial for them. 5 is requested by the camera button and goes on
     * to open the camera once both permissions are granted.
     */
    public final static int REQUEST_CAMERA_PERMISSION = 6;
    public final static int REQUEST_WRITE_PERMISSION = 7;

    /**
     * 返回码
     */
    public static final int RETURN_CODE_FAIL = 100;
    /**
     * Results for the caller. FAIL is set only when the style data was saved but the image upload
     * failed; SUCCESS is set after a save without a photo or after a successful upload.
     */
    public static final int RETURN_CODE_SUCCESS = 101;

    /**
     * 请求码与结果码
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * REQUEST_CODE starts every picker and add screen. Within it, RESULT_OK brings back a color
     * list and CODE a size list, and each RESULT_ADD_* brings back one newly created item.
     */
    public static final int CODE = 1002;
    public static final int RESULT_ADD_COLOR = 1010;
    public static final int RESULT_ADD_SIZE = 1011;
    public static final int RESULT_ADD_CLASS = 1012;
    public static final int RESULT_ADD_BRAND = 1013;
    public static final int RESULT_ADD_SUPPLIER = 1014;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Session values must be present in MyApplication. Staff, account and the first inventory
        // are read directly, so an empty inventory list throws here.
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_style);
        application = (MyApplication) this.getApplication().getApplicationContext();
        accessKey = application.getAccessKey();
        accountid = application.getFuStaffModel().getAccountid();
        loginstaffid = application.getFuStaffModel().getId();
        logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl = application.getWebServerUrl();
        fileServerip = application.getFileserverip();
        fileUploadip = application.getFileUploadIp();
        Log.d("sfn", application.getFuAccountModel().getColorsizemode() + "");

        // 获取屏幕分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        h_screen = dm.heightPixels;
        // getExtras must not be null. getInt returns 0 when "id" is missing, and the style request
        // is then made for id 0.
        Bundle bundle = this.getIntent().getExtras();
        id = bundle.getInt("id");
        Log.d("sfn", id + "");
        // initView runs before the load thread starts, so every field the handler writes already
        // exists when the first reply arrives.
        initView();

        //通过网络获取数据设置界面
        new Thread() {
            @Override
            public void run() {
                // A thrown exception ends all remaining steps. Messages already posted are still
                // handled, so the screen can be partly filled.
                try {
                    FuStyleImageModel imageModel = null;
                    // The steps run one after another on this single thread, and each request
                    // blocks until it returns. The handler therefore receives messages 1 to 7 in
                    // order, except that step 7 posts nothing when an image id exists but its
                    // download returns null.
                    for (int i = 1; i <= 7; i++) {
                        BaseService baseService = new BaseService();
                        // 获取款号
                        if (i == 1) {
                            // The style request is made with the session ids and the style id from
                            // the intent; the raw reply goes to the handler as message 1.
                            StyleService styleService = new StyleService();
                            result = styleService.doSelectStyle(webServerUrl, loginstaffid, logininvid, accessKey, accountid, id);
                            // Step 7 takes the image record from this reply: message 1, which sets
                            // fuStyleImageModel, may not have been handled by then.
                            FuStyleModel styleModel = new DataUtil().getStyleData(result);
                            if (styleModel != null && styleModel.getFuStyleImageModelList() != null && styleModel.getFuStyleImageModelList().size() > 0) {
                                imageModel = styleModel.getFuStyleImageModelList().get(0);
                            }
                            // The handler calls toString on obj, so every reply posted here must
                            // be a non-null string.
                            Message message = handler.obtainMessage();
                            message.what = i;
                            message.obj = result;
                            handler.sendMessage(message);
                            // 获取颜色
                        } else if (i == 2) {
                            String s = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "color", "fuColorList");
                            Message message = handler.obtainMessage();
                            message.what = i;
                            message.obj = s;
                            handler.sendMessage(message);
                            // 获取颜色分组
                        } else if (i == 3) {
                            String s = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "colorGroup", "fuColorGroupList");
                            Message message = handler.obtainMessage();
                            message.what = i;
                            message.obj = s;
                            handler.sendMessage(message);
                            // 获取尺寸
                        } else if (i == 4) {
                            String s = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "size", "fuSizeList");
                            Message message = handler.obtainMessage();
                            message.what = i;
                            message.obj = s;
                            handler.sendMessage(message);
                            // 尺寸分组
                        } else if (i == 5) {
                            // This step also stores its reply in result, overwriting the style
                            // reply kept there by step 1.
                            result = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "sizeGroup", "fuSizeGroupList");
                            Message message = handler.obtainMessage();
                            message.what = i;
                            message.obj = result;
                            handler.sendMessage(message);
                            // 获取款号价格的各个类型
                        } else if (i == 6) {
                            String s = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "priceType", "fuPriceTypeList");
                            Message message = handler.obtainMessage();
                            message.what = i;
                            message.obj = s;
                            handler.sendMessage(message);
                            Logcat.show(s);
                        } else if (i == 7) {
                            // 获取图片
                            if (imageModel != null && imageModel.getId() != null) {
                                // 获取大图
                                PhotoService photoService = new PhotoService();
                                Bitmap imageBitmap = photoService.getUrlPhoto(fileServerip, accessKey, loginstaffid, logininvid, accountid, imageModel.getId(), 1);
                                // When the download gives no bitmap, no message 7 is posted. The
                                // image view then gets no click listener, so neither the photo
                                // viewer nor the edit-mode photo picker can be opened.
                                if (imageBitmap != null) {
                                    // bitmap is stored before the message is sent, so the handler
                                    // reads the downloaded image when it handles message 7.
                                    bitmap = imageBitmap;
                                    Message message = handler.obtainMessage();
                                    message.what = i;
                                    // The image id becomes the view's tag and is later passed to
                                    // PhotoActivity as its "id" extra.
                                    message.obj = imageModel.getId();
                                    handler.sendMessage(message);
                                }
                            } else {
                                // With no image record, message 7 is still sent with a null obj.
                                // The handler then shows an empty drawable but installs the click
                                // listener, so edit mode can still add a photo.
                                Message message = handler.obtainMessage();
                                message.what = i;
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Starts the screen in view mode. This runs before any reply arrives, so the price rows
        // added later by message 1 get their read-only state from their own setup, not from this
        // call.
        setACTIVITY_STATUS();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DataUtil dataUtil = new DataUtil();
            // 设值数据
            if (msg.what == 1) {
                // message parses only the result code and text. A code other than 1 or 0 is
                // ignored, with no dialog and no field updates.
                FuBaseModel fuBaseModel = dataUtil.message(msg.obj.toString());
                if (fuBaseModel.getResultCode() == 1) {
                    FuStyleModel fuStyleModel = dataUtil.getStyleData(msg.obj.toString());
                    stylecode.setText(fuStyleModel.getCode());
                    stylename.setText(fuStyleModel.getName());

                    String str = "";
                    // Names are prepended, so they display in reverse order: colors A then B give
                    // "B,A,", and the trailing comma is cut below to "B,A". Each color also goes
                    // into colors with only its colorid set, which is enough for the update
                    // request.
                    for (FuStyleColorModel name : fuStyleModel.getResultStyleColorModelList()) {
                        str = name.getColorString() + "," + str;
                        FuColorModel fuColorModel = new FuColorModel();
                        fuColorModel.setColorid(name.getColorid());
                        colors.add(fuColorModel);
                    }
                    String s = "";
                    if (str.length() > 0) {
                        s = str.substring(0, str.length() - 1);
                    } else {
                        s = str;
                    }
                    // 绑定款号图片

                    if (fuStyleModel.getFuStyleImageModelList() != null && fuStyleModel.getFuStyleImageModelList().size() > 0) {
                        fuStyleImageModel = fuStyleModel.getFuStyleImageModelList().get(0);
                    }
                    colorString.setText(s);
                    String str1 = "";
                    // Built the same way as the colors: for sizes S then M, str1 becomes "M,S,"
                    // and the field shows "M,S".
                    for (FuStyleSizeModel name : fuStyleModel.getResultStyleSizeModelList()) {
                        str1 = name.getSizeString() + "," + str1;
                        FuSizeModel fuSizeModel = new FuSizeModel();
                        fuSizeModel.setSizeid(name.getSizeid());
                        sizes.add(fuSizeModel);
                    }
                    String s1 = "";
                    if (str1.length() > 0) {
                        s1 = str1.substring(0, str1.length() - 1);
                    } else {
                        s1 = str1;
                    }
                    sizeString.setText(s1);
                    supplier.setText(fuStyleModel.getClientString());
                    clientid = fuStyleModel.getClientid();
                    // Shown without trailing zeros, so a price of 99.50 displays as "99.5".
                    price.setText(new BigDecimalUtil().stripTrailingZeros(fuStyleModel.getPrice().toString()));
                    // Only the first class of the style is shown and kept. With no classes,
                    // classid stays null and no class is sent on save unless one is chosen.
                    if (fuStyleModel.getFuStyleClassModelList().size() > 0) {
                        classString.setText(fuStyleModel.getFuStyleClassModelList().get(0).getClassString());
                        classid = fuStyleModel.getFuStyleClassModelList().get(0).getClassid();
                    }
                    brand.setText(fuStyleModel.getBrandString());
                    brandid = fuStyleModel.getBrandid();
                    season.setText(fuStyleModel.getSeason());
                    remark.setText(fuStyleModel.getRemark());
                    suppliercode.setText(fuStyleModel.getSuppliercode());
                    standbarcode.setText(fuStyleModel.getStandardbarcode());
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                    marketdate.setText(date.format(fuStyleModel.getMarketdate()));

                    // For each price type, one row is added to lay_price: a name label, a red ¥
                    // sign and an amount field, followed by a 1-pixel divider. A new model is
                    // added to pricetypes in the same order as the rows, with only name, id, ratio
                    // and price copied.
                    for (FuStylePriceTypeModel priceType : fuStyleModel.getFuStylePriceTypeModelList()) {
                        final FuStylePriceTypeModel fuStylePriceTypeModel = new FuStylePriceTypeModel();
                        fuStylePriceTypeModel.setPricetypeString(priceType.getPricetypeString());
                        fuStylePriceTypeModel.setPricetypeid(priceType.getPricetypeid());
                        fuStylePriceTypeModel.setRatio(priceType.getRatio());
                        final LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                        // 设置水平方向
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // 创建一个TextView

                        TextView name = new TextView(getApplicationContext());
                        name.setText(priceType.getPricetypeString());
                        name.setTextColor(getResources().getColor(R.color.black));
                        name.setTextSize(16);

                        // 创建一个关于人民币的TextView

                        TextView textView = new TextView(getApplicationContext());
                        textView.setText("¥");
                        textView.setTextColor(Color.RED);
                        textView.setTextSize(20);
                        // 设置距离左部的距离
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(15, 0, 0, 0);// 设置距离边界的距离
                        textView.setLayoutParams(lp);

                        // 创建EditText

                        final EditText editNum = new EditText(getApplicationContext());

                        // Rows start read-only. setACTIVITY_STATUS finds these fields by scanning
                        // lay_price for LinearLayout children that contain an EditText, so the row
                        // structure must stay that way.
                        editNum.setFocusable(false);

                        BigDecimalUtil bigDecimalUtil = new BigDecimalUtil();
                        editNum.setText(bigDecimalUtil.stripTrailingZeros(priceType.getPrice().toString()));

                        editNum.setSingleLine(true);
                        editNum.setEllipsize(TextUtils.TruncateAt.END);// 文字太长时显示截断
                        editNum.setTextColor(Color.RED);// 设置文字颜色
                        editNum.setPadding(20, 50, 0, 0);// 设置文本的padding
                        editNum.setBackground(null);// 设置EditText背景为空
                        // A quarter of the screen width, for example 270 px on a 1080-pixel-wide
                        // screen.
                        editNum.setWidth(w_screen / 4);
                        // The phone keypad also offers non-digit signs, which is why the watcher
                        // below catches NumberFormatException.
                        editNum.setInputType(InputType.TYPE_CLASS_PHONE);// 使用电话号码键盘输入
                        fuStylePriceTypeModel.setPrice(priceType.getPrice());
                        // This keeps the row's model in pricetypes in step with the text, so
                        // saving sends whatever was typed. Empty or blank text is stored as 0, and
                        // so is text that is no number (a lone "." or another keypad sign).
                        editNum.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (editNum.getText().toString().trim() != null && !"".equals(editNum.getText().toString().trim())) {
                                    try {
                                        fuStylePriceTypeModel.setPrice(new BigDecimal(editNum.getText().toString().trim()));
                                    } catch (NumberFormatException e) {
                                        fuStylePriceTypeModel.setPrice(new BigDecimal(0));
                                    }
                                } else {
                                    fuStylePriceTypeModel.setPrice(new BigDecimal(0));
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                        // 将所有控件添加到一个线性布局中

                        linearLayout.addView(name);

                        linearLayout.addView(textView);

                        linearLayout.addView(editNum);
                        TextView line = new TextView(getApplicationContext());

                        // 设置高度
                        line.setHeight(1);
                        // 设置长度
                        line.setWidth(w_screen / 3 - 50);

                        // 背景颜色
                        line.setBackgroundColor(Color.DKGRAY);

                        // The divider is added after its row, so lay_price alternates row and
                        // divider, and only the rows are LinearLayouts.
                        lay_price.addView(linearLayout);
                        lay_price.addView(line);
                        pricetypes.add(fuStylePriceTypeModel);
                    }
                } else if (fuBaseModel.getResultCode() == 0) {
                    DialogUtil.showDialog(StyleActivity.this, fuBaseModel.getMessage(), false);
                }
                // 款号颜色id为2的是颜色列表
            } else if (msg.what == 2) {
                FuBaseModel fuBaseModel = dataUtil.message(msg.obj.toString());
                if (fuBaseModel.getResultCode() == 1) {
                    // Left null when the request fails, in which case the color picker and add
                    // screens receive null.
                    colorModelList = dataUtil.getColorList(msg.obj.toString());
                } else if (fuBaseModel.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), fuBaseModel.getMessage(), false);
                }
            } else if (msg.what == 3) {
                FuBaseModel fuBaseModel = dataUtil.message(msg.obj.toString());
                if (fuBaseModel.getResultCode() == 1) {
                    fuColorGroupList = dataUtil.getColorGroupList(msg.obj.toString());
                } else if (fuBaseModel.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), fuBaseModel.getMessage(), false);
                }
            } else if (msg.what == 4) {
                // 款号尺寸id为4的是尺寸列表
                FuBaseModel fuBaseModel = dataUtil.message(msg.obj.toString());
                if (fuBaseModel.getResultCode() == 1) {
                    sizeModelList = dataUtil.getSizeList(msg.obj.toString());
                } else if (fuBaseModel.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), fuBaseModel.getMessage(), false);
                }
            } else if (msg.what == 5) {
                FuBaseModel fuBaseModel = dataUtil.message(msg.obj.toString());
                if (fuBaseModel.getResultCode() == 1) {
                    fuSizeGroupList = dataUtil.getSizeGroupList(msg.obj.toString());
                } else if (fuBaseModel.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), fuBaseModel.getMessage(), false);
                }
            } else if (msg.what == 6) {
                // id为6的是价格类型列表
                FuBaseModel fuBaseModel = dataUtil.message(msg.obj.toString());
                if (fuBaseModel.getResultCode() == 1) {
                    // Parsed from step 6 and logged by size. The screen builds its price rows from
                    // the style's own price types, not from this list.
                    priceTypeList = dataUtil.getList(msg.obj.toString());
                    Log.d("sfn", priceTypeList.size() + "");
                } else if (fuBaseModel.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), fuBaseModel.getMessage(), false);
                }
            } else if (msg.what == 7) {
                // bitmap is null when the style has no image, and the view then shows an empty
                // drawable.
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
                imageView.setTag(msg.obj);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode the permission requests are sent and the popup opens at
                        // once, without waiting for the answers. The camera button checks both
                        // permissions again before using them.
                        if (ACTIVITY_STATUS == 1) {
                            if (ContextCompat.checkSelfPermission(StyleActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(StyleActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                            }
                            if (ContextCompat.checkSelfPermission(StyleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(StyleActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                            }
                            showPopupWindow();
                        } else {
                            // In view mode the viewer opens only when a downloaded image exists,
                            // which needs the tag, the image record and the bitmap together.
                            if (view.getTag() == null || fuStyleImageModel == null || bitmap == null) {
                                return;
                            }
                            Intent intent = new Intent(StyleActivity.this, PhotoActivity.class);
                            // 传入图片id
                            intent.putExtra("id", (Integer) view.getTag());
                            startActivity(intent);
                        }
                    }
                });
            } else if (msg.what == 8) {
                // arg2 is 1 when the upload reply had result code 1, and 0 otherwise. The style
                // data itself was already saved before the upload began.
                if (msg.arg2 == 0) {
                    Toast.makeText(StyleActivity.this, "图片编辑失败..", Toast.LENGTH_SHORT).show();
                    setResult(RETURN_CODE_FAIL);
                } else {
                    Toast.makeText(StyleActivity.this, "货品信息修改成功", Toast.LENGTH_SHORT).show();
                    setResult(RETURN_CODE_SUCCESS);
                }
                // The screen closes in both cases, so the caller learns about a failed upload only
                // through RETURN_CODE_FAIL.
                finish();
            }
        }
    };

    /**
     * 根据当前状态切换查看/编辑模式
     */
    public void setACTIVITY_STATUS() {
        // View mode locks the twelve form fields through setStatus and every price amount field.
        // Only these two states are handled, so any other value changes nothing.
        if (ACTIVITY_STATUS.equals(0)) {
            setStatus(false);
            for (int i = 0; i < lay_price.getChildCount(); i++) {
                View view = lay_price.getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        View child = linearLayout.getChildAt(j);
                        if (child instanceof EditText) {
                            EditText editText = (EditText) child;
                            editText.setFocusable(false);
                            editText.setFocusableInTouchMode(false);
                        }

                    }
                }
            }
        } else if (ACTIVITY_STATUS.equals(1)) {
            // Edit mode unlocks the fields and then locks class and season again, because those
            // two are set only by tapping and choosing from their drop-down lists.
            setStatus(true);
            requestFocus();
            classString.setFocusable(false);
            classString.setFocusableInTouchMode(false);
            season.setFocusable(false);
            season.setFocusableInTouchMode(false);
            // colorsizemode 0 makes color and size open the selection screens through onClick.
            // Mode 1 locks them without adding that listener, and other values leave them editable
            // as plain text.
            if (application.getFuAccountModel().getColorsizemode() == 1) {
                colorString.setFocusable(false);
                sizeString.setFocusable(false);
            } else if (application.getFuAccountModel().getColorsizemode() == 0) {
                colorString.setFocusable(false);
                sizeString.setFocusable(false);
                colorString.setFocusableInTouchMode(false);
                sizeString.setFocusableInTouchMode(false);
                colorString.clearFocus();
                sizeString.clearFocus();
                colorString.setOnClickListener(this);
                sizeString.setOnClickListener(this);
            }

            for (int i = 0; i < lay_price.getChildCount(); i++) {
                View view = lay_price.getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        View child = linearLayout.getChildAt(j);
                        if (child instanceof EditText) {
                            EditText editText = (EditText) child;
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                        }
                    }
                }
            }
            // setData runs the first time the screen enters edit mode; it sets the market date
            // field to today only while no date is shown.
            if (supplierListView == null) {
                // The null check keeps setData to the first switch into edit mode, so the list
                // views and listeners are not added a second time.
                setData();
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        cancel = (TextView) findViewById(R.id.cancel);
        edit = (TextView) findViewById(R.id.edit);
        add = (TextView) findViewById(R.id.add);
        rl_styleinfo = (RelativeLayout) findViewById(R.id.rl_styleinfo);
        rl_left = (LinearLayout) findViewById(R.id.rl_left);
        rl_right = (LinearLayout) findViewById(R.id.rl_right);
        imageView = (ImageView) findViewById(R.id.imageView);

        scv = (ScrollView) findViewById(R.id.scv);
        lay_price = (LinearLayout) findViewById(R.id.lay_price);
        stylecode = (EditText) findViewById(R.id.stylecode);
        stylename = (EditText) findViewById(R.id.stylename);
        colorString = (EditText) findViewById(R.id.colorString);
        addColor = (ImageView) findViewById(R.id.addColor);
        sizeString = (EditText) findViewById(R.id.sizeString);
        addSize = (ImageView) findViewById(R.id.addSize);
        supplier = (EditText) findViewById(R.id.supplier);
        addSupplier = (ImageView) findViewById(R.id.addSupplier);
        price = (EditText) findViewById(R.id.price);
        classString = (EditText) findViewById(R.id.classString);
        addClass = (ImageView) findViewById(R.id.addClass);
        brand = (EditText) findViewById(R.id.brand);
        addbrand = (ImageView) findViewById(R.id.addbrand);
        season = (EditText) findViewById(R.id.season);
        remark = (EditText) findViewById(R.id.remark);
        suppliercode = (EditText) findViewById(R.id.suppliercode);
        standbarcode = (EditText) findViewById(R.id.standbarcode);
        addStandbarcode = (ImageView) findViewById(R.id.addStandbarcode);
        marketdate = (EditText) findViewById(R.id.marketdate);
        codeinfo = (LinearLayout) findViewById(R.id.codeinfo);
        nameinfo = (LinearLayout) findViewById(R.id.nameinfo);
        colorinfo = (LinearLayout) findViewById(R.id.colorinfo);
        sizeinfo = (LinearLayout) findViewById(R.id.sizeinfo);
        supplierinfo = (LinearLayout) findViewById(R.id.supplierinfo);
        priceinfo = (LinearLayout) findViewById(R.id.priceinfo);
        classinfo = (LinearLayout) findViewById(R.id.classinfo);
        brandinfo = (LinearLayout) findViewById(R.id.brandinfo);
        seasoninfo = (LinearLayout) findViewById(R.id.seasoninfo);
        remarkinfo = (LinearLayout) findViewById(R.id.remarkinfo);
        suppliercodeinfo = (LinearLayout) findViewById(R.id.suppliercodeinfo);
        standbarcodeinfo = (LinearLayout) findViewById(R.id.standbarcodeinfo);
        marketdateinfo = (LinearLayout) findViewById(R.id.marketdateinfo);

        // Widths are fractions of the screen: on a 1080-pixel-wide screen, widthl is 360 and
        // widthr is 540.
        int widthl = w_screen / 3;
        int widthr = w_screen / 2;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(widthr, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The scroll view gets widthl plus 50 px (410 on a 1080-pixel-wide screen), a fixed 400 px
        // height and a 20 px left margin.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(widthl + 50, 400);
        ll.setMargins(20, 0, 0, 0);
        scv.setLayoutParams(ll);
        LinearLayout.LayoutParams linearLayoutParamss = new LinearLayout.LayoutParams(widthr + 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParamss.setMargins(60, 10, 20, 0);
        // Kept non-focusable so a tap goes to the date-picker listener that setData installs
        // instead of opening the keyboard.
        marketdate.setFocusable(false);
        // These listeners are set in both modes; onClick checks ACTIVITY_STATUS for the add and
        // scan buttons itself.
        addbrand.setOnClickListener(this);
        addClass.setOnClickListener(this);
        addColor.setOnClickListener(this);
        addSize.setOnClickListener(this);
        addStandbarcode.setOnClickListener(this);
        addSupplier.setOnClickListener(this);
        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        edit.setOnClickListener(this);
        add.setOnClickListener(this);
        // The add color and add size buttons are made visible only in colorsizemode 0; otherwise
        // they keep their layout visibility.
        if (application.getFuAccountModel().getColorsizemode() == 0) {
            addColor.setVisibility(View.VISIBLE);
            addSize.setVisibility(View.VISIBLE);
        }
        // The price and supplier rows are revealed only when one of the staff's authority entries
        // has the matching id; otherwise they keep their layout visibility.
        if (application.getFuStaffModel().getFuAuthorityList() != null && application.getFuStaffModel().getFuAuthorityList().size() > 0) {
            for (FuAuthorityModel fuAuthorityModel : application.getFuStaffModel().getFuAuthorityList()) {
                if (fuAuthorityModel.getId() == 2) {
                    priceinfo.setVisibility(View.VISIBLE);
                }
                if (fuAuthorityModel.getId() == 7) {
                    supplierinfo.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 弹出选择图库或相机的窗口
     */
    private void showPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = View.inflate(this, R.layout.popupwindow_camera_need, null);

        // The popup has three buttons: gallery, camera and cancel. Gallery and camera both come
        // back through onActivityResult.
        final Button btn_pop_album = (Button) contentView.findViewById(R.id.btn_pop_album);
        final Button btn_pop_camera = (Button) contentView.findViewById(R.id.btn_pop_camera);
        Button btn_pop_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancel);

        // Full screen width and half the screen height, for example 1080 by 960 on a 1080 by 1920
        // screen.
        int width = this.getResources().getDisplayMetrics().widthPixels * 1 / 1;
        int height = this.getResources().getDisplayMetrics().heightPixels * 1 / 2;

        //创建一个PopupWindow,参数1为contentView    参数2,3：分别表示窗口的宽度和高度
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        // 设置弹出窗体点击外面时关闭
        popupWindow.setOutsideTouchable(true);

        // 1 调用系统图库
        btn_pop_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 is SELECT_PIC_BY_PICK_PHOTO; onActivityResult reads the picked
                // image's file path from the returned Uri.
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                popupWindow.dismiss();

            }
        });

        // 2 调用系统相机
        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When either permission is missing, both are requested together with
                // REQUEST_TAKE_PHOTO_PERMISSION, and onRequestPermissionsResult opens the camera
                // once both are granted. The popup is dismissed in either case.
                if (
                        ContextCompat.checkSelfPermission(StyleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(StyleActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StyleActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);
                } else {
                    takeCamera(SELECT_PIC_BY_TAKE_PHOTO);

                }
                popupWindow.dismiss();

            }

        });

        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Dismissing the popup for any reason restores full window opacity, which undoes the
        // dimming applied just before it is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
            }
        });
        // 背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // 设置好参数之后再show

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 50);
    }

    /**
     * 真正开启系统相机的方法
     *
     * @param type 请求码
     */
    private void takeCamera(int type) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, or the file cannot be created, nothing
        // happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri;
            // 创建文件
            File photoFile;
            // The file is created, and mCurrentPhotoPath set, before the camera opens; the camera
            // writes its picture into that same file.
            photoFile = createImageFile();
            if (photoFile != null) {
                // 是否为7.0或更高的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.e("TestLog", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");

                    // 兼容Android 7.0 通过 getUriForFile(context, authority, file) 从File对象中获取Uri
                    photoUri = FileProvider.getUriForFile(this,
                            "com.taldevex.provider.fileprovider",
                            photoFile);

                    // 授权给其他的App使用
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                } else {
                    // 低版本直接通过fromFile(file)方法获取到图片对应的URI
                    photoUri = Uri.fromFile(photoFile);
                }
                if (photoFile != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, type);
                }
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // REQUEST_TAKE_PHOTO_PERMISSION goes on to the camera when storage and camera are both
        // granted. The single camera and storage requests only report a denial, decided by the
        // first entry of grantResults.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            // grantResults follows the order of the request, storage first and camera second, so
            // both entries must be granted.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takeCamera(SELECT_PIC_BY_TAKE_PHOTO);
            } else {
                Toast.makeText(this, "权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "相机权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_WRITE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "储存权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 在DCIM目录下创建拍照用的临时图片文件
     *
     * @return 创建的文件，失败时为null
     */
    private File createImageFile() {
        File dir;
        File image = null;
        // The public DCIM directory of external storage, which the storage permission requested
        // earlier is needed to write to.
        dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        try {
            // createTempFile puts generated characters between the prefix and ".jpg", so every
            // call makes a new file. On an IOException, null is returned and takeCamera stops.
            image = File.createTempFile(AddStyleActivity.generateFileName(), ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 定义路径属性
        if (image != null) {
            mCurrentPhotoPath = image.getAbsolutePath();
        }
        return image;
    }


    /**
     * 用于设置是否点击
     *
     * @param flag 是否可获得焦点
     */
    public void setStatus(Boolean flag) {
        // Toggles the twelve editable fields. marketdate and the dynamic price fields are not
        // included: marketdate stays locked, and setACTIVITY_STATUS handles the price fields
        // separately.
        stylecode.setFocusable(flag);
        stylecode.setFocusableInTouchMode(flag);
        stylename.setFocusable(flag);
        stylename.setFocusableInTouchMode(flag);
        colorString.setFocusable(flag);
        colorString.setFocusableInTouchMode(flag);
        sizeString.setFocusable(flag);
        sizeString.setFocusableInTouchMode(flag);
        supplier.setFocusable(flag);
        supplier.setFocusableInTouchMode(flag);
        price.setFocusable(flag);
        price.setFocusableInTouchMode(flag);
        classString.setFocusable(flag);
        classString.setFocusableInTouchMode(flag);
        brand.setFocusable(flag);
        brand.setFocusableInTouchMode(flag);
        season.setFocusable(flag);
        season.setFocusableInTouchMode(flag);
        remark.setFocusable(flag);
        remark.setFocusableInTouchMode(flag);
        suppliercode.setFocusable(flag);
        suppliercode.setFocusableInTouchMode(flag);
        standbarcode.setFocusable(flag);
        standbarcode.setFocusableInTouchMode(flag);
    }

    /**
     * 得到焦点的方法
     */
    public void requestFocus() {
        // Each call moves focus, so the last one wins and stylecode ends up with focus when edit
        // mode starts.
        stylename.requestFocus();
        colorString.requestFocus();
        sizeString.requestFocus();
        supplier.requestFocus();
        price.requestFocus();
        brand.requestFocus();
        season.requestFocus();
        remark.requestFocus();
        suppliercode.requestFocus();
        standbarcode.requestFocus();
        stylecode.requestFocus();
    }

    /**
     * 用于设置数据
     */
    public void setData() {
        // 供应商的弹出窗口
        supplierListView = new ListView(this);
        supplierListView.setVisibility(View.GONE);
        // 设置背景颜色
        supplierListView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(w_screen / 2 - 200, 500);
        linearLayoutParams.setMargins(w_screen / 2 - 300, h_screen / 4, 0, 0);
        supplierListView.setLayoutParams(linearLayoutParams);
        rl_styleinfo.addView(supplierListView);
        // 创建一个品牌的弹出窗口来供用户选择，点击某个会将其品牌放在文本框中
        brandListView = new ListView(this);
        brandListView.setVisibility(View.GONE);
        // 设置背景颜色
        brandListView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(w_screen / 2 - 200, 500);
        linearLayoutParams1.setMargins(w_screen / 2 - 300, h_screen / 3, 0, 0);
        brandListView.setLayoutParams(linearLayoutParams1);
        rl_styleinfo.addView(brandListView);
        // 创建一个class的弹出窗口
        classListView = new ListView(this);
        classListView.setVisibility(View.GONE);
        // 设置背景颜色
        classListView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(w_screen / 2 - 200, 500);
        // The class list is 100 px further right than the supplier list: 340 px from the left on a
        // 1080-pixel-wide screen.
        linearLayoutParams2.setMargins(w_screen / 2 - 200, h_screen / 4, 0, 0);
        classListView.setLayoutParams(linearLayoutParams2);
        rl_styleinfo.addView(classListView);
        // 创建季节的下拉列表
        seasonListView = new ListView(this);
        seasonListView.setVisibility(View.GONE);
        // 设置背景颜色
        seasonListView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(w_screen / 2 - 200, 500);
        // The season list sits right of centre, 640 px from the left and 430 px from the top on a
        // 1080 by 1920 screen.
        linearLayoutParams3.setMargins(w_screen / 2 + 100, h_screen / 4 - 50, 0, 0);
        seasonListView.setLayoutParams(linearLayoutParams3);
        rl_styleinfo.addView(seasonListView);
        // 设置默认日期
        if (TextUtils.isEmpty(marketdate.getText())) {
            marketdate.setText(sdf.format(new Date()));
        }
        // 设置一个日期选择控件
        final Calendar c = Calendar.getInstance();
        marketdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(StyleActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // DatePicker gives a zero-based month, the same as Calendar.set expects,
                        // so no adjustment is needed.
                        c.set(i, i1, i2);
                        marketdate.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        // The adapter starts on whatever suggestions holds now; every keystroke replaces its data
        // through refreshData.
        supplierAdapter = new MyAdapter(this, suggestions);
        supplierListView.setAdapter(supplierAdapter);
        supplierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id and the name of the tapped item are taken together, so clientid always
                // matches the text shown.
                clientid = supplierAdapter.getItem(i).getId();
                supplier.setText(supplierAdapter.getItem(i).getName());
                // Hidden after setText on purpose: setText runs the watcher at once, which queries
                // again and shows the list, and this line then hides it.
                supplierListView.setVisibility(View.GONE);
            }
        });

        // Registered only in setData, so the supplier name set from the loaded style does not
        // start a query. Every later text change, including those made in code, queries the
        // service on the UI thread.
        supplier.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                suggestions = new ArrayList<>();
                // Non-empty text is trimmed and sent as the search term. Empty text gives an empty
                // list and hides the drop-down.
                if (!TextUtils.isEmpty(supplier.getText().toString())) {
                    String string = supplier.getText().toString().trim();
                    suggestions = acService.getAC(getApplicationContext(), webServerUrl, loginstaffid, logininvid, accessKey, accountid, "supplierListForAC", string, null);
                }

                supplierAdapter.refreshData(suggestions);
                supplierListView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(supplier.getText().toString())) {
                    supplierListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The brand list works like the supplier list: type to query "brandListForAC", tap an item
        // to take its id and name.
        brandAdapter = new MyAdapter(this, suggestions);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                brandid = brandAdapter.getItem(i).getId();
                brand.setText(brandAdapter.getItem(i).getName());
                // As with the supplier, hiding after setText undoes the re-show caused by the
                // watcher.
                brandListView.setVisibility(View.GONE);
            }
        });
        brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                suggestions = new ArrayList<>();
                if (!TextUtils.isEmpty(brand.getText().toString())) {
                    String string = brand.getText().toString().trim();
                    suggestions = acService.getAC(getApplicationContext(), webServerUrl, loginstaffid, logininvid, accessKey, accountid, "brandListForAC", string, null);
                }

                brandAdapter.refreshData(suggestions);
                brandListView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(brand.getText().toString())) {
                    brandListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each tap fetches the class list again on the UI thread. The list view is shown even when
        // the request fails, keeping the previous adapter, or no adapter if no request has
        // succeeded yet.
        classString.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseService baseService = new BaseService();
                String res = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "class", "fuClassList");
                Logcat.show(res);
                FuBaseModel fuBaseModel = dataUtil.message(res);
                if (fuBaseModel.getResultCode() == 1) {
                    classList = dataUtil.getList(res);
                    classAdapter = new MyAdapter(getApplicationContext(), classList);
                    classListView.setAdapter(classAdapter);
                } else if (fuBaseModel.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), fuBaseModel.getMessage(), false);
                }
                classListView.setVisibility(View.VISIBLE);
            }
        });
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                classid = classAdapter.getItem(i).getId();
                classString.setText(classAdapter.getItem(i).getName());
                classListView.setVisibility(View.GONE);
            }
        });

        // 设置季节的下拉列表
        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<FuBaseModel> fuBaseModels = new ArrayList<>();
                FuBaseModel spring = new FuBaseModel();
                spring.setName("春季");
                fuBaseModels.add(spring);
                FuBaseModel summer = new FuBaseModel();
                summer.setName("夏季");
                fuBaseModels.add(summer);
                FuBaseModel autumn = new FuBaseModel();
                autumn.setName("秋季");
                fuBaseModels.add(autumn);
                FuBaseModel winter = new FuBaseModel();
                winter.setName("冬季");
                fuBaseModels.add(winter);
                FuBaseModel springAutumn = new FuBaseModel();
                springAutumn.setName("春秋季");
                fuBaseModels.add(springAutumn);
                FuBaseModel autumnWinter = new FuBaseModel();
                autumnWinter.setName("秋冬季");
                fuBaseModels.add(autumnWinter);
                seasonAdapter = new MyAdapter(getApplicationContext(), fuBaseModels);
                seasonListView.setAdapter(seasonAdapter);
                seasonListView.setVisibility(View.VISIBLE);
            }
        });
        seasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                season.setText(seasonAdapter.getItem(i).getName());
                seasonListView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.add:
                // doAdd shows its own warning and returns false when a required field is empty, in
                // which case no confirm dialog appears.
                if (doAdd()) {
                    new CommomDialog(StyleActivity.this, R.style.dialog, "您确定保存？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                String stylecodeStr = stylecode.getText().toString();
                                String stylenameStr = stylename.getText().toString();
                                String seasonStr = season.getText().toString();
                                String priceStr = price.getText().toString();
                                String marketDate = marketdate.getText().toString();
                                String suppliercodeStr = suppliercode.getText().toString();
                                String standbarcodeStr = standbarcode.getText().toString();
                                String remarkStr = remark.getText().toString();
                                // Clearing the supplier text also drops the chosen supplier, so
                                // the update is sent with a null clientid.
                                if (TextUtils.isEmpty(supplier.getText().toString())) {
                                    clientid = null;
                                }
                                // 选择了分类时添加到款号分类中
                                if (classid != null) {
                                    FuStyleClassModel fuStyleClassModel = new FuStyleClassModel();
                                    fuStyleClassModel.setClassid(classid);
                                    styleClasses.add(fuStyleClassModel);
                                }
                                StyleService styleService = new StyleService();
                                // The request is made on the UI thread inside the dialog callback.
                                // Price and market date go as raw text, and the id lists come from
                                // the shared fields.
                                String res = styleService.doUpdateStyle(webServerUrl, loginstaffid, logininvid, accessKey, accountid, id, stylecodeStr, stylenameStr, brandid
                                        , seasonStr, clientid, marketDate, priceStr, suppliercodeStr, standbarcodeStr, remarkStr, styleClasses, colors
                                        , sizes, pricetypes);
                                Logcat.show(res);
                                DataUtil dataUtil = new DataUtil();
                                FuBaseModel fuBaseModel = dataUtil.message(res);
                                if (fuBaseModel.getResultCode() == 1) {
                                    // 基础信息编辑成功后针对于图片编辑
                                    if (mCurrentPhotoPath != null) {
                                        // 对图片进行压缩以后返回一个file结果
                                        fileImage = compressImage(mCurrentPhotoPath);
                                        // 上传图片或者编辑图片
                                        if (fileImage != null) {
                                            // An existing image is deleted first. If the delete
                                            // reply is not 1, no upload happens, and the screen
                                            // closes below without setting a result.
                                            if (fuStyleImageModel != null && fuStyleImageModel.getId() != null) {
                                                // 把原来的图片删除后再上传
                                                String delRes = styleService.doDeleteStyleImage(fileServerip, loginstaffid, logininvid, accessKey, accountid, fuStyleImageModel.getId());
                                                FuBaseModel baseModel = dataUtil.message(delRes);
                                                if (baseModel.getResultCode() == 1) {
                                                    // 图片删除成功后上传新的图片
                                                    uploadImage(id, fileImage);
                                                    // Message 8 sets the result and finishes.
                                                    return;
                                                }
                                            } else {
                                                // 上传图片
                                                uploadImage(id, fileImage);
                                                return;
                                            }
                                        } else {
                                            // The data was saved, but the photo could not be
                                            // compressed or written, so the screen closes with no
                                            // result set.
                                            Toast.makeText(getApplicationContext(), "货品信息修改成功，图片异常", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // 当图片为空时，直接返回修改成功
                                        Toast.makeText(getApplicationContext(), fuBaseModel.getMessage(), Toast.LENGTH_SHORT).show();
                                        setResult(RETURN_CODE_SUCCESS);
                                    }

                                } else if (fuBaseModel.getResultCode() == 0) {
                                    DialogUtil.showDialog(getApplicationContext(), fuBaseModel.getMessage(), false);
                                }
                                // Reached after a save without a photo, after a failed image step,
                                // or after a server error. The upload branches return before this
                                // line and leave closing to message 8.
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }).setTitle("提示").show();
                }
                break;
            case R.id.cancel:
                // Returns to view mode without reloading, so any edits stay in the fields and the
                // shared lists.
                cancel.setVisibility(View.INVISIBLE);
                add.setVisibility(View.INVISIBLE);
                edit.setVisibility(View.VISIBLE);
                ACTIVITY_STATUS = 0;
                setACTIVITY_STATUS();
                break;
            case R.id.edit:
                cancel.setVisibility(View.VISIBLE);
                add.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                ACTIVITY_STATUS = 1;
                setACTIVITY_STATUS();
                break;
            case R.id.addColor:
                if (ACTIVITY_STATUS == 1) {
                    intent = new Intent(StyleActivity.this, AddColorActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the catalogue and groups from steps 2 and 3; these are null when a
                    // step failed, or when its reply has not been handled yet.
                    bundle.putSerializable("colors", (Serializable) colorModelList);
                    bundle.putSerializable("colorGroups", (Serializable) fuColorGroupList);
                    intent.putExtras(bundle);
                    // onActivityResult relies on this code for every picker and add screen.
                    startActivityForResult(intent, REQUEST_CODE);
                }

                break;
            case R.id.addSize:
                if (ACTIVITY_STATUS == 1) {
                    intent = new Intent(StyleActivity.this, AddSizeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sizes", (Serializable) sizeModelList);
                    bundle.putSerializable("sizeGroups", (Serializable) fuSizeGroupList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.addSupplier:
                if (ACTIVITY_STATUS == 1) {
                    intent = new Intent(StyleActivity.this, AddSupplierActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.addClass:
                if (ACTIVITY_STATUS == 1) {
                    intent = new Intent(StyleActivity.this, AddClassActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.addbrand:
                if (ACTIVITY_STATUS == 1) {
                    intent = new Intent(StyleActivity.this, AddBrandActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.addStandbarcode:
                if (ACTIVITY_STATUS == 1) {
                    if (ContextCompat.checkSelfPermission(StyleActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Only the request is made; the user taps again to scan.
                        ActivityCompat.requestPermissions(StyleActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CAMERA_PERMISSION);
                    } else {
                        IntentIntegrator intentIntegrator = new IntentIntegrator(StyleActivity.this);
                        // The scan result comes back through onActivityResult, where
                        // IntentIntegrator parses it before any other branch.
                        intentIntegrator.initiateScan();
                    }
                }

                break;
            case R.id.colorString:
                // Only reachable in colorsizemode 0, where setACTIVITY_STATUS registers this
                // activity as the click listener of the color field.
                Intent colorIntent = new Intent(StyleActivity.this, SelectColorActivity.class);
                Bundle colorBundle = new Bundle();
                colorBundle.putSerializable("colors", (Serializable) colorModelList);
                colorBundle.putSerializable("colorGroups", (Serializable) fuColorGroupList);
                colorIntent.putExtras(colorBundle);
                startActivityForResult(colorIntent, REQUEST_CODE);

                break;
            case R.id.sizeString:
                Intent sizeIntent = new Intent(StyleActivity.this, SelectSizeActivity.class);
                Bundle sizeBundle = new Bundle();
                sizeBundle.putSerializable("sizes", (Serializable) sizeModelList);
                sizeBundle.putSerializable("sizeGroups", (Serializable) fuSizeGroupList);
                sizeIntent.putExtras(sizeBundle);
                startActivityForResult(sizeIntent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 保存前校验必填项
     *
     * @return 是否可以保存
     */
    public boolean doAdd() {
        // Checks the code, then the colors, then the sizes. The first empty one shows a warning
        // and stops; no other field is required.
        if (stylecode.getText().toString().trim().equals("")) {
            new AlertDialog.Builder(this).setTitle("警告！").setMessage("请输入款号！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            // 设置不能添加
            return false;
        } else if (colorString.getText().toString().trim().equals("")) {
            new AlertDialog.Builder(this).setTitle("警告！").setMessage("请输入颜色！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        } else if (sizeString.getText().toString().trim().equals("")) {
            new AlertDialog.Builder(this).setTitle("警告！").setMessage("请输入尺码！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        } else {
            // 可以添加
            return true;
        }
    }


    /**
     * 拍照与选择图片的请求码
     */
    public final static int SELECT_PIC_BY_TAKE_PHOTO = 1;
    /**
     * These differ from REQUEST_CODE, so the photo branches in onActivityResult cannot be confused
     * with the picker screens.
     */
    public final static int SELECT_PIC_BY_PICK_PHOTO = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for codes that are not its own. A cancelled scan still
        // returns a result with null contents, which clears the barcode field.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            String result = intentResult.getContents();
            standbarcode.setText(result);
        }
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker's list replaces colors entirely, and the names are joined in reverse
            // order like in message 1: red then blue shows "blue,red".
            colors = (List<FuColorModel>) data.getSerializableExtra("colors");
            String str = "";
            for (FuColorModel name : colors) {
                Log.d("sfn", name.getName());
                str = name.getName() + "," + str;
            }
            String s = "";
            if (str.length() > 0) {
                s = str.substring(0, str.length() - 1);
            } else {
                s = str;
            }
            colorString.setText(s);
        } else if (requestCode == REQUEST_CODE && resultCode == CODE) {
            // CODE marks the size picker's reply; the names are joined in the same reversed way,
            // for example S then M shows "M,S".
            sizes = (List<FuSizeModel>) data.getSerializableExtra("sizes");
            String str = "";
            for (FuSizeModel name : sizes) {
                Log.d("sfn", name.getName());
                str = name.getName() + "," + str;
            }
            String s = "";
            if (str.length() > 0) {
                s = str.substring(0, str.length() - 1);
            } else {
                s = str;
            }
            sizeString.setText(s);
            // 选择图片后返回结果码是-1,请求码为2
        } else if (resultCode == RESULT_OK && requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            Uri uri;
            if (data != null) // 当data为空时，不能使用此方法，否则报空指针异常
            {
                uri = data.getData();

                // The DATA column gives the file path of the picked image, which compressImage
                // later reads at save time.
                Log.i("Testlog", "uri" + uri.toString());
                // 要取出的列
                String[] projection = {MediaStore.Images.Media.DATA};
                // 参数1、欲查询的Uri地址；参数2、想要取出的列；参数3、查询条件；参数4、实现排序方式，默认排序
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                // 获取到图片的路径
                mCurrentPhotoPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                // 处理图片
                bitmapImage = ImageUtil.decodeSampledBitmapFromFilePath(mCurrentPhotoPath, 200, 200);
                imageView.setImageBitmap(bitmapImage);
                cursor.close();
            }
        } else if (resultCode == RESULT_OK && requestCode == SELECT_PIC_BY_TAKE_PHOTO) {
            //  从拍照中返回
            try {
                // 处理图片
                bitmapImage = ImageUtil.decodeSampledBitmapFromFilePath(mCurrentPhotoPath, 200, 200);
                imageView.setImageBitmap(bitmapImage);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("tag", e.getMessage());
                Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();

            }

        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_COLOR) {
            // The new color is added to the catalogue and becomes the only chosen color, replacing
            // any earlier choice.
            FuColorModel fuColorModel = (FuColorModel) data.getSerializableExtra("color");
            colorModelList.add(fuColorModel);
            colors.clear();
            colors.add(fuColorModel);
            String str = "";
            for (FuColorModel name : colors) {
                Log.d("sfn", name.getName());
                str = name.getName() + "," + str;
            }
            String s = "";
            if (str.length() > 0) {
                s = str.substring(0, str.length() - 1);
            } else {
                s = str;
            }
            colorString.setText(s);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_SIZE) {
            // The new size is added to the catalogue and becomes the only chosen size.
            FuSizeModel fuSizeModel = (FuSizeModel) data.getSerializableExtra("size");
            sizeModelList.add(fuSizeModel);
            sizes.clear();
            sizes.add(fuSizeModel);
            String str = "";
            for (FuSizeModel name : sizes) {
                Log.d("sfn", name.getName());
                str = name.getName() + "," + str;
            }
            String s = "";
            if (str.length() > 0) {
                s = str.substring(0, str.length() - 1);
            } else {
                s = str;
            }
            sizeString.setText(s);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_BRAND) {
            try {
                // The default of 0 for a missing id means only positive ids are taken. setText
                // runs the brand watcher, and the list is hidden afterwards.
                int id1 = data.getIntExtra("id", 0);
                String s = data.getStringExtra("name");
                if (id1 > 0) {
                    brandid = id1;
                    brand.setText(s);
                    brandListView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_CLASS) {
            try {
                // Same handling as the brand result: a positive id sets classid and the text
                // together.
                int id1 = data.getIntExtra("id", 0);
                String s = data.getStringExtra("name");
                if (id1 > 0) {
                    classid = id1;
                    classString.setText(s);
                    classListView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_SUPPLIER) {
            try {
                // A positive id replaces clientid and the supplier text; the list is hidden after
                // setText, whose watcher would show it again.
                int id1 = data.getIntExtra("id", 0);
                String s = data.getStringExtra("name");
                if (id1 > 0) {
                    clientid = id1;
                    supplier.setText(s);
                    supplierListView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 上传图片的接口
     *
     * @param styleid 款号id
     * @param file    要上传的图片文件
     */
    public void uploadImage(final int styleid, final File file) {
        // The upload runs on its own thread. Its outcome always reaches the handler as message 8,
        // with arg2 set to 1 for success and 0 for failure or a null reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StyleService styleService = new StyleService();
                String res = styleService.doAddStyleImage(fileUploadip, loginstaffid, logininvid, accessKey, accountid, styleid, file);
                Message message = handler.obtainMessage();
                message.what = 8;
                message.arg1 = styleid;
                if (res != null) {
                    FuBaseModel fuBaseModel = dataUtil.message(res);
                    if (fuBaseModel.getResultCode() == 1) {
                        Log.i("TestLog", "图片上传成功");
                        message.arg2 = 1;
                    } else {
                        Log.i("TestLog", "图片上传失败");
                        message.arg2 = 0;
                    }
                } else {
                    message.arg2 = 0;
                    Log.i("TestLog", "resStr为null");
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 对图片进行压缩
     *
     * @param imagePath 图片路径
     * @return 压缩后保存的文件
     */
    public File compressImage(String imagePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // The local bitmap hides the field of the same name, so the recycle below frees only this
        // decoded copy and not the displayed image.
        Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFilePath(imagePath, 800, 800);
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 from 100 until the JPEG is at most 100 KB in whole kilobytes,
        // stopping at quality 10 in any case. For example, 300 KB at 100 and 120 KB at 90 but 95
        // KB at 80 stops at 80; a picture still too large is written at quality 10.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int length = baos.toByteArray().length;
            if (options <= 10) {
                break;
            }
        }
        FileOutputStream fileOutputStream = null;
        File file = null;

        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String format = sdf.format(new Date(currentTime));

        // The file name is the current time down to the second, saved in the external storage
        // root. Two saves in the same second write to the same file. When writing it failed, null
        // is returned.
        file = new File(Environment.getExternalStorageDirectory(), format + ".jpg");
        try {
            fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(baos.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        }
        // Recycled after writing, since the bytes are already held in baos.
        recycleBitmap(bitmap);
        return file;
    }

    /**
     * Ignores a null array, null entries and bitmaps that are already recycled, so passing the
     * same bitmap twice is harmless.
     */
    public void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }
}
