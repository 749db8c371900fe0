/*
 * Takes a sales bill and its detail rows from the launching intent, lets the user split the
 * payment over five channel fields and enter extra money fixes, and then submits the bill. At
 * start, one background thread asks for the extra-fix list and the money-account list; the replies
 * reach `handler` on the main thread, which builds the fix rows through appendView and fills the
 * two account spinners. Every edit in a payment or fix field posts to `mhandler`, which recomputes
 * `money` or `total` from the shared lists `moneyList` and `list` and refreshes the shown sums.
 * Pay compares the paid sum with the amount due when the bill has no client. doAdd then asks for
 * confirmation, builds the payment and detail lists, sends them on a worker thread, and hands a
 * successful reply back to MainActivity through setResult.
 */
package com.taldevex.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuExtraMoneyFixModel;
import com.taldevex.model.FuMoneyAccountModel;
import com.taldevex.model.FuMoneyModel;
import com.taldevex.model.FuSalesBillDetailModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.service.BaseService;
import com.taldevex.service.PrintService;
import com.taldevex.service.SalesBillService;
import com.taldevex.util.BigDecimalUtil;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.Logcat;
import com.taldevex.view.CommomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back view, the pay view and the five fill buttons, which
 * onClick tells apart by view id.
 */
public class PaymentActivity extends Activity implements View.OnClickListener {

    private MyApplication application;
    private ImageView backView;
    private TextView paymentinfo;
    private TextView payView;

    /**
     * Summary fields: client, arrears, amount due (bill total plus net fixes), sum entered over
     * all channels, and amount due plus arrears.
     */
    private EditText et_clientString;
    private EditText et_arrears;
    private EditText et_totalString;
    private EditText et_finalTotal;
    private EditText et_totalSum;

    /**
     * spinner_bank1 picks the account for card payments (moneyaccountid1), and spinner_bank2 picks
     * the one for remittances (moneyaccountid2).
     */
    private Spinner spinner_bank1;
    private Spinner spinner_bank2;
    /**
     * Container that appendView fills with one horizontal row for every two extra fixes.
     */
    private LinearLayout money_fix_lay;

    /**
     * Payment fields. Each one owns a single FuMoneyModel in moneyList, in the order cash, card,
     * remit, alipay, wechat.
     */
    private EditText cash, swingCard, remit, alipay, wechatpay;
    /**
     * Each button clears all payment fields and then puts the full amount due into its own field.
     */
    private Button cashButton, swingCardButton, remitButton, alipayButton, wechatpayButton;

    /**
     * Login context read from the application in onCreate and passed unchanged to every service
     * call.
     */
    private String webServerUrl;
    private int loginstaffid;
    private int logininvid;
    private int accountid;
    private String accessKey;

    private PrintService printService;

    /**
     * Screen size in pixels. Field widths are w_screen / 4 and fix labels w_screen / 6, so a
     * 1080-pixel screen gives 270-pixel fields and 180-pixel labels.
     */
    int w_screen = 0, h_screen = 0;
    /**
     * Set to -1 when the intent has no such extra. A negative value sends the bill through
     * doAddSalesBill, any other value through doAddSalesBillForSuspend with this id.
     */
    int suspendBillId;
    /**
     * The initial instance is replaced in onCreate by the intent's serialized bill, which initView
     * reads at once.
     */
    private FuSalesBillModel salesBillModel = new FuSalesBillModel();
    private List<FuSalesBillDetailModel> salesBillDetailList = new ArrayList<>();
    /**
     * The full fix list parsed from the server reply. `list` below receives the same model objects
     * in display order as appendView lays out their rows, and mhandler and doAdd read only `list`.
     */
    private List<FuExtraMoneyFixModel> extraMoneyFixModelList = new ArrayList<>();
    private List<FuMoneyAccountModel> moneyAccountModelList = new ArrayList<>();
    /**
     * Filled with exactly five models in initView. The text watchers change those models in place,
     * so a sum taken over this list always reflects the current field contents.
     */
    private List<FuMoneyModel> moneyList = new ArrayList<>();
    private List<FuExtraMoneyFixModel> list = new ArrayList<>();

    private BigDecimalUtil bigDecimalUtil = new BigDecimalUtil();

    /**
     * Account ids sent with payments. The first two follow the spinners, the last two are set from
     * the account list reply, and all of them stay null until that reply has arrived and a value
     * has been picked.
     */
    private Integer moneyaccountid1, moneyaccountid2, moneyaccountidForAlipay, moneyaccountidForWechat;

    /**
     * Signed net of all extra fixes: reducing fixes subtract and adding fixes add. mhandler
     * recomputes it on each fix edit, and the fill buttons add it to the bill total.
     */
    private BigDecimal total = new BigDecimal(0);
    /**
     * Sum of all non-null amounts in moneyList, recomputed by mhandler on each payment edit.
     */
    private BigDecimal money = new BigDecimal(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment);
        // The application object holds the login state that the fields below copy.
        application = (MyApplication) getApplication().getApplicationContext();

        accessKey = application.getAccessKey();
        accountid = application.getFuStaffModel().getAccountid();
        loginstaffid = application.getFuStaffModel().getId();
        // get(0) requires the logged-in staff to have at least one inventory; the first one is
        // used for every request.
        logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl = application.getWebServerUrl();

        // Screen size must be known before initView, which sizes its fields from w_screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        h_screen = dm.heightPixels;

        Intent intent = getIntent();
        // Both extras must be present. initView dereferences salesBillModel immediately, and doAdd
        // copies salesBillDetailList.
        salesBillModel = (FuSalesBillModel) intent.getSerializableExtra("salesBillModel");
        salesBillDetailList = (List<FuSalesBillDetailModel>) intent.getSerializableExtra("salesBillDetailList");
        suspendBillId = intent.getIntExtra("suspendBillId", -1);
        // Views are set up before the fetch thread starts, so the spinners and money_fix_lay exist
        // by the time handler receives the replies.
        initView();
        // Runs the two list requests one after the other. The message's what equals the loop
        // index, so handler treats 0 as the extra-fix reply and 1 as the money-account reply, in
        // the order they were sent.
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 2; i++) {
                    BaseService baseService = new BaseService();
                    String jsonString = null;
                    if (i == 0) {
                        jsonString = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "extraMoneyFix", "extraMoneyFixList");
                    } else if (i == 1) {
                        jsonString = baseService.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "moneyAccount", "fuMoneyAccountList");
                    }
                    Logcat.show(jsonString);
                    Message msg = Message.obtain();
                    msg.obj = jsonString;
                    msg.what = i;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Finds and sizes the views and fills the summary fields from the bill. It then binds each
     * payment field to its own FuMoneyModel through a text watcher and adds those models to
     * moneyList in a fixed order.
     */
    public void initView() {
        backView = (ImageView) findViewById(R.id.backView);
        backView.setOnClickListener(this);

        paymentinfo = (TextView) findViewById(R.id.paymentinfo);

        payView = (TextView) findViewById(R.id.payView);
        payView.setOnClickListener(this);

        et_clientString = (EditText) findViewById(R.id.et_clientString);
        et_clientString.setWidth(w_screen / 4);
        et_clientString.setText(salesBillModel.getClientString());
        et_clientString.setTextColor(Color.BLACK);
        et_arrears = (EditText) findViewById(R.id.et_arrears);
        et_arrears.setWidth(w_screen / 4);

        // Arrears are shown only for a bill with a client. Without one, the field stays empty and
        // et_totalSum leaves arrears out.
        if (salesBillModel.getClientid() != null) {
            et_arrears.setText(salesBillModel.getArrears().toString());
        }
        et_arrears.setTextColor(Color.RED);

        et_totalString = (EditText) findViewById(R.id.et_totalString);
        et_totalString.setWidth(w_screen / 4);
        et_totalString.setTextColor(Color.RED);
        // A null total is shown as 0 and also written back as zero, so the later add calls in
        // onClick and mhandler always have a non-null base.
        if (salesBillModel.getTotal() != null) {
            et_totalString.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().toString()));
        } else {
            et_totalString.setText("0");
            salesBillModel.setTotal(new BigDecimal(0));
        }
        et_finalTotal = (EditText) findViewById(R.id.et_finalTotal);
        et_finalTotal.setWidth(w_screen / 4);
        et_finalTotal.setTextColor(Color.RED);


        et_totalSum = (EditText) findViewById(R.id.et_totalSum);
        et_totalSum.setWidth(w_screen / 4);
        et_totalSum.setTextColor(Color.RED);
        // With a client, arrears 50 and a bill total 120 show 170 here. Without a client, 120 is
        // shown.
        if (salesBillModel.getClientid() != null) {
            et_totalSum.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getArrears().add(salesBillModel.getTotal()).toString()));
        } else {
            et_totalSum.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().toString()));
        }

        money_fix_lay = (LinearLayout) findViewById(R.id.money_fix_lay);

        //输入现金时计算
        cash = (EditText) findViewById(R.id.cash);
        cash.setWidth(w_screen / 4);
        cash.setTextColor(Color.parseColor("#006400"));

        // Declared final so the watcher can capture it. The watcher mutates it in place, and it is
        // added to moneyList after the watcher, so every recompute reads its latest amount.
        final FuMoneyModel fuMoneyModel1 = new FuMoneyModel();
        cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse, such as a lone "." or "-", is logged and counts as no
                // amount, like a cleared field.
                if (!TextUtils.isEmpty(cash.getText().toString())) {
                    try {
                        fuMoneyModel1.setMoney(new BigDecimal(cash.getText().toString()));
                        // Cash gets payment id 1 and no account or type, so doAdd sends it without
                        // a money account.
                        fuMoneyModel1.setPaymentid(1);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = moneyList;
                        mhandler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.i("Exception", "类型转换错误");
                        fuMoneyModel1.setMoney(null);
                        // The amount is cleared, so the recompute triggered here leaves this field
                        // out of the paid sum.
                        mhandler.sendEmptyMessage(2);
                    }
                } else {
                    fuMoneyModel1.setMoney(null);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = moneyList;
                    mhandler.sendMessage(msg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Added first, so cash is always element 0 of moneyList.
        moneyList.add(fuMoneyModel1);
        //输入刷卡时计算
        final FuMoneyModel fuMoneyModel2 = new FuMoneyModel();
        swingCard = (EditText) findViewById(R.id.swingCard);
        swingCard.setWidth(w_screen / 4);
        swingCard.setTextColor(Color.parseColor("#006400"));
        swingCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(swingCard.getText().toString())) {
                    try {
                        fuMoneyModel2.setMoney(new BigDecimal(swingCard.getText().toString()));
                        fuMoneyModel2.setPaymentid(2);
                        // The account is captured at each keystroke. Type 1 also makes doAdd
                        // reread moneyaccountid1 at submit time, so a later spinner change still
                        // applies.
                        fuMoneyModel2.setMoneyaccountid(moneyaccountid1);
                        fuMoneyModel2.setType(1);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = moneyList;
                        mhandler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.i("Exception", "类型转换错误");
                        fuMoneyModel2.setMoney(null);
                        mhandler.sendEmptyMessage(2);
                    }
                } else {
                    fuMoneyModel2.setMoney(null);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = moneyList;
                    mhandler.sendMessage(msg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        moneyList.add(fuMoneyModel2);
        //输入汇款时计算
        remit = (EditText) findViewById(R.id.remit);
        remit.setWidth(w_screen / 4);
        remit.setTextColor(Color.parseColor("#006400"));
        final FuMoneyModel fuMoneyModel3 = new FuMoneyModel();
        remit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(remit.getText().toString())) {
                    try {
                        fuMoneyModel3.setMoney(new BigDecimal(remit.getText().toString()));
                        fuMoneyModel3.setPaymentid(3);
                        // Type 2 ties this payment to spinner_bank2; doAdd refreshes it from
                        // moneyaccountid2 at submit time.
                        fuMoneyModel3.setMoneyaccountid(moneyaccountid2);
                        fuMoneyModel3.setType(2);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = moneyList;
                        mhandler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.i("Exception", "类型转换错误");
                        fuMoneyModel3.setMoney(null);
                        mhandler.sendEmptyMessage(2);
                    }
                } else {
                    fuMoneyModel3.setMoney(null);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = moneyList;
                    mhandler.sendMessage(msg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        moneyList.add(fuMoneyModel3);
        //输入支付宝时计算
        alipay = (EditText) findViewById(R.id.alipay);
        alipay.setWidth(w_screen / 4);
        alipay.setTextColor(Color.parseColor("#006400"));
        final FuMoneyModel fuMoneyModel4 = new FuMoneyModel();
        alipay.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(alipay.getText().toString())) {
                    try {
                        fuMoneyModel4.setMoney(new BigDecimal(alipay.getText().toString()));
                        // No type is set, so doAdd keeps whatever account id was read here at the
                        // last edit; that id is null if the account reply had not arrived yet.
                        fuMoneyModel4.setPaymentid(3);
                        fuMoneyModel4.setMoneyaccountid(moneyaccountidForAlipay);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = moneyList;
                        mhandler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.i("Exception", "类型转换错误");
                        fuMoneyModel4.setMoney(null);
                        mhandler.sendEmptyMessage(2);
                    }
                } else {
                    fuMoneyModel4.setMoney(null);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = moneyList;
                    mhandler.sendMessage(msg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        moneyList.add(fuMoneyModel4);
        //输入微信时计算
        wechatpay = (EditText) findViewById(R.id.wechatpay);
        wechatpay.setWidth(w_screen / 4);
        wechatpay.setTextColor(Color.parseColor("#006400"));
        final FuMoneyModel fuMoneyModel5 = new FuMoneyModel();
        wechatpay.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(wechatpay.getText().toString())) {
                    try {
                        fuMoneyModel5.setMoney(new BigDecimal(wechatpay.getText().toString()));
                        // Same handling as the alipay field, with the account found under the
                        // wechat name.
                        fuMoneyModel5.setPaymentid(3);
                        fuMoneyModel5.setMoneyaccountid(moneyaccountidForWechat);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = moneyList;
                        mhandler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.i("Exception", "类型转换错误");
                        fuMoneyModel5.setMoney(null);
                        mhandler.sendEmptyMessage(2);
                    }
                } else {
                    fuMoneyModel5.setMoney(null);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = moneyList;
                    mhandler.sendMessage(msg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        moneyList.add(fuMoneyModel5);


        cashButton = (Button) findViewById(R.id.cashButton);
        swingCardButton = (Button) findViewById(R.id.swingCardButton);
        remitButton = (Button) findViewById(R.id.remitButton);
        alipayButton = (Button) findViewById(R.id.alipayButton);
        wechatpayButton = (Button) findViewById(R.id.wechatpayButton);
        cashButton.setOnClickListener(this);
        swingCardButton.setOnClickListener(this);
        remitButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        wechatpayButton.setOnClickListener(this);

        // The spinners get no adapter until handler processes the money-account reply.
        spinner_bank1 = (Spinner) findViewById(R.id.spinner_bank1);
        spinner_bank2 = (Spinner) findViewById(R.id.spinner_bank2);
    }

    /**
     * Lays out the extra fixes two per row, each with a name label coloured by balance type and an
     * amount field. Every model gets a watcher that writes its moneyfix and asks mhandler to
     * recompute `total`.
     */
    public void appendView() {

        int size = extraMoneyFixModelList.size();
        // Number of rows is ceil(size / 2). Five fixes give 2.5 and so 3 rows, with the last row's
        // second half hidden. An empty list gives 0 rows, so nothing is added.
        int size2 = (int) Math.ceil(new BigDecimal(size).divide(new BigDecimal(2)).doubleValue());
        // index walks extraMoneyFixModelList across both halves of each row, moving forward once
        // per placed fix.
        int index = 0;
        for (int i = 0; i < size2; ++i) {
            final FuExtraMoneyFixModel extraMoneyFixModel1 = extraMoneyFixModelList.get(index);
            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            final TextView textView1 = new TextView(this);
            textView1.setText(extraMoneyFixModel1.getName());
            //减少金额显示红色，增加金额显示绿色
            if (extraMoneyFixModel1.getBalancetype() == 0) {
                textView1.setTextColor(Color.RED);
            } else if (extraMoneyFixModel1.getBalancetype() == 1) {
                textView1.setTextColor(Color.parseColor("#006400"));
            }
            textView1.setWidth(w_screen / 6);
            textView1.setGravity(Gravity.RIGHT);
            // The same params object is reused for the second label of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            params.setMargins(0, 0, 20, 0);
            textView1.setLayoutParams(params);
            textView1.setSingleLine(true);//不换行
            textView1.setEllipsize(TextUtils.TruncateAt.END);

            final EditText editText1 = new EditText(this);
            editText1.setWidth(w_screen / 4);
            editText1.setHint("请填写金额");
            editText1.setPadding(5, 15, 5, 15);
            editText1.setSingleLine(true);//不换行
            editText1.setEllipsize(TextUtils.TruncateAt.END);
            editText1.setBackground(getResources().getDrawable(R.drawable.bg_edittext));//添加背景
            editText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            // Numeric input keeps the typed text to digits, which the BigDecimal parse in the
            // watcher relies on.
            editText1.setInputType(InputType.TYPE_CLASS_NUMBER);

            linearLayout1.addView(textView1);
            linearLayout1.addView(editText1);
            // The typed amount is stored on the model itself, which is also in `list`. For
            // example, typing 5 into a reducing fix makes mhandler lower `total` by 5.
            editText1.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(editText1.getText().toString())) {
                        extraMoneyFixModel1.setMoneyfix(new BigDecimal(editText1.getText().toString()));
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = list;
                        mhandler.sendMessage(msg);
                    } else {
                        extraMoneyFixModel1.setMoneyfix(null);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = list;
                        mhandler.sendMessage(msg);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            linearLayoutParams1.gravity = Gravity.CENTER;
            linearLayoutParams1.setMargins(0, 20, 0, 20);
            linearLayout1.setLayoutParams(linearLayoutParams1);

            // The row is attached before its second half is filled in; views added to it later
            // still appear.
            money_fix_lay.addView(linearLayout1);
            // `list` gets the model in the same order as the rows on screen.
            list.add(extraMoneyFixModel1);
            index++;

            // The second label and field are always built, so each row keeps two columns even when
            // the fix count is odd.
            final TextView textView2 = new TextView(this);
            textView2.setWidth(w_screen / 6);
            textView2.setGravity(Gravity.RIGHT);
            textView2.setLayoutParams(params);
            textView2.setSingleLine(true);//不换行
            textView2.setEllipsize(TextUtils.TruncateAt.END);

            final EditText editText2 = new EditText(this);
            editText2.setWidth(w_screen / 4);
            editText2.setHint("请填写金额");
            editText2.setPadding(5, 15, 5, 15);
            editText2.setSingleLine(true);//不换行
            editText2.setEllipsize(TextUtils.TruncateAt.END);
            editText2.setBackground(getResources().getDrawable(R.drawable.bg_edittext));//添加背景
            editText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            editText2.setInputType(InputType.TYPE_CLASS_NUMBER);

            linearLayout1.addView(textView2);
            linearLayout1.addView(editText2);
            // False only on the last row when the fix count is odd.
            if (index < size) {
                final FuExtraMoneyFixModel extraMoneyFixModel2 = extraMoneyFixModelList.get(index);
                textView2.setText(extraMoneyFixModel2.getName());
                //减少金额显示红色，增加金额显示绿色
                if (extraMoneyFixModel2.getBalancetype() == 0) {
                    textView2.setTextColor(Color.RED);
                } else if (extraMoneyFixModel2.getBalancetype() == 1) {
                    textView2.setTextColor(Color.parseColor("#006400"));
                }

                editText2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(editText2.getText().toString())) {
                            extraMoneyFixModel2.setMoneyfix(new BigDecimal(editText2.getText().toString()));
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = list;
                            mhandler.sendMessage(msg);

                        } else {
                            extraMoneyFixModel2.setMoneyfix(null);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = list;
                            mhandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                list.add(extraMoneyFixModel2);
                index++;
            } else {
                // INVISIBLE rather than GONE keeps the empty half's space, so the last row's first
                // column lines up with the rows above.
                textView2.setVisibility(View.INVISIBLE);
                editText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns result code 1; a successful payment returns 0.
            case R.id.backView:
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                setResult(1, intent);
                finish();
                break;
            case R.id.cashButton:
                // Clearing first puts the full amount in one field only. Each setText fires that
                // field's watcher, so the paid sum refreshes. For example, a bill total of 100
                // with fixes of +10 and -5 makes `total` 5, and the button fills 105.
                reset();
                // The fill is the bill's own total plus the net extra fix, as et_totalString shows it.
                cash.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().add(total).toString()));
                break;
            case R.id.swingCardButton:
                reset();
                swingCard.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().add(total).toString()));
                break;
            case R.id.remitButton:
                reset();
                remit.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().add(total).toString()));
                break;
            case R.id.alipayButton:
                reset();
                alipay.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().add(total).toString()));
                break;
            case R.id.wechatpayButton:
                reset();
                wechatpay.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().add(total).toString()));
                break;
            case R.id.payView:
                Log.d("sfn", salesBillModel.getClientid() + "");
                // With a client, the bill is submitted without comparing what was paid with what
                // is due.
                if (salesBillModel.getClientid() != null) {
                    doAdd();
                } else {
                    // Blank fields count as zero here. A field that is no number, such as a lone
                    // "." or "-", leaves paid null, which is shown as a mismatch.
                    BigDecimal paid = new BigDecimal(0);
                    try {
                        if (!TextUtils.isEmpty(cash.getText().toString())) {
                            paid = paid.add(new BigDecimal(cash.getText().toString()));
                        }

                        if (!TextUtils.isEmpty(swingCard.getText().toString())) {
                            paid = paid.add(new BigDecimal(swingCard.getText().toString()));
                        }
                        if (!TextUtils.isEmpty(remit.getText().toString())) {
                            paid = paid.add(new BigDecimal(remit.getText().toString()));
                        }
                        if (!TextUtils.isEmpty(alipay.getText().toString())) {
                            paid = paid.add(new BigDecimal(alipay.getText().toString()));
                        }
                        if (!TextUtils.isEmpty(wechatpay.getText().toString())) {
                            paid = paid.add(new BigDecimal(wechatpay.getText().toString()));
                        }
                    } catch (NumberFormatException e) {
                        paid = null;
                    }
                    // compareTo ignores scale, so a paid 100.00 matches a shown 100. The shown
                    // amount due is the bill total plus `total`, as mhandler last wrote it.
                    if (paid != null && paid.compareTo(new BigDecimal(et_totalString.getText().toString())) == 0) {
                        Log.d("sfn", paid + "*" + et_totalString.getText().toString());
                        doAdd();
                    } else {
                        // On a mismatch, nothing is sent and the entered amounts stay for
                        // correction.
                        new AlertDialog.Builder(this).setTitle("警告！")
                                .setMessage("与应收额不一致！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Shows a confirmation dialog. On confirm it builds the payment list and the bill detail rows,
     * counts pieces and sums totals, and sends the bill on a worker thread; the reply is handled
     * through handler.
     */
    public void doAdd() {
        new CommomDialog(this, R.style.dialog, "您确定要支付吗？", new CommomDialog.OnCloseListener() {
            public static final int CODE = 0;

            @Override
            public void onClick(Dialog dialog, boolean confirm) {

                if (confirm) {
                    dialog.dismiss();

                    // Only fields holding an amount become payments. New FuMoneyModel objects are
                    // built, so later typing, which mutates the moneyList entries, does not change
                    // the list being sent.
                    List<FuMoneyModel> fuMoneyModelList = new ArrayList<>();
                    for (FuMoneyModel fuMoneyModel : moneyList) {
                        FuMoneyModel copy = new FuMoneyModel();
                        // Card and remittance payments take the accounts currently selected in the
                        // two spinners, not the ones read at their last keystroke.
                        if (fuMoneyModel.getType() != null) {
                            if (fuMoneyModel.getType() == 1) {
                                fuMoneyModel.setMoneyaccountid(moneyaccountid1);
                            }
                            if (fuMoneyModel.getType() == 2) {
                                fuMoneyModel.setMoneyaccountid(moneyaccountid2);
                            }
                        }
                        if (fuMoneyModel.getMoney() != null) {
                            copy.setPaymentid(fuMoneyModel.getPaymentid());
                            copy.setMoneyaccountid(fuMoneyModel.getMoneyaccountid());
                            copy.setMoney(fuMoneyModel.getMoney());
                            copy.setType(fuMoneyModel.getType());
                            fuMoneyModelList.add(copy);
                        }
                    }
                    // The bill sent is the intent's rows plus the extra-fix rows of this tap, so a
                    // refused bill paid again carries each fix once.
                    final List<FuSalesBillDetailModel> billDetailList = new ArrayList<>(salesBillDetailList);
                    for (FuExtraMoneyFixModel extraMoneyFixModel : list) {
                        FuSalesBillDetailModel salesBillDetailModel = new FuSalesBillDetailModel();
                        if (extraMoneyFixModel.getMoneyfix() != null) {
                            // A fix becomes a detail row with a signed total: a reducing fix of 5
                            // gives -5 and an adding fix of 5 gives 5. Price, discount and amount
                            // are zero, so the fix counts toward the sum but not the piece count.
                            if (extraMoneyFixModel.getBalancetype() == 0) {
                                salesBillDetailModel.setTotal(new BigDecimal(0).subtract(extraMoneyFixModel.getMoneyfix()));
                            } else if (extraMoneyFixModel.getBalancetype() == 1) {
                                salesBillDetailModel.setTotal(extraMoneyFixModel.getMoneyfix());
                            }
                            salesBillDetailModel.setExtramoneyfixid(extraMoneyFixModel.getId());
                            salesBillDetailModel.setPrice(new BigDecimal(0));
                            salesBillDetailModel.setDiscount(new BigDecimal(0));
                            salesBillDetailModel.setAmount(0);
                            billDetailList.add(salesBillDetailModel);
                        }
                    }

                    // pcs adds up amounts and bigDecimal adds up totals over goods and fix rows.
                    // Goods rows with amounts 2 and 3 and totals 40 and 60, plus a reducing fix of
                    // 5, give pcs 5 and sum 95. Each row must have a non-null total.
                    BigDecimal bigDecimal = new BigDecimal(0);
                    int pcs = 0;
                    for (FuSalesBillDetailModel salesBillDetailModel : billDetailList) {
                        pcs += salesBillDetailModel.getAmount();
                        bigDecimal = bigDecimal.add(salesBillDetailModel.getTotal());
                    }

                    // Copied into finals so the posted Runnable can capture them.
                    final int count = pcs;
                    final BigDecimal sum = bigDecimal;
                    // The bill is sent on its own thread, and its reply is handled on the main
                    // thread through handler. 支付 stays off until then.
                    payView.setEnabled(false);
                    new Thread() {
                        @Override
                        public void run() {
                            SalesBillService salesBillService = new SalesBillService();
                            // A negative suspendBillId sends a new bill; otherwise the suspended
                            // bill's id goes with the request.
                            if (suspendBillId < 0) {
                                final String jsonString = salesBillService.doAddSalesBill(webServerUrl, loginstaffid, logininvid, accessKey, accountid, salesBillModel, billDetailList, fuMoneyModelList);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pay view is re-enabled before the result is checked,
                                        // so the user can retry after a refused bill.
                                        payView.setEnabled(true);
                                        Logcat.show(jsonString);
                                        DataUtil dataUtil = new DataUtil();
                                        FuBaseModel baseModel = dataUtil.message(jsonString);
                                        // Result code 1 returns the raw reply, the piece count and
                                        // the sum under the extra keys shown, with result code 0,
                                        // and closes the activity. Result code 0 shows the server
                                        // message and keeps the activity open.
                                        if (baseModel.getResultCode() == 1) {
                                            Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                                            intent.putExtra("data", jsonString);
                                            intent.putExtra("numberber", count);
                                            intent.putExtra("totlele", sum);
                                            PaymentActivity.this.setResult(0, intent);
                                            PaymentActivity.this.finish();
                                        } else if (baseModel.getResultCode() == 0) {
                                            DialogUtil.showDialog(PaymentActivity.this, baseModel.getMessage(), false);
                                        }
                                    }
                                });
                            } else {
                                // Same request as above, but for a suspended bill, with its id as
                                // the last argument.
                                final String jsonString = salesBillService.doAddSalesBillForSuspend(webServerUrl, loginstaffid, logininvid, accessKey, accountid, salesBillModel, billDetailList, fuMoneyModelList, suspendBillId);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        payView.setEnabled(true);
                                        Logcat.show(jsonString);
                                        DataUtil dataUtil = new DataUtil();
                                        FuBaseModel baseModel = dataUtil.message(jsonString);
                                        // Handled exactly like the reply for a new bill.
                                        if (baseModel.getResultCode() == 1) {
                                            Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                                            intent.putExtra("data", jsonString);
                                            intent.putExtra("numberber", count);
                                            intent.putExtra("totlele", sum);
                                            PaymentActivity.this.setResult(0, intent);
                                            PaymentActivity.this.finish();
                                        } else if (baseModel.getResultCode() == 0) {
                                            DialogUtil.showDialog(PaymentActivity.this, baseModel.getMessage(), false);
                                        }
                                    }
                                });
                            }
                        }
                    }.start();


                }

            }
        }).setTitle("提示").show();

    }

    /**
     * Clears all five payment fields. Each clear fires its watcher, which sets that model's money
     * to null and triggers a recompute.
     */
    public void reset() {
        cash.setText("");
        swingCard.setText("");
        remit.setText("");
        alipay.setText("");
        wechatpay.setText("");
    }


    /**
     * This runs on the main thread and takes the two list replies posted by the fetch thread in
     * onCreate. A request that got no reply posts null.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Extra-fix reply: on result code 1 the list is parsed and its rows are built; on
                // result code 0 the server message is shown and no fix rows appear.
                case 0:
                    DataUtil dataUtil = new DataUtil();
                    FuBaseModel baseModel = dataUtil.message((String) msg.obj);
                    if (baseModel.getResultCode() == 1) {
                        // Parsed from the same reply string that was checked for its result code
                        // just above.
                        extraMoneyFixModelList = dataUtil.getExtraMoneyFixListData(msg.obj.toString());
                        appendView();
                    } else if (baseModel.getResultCode() == 0) {
                        DialogUtil.showDialog(PaymentActivity.this, baseModel.getMessage(), false);
                    }
                    break;
                case 1:
                    DataUtil util = new DataUtil();
                    FuBaseModel message = util.message((String) msg.obj);
                    if (message.getResultCode() == 1) {
                        moneyAccountModelList = util.getMoneyAccountListData(msg.obj.toString());
                        // Account ids kept in the same order as the spinner labels, so a spinner
                        // position maps straight to its id.
                        final List<Integer> moneyAccountlist = new ArrayList<>();
                        List<String> spinnerList = new ArrayList<String>();
                        for (int i = 0; i < moneyAccountModelList.size(); i++) {
                            String accountname = moneyAccountModelList.get(i).getName();
                            Integer moneyaccid = moneyAccountModelList.get(i).getId();
                            // An account counts as the alipay or wechat account only if its name
                            // matches and firmware is 1. If several match, the last one in the
                            // list wins.
                            if (accountname.equals("支付宝") && moneyAccountModelList.get(i).getFirmware() == 1) {
                                moneyaccountidForAlipay = moneyAccountModelList.get(i).getId();
                            }
                            if (accountname.equals("微信") && moneyAccountModelList.get(i).getFirmware() == 1) {
                                moneyaccountidForWechat = moneyAccountModelList.get(i).getId();
                            }
                            spinnerList.add(accountname);
                            moneyAccountlist.add(moneyaccid);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PaymentActivity.this, android.R.layout.simple_spinner_item, spinnerList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Both spinners share one adapter and so list the same accounts in the
                        // same order.
                        spinner_bank1.setAdapter(adapter);
                        spinner_bank2.setAdapter(adapter);

                        spinner_bank1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Each new selection changes the account that card payments and
                                // doAdd will use.
                                moneyaccountid1 = moneyAccountlist.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }

                        });
                        spinner_bank2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                moneyaccountid2 = moneyAccountlist.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }

                        });
                    } else if (message.getResultCode() == 0) {
                        DialogUtil.showDialog(PaymentActivity.this, message.getMessage(), false);
                    }
                    break;
            }
        }
    };
    /**
     * Runs on the main thread. what 1 recomputes the net of the fixes and the amount due; what 2
     * recomputes the paid sum. Both read the shared lists directly rather than msg.obj, since an
     * empty message carries no list.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A reducing fix of 10 and an adding fix of 3 give total -7. A bill total of 100
                // then shows 93 due, or 113 in et_totalSum with arrears of 20.
                total = new BigDecimal(0);
                for (FuExtraMoneyFixModel extraMoneyFixModel1 : list) {
                    if (extraMoneyFixModel1.getMoneyfix() != null) {
                        if (extraMoneyFixModel1.getBalancetype() == 0) {
                            total = total.subtract(extraMoneyFixModel1.getMoneyfix());
                        } else if (extraMoneyFixModel1.getBalancetype() == 1) {
                            total = total.add(extraMoneyFixModel1.getMoneyfix());
                        }
                    }
                }
                et_totalString.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().add(total).toString()));

                if (salesBillModel.getClientid() != null) {
                    et_totalSum.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getArrears().add(salesBillModel.getTotal()).add(total).toString()));
                } else {
                    et_totalSum.setText(bigDecimalUtil.stripTrailingZeros(salesBillModel.getTotal().add(total).toString()));
                }
            } else if (msg.what == 2) {
                // Empty or unparseable fields hold null and are skipped. Cash 50 and card 43 show
                // 93.
                money = new BigDecimal(0);
                for (FuMoneyModel moneyModel : moneyList) {
                    if (moneyModel.getMoney() != null) {
                        money = money.add(moneyModel.getMoney());
                    }
                }
                et_finalTotal.setText(bigDecimalUtil.stripTrailingZeros(money.toString()));
            }

        }
    };

    /*
     * 当Activity销毁时使用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
