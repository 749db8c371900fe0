/*
 * Shows one sales bill read-only and lets the user print it or share it as a PDF. onCreate reads
 * the session values from MyApplication, fetches the bill on a worker thread and posts the raw
 * response to handler. handler fills the header fields, builds one row per detail line with addRow
 * and sums the quantities and totals. onResume reloads printer settings from the local
 * fu_parameter table. The print dialog uses those settings to pick a Bluetooth or network printer
 * and reuses the stored response and totals, so a useful printout needs the load to have finished.
 * Sharing downloads the bill PDF to external storage and passes it to a share chooser.
 */
package com.taldevex.myapplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.taldevex.blueUntl.BlueUtil;
import com.taldevex.blueUntl.PrintUtil;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuSalesBillDetailModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.model.FuStaffModel;
import com.taldevex.service.BaseService;
import com.taldevex.service.ClientService;
import com.taldevex.service.PhotoService;
import com.taldevex.service.SalesBillService;
import com.taldevex.util.BigDecimalUtil;
import com.taldevex.util.ClientThread;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DatabaseHelper;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.Logcat;
import com.taldevex.util.Print;
import com.taldevex.util.PrintBillUtil;
import com.taldevex.view.CommomDialog;
import com.taldevex.view.SwipeListLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Activity for viewing a single sales bill. All bill fields are disabled, so nothing on this
 * screen can be edited. The toolbar offers back, print and share, all routed through the single
 * onClick below.
 */
public class SelectSalesBillActivity extends Activity implements View.OnClickListener {
    private EditText et_clientid;
    private LinearLayout backview,acLay;
    private TextView tv_addSalesBill,text_title,print,sum_id,sum_num,sum_money,tv_arrears,sumamountdetail;
    private EditText arrears,discount,occurencetime,et_staffid,remark;
    DatabaseHelper db;
    /**
     * Screen size in pixels, read in onCreate before initview runs. Field and column widths are
     * fractions of w_screen, so on a 1080-pixel-wide screen w_screen / 4 gives 270 px.
     */
    int w_screen=0,h_screen=0;
    private TableLayout tableLayout;
    Cursor cursor;
    /**
     * amountSum and totalSum hold the bill's total quantity and money, and salesAmount and
     * cancelAmount split the quantity by sign. handler recomputes all four from each successful
     * response, and the print paths pass amountSum and totalSum to Print.doPrint.
     */
    @SuppressLint("HandlerLeak")
    private int amountSum = 0;
    private BigDecimal totalSum = new BigDecimal(0);
    private int salesAmount=0,cancelAmount=0;
    ClientThread clientThread ;

    /**
     * 以下蓝牙相关
     */
    private BlueUtil blueUtil;
    /**
     * Stored Bluetooth printer address, read from fu_parameter key "blueMac" in renewDatabase.
     * Only its last 17 characters are used when connecting.
     */
    private String BlueMac ;

    /**
     * WIFI
     */
    String ip="";

    /**
     * Printer settings read from fu_parameter, together with ip from key "printerAddress". Each is
     * compared against the string "1". These fields stay null until renewDatabase finds their
     * keys.
     */
    private String isWIFIPrinter;
    private String isBluePrinter;
    private String isPrinterType80mm;

    private MyApplication application;
    private String accessKey;
    /**
     * Session values copied from MyApplication in onCreate and sent with every service call: bill
     * load, photo fetch, staff lookup and PDF download.
     */
    private int accountid;
    private int loginstaffid;
    private int logininvid;
    private String webServerUrl;
    private DataUtil dataUtil;
    private BigDecimalUtil bigDecimalUtil;
    private FuSalesBillModel fuSalesBillModel;
    private FuAccountModel accountModel;
    private FuStaffModel staffModel;
    /**
     * Raw response text of the bill request. It is written by the loader thread before the message
     * is posted, and the print paths hand it unchanged to Print.doPrint.
     */
    String result;
    /**
     * Staff id used for the receipt's staff lookup and the PDF download. It is the bill's own
     * staff when the response has one, else the logged-in staff.
     */
    private Integer staffid;
    private ImageView share;
    private String fileServerip;
    private ScrollView sv;
    /**
     * Bill id from the launching intent's "id" extra. The default passed to getIntExtra is this
     * field's own value, 0, so a missing extra requests bill 0.
     */
    int id;
    /**
     * Runs on the thread that created the activity and so may touch views. Code 1 carries the bill
     * response; codes 3 and 5 come from the network print thread and show a timeout or a
     * connection error. Code 4 shows a mode message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    dataUtil = new DataUtil();
                    FuBaseModel baseModel = dataUtil.message((String) msg.obj);
                    // Result code 1 means success and 0 means a server message to show. Any other
                    // code leaves the screen unfilled without a message.
                    if (baseModel.getResultCode() == 1) {
                        // bigDecimalUtil is created here, before the loop calls addRow. addRow
                        // formats price, discount and total with it, so rows cannot be built
                        // before this point.
                        bigDecimalUtil=new BigDecimalUtil();

                        fuSalesBillModel = dataUtil.getSalesBillData(msg.obj.toString());
                        if (fuSalesBillModel.getClientString() != null) {
                            et_clientid.setText(fuSalesBillModel.getClientString());
                            // The sign of arrears is shown by colour and label instead of a minus
                            // sign. A positive value keeps the "arrears" meaning in the delete
                            // colour; a negative one switches the label to "余额" and uses the
                            // money_in colour. The absolute value is displayed, so -30 shows as
                            // 30.
                            if(fuSalesBillModel.getArrears() != null) {
                                if (fuSalesBillModel.getArrears().signum() > 0) {
                                    arrears.setTextColor(getResources().getColor(R.color.delete));
                                }
                                if (fuSalesBillModel.getArrears().signum() < 0) {
                                    arrears.setTextColor(getResources().getColor(R.color.money_in));
                                    tv_arrears.setText("余额");
                                }
                                arrears.setText(bigDecimalUtil.stripTrailingZeros(fuSalesBillModel.getArrears().abs().toString()));
                            }
                        }
                        if (fuSalesBillModel.getStaffString() != null) {
                            et_staffid.setText(fuSalesBillModel.getStaffString());
                        }
                        occurencetime.setText(bigDecimalUtil.getDate(fuSalesBillModel.getOccurrencetime()));
                        if(fuSalesBillModel.getDiscount() != null) {
                            discount.setText(bigDecimalUtil.stripTrailingZeros(fuSalesBillModel.getDiscount().toString()));
                        }else {
                            // A bill with no discount shows 1, meaning no discount factor.
                            discount.setText("1");
                        }
                        if(fuSalesBillModel.getRemark() != null) {
                            remark.setText(fuSalesBillModel.getRemark());
                        }
                        List<FuSalesBillDetailModel> list = fuSalesBillModel.getFuSalesBillDetailList();
                        // The count is the number of detail lines, not the quantity. For example,
                        // three lines holding 10 items show "总计 3".
                        sum_id.setText("总计 "+String.valueOf(list.size()));
                        // Totals are reset before the loop so they reflect only this response. The
                        // print path later reads amountSum and totalSum.
                        amountSum = 0;
                        totalSum = new BigDecimal(0);
                        salesAmount=0;
                        cancelAmount=0;
                        // Each detail line gets its own HorizontalScrollView, TableRow and
                        // vertical LinearLayout around the addRow view. Rows are appended to
                        // tableLayout without clearing it first, and the only load is the one
                        // started in onCreate.
                        for (FuSalesBillDetailModel l : list) {
                            HorizontalScrollView scrollView1 = new HorizontalScrollView(SelectSalesBillActivity.this);
                            scrollView1.setHorizontalScrollBarEnabled(false);
                            // Returning true consumes every touch event that reaches the scroll
                            // view itself, so the user cannot drag the row sideways.
                            scrollView1.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {

                                    return true;

                                }
                            });
                            TableRow tableRow = new TableRow(SelectSalesBillActivity.this);
                            LinearLayout lineview = new LinearLayout(SelectSalesBillActivity.this);
                            lineview.setOrientation(LinearLayout.VERTICAL);
                            lineview.addView(addRow(l));
                            tableRow.addView(lineview);
                            scrollView1.addView(tableRow);
                            tableLayout.addView(scrollView1);
                            // Example: detail amounts 3, -1 and 2 give amountSum 4, salesAmount 5
                            // and cancelAmount -1. The summary then reads "(5,-1)". Zero amounts
                            // add to neither side.
                            amountSum += l.getAmount();
                            totalSum = totalSum.add(l.getTotal());
                            if(l.getAmount() > 0){
                                salesAmount+=l.getAmount();
                            }
                            if(l.getAmount() < 0){
                                cancelAmount+=l.getAmount();
                            }
                        }
                        sum_num.setText(amountSum+"");
                        sum_money.setText(bigDecimalUtil.stripTrailingZeros(totalSum+""));
                        sumamountdetail.setText("("+salesAmount+","+cancelAmount+")");
                        // Falls back to the logged-in staff when the bill names none. Print and
                        // share both depend on this value being set.
                        staffid = fuSalesBillModel.getStaffid()==null?loginstaffid:fuSalesBillModel.getStaffid();
                    } else if (baseModel.getResultCode() == 0) {
                        DialogUtil.showDialog(SelectSalesBillActivity.this, baseModel.getMessage(), false);
                    }
                    break;
                }

                case 3:
                    DialogUtil.showDialog(SelectSalesBillActivity.this, "连接打印机超时，请检查打印地址", false); // 提示框
                    break;
                case 4:
                    DialogUtil.showDialog(SelectSalesBillActivity.this, "颜色尺码模式不支持该打印..", false); // 提示框
                    break;
                case 5:
                    DialogUtil.showDialog(SelectSalesBillActivity.this, "打印连接错误！", false);
                    break;

                default:
                    break;
            }

        }
    };
    int itemId = 0;
    /**
     * Sets up the screen and starts the bill request. The order matters: requestWindowFeature must
     * come before setContentView, and the screen size must be read before initview sizes the
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_sales_bill);
        application = (MyApplication)getApplication().getApplicationContext();
        accessKey=application.getAccessKey();
        accountid=application.getFuStaffModel().getAccountid();
        loginstaffid=application.getFuStaffModel().getId();
        // The first inventory of the logged-in staff is used as the inventory id for every
        // request. This assumes the list has at least one entry.
        logininvid=application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl=application.getWebServerUrl();
        accountModel=application.getFuAccountModel();
        staffModel=application.getFuStaffModel();
        fileServerip = application.getFileserverip();
        sv = (ScrollView) findViewById(R.id.sv);
        // TV_null is hidden unconditionally.
        findViewById(R.id.TV_null).setVisibility(View.GONE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        h_screen = dm.heightPixels;
        initview();
        id=getIntent().getIntExtra("id", id);
        //开线程请求数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                SalesBillService salesBillService=new SalesBillService();
                result=salesBillService.doSelectSalesBill(webServerUrl,loginstaffid,logininvid,accessKey,accountid,id);
                Logcat.show("销售清单："+"  " + result);
                Message msg = Message.obtain();
                msg.what=1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        renewDatabase();
    }
    /**
     * 从数据库读取打印参数
     */
    private void renewDatabase() {
        db = new DatabaseHelper(this);
        cursor = db.queryParameter("select * from fu_parameter ", null);
        //取出数据
        while (cursor.moveToNext()) {

            String name = cursor.getString(cursor
                    .getColumnIndex("name"));
            if (name.equals("printerAddress")) {
                ip = cursor.getString(cursor
                        .getColumnIndex("val"));
            }
            if (name.equals("isWIFIPrinter")) {
                isWIFIPrinter = cursor.getString(cursor
                        .getColumnIndex("val"));
            }
            if (name.equals("printerType80mm")) {
                isPrinterType80mm = cursor.getString(cursor
                        .getColumnIndex("val"));
            }

            if (name.equals("btPrinter")) {
                isBluePrinter=cursor.getString(cursor
                        .getColumnIndex("val"));
            }
            if (name.equals("blueMac")) {
                BlueMac=cursor.getString(cursor
                        .getColumnIndex("val"));
            }
        }
        // Both the cursor and the database are closed once the loop ends. The fields still hold
        // the closed objects afterwards, and the back button closes them again.
        cursor.close();
        db.close();
    }

    /**
     * Looks up the views and makes the header read-only by turning off focus and enabling on each
     * field. It also hides the controls for adding clients, bills and the acLay section. Only
     * back, print and share get click listeners, all pointing at onClick.
     */
    public void initview() {
        share = (ImageView)findViewById(R.id.id_share) ;
        share.setOnClickListener(this);
        share.setVisibility(View.VISIBLE);
        et_clientid = (EditText) findViewById(R.id.et_clientid);
        tv_arrears = (TextView) findViewById(R.id.tv_arrears);
         findViewById(R.id.addClient).setVisibility(View.INVISIBLE);
        et_clientid.setWidth(w_screen / 4);
        et_clientid.setFocusable(false);
        et_clientid.setEnabled(false);
        arrears = (EditText) findViewById(R.id.arrears);
        arrears.setWidth(w_screen / 4);

        occurencetime = (EditText) findViewById(R.id.occurencetime);
        occurencetime.setWidth(w_screen / 4);
        occurencetime.setFocusable(false);
        occurencetime.setEnabled(false);

        et_staffid = (EditText) findViewById(R.id.et_staffid);
        et_staffid.setWidth(w_screen / 4);
        et_staffid.setPadding(20,20,10,10);

        et_staffid.setFocusable(false);
        et_staffid.setEnabled(false);

        discount = (EditText) findViewById(R.id.discount);
        discount.setPadding(20,20,10,10);
        discount.setFocusable(false);
        discount.setEnabled(false);

        remark = (EditText) findViewById(R.id.remark);
        // Example: on a 1080-pixel-wide screen the remark field is 1080 / 2 - 100 = 440 px wide.
        remark.setWidth(w_screen / 2-100);
        remark.setPadding(20,20,10,10);
        remark.setFocusable(false);
        remark.setEnabled(false);

        acLay=(LinearLayout) findViewById(R.id.acLay);
        acLay.setVisibility(View.GONE);

        tableLayout = (TableLayout) findViewById(R.id.tablay);

        sum_id = (TextView) findViewById(R.id.sum_id);
        sumamountdetail = (TextView) findViewById(R.id.sumamountdetail);
        sum_num = (TextView) findViewById(R.id.sum_num);
        sum_money = (TextView) findViewById(R.id.sum_money);

        backview = (LinearLayout) findViewById(R.id.back_SalesBill);
        backview.setVisibility(View.VISIBLE);
        print = (TextView) findViewById(R.id.print);
        print.setVisibility(View.VISIBLE);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("销售查询");
        tv_addSalesBill = (TextView) findViewById(R.id.tv_addSalesBill);
        tv_addSalesBill.setVisibility(View.GONE);

        backview.setOnClickListener(this);
        print.setOnClickListener(this);

    }


    /**
     * Builds a detail row entirely in code instead of inflating item_salesbill. It uses the logo
     * as the image background, shows a "删除" cell tagged with the running itemId, and colours the
     * row red for negative amounts. Its discount cell copies the header discount field, not the
     * line's own discount.
     */
    public View addRow1(FuSalesBillDetailModel l) {
        LinearLayout parentLayout = new LinearLayout(SelectSalesBillActivity.this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setPadding(0, 10, 0, 10);
        LinearLayout linOne = new LinearLayout(SelectSalesBillActivity.this);
        linOne.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams iparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        iparams.gravity= Gravity.CENTER;
        linOne.setLayoutParams(iparams);
        ImageView iv_pic = new ImageView(SelectSalesBillActivity.this);
        LayoutParams lp_vip_logo = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp_vip_logo.gravity= Gravity.LEFT;
        lp_vip_logo.setMargins(10, 0, 10, 0);
        iv_pic.setLayoutParams(lp_vip_logo);
            /* ImageView设置缩放类型 */
        iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_pic.setBackground(getResources().getDrawable(R.drawable.logo));
        // 加载图片
        if(l.getFuStyleImageModelList() != null&&l.getFuStyleImageModelList().size()>0) {
            PhotoService photoService = new PhotoService();
            // The bitmap is fetched for the first style image only. The call returns it directly,
            // so the row is built only after the fetch ends. When it returns null the logo
            // background stays and the image is not clickable.
            Bitmap bitmap = photoService.getUrlPhoto(fileServerip, accessKey, loginstaffid, logininvid, accountid, l.getFuStyleImageModelList().get(0).getId(), 1);
            if (bitmap != null) {
                iv_pic.setImageDrawable(new BitmapDrawable(bitmap));
                iv_pic.setTag(l.getFuStyleImageModelList().get(0).getId());
                iv_pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image id stored in the view tag is passed to PhotoActivity as "id".
                        Intent intent = new Intent(SelectSalesBillActivity.this, PhotoActivity.class);
                        intent.putExtra("id", (Integer) v.getTag());
                        startActivity(intent);
                    }
                });
            }
        }
        LinearLayout linTwo = new LinearLayout(SelectSalesBillActivity.this);
        linTwo.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp_filter_right = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_filter_right.gravity= Gravity.RIGHT;
        lp_filter_right.setMargins(20, 0, 10, 0);
        linTwo.setLayoutParams(lp_filter_right);

        LinearLayout linThree = new LinearLayout(SelectSalesBillActivity.this);
        linThree.setOrientation(LinearLayout.HORIZONTAL);
        linThree.setPadding(0, 5, 0, 5);
        TextView styleCode = new TextView(SelectSalesBillActivity.this);
        styleCode.setText(l.getStyleCode());
        styleCode.setTextColor(Color.BLACK);
        styleCode.setPadding(0,0,10,0);
        TextView styleName = new TextView(SelectSalesBillActivity.this);
        styleName.setWidth(w_screen / 3);
        styleName.setText(l.getStyleString());
        styleName.setTextColor(Color.BLACK);
        styleName.setPadding(0,0,40,0);
        styleName.setSingleLine(true);
        styleName.setEllipsize(TextUtils.TruncateAt.END);
        EditText et_remark = new EditText(SelectSalesBillActivity.this);
        et_remark.setWidth(w_screen/4-50);
        et_remark.setHint("备注");
        et_remark.setSingleLine(true);
        et_remark.setSelection(0);
        et_remark.setText(l.getRemark());
        et_remark.setTextColor(Color.BLACK);
        et_remark.setPadding(10, 5, 10, 5);
        et_remark.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        et_remark.setEnabled(false);
        linThree.addView(styleCode);
        linThree.addView(styleName);
        linThree.addView(et_remark);

        LinearLayout linFour = new LinearLayout(SelectSalesBillActivity.this);
        linThree.setOrientation(LinearLayout.HORIZONTAL);
        TextView color = new TextView(SelectSalesBillActivity.this);
        color.setWidth(w_screen / 8);
        color.setText(l.getColorString());
        color.setTextColor(Color.BLACK);
        color.setSingleLine(true);
        color.setEllipsize(TextUtils.TruncateAt.END);

        TextView size = new TextView(SelectSalesBillActivity.this);
        size.setWidth(w_screen / 8);
        size.setText(l.getSizeString());
        size.setTextColor(Color.BLACK);
        size.setSingleLine(true);
        size.setEllipsize(TextUtils.TruncateAt.END);

        EditText amount = new EditText(SelectSalesBillActivity.this);
        amount.setTextSize(TypedValue.COMPLEX_UNIT_PX,40);
        amount.setWidth(w_screen / 7);
        amount.setPadding(20,10,10,10);
        amount.setTextColor(Color.BLACK);
        amount.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        amount.setSingleLine(true);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        amount.setFocusable(false);
        amount.setEnabled(false);

        EditText price = new EditText(SelectSalesBillActivity.this);
        price.setText(bigDecimalUtil.stripTrailingZeros(l.getPrice().toString()));
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX,40);
        price.setWidth(w_screen / 7);
        price.setPadding(20,10,10,10);
        price.setTextColor(Color.BLACK);
        price.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        price.setSingleLine(true);
        price.setInputType(InputType.TYPE_CLASS_PHONE);
        price.setEnabled(false);

        EditText discount1 = new EditText(SelectSalesBillActivity.this);
        // Takes the text already shown in the header discount field. The header must therefore be
        // filled before this method is called.
        discount1.setText(discount.getText().toString());
        discount1.setTextSize(TypedValue.COMPLEX_UNIT_PX,40);
        discount1.setWidth(w_screen / 7);
        discount1.setPadding(20,10,10,10);
        discount1.setTextColor(Color.BLACK);
        discount1.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        discount1.setSingleLine(true);
        discount1.setInputType(InputType.TYPE_CLASS_PHONE);
        discount1.setEnabled(false);

        TextView total = new TextView(SelectSalesBillActivity.this);
        LayoutParams totalParams = new LayoutParams(
                w_screen / 8, LayoutParams.WRAP_CONTENT);
        totalParams.gravity= Gravity.CENTER;
        totalParams.setMargins(20, 0, 10, 0);
        total.setLayoutParams(totalParams);
        total.setWidth(w_screen/6);
        total.setText(bigDecimalUtil.stripTrailingZeros((l.getTotal().toString())));
        total.setTextSize(TypedValue.COMPLEX_UNIT_PX,50);
        total.setTextColor(Color.BLACK);
        total.setSingleLine(true);
        total.setEllipsize(TextUtils.TruncateAt.END);
        total.setEnabled(false);
        TextView tv_delete_right = new TextView(
                SelectSalesBillActivity.this);
        tv_delete_right.setWidth(w_screen / 8);
        tv_delete_right.setHeight(130);
        tv_delete_right.setBackgroundColor(Color.RED);

        tv_delete_right.setText("删除");
        tv_delete_right.setTextColor(Color.WHITE);
        tv_delete_right.setGravity(Gravity.CENTER);
        // The tag is the itemId before the increment below, so successive rows are tagged 0, 1, 2
        // and so on.
        tv_delete_right.setTag(itemId);
        linFour.addView(color);
        linFour.addView(size);
        linFour.addView(amount);
        linFour.addView(price);
        linFour.addView(discount1);
        linFour.addView(total);

        linTwo.addView(linThree);
        linTwo.addView(linFour);

        linOne.addView(iv_pic);
        linOne.addView(linTwo);
        linOne.addView(tv_delete_right);

        parentLayout.addView(linOne);
        itemId++;
        // A null amount leaves the amount field empty and the row black. A negative amount turns
        // every text in the row red.
        if(l.getAmount() != null) {
            if (l.getAmount() < 0) {
                styleCode.setTextColor(Color.RED);
                styleName.setTextColor(Color.RED);
                amount.setTextColor(Color.RED);
                size.setTextColor(Color.RED);
                color.setTextColor(Color.RED);
                et_remark.setTextColor(Color.RED);
                price.setTextColor(Color.RED);
                total.setTextColor(Color.RED);
                discount1.setTextColor(Color.RED);
            }
            amount.setText(String.valueOf(l.getAmount()));
        }

        return parentLayout;
    }

    /**
     * Inflates item_salesbill for one detail line and fills it from the model. The swipe-to-delete
     * behaviour is switched off and its delete button hidden. Price, discount and total are read
     * with toString, so each line needs non-null values for them, and bigDecimalUtil must already
     * exist.
     */
    public View addRow(FuSalesBillDetailModel l) {
        View view= View.inflate(this,R.layout.item_salesbill,null);
        SwipeListLayout sll_main= (SwipeListLayout) view.findViewById(R.id.SLL_item);
        // enable is set to false so the row does not open to reveal the delete action, since this
        // screen only displays the bill.
        sll_main.enable=false;
        view.findViewById(R.id.TV_delete).setVisibility(View.GONE);
        ImageView iv_pic =     (ImageView)  view.findViewById(R.id.IV_logo);
        // 加载图片
        if(l.getFuStyleImageModelList() != null&&l.getFuStyleImageModelList().size()>0) {
            PhotoService photoService = new PhotoService();
            // The same image lookup as in addRow1. It runs inside handleMessage for each line, so
            // rows with images wait for their bitmap before the next row is added.
            Bitmap bitmap = photoService.getUrlPhoto(fileServerip, accessKey, loginstaffid, logininvid, accountid, l.getFuStyleImageModelList().get(0).getId(), 1);
            if (bitmap != null) {
                iv_pic.setImageDrawable(new BitmapDrawable(bitmap));
                iv_pic.setTag(l.getFuStyleImageModelList().get(0).getId());
                iv_pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelectSalesBillActivity.this, PhotoActivity.class);
                        intent.putExtra("id", (Integer) v.getTag());
                        startActivity(intent);
                    }
                });
            }
        }
        TextView styleCode = (TextView)view.findViewById(R.id.TV_styleCode);
        TextView styleName = (TextView)view.findViewById(R.id.TV_styleName);
        TextView color = (TextView)view.findViewById(R.id.TV_styleColor);
        TextView size = (TextView)view.findViewById(R.id.TV_styleSize);
        TextView total = (TextView)view.findViewById(R.id.TV_total);
        EditText et_remark=(EditText)view.findViewById(R.id.ET_remark);
        EditText amount = (EditText)view.findViewById(R.id.ET_amount);
        EditText price = (EditText)view.findViewById(R.id.ET_price);
        EditText discount1 = (EditText)view.findViewById(R.id.ET_discount);
        TextView tv_delete_right = (TextView)view.findViewById(R.id.TV_delete);



        styleCode.setPadding(0,0,10,0);
        styleCode.setText(l.getStyleCode());
        styleCode.setTextColor(Color.BLACK);
        styleName.setWidth(w_screen / 3);
        styleName.setText(l.getStyleString());
        styleName.setTextColor(Color.BLACK);
        styleName.setPadding(0,0,40,0);
        styleName.setSingleLine(true);
        styleName.setEllipsize(TextUtils.TruncateAt.END);

        et_remark.setWidth(w_screen/4-50);
        et_remark.setHint("备注");
        et_remark.setSingleLine(true);
        et_remark.setSelection(0);
        et_remark.setText(l.getRemark());
        et_remark.setTextColor(Color.BLACK);
        et_remark.setPadding(10, 5, 10, 5);
        et_remark.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        et_remark.setEnabled(false);

        color.setWidth(w_screen / 8);
        color.setText(l.getColorString());
        color.setTextColor(Color.BLACK);
        color.setSingleLine(true);
        color.setEllipsize(TextUtils.TruncateAt.END);

        size.setWidth(w_screen / 8);
        size.setText(l.getSizeString());
        size.setTextColor(Color.BLACK);
        size.setSingleLine(true);
        size.setEllipsize(TextUtils.TruncateAt.END);

        amount.setWidth(w_screen / 7);
        if(l.getAmount() != null) {
            amount.setText(String.valueOf(l.getAmount()));
        }
        amount.setTextColor(Color.BLACK);
        amount.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        amount.setSingleLine(true);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        amount.setEnabled(false);

        price.setText(bigDecimalUtil.stripTrailingZeros((l.getPrice().toString())));
        price.setWidth(w_screen / 7);
        price.setTextColor(Color.BLACK);
        price.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        price.setSingleLine(true);
        price.setInputType(InputType.TYPE_CLASS_PHONE);
        price.setEnabled(false);

        // Each line shows its own discount, unlike addRow1, which copies the header discount.
        discount1.setText(bigDecimalUtil.stripTrailingZeros(l.getDiscount().toString()));
        discount1.setWidth(w_screen / 9);
        discount1.setTextColor(Color.BLACK);
        discount1.setBackground(getResources().getDrawable(R.drawable.bg_edittext));
        discount1.setSingleLine(true);
        discount1.setInputType(InputType.TYPE_CLASS_PHONE);
        discount1.setEnabled(false);

        // The line total is printed as given by the server; it is not recomputed from amount,
        // price and discount here.
        total.setWidth(w_screen/7);
        total.setText(bigDecimalUtil.stripTrailingZeros((l.getTotal().toString())));
        total.setTextColor(Color.BLACK);



        // A positive salesAmount marks a supplementary line: the row turns blue and the style code
        // gets a "(补)" prefix.
        if (l.getSalesAmount() != null) {

            if (l.getSalesAmount() > 0) {
                styleCode.setTextColor(Color.BLUE);
                styleName.setTextColor(Color.BLUE);
                amount.setTextColor(Color.BLUE);
                size.setTextColor(Color.BLUE);
                color.setTextColor(Color.BLUE);
                et_remark.setTextColor(Color.BLUE);
                price.setTextColor(Color.BLUE);
                total.setTextColor(Color.BLUE);
                discount1.setTextColor(Color.BLUE);
                styleCode.setText("(补)"+styleCode.getText());
            }
        }

        // This check runs after the blue one, so a negative amount overrides the colour. Example:
        // salesAmount 2 with amount -1 ends up red but keeps the "(补)" prefix. The amount text is
        // set again here with the same value.
        if(l.getAmount() != null) {
            if (l.getAmount() < 0) {
                styleCode.setTextColor(Color.RED);
                styleName.setTextColor(Color.RED);
                amount.setTextColor(Color.RED);
                size.setTextColor(Color.RED);
                color.setTextColor(Color.RED);
                et_remark.setTextColor(Color.RED);
                price.setTextColor(Color.RED);
                total.setTextColor(Color.RED);
                discount1.setTextColor(Color.RED);
            }
            amount.setText(String.valueOf(l.getAmount()));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_SalesBill:
                // cursor is non-null once onResume has run. Both cursor and db were already closed
                // at the end of renewDatabase.
                if (cursor != null) {
                    cursor.close();
                    db.close();
                }

                finish();
                break;
            case R.id.id_share:
                // Without the storage write permission, the user is offered the app's system
                // settings page instead of sharing. Nothing is shared until they grant it and tap
                // share again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 先弹框提示，提示用户需要设置权限

                    new AlertDialog.Builder(this).setMessage("需要开启权限才能使用此功能")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", null).create().show();

                } else { // 分享
                    showShare();
                }
                break;

            case R.id.print:
                //弹窗是否打印
                new CommomDialog(this, R.style.dialog, "您确定需要打印？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            try {
                                String qrcodewx = "";
                                FuStaffModel billStaffModel = staffModel;
                                BaseService baseservice = new BaseService();
                                // The staff is looked up by staffid, the bill's staff or the
                                // logged-in one, to get the receipt QR code and staff details.
                                String staffResult = baseservice.doSelectData(webServerUrl, "staff", "selectStaff", loginstaffid, logininvid, accessKey, accountid, staffid);
                                Logcat.show("*************" + staffResult);
                                DataUtil dataUtil = new DataUtil();
                                FuBaseModel baseModel = dataUtil.message(staffResult);
                                // The receipt carries the QR code and shop details of the bill's
                                // staff. When the staff lookup returns code 0, the message dialog
                                // is shown but printing still continues with an empty QR code
                                // string and the logged-in staff's details.
                                if (baseModel.getResultCode() == 1) {
                                    billStaffModel = dataUtil.getStaffDataForQRCODE(staffResult);
                                    qrcodewx = billStaffModel.getQrcodewx();
                                } else if (baseModel.getResultCode() == 0) {

                                    DialogUtil.showDialog(SelectSalesBillActivity.this, baseModel.getMessage(), false);
                                }
                                // Bluetooth is checked first, so when both printer flags are "1"
                                // only the Bluetooth path runs. When neither is "1", confirming
                                // prints nothing.
                                if (isBluePrinter.equals("1")) {
                                    // Bluetooth printing needs both the 80mm setting and
                                    // colour-size mode 1. Any other combination only shows a
                                    // toast.
                                    if("1".equals(isPrinterType80mm) && application.getFuAccountModel().getColorsizemode() == 1) {
                                        // ------ 蓝牙连接---------------------------------------------
                                        blueUtil = new BlueUtil();

                                        // 1. 先检查蓝牙是否打开，未打开则开启蓝牙，提示用户打开热敏打印机
                                        if (blueUtil.BlueStatus() != 1) {
                                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivityForResult(enableBtIntent,
                                                    2);
                                        } else {
                                            // 创建蓝牙打印机的连接
                                            PrintUtil printUtil = new PrintUtil();
                                            // billStaffModel and qrcodewx are reassigned above, so
                                            // the anonymous PrintUtil callbacks need final copies
                                            // of them.
                                            final FuStaffModel finalStaffModel = billStaffModel;
                                            final String finalQrcodewx = qrcodewx;
                                            printUtil.Print_80m_ColorSize_1(new PrintUtil.IPrinting() {
                                                @Override
                                                public void beforePrint() {
                                                    // 连接打印机，取MAC地址的后17位
                                                    blueUtil.ConnBlue(BlueMac.substring(BlueMac.length() - 17));
                                                }

                                                @Override
                                                public void inPrint() {
                                                    Print print2 = new Print();
                                                    // The receipt is built from the raw response and the
                                                    // totals that handler computed, not from the views.
                                                    // If the bill has not loaded yet, result may still
                                                    // be null and the totals 0.
                                                    String printData = print2.doPrint(SelectSalesBillActivity.this, result, accountModel, amountSum, finalStaffModel, totalSum, finalQrcodewx);
                                                    printUtil.sendReceiptWithResponse(printData);
                                                }

                                                @Override
                                                public void afterPrint() {
                                                    blueUtil.CloseConn();
                                                }
                                            });
                                        }
                                    }else{
                                        Toast.makeText(application,"请打开80mm打印",Toast.LENGTH_LONG).show();
                                    }
                                } else if (isWIFIPrinter.equals("1")) {
                                    // Final copies for the anonymous Thread, for the same reason
                                    // as in the Bluetooth branch.
                                    final FuStaffModel finalStaffModel = billStaffModel;
                                    final String finalQrcodewx = qrcodewx;
                                    // The socket work runs on its own thread because network I/O
                                    // is not allowed on the main thread. Errors are reported back
                                    // through handler messages 3 and 5, since this thread cannot
                                    // show dialogs.
                                    new Thread() {
                                        // 连接且发送给打印机打印
                                        public void run() {
                                            try {
                                                // 连接打印机
                                                socket = new Socket();
                                                InetSocketAddress isa = new InetSocketAddress(ip,
                                                        9100);
                                                // Connects to port 9100 of the configured address
                                                // with a 5000 ms timeout. A timeout throws
                                                // SocketTimeoutException, which becomes handler
                                                // message 3.
                                                socket.connect(isa, 5000);
                                                InStream = socket.getInputStream();
                                                OutStream = socket.getOutputStream();
                                                // The socket and its two streams are kept in the
                                                // activity fields, and PrintBillUtil receives them
                                                // with the activity as context.
                                                PrintBillUtil printBill = new PrintBillUtil(socket, OutStream, InStream, SelectSalesBillActivity.this);
                                                Print print = new Print();
                                                String printData = print.doPrint(SelectSalesBillActivity.this, result, accountModel, amountSum, finalStaffModel, totalSum, finalQrcodewx);
                                                // The 80mm setting selects printeForPT380. Otherwise
                                                // colour-size modes 0 and 1 both use prePrint, and
                                                // any other mode value sends nothing.
                                                if("1".equals(isPrinterType80mm)){
                                                    printBill.printeForPT380(printData);
                                                }else {
                                                    if (accountModel.getColorsizemode() == 0) {
                                                        printBill.prePrint(printData);
                                                    } else if (accountModel.getColorsizemode() == 1) {
                                                        // --------颜色尺码模式--------------------------------------------
                                                        printBill.prePrint(printData);
                                                    }
                                                }
                                            } catch (SocketTimeoutException e) {
                                                e.printStackTrace();

                                                Message msg = handler.obtainMessage();
                                                msg.what = 3;
                                                handler.sendMessage(msg);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                handler.sendEmptyMessage(5);
                                            }

                                        }

                                    }.start();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtil.showDialog(SelectSalesBillActivity.this, "打印连接错误！", false);
                            }
                        }
                    }
                }).setTitle("提示").show();
                break;
        }
    }

    /**
     * 分享代码
     */
    private void showShare() {
        // Downloads the bill PDF into the external storage root and shares it. The file name is
        // the client text plus ".pdf", so a null client text becomes "null.pdf". If the name
        // resolves outside that directory, or the download returns no stream, only the error toast
        // from shareFile appears.
        File baseDir = Environment.getExternalStorageDirectory();
        File file = new File(baseDir, fuSalesBillModel.getClientString() + ".pdf");
        // Example: a client text of "a/b" gives baseDir/a/b.pdf. Its canonical parent is
        // baseDir/a, not baseDir, so nothing is downloaded or written.
        if (!isInDirectory(baseDir, file)) {
            shareFile(this, null);
            return;
        }
        ClientService clientService = new ClientService();
        // The download is keyed by the bill's own inventory and client, the bill id from the
        // intent and the resolved staffid. It runs directly in the click handler.
        InputStream is = clientService.doShare(application.getWebServerUrl(),
                fuSalesBillModel.getInvid(),
                id,
                application.getAccessKey(),
                fuSalesBillModel.getClientid(),
                logininvid,
                accountid,
                staffid);
        // No PDF came back: the toast, and no file is written.
        if (is == null) {
            shareFile(this, null);
            return;
        }

        // The PDF is written over any earlier file with the same client name. shareFile then
        // checks that the file exists before sending it.
        clientService.InputStream2File(is,file.getAbsolutePath());
        Logcat.show(application.getWebServerUrl()+"  ,  "+
                fuSalesBillModel.getInvid()+"  ,  "+
                id+"  ,  "+
                fuSalesBillModel.getClientid()+"  ,  "+
                logininvid+"  ,  "+
                accountid+"  ,  "+
                staffid);
        shareFile(this, file);
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the parent is
     * checked. The check passes only when the file sits directly inside dir, not in a subfolder.
     * If the paths cannot be resolved, the answer is false.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null or missing file only shows the "network error, try later" toast. Otherwise the PDF is
     * offered to other apps through a chooser.
     */
    public void shareFile(Context context, File shareFile) {
        if (null == shareFile || !shareFile.exists()) {
            Toast.makeText(context, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri shareFileUri;
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数二:清单文件中provider节点里面的authorities ; 参数三:共享的文件
            shareFileUri = FileProvider.getUriForFile(SelectSalesBillActivity.this, "com.taldevex.provider.fileprovider", shareFile);
        } else {
            // Below Android 7.0 a plain file Uri is used. From 7.0 on, the FileProvider authority
            // must match the provider declared in the manifest, since sharing file Uris across
            // apps is blocked there.
            shareFileUri = Uri.fromFile(shareFile);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even if the context passed in is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the receiving app read access to the content Uri. Without it, the FileProvider
        // Uri could not be opened.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享文件PDF"));
    }
    /**
     * Connection objects for the network printer, assigned by the print thread in onClick and
     * handed to PrintBillUtil.
     */
    private InputStream InStream = null;
    private OutputStream OutStream = null;
    private Socket socket = null;
    /**
     * 蓝牙开启请求的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the answer to the Bluetooth enable request sent from the print flow. Only
        // request code 2 is handled; a refusal shows nothing, and even a success asks the user to
        // start printing again.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(application, "蓝牙开启成功，请再次打印", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
