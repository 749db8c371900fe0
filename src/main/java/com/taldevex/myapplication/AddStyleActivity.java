/*
 * Lets a user create a clothing style record: a code, a name, colors, sizes, prices per price
 * type, class, brand, supplier, barcode, market date and an optional photo. On start, a background
 * thread fetches six reference lists and posts each to the handler, which builds the price rows
 * and fills the class spinner and the color, size and group catalogs. Child screens return
 * selections and new entries through onActivityResult, and each one is told apart mainly by its
 * result code. Saving validates the fields in doAdd, asks for confirmation and sends everything
 * through StyleService. If a photo path is set, the photo is compressed and uploaded on a worker
 * thread, and the style id goes back to the caller when the activity finishes.
 */
package com.taldevex.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.view.ViewGroup;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuColorGroupModel;
import com.taldevex.model.FuColorModel;
import com.taldevex.model.FuSizeGroupModel;
import com.taldevex.model.FuSizeModel;
import com.taldevex.model.FuStyleClassModel;
import com.taldevex.model.FuStylePriceTypeModel;
import com.taldevex.service.AcService;
import com.taldevex.service.BaseService;
import com.taldevex.service.StyleService;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.ImageUtil;
import com.taldevex.util.JSONUtility;
import com.taldevex.util.JsonToMap;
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
import java.util.Map;

/**
 * One activity is the click listener for every tappable view, and onClick branches on the view id.
 * Selection state lives in fields that child screens, text watchers and handler messages all write
 * and that the save reads.
 */
public class AddStyleActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView add;
    private TextView addstyleinfo;
    private RelativeLayout rl_styleinfo;
    private LinearLayout rl_left;
    private LinearLayout rl_right;
    private LinearLayout lay_price;
    private ImageView imageView;
    private ScrollView scv;
    private EditText stylecode;
    private EditText stylename;
    private EditText colorString;
    private EditText sizeString;
    private EditText supplier;
    private EditText price;
    private Spinner classString;
    private EditText brand;
    private Spinner season;
    private EditText remark;
    private EditText suppliercode;
    private EditText standbarcode;
    private EditText marketdate;
    private LinearLayout codeinfo;
    private LinearLayout nameinfo;
    private LinearLayout colorinfo;
    private LinearLayout sizeinfo;
    private LinearLayout supplierinfo;
    private LinearLayout priceinfo;
    private LinearLayout classinfo;
    private LinearLayout brandinfo;
    private LinearLayout seasoninfo;
    private LinearLayout remarkinfo;
    private LinearLayout suppliercodeinfo;
    private LinearLayout standbarcodeinfo;
    private LinearLayout marketdateinfo;
    private ImageView addColor;
    private ImageView addSize;
    private ImageView addSupplier;
    private ImageView addClass;
    private ImageView addbrand;
    private ImageView addStandbarcode;

    /**
     * Session values copied from MyApplication in onCreate. They go unchanged into every list,
     * lookup, save and upload call.
     */
    private int accountid;
    private int loginstaffid;
    private int logininvid;
    private String accessKey;
    /**
     * The list, lookup and save calls use webServerUrl. Only the photo upload uses
     * webServerUploadUrl.
     */
    private String webServerUrl, webServerUploadUrl;
    private MyApplication application;
    /**
     * Set by createImageFile when the camera flow starts, or from the gallery pick. A non-null
     * value at save time makes the save compress and upload that image before finishing.
     */
    String mCurrentPhotoPath;
    private File fileImage;
    private Bitmap bitmapImage;
    /**
     * Screen size in pixels, filled in onCreate before the loader thread starts. It sizes the
     * price rows, the scroll view and the suggestion lists, so it stays 0 if read earlier.
     */
    int w_screen = 0;
    int h_screen = 0;
    AcService acService = new AcService();
    /**
     * The class spinner uses adapter. The two suggestion ListViews use supplierAdapter and
     * brandAdapter.
     */
    private MyAdapter adapter, supplierAdapter, brandAdapter;
    private ListView supplierListView, brandListView;
    /**
     * Formats only the initial market date. Later picks are formatted inside the date picker
     * callback.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The two photo codes go straight to startActivityForResult. Codes 5 to 7 are permission
     * request codes, and onRequestPermissionsResult tells them apart.
     */
    public static final int SELECT_PIC_BY_TAKE_PHOTO = 1;// 拍照
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;// 从相册选择照片
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 5;
    public static final int REQUEST_CAMERA_PERMISSION = 6;
    public static final int REQUEST_WRITE_PERMISSION = 7;
    /**
     * Filled by handler message 2 with one extra empty model at the end. Spinner positions index
     * this list directly, so a class added later is appended after the empty entry.
     */
    private List<FuBaseModel> classList;
    private List<FuBaseModel> priceTypeList = new ArrayList<>();
    /**
     * The full color and size catalogs from messages 3 and 4, handed to the pick and add screens.
     * They stay null until those messages arrive.
     */
    private List<FuColorModel> colorModelList;
    private List<FuSizeModel> sizeModelList;
    /**
     * classid, brandid and clientid are null when nothing is chosen. A spinner selection, a
     * suggestion tap or an entry returned from an add screen sets them.
     */
    private Integer classid;
    private Integer brandid;
    private List<FuBaseModel> brandList;
    private Integer clientid;
    /**
     * Both autocomplete watchers reassign this one field with each lookup result, and they then
     * push it into their own adapter.
     */
    private List<FuBaseModel> suggestions = new ArrayList<>();
    /**
     * Every child screen is started with request code REQUEST_CODE (1001), so
     * onActivityResult picks the branch by result code: RESULT_OK means colors, CODE means sizes,
     * and 1010 to 1014 carry a newly created entry.
     */
    public static final int REQUEST_CODE = 1001;
    public static final int CODE = 1002;
    public static final int RESULT_ADD_COLOR = 1010;
    public static final int RESULT_ADD_SIZE = 1011;
    public static final int RESULT_ADD_CLASS = 1012;
    public static final int RESULT_ADD_BRAND = 1013;
    public static final int RESULT_ADD_SUPPLIER = 1014;
    private List<FuColorModel> colors = new ArrayList<>();  //用于接收和新建服装档案颜色值
    private List<FuSizeModel> sizes = new ArrayList<>(); //用于接收新建服装档案的尺码值
    private List<FuStylePriceTypeModel> pricetypes = new ArrayList<>();  //用于接收价格类型
    private List<FuStyleClassModel> styleClasses = new ArrayList<>();  //用于接收分类 注意可能为空
    /**
     * Replaced wholesale by handler messages 5 and 6, then passed with the catalogs to the color
     * and size screens.
     */
    private List<FuColorGroupModel> fuColorGroupList = new ArrayList<>();
    private List<FuSizeGroupModel> fuSizeGroupList = new ArrayList<>();
    /**
     * Created during field initialisation on the main thread, so every message runs on the UI
     * thread. Codes 1 to 6 match the loader thread's request order, 7 shows a server message and 8
     * ends the photo upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DataUtil dataUtil = new DataUtil();
            // Each price type gets a label, a currency sign and an input box in one horizontal
            // row, plus a divider, all added to lay_price. The row's model goes into pricetypes,
            // so the saved price list follows the server's order.
            if (msg.what == 1) {
                FuBaseModel model = dataUtil.message(msg.obj.toString());
                if (model.getResultCode() == 1) {
                    priceTypeList = dataUtil.getList(msg.obj.toString());
                    for (int i = 0; i < priceTypeList.size(); i++) {
                        final FuStylePriceTypeModel fuStylePriceTypeModel = new FuStylePriceTypeModel();
                        FuBaseModel fuBaseModel = priceTypeList.get(i);
                        fuStylePriceTypeModel.setPricetypeString(fuBaseModel.getName());
                        fuStylePriceTypeModel.setPricetypeid(fuBaseModel.getId());
                        // Every price type is sent with a ratio of 1 and a starting price of 0, so
                        // a row the user never touches is still saved with price 0.
                        fuStylePriceTypeModel.setRatio(new BigDecimal(1));
                        final LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView textView = new TextView(getApplicationContext());
                        textView.setText(fuBaseModel.getName());
                        textView.setTextColor(getResources().getColor(R.color.black));
                        textView.setTextSize(16);

                        TextView textView1 = new TextView(getApplicationContext());
                        textView1.setText("¥");
                        textView1.setTextColor(Color.RED);
                        textView1.setTextSize(20);
                       LinearLayout.LayoutParams layoutParams1 =new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.setMargins(15,0,0,0);
                        textView1.setLayoutParams(layoutParams1);

                        final EditText editText = new EditText(getApplicationContext());
                        editText.setSingleLine(true);
                        editText.setEllipsize(TextUtils.TruncateAt.END);
                        editText.setTextColor(Color.RED);
                        editText.setPadding(20, 50, 0, 0);
                        editText.setBackground(null);
                        // With a screen 1080 px wide, the box is 1080 / 4 = 270 px wide.
                        editText.setWidth(w_screen/4);
                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        fuStylePriceTypeModel.setPrice(new BigDecimal(0));
                        // Each watcher captures its own final model and box, so typing in one row
                        // updates only that price type.
                        editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Clearing the input resets the price to 0, so pricetypes never
                                // holds a blank price; text that is no number (a lone "." or
                                // another keypad sign) counts as 0 too.
                                if (editText.getText().toString().trim() != null && !"".equals(editText.getText().toString().trim())) {
                                    try {
                                        fuStylePriceTypeModel.setPrice(new BigDecimal(editText.getText().toString().trim()));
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
                        linearLayout.addView(textView);
                        linearLayout.addView(textView1);
                        linearLayout.addView(editText);
                        TextView textView2 = new TextView(getApplicationContext());
                        textView2.setHeight(1);
                        // The divider is 1 px high. On a 1080 px screen it is 1080 / 3 - 50 = 310
                        // px wide.
                        textView2.setWidth(w_screen/3-50);
                        textView2.setBackgroundColor(Color.DKGRAY);
                        textView2.setPadding(10, 10, 10, 5);
                        lay_price.addView(linearLayout);
                        lay_price.addView(textView2);
                        pricetypes.add(fuStylePriceTypeModel);
                    }

                } else if (model.getResultCode() == 0) {
                    // A result code of 0 shows the server message. Any other code besides 1 is
                    // ignored.
                    DialogUtil.showDialog(getApplicationContext(), model.getMessage(), false);
                }
            } else if (msg.what == 2) {
                FuBaseModel model = dataUtil.message(msg.obj.toString());
                if (model.getResultCode() == 1) {
                    classList = dataUtil.getList(msg.obj.toString());
                    FuBaseModel cc = new FuBaseModel();
                    // An empty model is appended and selected, so the spinner opens on a blank
                    // entry instead of the first real class.
                    classList.add(cc);
                    adapter = new MyAdapter(getApplicationContext(), classList);
                    classString.setAdapter(adapter);
                    classString.setSelection(classList.size() - 1);
                } else if (model.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), model.getMessage(), false);
                }
            } else if (msg.what == 3) {
                FuBaseModel model = dataUtil.message(msg.obj.toString());
                if (model.getResultCode() == 1) {
                    colorModelList = dataUtil.getColorList(msg.obj.toString());
                    // In colorsizemode 1 the color field gets no click listener. Any catalog color
                    // whose name equals the fixed literal is pre-added to colors, with only its id
                    // set.
                    if(application.getFuAccountModel().getColorsizemode()==1 ){
                        for (FuColorModel colorModel:colorModelList) {
                            if(colorModel.getName().equals("均色")){
                                FuColorModel fuColorModel =new FuColorModel();
                                fuColorModel.setColorid(colorModel.getId());
                                colors.add(fuColorModel);
                            }
                        }
                    }
                } else if (model.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), model.getMessage(), false);
                }
            } else if (msg.what == 4) {
                FuBaseModel model = dataUtil.message(msg.obj.toString());
                if (model.getResultCode() == 1) {
                    sizeModelList = dataUtil.getSizeList(msg.obj.toString());
                    // The same as for colors: in mode 1, each catalog size whose name equals the
                    // fixed literal is pre-added to sizes with only its id.
                    if(application.getFuAccountModel().getColorsizemode()==1 ){
                       for (FuSizeModel sizeModel:sizeModelList) {
                           if(sizeModel.getName().equals("均码")){
                               FuSizeModel fuSizeModel=new FuSizeModel();
                               fuSizeModel.setSizeid(sizeModel.getId());
                               sizes.add(fuSizeModel);
                           }
                       }
                    }
                } else if (model.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), model.getMessage(), false);
                }
            } else if(msg.what==5){
                FuBaseModel model = dataUtil.message(msg.obj.toString());
                if (model.getResultCode() == 1) {
                    fuColorGroupList = dataUtil.getColorGroupList(msg.obj.toString());
                } else if (model.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), model.getMessage(), false);
                }
            }else if(msg.what==6){
                FuBaseModel model = dataUtil.message(msg.obj.toString());
                if (model.getResultCode() == 1) {
                    fuSizeGroupList= dataUtil.getSizeGroupList(msg.obj.toString());
                } else if (model.getResultCode() == 0) {
                    DialogUtil.showDialog(getApplicationContext(), model.getMessage(), false);
                }
            }else if(msg.what==7){
                    Toast toast=Toast.makeText(getApplicationContext(),msg.obj.toString(),Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
            }else if (msg.what == 8) {//上传图片根据标识符判断

                //根据异步线程上传图片的返回值来Toast异步上传图片的结果
                if (msg.arg2 == 0) {
                    Toast.makeText(AddStyleActivity.this, "图片上传失败..", Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent();
                intent.putExtra("styleId", msg.arg1);
                setResult(ReturnCODE, intent);
                finish();
            }
        }
    };
    /**
     * The result code handed back to the caller, with the new id in the "styleId" extra.
     */
    public final int ReturnCODE  = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_style);
        application = (MyApplication) getApplication().getApplicationContext();
        accessKey = application.getAccessKey();
        accountid = application.getFuStaffModel().getAccountid();
        loginstaffid = application.getFuStaffModel().getId();
        // The first inventory of the logged-in staff is used for every request. An empty inventory
        // list makes get(0) throw here.
        logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl = application.getWebServerUrl();
        webServerUploadUrl = application.getFileUploadIp();
        Log.d("sfn", (application.getFuAccountModel().getColorsizemode()+""));
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        h_screen = dm.heightPixels;

        // The six lists are fetched one after another, and the loop index doubles as the message
        // code. The try wraps the whole loop, so one exception drops every request after it.
        new Thread() {
            @Override
            public void run() {
                try {
                    String resResult;
                    for (int i = 1; i < 7; i++) {
                        BaseService baseService = new BaseService();
                        if (i == 1) {
                            resResult = baseService.doList
                                    (webServerUrl, loginstaffid, logininvid, accessKey, accountid, "priceType", "fuPriceTypeList");
                        } else if (i == 2) {
                            resResult = baseService.doList
                                    (webServerUrl, loginstaffid, logininvid, accessKey, accountid, "class", "fuClassList");
                        } else if (i == 3) {
                            resResult = baseService.doList
                                    (webServerUrl, loginstaffid, logininvid, accessKey, accountid, "color", "fuColorList");
                        } else if (i == 4) {
                            resResult = baseService.doList
                                    (webServerUrl, loginstaffid, logininvid, accessKey, accountid, "size", "fuSizeList");
                        } else if(i ==5){
                            resResult = baseService.doList
                                    (webServerUrl, loginstaffid, logininvid, accessKey, accountid, "colorGroup", "fuColorGroupList");
                        }else {
                            resResult = baseService.doList
                                    (webServerUrl, loginstaffid, logininvid, accessKey, accountid, "sizeGroup", "fuSizeGroupList");
                        }
                        Logcat.show(resResult);
                        Message msg = Message.obtain();
                        msg.what = i;
                        msg.obj = resResult;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        initView();
        setData();

    }

    /**
     * Binds the views, turns on color and size picking in colorsizemode 0, and adds two hidden
     * suggestion lists to rl_styleinfo for supplier and brand.
     */
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        addstyleinfo = (TextView) findViewById(R.id.addstyleinfo);
        add = (TextView) findViewById(R.id.add);
        rl_styleinfo = (RelativeLayout) findViewById(R.id.rl_styleinfo);
        rl_left = (LinearLayout) findViewById(R.id.rl_left);
        rl_right = (LinearLayout) findViewById(R.id.rl_right);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        scv = (ScrollView) findViewById(R.id.scv);
        lay_price = (LinearLayout) findViewById(R.id.lay_price);
        stylecode = (EditText) findViewById(R.id.stylecode);
        stylecode.requestFocus();
        stylecode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        stylename = (EditText) findViewById(R.id.stylename);
        colorString = (EditText) findViewById(R.id.colorString);
        // Not focusable, so a tap opens a picker screen instead of a keyboard. Only mode 0
        // attaches that click listener.
        colorString.setFocusable(false);
        sizeString = (EditText) findViewById(R.id.sizeString);
        sizeString.setFocusable(false);
        supplier = (EditText) findViewById(R.id.supplier);
        price = (EditText) findViewById(R.id.price);
        classString = (Spinner) findViewById(R.id.classString);
        brand = (EditText) findViewById(R.id.brand);
        season = (Spinner) findViewById(R.id.season);
        remark = (EditText) findViewById(R.id.remark);
        suppliercode = (EditText) findViewById(R.id.suppliercode);
        standbarcode = (EditText) findViewById(R.id.standbarcode);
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
        addColor = (ImageView) findViewById(R.id.addColor);
        addSize = (ImageView) findViewById(R.id.addSize);
        addSupplier = (ImageView) findViewById(R.id.addSupplier);
        addClass = (ImageView) findViewById(R.id.addClass);
        addbrand = (ImageView) findViewById(R.id.addbrand);
        addStandbarcode = (ImageView) findViewById(R.id.addStandbarcode);
        if (application.getFuAccountModel().getColorsizemode() == 0) {
            addColor.setVisibility(View.VISIBLE);
            addSize.setVisibility(View.VISIBLE);
            colorString.setHint("必填");
            colorString.setText("");
            colorString.setOnClickListener(this);
            sizeString.setHint("必填");
            sizeString.setText("");
            sizeString.setOnClickListener(this);
        }
        int halfWidth=w_screen / 2;
        // The scroll view gets 1080 / 3 + 50 = 410 px width and 400 px height on a 1080 px wide
        // screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w_screen / 3 + 50, 400);
        layoutParams.setMargins(20,0,0,0);
        scv.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(halfWidth+100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(60, 10, 20, 0);
        // On a 1080 px wide screen the lists are 290 px wide with a 190 px left margin. On a 1920
        // px tall screen the supplier list sits 480 px down and the brand list 640 px down.
        int listWidth=w_screen / 2-250;
        // Not focusable, so only the date picker dialog can change the market date.
        marketdate.setFocusable(false);
        supplierListView = new ListView(this);
        supplierListView.setVisibility(View.GONE);
        supplierListView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(listWidth, 500);
        layoutParams1.setMargins(listWidth-100, h_screen / 4, 0, 0);
        supplierListView.setLayoutParams(layoutParams1);
        rl_styleinfo.addView(supplierListView);
        brandListView = new ListView(this);
        brandListView.setVisibility(View.GONE);
        brandListView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(listWidth, 500);
        layoutParams12.setMargins(listWidth-100, h_screen / 3, 0, 0);
        brandListView.setLayoutParams(layoutParams12);
        rl_styleinfo.addView(brandListView);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        addColor.setOnClickListener(this);
        addSize.setOnClickListener(this);
        addSupplier.setOnClickListener(this);
        addClass.setOnClickListener(this);
        addbrand.setOnClickListener(this);
        addStandbarcode.setOnClickListener(this);
    }

    /**
     * Wires the date picker, the supplier and brand autocompletes and the class spinner. It must
     * run after initView, because it uses the views and lists built there.
     */
    public void setData() {
        marketdate.setText(sdf.format(new Date()));
        // One Calendar shared by every picker opening, so the dialog reopens on the last chosen
        // date.
        final Calendar c = Calendar.getInstance();
        marketdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(AddStyleActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        c.set(year, month, dayOfMonth);
                        marketdate.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // Both adapters start with the same empty suggestions list. Later each watcher gives its
        // own adapter the fresh lookup result through refreshData.
        supplierAdapter = new MyAdapter(this, suggestions);
        supplierListView.setAdapter(supplierAdapter);
        supplierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on a suggestion sets clientid. Typing a supplier name without
                // choosing leaves the earlier id in place.
                clientid = supplierAdapter.getItem(position).getId();
                supplier.setText(supplierAdapter.getItem(position).getName());
                // setText above fires the text watcher, which shows the list again, so hiding must
                // come after it.
                supplierListView.setVisibility(View.GONE);
            }
        });
        supplier.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change replaces suggestions with the lookup result for the trimmed text, or
                // with an empty list when the field is empty.
                suggestions = new ArrayList<>();
                if (!TextUtils.isEmpty(supplier.getText().toString())) {

                    String searchkey = supplier.getText().toString().trim();
                    // The lookup is called directly inside onTextChanged, so it runs once for
                    // every edit of the field.
                    suggestions = acService.getAC
                            (getApplicationContext(), webServerUrl, loginstaffid, logininvid, accessKey, accountid, "supplierListForAC", searchkey, null);
                }
                supplierAdapter.refreshData(suggestions);
                // The list is shown after each change and then hidden again when the field is
                // empty.
                supplierListView.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(supplier.getText().toString())) {
                    supplierListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        brandAdapter = new MyAdapter(this, suggestions);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on a suggestion sets brandid. Typing a brand name without choosing
                // leaves the earlier id in place.
                brandid = brandAdapter.getItem(position).getId();
                brand.setText(brandAdapter.getItem(position).getName());
                // Hidden after setText for the same reason as the supplier list, because the brand
                // watcher reopens it.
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
                    String searchbrand = brand.getText().toString().trim();
                    suggestions = acService.getAC
                            (getApplicationContext(), webServerUrl, loginstaffid, logininvid, accessKey, accountid, "brandListForAC", searchbrand, null);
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
        classString.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id straight from classList at the spinner position, including the
                // trailing empty entry.
                classid = classList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                //  判断下如果忘记输入数据需要提示下
                // doAdd shows its own warning on a missing field; the confirm dialog opens only
                // when it passes.
                if (doAdd()) {
                    new CommomDialog(AddStyleActivity.this, R.style.dialog, "您确定保存？", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // All field values are read as plain text at confirm time. The
                                // selected season item is cast to String.
                                final String code = stylecode.getText().toString();
                                final String name = stylename.getText().toString();
                                final String season1 = (String) season.getSelectedItem();
                                final String price1 = price.getText().toString();
                                final String marketdate0 = marketdate.getText().toString();
                                final String suppliercode1 = suppliercode.getText().toString();
                                final String standbarcode1 = standbarcode.getText().toString();
                                final String remark1 = remark.getText().toString();

                          if(TextUtils.isEmpty(supplier.getText().toString())){
                              clientid = null;
                          }
                          if(TextUtils.isEmpty(brand.getText().toString())){
                              brandid = null;
                          }
                                // A style class is added only when a class id is selected; a blank
                                // one adds nothing. A save confirmed again starts from no class.
                                styleClasses.clear();
                                if (classid != null) {
                                    FuStyleClassModel fuStyleClassModel = new FuStyleClassModel();
                                    fuStyleClassModel.setClassid(classid);
                                    styleClasses.add(fuStyleClassModel);
                                }
                                final StyleService styleService = new StyleService();
                                // The save call runs inside the dialog callback and returns the
                                // server's JSON text. Its result code chooses between finishing
                                // and posting message 7.
                                String res = styleService.doAddStyle
                                        (webServerUrl, loginstaffid, logininvid, accessKey, accountid, code, name, brandid,
                                                season1, clientid, marketdate0, price1, suppliercode1, standbarcode1, remark1, styleClasses, colors, sizes, pricetypes);
                                Logcat.show("AddStyleActivity" + res);
                                final DataUtil dataUtil = new DataUtil();
                                FuBaseModel model = dataUtil.message(res);
                                if (model.getResultCode() == 1) {
                                    JSONUtility jsonUtility = new JSONUtility();
                                    Map<String, Object> map = JsonToMap.toMap(res);
                                    Map<String, Object> resultMap = jsonUtility.getObjectValueFromJSON(map, "result");
                                    // The new style id comes from the "id" field of the "result"
                                    // object. The photo upload needs it, and so does the result
                                    // sent back to the caller.
                                    final int styleId = jsonUtility.getIntegerValueFromJSON(resultMap, "id");
                                    if (mCurrentPhotoPath != null) {

                                        // A null file means compressing or writing failed. Then
                                        // only a toast appears, and the activity stays open with
                                        // the style already saved.
                                        fileImage = compressImage(AddStyleActivity.this.mCurrentPhotoPath);
                                        if (fileImage != null) {
//创建子线程  上传图片
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //异步方法添加服装档案图片
                                                    String resStr = styleService.doAddStyleImage(webServerUploadUrl,
                                                            loginstaffid,
                                                            logininvid,
                                                            accessKey,
                                                            accountid,
                                                            styleId,
                                                            fileImage);

                                                    //主线程来提示异步修改结果
                                                    Message mess = handler.obtainMessage();
                                                    mess.what = 8;
                                                    mess.arg1 = styleId;
                                                    // A null response and a result code other than 1
                                                    // both count as failure, reported through arg2 = 0.
                                                    if (resStr != null) {
                                                        //判断异步图片上传结果
                                                        FuBaseModel fuBaseModel = dataUtil.message(resStr);
                                                        if (fuBaseModel.getResultCode() != 1) {
                                                            Log.i("TestLog", "图片上传失败");
                                                            mess.arg2 = 0;
                                                        } else {
                                                            Log.i("TestLog", "图片上传成功");
                                                            mess.arg2 = 1;
                                                        }
                                                    } else {
                                                        mess.arg2 = 0;
                                                        Log.i("TestLog", "resStr为null");
                                                    }

                                                    // The upload outcome goes back to the UI thread as
                                                    // message 8, which shows any failure toast and
                                                    // finishes the activity.
                                                    handler.sendMessage(mess);
                                                }


                                            }).start();
                                        } else {
                                            Toast.makeText(AddStyleActivity.this, "图片上传失败..", Toast.LENGTH_SHORT).show();
                                        }


                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("styleId", styleId);
                                        setResult(ReturnCODE, intent);
                                        finish();
                                    }
                                } else if (model.getResultCode() == 0) {
                                    // On code 0 the server message is posted as message 7, and the
                                    // user stays on the form.
                                    Message message= handler.obtainMessage();
                                    message.what=7;
                                    message.obj=model.getMessage();
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    }).setTitle("提示").show();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.addClass:
                // Every child screen is started with REQUEST_CODE. What it returns is told apart
                // by its result code in onActivityResult.
                Intent intent1 = new Intent(AddStyleActivity.this, AddClassActivity.class);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            case R.id.addColor:
                Intent intent2 = new Intent(AddStyleActivity.this, AddColorActivity.class);
                Bundle bundle2 = new Bundle();
                // The color catalog and group list go to the add screen as Serializable extras. So
                // does the size data in the size branches.
                bundle2.putSerializable("colors", (Serializable) colorModelList);
                bundle2.putSerializable("colorGroups",(Serializable)fuColorGroupList);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, REQUEST_CODE);
                break;
            case R.id.addSize:
                Intent intent3 = new Intent(this, AddSizeActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("sizes", (Serializable) sizeModelList);
                bundle3.putSerializable("sizeGroups",(Serializable)fuSizeGroupList);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, REQUEST_CODE);
                break;
            case R.id.addSupplier:
                Intent intent4 = new Intent(this, AddSupplierActivity.class);
                startActivityForResult(intent4, REQUEST_CODE);
                break;
            case R.id.addbrand:
                Intent intent5 = new Intent(this, AddBrandActivity.class);
                startActivityForResult(intent5, REQUEST_CODE);
                break;
            case R.id.addStandbarcode:
                // Scanning starts only when camera access is already granted. After a fresh grant
                // the user must tap again, because that permission callback only handles a denial.
                if (ContextCompat.checkSelfPermission(AddStyleActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddStyleActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);

                } else {

                    IntentIntegrator intentIntegrator = new IntentIntegrator(AddStyleActivity.this);

                    intentIntegrator.initiateScan();
                }
                break;
            case R.id.colorString:
                Intent intent7 = new Intent(this, SelectColorActivity.class);
                Bundle bundle7 = new Bundle();
                bundle7.putSerializable("colors", (Serializable) colorModelList);
                bundle7.putSerializable("colorGroups",(Serializable)fuColorGroupList);
                intent7.putExtras(bundle7);
                startActivityForResult(intent7, REQUEST_CODE);
                break;
            case R.id.sizeString:
                Intent intent8 = new Intent(this, SelectSizeActivity.class);
                Bundle bundle8 = new Bundle();
                bundle8.putSerializable("sizes", (Serializable) sizeModelList);
                bundle8.putSerializable("sizeGroups",(Serializable)fuSizeGroupList);
                intent8.putExtras(bundle8);
                startActivityForResult(intent8, REQUEST_CODE);
                break;
            case R.id.imageView://单击图片事件
                //检查权限
                //检查拍照权限
                if (ContextCompat.checkSelfPermission(AddStyleActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddStyleActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
                //检查写入权限
                if (ContextCompat.checkSelfPermission(AddStyleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddStyleActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                }
                showPopupWindow();
                break;
        }
    }

    /**
     * Shows a bottom popup with album, camera and cancel buttons. The window is dimmed to 0.5
     * alpha while it is open, and its dismiss listener sets the alpha back to 1.
     */
    private void showPopupWindow() {

        View contentView = View.inflate(this, R.layout.popupwindow_camera_need, null);
        //分别找到 相册 拍照  取消 三个控件
        Button btn_pop_album = (Button) contentView.findViewById(R.id.btn_pop_album);
        Button btn_pop_camera = (Button) contentView.findViewById(R.id.btn_pop_camera);
        Button btn_pop_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancel);

        //设置PopupWindow的宽和高
        int width = getResources().getDisplayMetrics().widthPixels;
        // The popup takes the full screen width and half the height, for example 960 px on a 1920
        // px tall screen.
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 2;

        //实例化popupWindow
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        // 设置popWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        btn_pop_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入到系统相册选择获取相册URI
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery's answer arrives in onActivityResult under SELECT_PIC_BY_PICK_PHOTO,
                // and its path is read from MediaStore there.
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                popupWindow.dismiss();
            }
        });

        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先申请权限,再调用相机
                if (ContextCompat.checkSelfPermission(AddStyleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(AddStyleActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takeCamera(SELECT_PIC_BY_TAKE_PHOTO);
                } else {
                    // The photo is taken from onRequestPermissionsResult once both requested
                    // permissions are granted.
                    ActivityCompat.requestPermissions(AddStyleActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);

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


        //popupWindow消失屏幕变为不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

        //设置屏幕透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        //设置popupWindow的位置
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 50);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            // The grant order follows the requested array, write storage first and then camera.
            // The photo is taken only when both are granted.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takeCamera(SELECT_PIC_BY_TAKE_PHOTO);
            } else {
                Toast.makeText(AddStyleActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(AddStyleActivity.this, "相机权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_WRITE_PERMISSION) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(AddStyleActivity.this, "储存权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 调用系统相机拍照
     *
     * @param Code 请求码
     */
    private void takeCamera(int Code) {

        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 判断是否有可处理拍照的应用
        if (intent.resolveActivity(getPackageManager()) != null) {
            //指定照片存储路径
            File mPhotoFile = createImageFile();
            // Nothing happens when no app handles the capture intent or when the file can't be
            // created.
            if (mPhotoFile != null) {
                Uri fileUri = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                    Log.e("TestLog", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
                    // From Android 7.0 on, a file URI can't be shared with another app, so a
                    // content URI from FileProvider is used. Its authority string must match a
                    // provider declared in the manifest.
                    fileUri = FileProvider.getUriForFile(AddStyleActivity.this, "com.taldevex.provider.fileprovider", mPhotoFile);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {    //否则使用Uri.fromFile(file)方法获取Uri
                    fileUri = Uri.fromFile(mPhotoFile);
                }
                if (mPhotoFile != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, Code);
                }
            }
        }
    }

    /**
     * 创建图片文件,用于保存拍照后的照片
     */
    private File createImageFile() {

        //公用目录
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File image = null;
        try {
            //以时间为文件名
            image = File.createTempFile(generateFileName(), ".jpg", storageDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (image != null) {
            mCurrentPhotoPath = image.getAbsolutePath();//获取图片的绝对路径
        }
        return image;

    }

    /**
     * Gives "JPEG_", then the date and time to the second, then a trailing underscore, as the
     * prefix for createTempFile.
     */
    public static String generateFileName() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "JPEG_" + sdf.format(new Date()) + "_";
    }

    /**
     * Checks the style code, the color text and the size text in that order. The first empty field
     * (after trimming) gets a warning dialog, and true is returned only when all three have text.
     */
    public boolean doAdd() {
        boolean valid = false;
        if (stylecode.getText().toString().trim().equals("")
                ) {
            new AlertDialog.Builder(this).setTitle("警告！")
                    .setMessage("请输入款号！").setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

        } else if(colorString.getText().toString().trim().equals("")){
            new AlertDialog.Builder(this).setTitle("警告！")
                    .setMessage("请输入颜色！").setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if(sizeString.getText().toString().trim().equals("")){
            new AlertDialog.Builder(this).setTitle("警告！")
                    .setMessage("请输入尺码！").setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else{
            valid = true;
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //获取扫码结果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        String content = "";
        if (result != null) {
           content = result.getContents();
            standbarcode.setText(content);
        }
            // The picker returns the whole selection, which replaces colors. Names are prepended,
            // so [Red, Blue] gives "Red,", then "Blue,Red,", shown as "Blue,Red" once the last
            // comma is cut.
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                colors = (List<FuColorModel>) data.getSerializableExtra("colors");
                String c = "";
                for (FuColorModel colorModel : colors) {
                    Log.d("sfn",colorModel.getName());
                    c =colorModel.getName()+","+c;
                }
                if(c.length()>0) {
                    c = c.substring(0, c.length() - 1);
                }
                colorString.setText(c);
            } else if (requestCode == REQUEST_CODE && resultCode == CODE) {
                sizes = (List<FuSizeModel>) data.getSerializableExtra("sizes");
                String s = "";
                for (FuSizeModel sizeModel : sizes) {
                    Log.d("sfn",sizeModel.getName());
                    s =sizeModel.getName()+","+s;
                }
                if(s.length()>0) {
                    s = s.substring(0, s.length() - 1);
                }
                sizeString.setText(s);
            } else if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SELECT_PIC_BY_PICK_PHOTO && data != null) {
                    //拿到图片路径
                    Uri photoUri = data.getData();
                    Log.i("Testlog", "uri" + photoUri.toString());
                    // 将photoUri中的图片路径声明在字符串数组filePathColumn中。
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // 获取被选中图片的信息
                    Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);
                    // 将游标移动到首位
                    cursor.moveToFirst();
                    //mCurrentPhotoPath为被选中照片路径
                    mCurrentPhotoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));

                    // Decodes a small sample of at least about 200 × 200 only for the preview. The
                    // full file at mCurrentPhotoPath is read again at save time.
                    bitmapImage = ImageUtil.decodeSampledBitmapFromFilePath(mCurrentPhotoPath, 200, 200);
                    imageView.setImageBitmap(bitmapImage);
                    cursor.close();

                } else if (requestCode == SELECT_PIC_BY_TAKE_PHOTO) {

                    try {
                        //从内存卡中读取图片
                        bitmapImage = ImageUtil.decodeSampledBitmapFromFilePath(mCurrentPhotoPath,200, 200);
                        imageView.setImageBitmap(bitmapImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag",e.getMessage());
                        //  捕获异常
                        Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_COLOR) {
                // A newly created color is appended to the catalog and becomes the only selected
                // color, replacing any earlier picks.
                FuColorModel colorModel = (FuColorModel) data.getSerializableExtra("color");
                colorModelList.add(colorModel);
                colors.clear();
                colors.add(colorModel);
                String c = "";
                for (FuColorModel colorModel1 : colors) {
                    Log.d("sfn",colorModel1.getName());
                    c =colorModel1.getName()+","+c;
                }
                if(c.length()>0) {
                    c = c.substring(0, c.length() - 1);
                }
                colorString.setText(c);
            } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_SIZE) {
                // A newly created size is appended to the catalog and becomes the only selected
                // size, replacing any earlier picks.
                FuSizeModel sizeModel = (FuSizeModel) data.getSerializableExtra("size");
                sizeModelList.add(sizeModel);
                sizes.clear();
                sizes.add(sizeModel);
                String s = "";
                for (FuSizeModel sizeModel1 : sizes) {
                    Log.d("sfn",sizeModel1.getName());
                    s =sizeModel1.getName()+","+s;
                }
                if(s.length()>0) {
                    s = s.substring(0, s.length() - 1);
                }
                sizeString.setText(s);
            } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_BRAND) {
                try {
                    // A missing id reads as the default 0 and is ignored, so a screen that returns
                    // no id leaves the brand unchanged.
                    int brandid = data.getIntExtra("id", 0);
                    String name = data.getStringExtra("name");
                    if (brandid > 0) {
                        AddStyleActivity.this.brandid = brandid;
                        brand.setText(name);
                        brandListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_CLASS) {
                try {
                    int classid = data.getIntExtra("id", 0);
                    String name = data.getStringExtra("name");
                    if (classid > 0) {
                        FuBaseModel fuBaseModel = new FuBaseModel();
                        fuBaseModel.setName(name);
                        fuBaseModel.setId(classid);
                        // The new class is appended to classList, and the spinner moves to the
                        // adapter's last position.
                        classList.add(fuBaseModel);
                        int count = classString.getAdapter().getCount();
                        classString.setSelection(count - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD_SUPPLIER) {
                try {
                    // As with the brand, a positive id sets clientid and the name, and hides the
                    // suggestion list that setText reopened.
                    int clientid = data.getIntExtra("id", 0);
                    String name = data.getStringExtra("name");
                    if (clientid > 0) {
                        AddStyleActivity.this.clientid = clientid;
                        supplier.setText(name);
                        supplierListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    //图片压缩
    public File compressImage(String filePath) {
        // 0-100 100为不压缩
        int size = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFilePath(mCurrentPhotoPath, 800, 800);//压缩Bitmap
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division means the loop stops once the size is under 101 × 1024 = 103,424 bytes.
        // A 150 KB image at quality 100 is retried at 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            size -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, size, baos);//这里按size%压缩，把压缩后的数据存放到baos中
            int length = baos.toByteArray().length;
            // The loop never goes below quality 10, even if the image is still too large at that
            // level.
            if (size <= 10) {
                break;
            }
        }


        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sf.format(new Date(System.currentTimeMillis()));

        // The file is named by the current time to the second, for example "<yyyyMMddHHmmss>.jpg".
        File file = new File(Environment.getExternalStorageDirectory(), date + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        }
        // The decoded bitmap is freed here. Only the JPEG bytes in the file are kept for the
        // upload.
        recycleBitmap(bitmap);
        return file;

    }

    /**
     * 回收bitmap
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
