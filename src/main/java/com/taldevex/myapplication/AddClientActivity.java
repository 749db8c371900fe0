/*
 * Shows a form for entering a new client, fills its inventory, client-kind and price-type choices,
 * and sends the entered values to the server to be saved. onCreate reads session values from
 * MyApplication, starts a thread that fetches the inventory and kind lists, and then wires the
 * views in initview and the listeners in setData. Replies from the worker threads reach the main
 * thread through handler, either as messages told apart by msg.what or, for the save, as a posted
 * Runnable. Spinner and suggestion listeners keep the chosen ids in fields, and the save dialog
 * reads those fields. On a successful save the new client goes back to the caller with result code
 * 2 and the activity closes.
 */
package com.taldevex.myapplication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuClientModel;
import com.taldevex.service.AcService;
import com.taldevex.service.BaseService;
import com.taldevex.service.ClientService;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.Logcat;
import com.taldevex.view.MyAdapter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddClientActivity extends Activity implements View.OnClickListener {

    /**
     * Session values copied from MyApplication in onCreate. They are passed unchanged to every
     * service call in this activity.
     */
    private int loginstaffid;
    private int logininvid;
    private String webServerUrl;
    private int accountid;
    private String accessKey;
    private MyApplication application;
    /**
     * Screen size in pixels, read in onCreate before initview, which uses it to size the form rows
     * and to place the staff suggestion list.
     */
    int w_screen = 0;
    int h_screen = 0;

    private ImageView back;
    private TextView tv_addClient;
    //各输入项的布局
    private LinearLayout add_clientname, add_inv, add_phone, add_staff, add_discount, add_address, add_parentclient, add_pricetype, add_kind, add_identity,
            add_birthday, add_area, add_credit, add_alarmcredit, add_remark;
    private EditText clientname, clientphone, clientaddress, clientdiscount, clientidentity, clientbirthday, clientarea, clientcredit, clientalarmcredit, clientremark, parentclient;
    private Spinner inv, pricetype, kind;
    /**
     * Ids chosen through the spinners and the staff suggestions. Each stays null until its
     * listener or the handler sets it, and a null id is sent as is when the client is saved.
     */
    private Integer invid, pricetypeid, staffid, kindid;
    /**
     * Parses the birthday text when the client is saved. Text that does not match this pattern
     * makes the birthday null.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private RelativeLayout rl_clientinfo;
    private MyAdapter adapter, invAdapter, staffAdapter, kindAdapter;
    private EditText staffname;
    private ListView staffView;
    /**
     * Replaced in onCreate by the list the caller passes as the "priceTypeList" extra. initview
     * then appends a blank entry to that list, so the extra must be present.
     */
    private List<FuBaseModel> priceTypeList = new ArrayList<FuBaseModel>();
    private List<FuBaseModel> inventoryList = new ArrayList<FuBaseModel>();
    /**
     * The inventories actually shown in the inv spinner, so spinner positions index this list and
     * not inventoryList.
     */
    private List<FuBaseModel> inventoryModelList = new ArrayList<FuBaseModel>();
    private List<FuBaseModel> kindList = new ArrayList<FuBaseModel>();
    /**
     * Rows shown in the staff suggestion list. It is replaced with a new empty list on each edit
     * of the staff field and with each reply from the service.
     */
    private List<FuBaseModel> staffSuggestions = new ArrayList<FuBaseModel>();

    AcService acService = new AcService();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_client);

        // The staff model must hold at least one inventory, because the first one becomes
        // logininvid for all requests.
        application = (MyApplication) getApplication().getApplicationContext();
        accessKey = application.getAccessKey();
        accountid = application.getFuStaffModel().getAccountid();
        loginstaffid = application.getFuStaffModel().getId();
        logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl = application.getWebServerUrl();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();  //获取屏幕分辨率
        w_screen = displayMetrics.widthPixels;
        h_screen = displayMetrics.heightPixels;

        priceTypeList = (List<FuBaseModel>)getIntent().getSerializableExtra("priceTypeList");

        //用子线程获取仓库列表和客户分类列表
        new Thread() {
            public void run() {
                String result = null;
                try {
                    // Runs twice. Pass 1 asks for the inventory list and pass 2 for the kind list,
                    // and the counter becomes msg.what so the handler can tell the replies apart.
                    for (int i = 1; i < 3; i++) {
                        BaseService service = new BaseService();
                        if (i == 1) {
                            result = service.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "inventory", "fuInventoryList");
                        } else if (i == 2) {
                            result = service.doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "kind", "fuKindList");
                        }
                        Logcat.show(result);
                        Message mm = Message.obtain();
                        mm.obj = result;
                        mm.what = i;//每个消息要加上标记，区分出自己的消息
                        handler.sendMessage(mm);  //通知主线程更新UI
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        initview();     //方法：初始化布局控件和事件
        setData();      //方法：初始化数据


    }

    /**
     * 方法：初始化布局控件和事件
     */
    public void initview() {
        back = (ImageView) findViewById(R.id.back);
        tv_addClient = (TextView) findViewById(R.id.tv_addClient);
        rl_clientinfo = (RelativeLayout) findViewById(R.id.rl_clientinfo);
        add_clientname = (LinearLayout) findViewById(R.id.add_clientname);
        add_inv = (LinearLayout) findViewById(R.id.add_inv);
        add_phone = (LinearLayout) findViewById(R.id.add_phone);
        add_staff = (LinearLayout) findViewById(R.id.add_staff);
        add_discount = (LinearLayout) findViewById(R.id.add_discount);
        add_address = (LinearLayout) findViewById(R.id.add_address);
        add_parentclient = (LinearLayout) findViewById(R.id.add_parentclient);
        add_pricetype = (LinearLayout) findViewById(R.id.add_pricetype);
        add_kind = (LinearLayout) findViewById(R.id.add_kind);
        add_identity = (LinearLayout) findViewById(R.id.add_identity);
        add_birthday = (LinearLayout) findViewById(R.id.add_birthday);
        add_area = (LinearLayout) findViewById(R.id.add_area);
        add_credit = (LinearLayout) findViewById(R.id.add_credit);
        add_alarmcredit = (LinearLayout) findViewById(R.id.add_alarmcredit);
        add_remark = (LinearLayout) findViewById(R.id.add_remark);

        // Half the screen width, for example 540 px on a 1080 px screen. Phone, address and remark
        // rows keep the size set in the layout file.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(w_screen / 2, LinearLayout.LayoutParams.WRAP_CONTENT);//设置每个文本框宽度为屏幕宽一半
        add_clientname.setLayoutParams(textLayoutParams);
        add_inv.setLayoutParams(textLayoutParams);
        add_staff.setLayoutParams(textLayoutParams);
        add_discount.setLayoutParams(textLayoutParams);
        add_parentclient.setLayoutParams(textLayoutParams);
        add_pricetype.setLayoutParams(textLayoutParams);
        add_kind.setLayoutParams(textLayoutParams);
        add_identity.setLayoutParams(textLayoutParams);
        add_birthday.setLayoutParams(textLayoutParams);
        add_area.setLayoutParams(textLayoutParams);
        add_credit.setLayoutParams(textLayoutParams);
        add_alarmcredit.setLayoutParams(textLayoutParams);

        clientname = (EditText) findViewById(R.id.clientname);
        clientname.setFocusable(true);
        inv = (Spinner) findViewById(R.id.inv);
        clientphone = (EditText) findViewById(R.id.phone);
        staffname = (EditText) findViewById(R.id.staffname);
        clientdiscount = (EditText) findViewById(R.id.discount);
        clientaddress = (EditText) findViewById(R.id.address);
        parentclient = (EditText) findViewById(R.id.parentclient);
        pricetype = (Spinner) findViewById(R.id.pricetype);
        kind = (Spinner) findViewById(R.id.kind);
        clientidentity = (EditText) findViewById(R.id.identity);
        clientbirthday = (EditText) findViewById(R.id.birthday);
        clientarea = (EditText) findViewById(R.id.area);
        clientcredit = (EditText) findViewById(R.id.credit);
        clientalarmcredit = (EditText) findViewById(R.id.alarmcredit);
        clientremark = (EditText) findViewById(R.id.remark);
        clientremark.clearFocus();
        clientname.requestFocus();//客户名称编辑框获取焦点



        // A blank entry goes at the end and is selected, so the form starts with no visible price
        // type until the user picks one.
        FuBaseModel defaultPriceType = new FuBaseModel();
        priceTypeList.add(defaultPriceType);
        adapter = new MyAdapter(getApplicationContext(), priceTypeList);
        pricetype.setAdapter(adapter);//将适配器绑定到Spinner
        pricetype.setSelection(priceTypeList.size() - 1);//设置默认选项


        // The staff suggestion list is built in code and floats over the form. It stays hidden
        // until the staff field receives text.
        staffView = new ListView(this);
        staffView.setBackgroundColor(Color.parseColor("#FFC0CB"));//设置颜色为粉色
        staffView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w_screen / 2, 500);
        // The list sits 80 px from the left and a fifth of the screen height less 30 px from the
        // top, for example 1920 / 5 - 30 = 354 px on a 1920 px tall screen.
        lp.setMargins(80, h_screen / 5 - 30, 0, 0); //设置边距
        staffView.setLayoutParams(lp);
        rl_clientinfo.addView(staffView);
        //初始化点击事件
        back.setOnClickListener(this);
        tv_addClient.setOnClickListener(this);


    }

    /**
     * 方法：初始化数据
     */
    public void setData() {
        //获取Spinner选中项的仓库ID
        inv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes inventoryModelList, the same list the inventory adapter
                // shows.
                invid = inventoryModelList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //获取Spinner选中项的价格类型ID
        pricetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also fires for the preselected blank entry, so pricetypeid is set to that
                // entry's id before the user chooses anything.
                pricetypeid = priceTypeList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //获取Spinner选中项的客户分类ID
        kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs once the kind adapter is set in the handler, so the preselected blank kind
                // sets kindid in the same way.
                kindid = kindList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //初始化联想员工的ListView和点击事件
        staffAdapter = new MyAdapter(this, staffSuggestions);
        staffView.setAdapter(staffAdapter);
        staffView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion is the only place staffid is set. Typing a name without
                // picking one leaves the previous id in place.
                staffid = staffAdapter.getItem(position).getId();
                staffname.setText(staffAdapter.getItem(position).getName());
                staffView.setVisibility(View.GONE);
            }
        });

        //员工输入联想框
        staffname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A new list is built on every change. An empty field clears the suggestions
                // instead of querying the service. The query runs on its own thread, and the
                // handler fills the list with its reply (what 3).
                staffSuggestions = new ArrayList<FuBaseModel>();
                if (!TextUtils.isEmpty(staffname.getText().toString())) {//如果输入框内容不为空
                    final String staffName = staffname.getText().toString().trim();//获取用户输入文本
                    new Thread() {
                        public void run() {
                            Message mm = Message.obtain();
                            mm.obj = new BaseService().doListForAC(webServerUrl, "staffListForAC", loginstaffid, logininvid, accessKey, accountid, staffName, null);
                            mm.what = 3;
                            handler.sendMessage(mm);
                        }
                    }.start();
                }
                // Showing the new empty list clears the old suggestions at once, and the thread's
                // reply fills the list later.
                staffAdapter.refreshData(staffSuggestions);
                staffView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(staffname.getText().toString())) {//如果输入框内容为空
                    staffView.setVisibility(View.GONE);//设置listview为不可见
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //为生日编辑框添加日期选择
        final Calendar calendar = Calendar.getInstance();//定义日历类型

        clientbirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(AddClientActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // DatePicker reports months from 0, the same as Calendar.set, so the month
                        // is passed through without adjustment.
                        calendar.set(i, i1, i2);
                        clientbirthday.setText(DateFormat.format("yyy-MM-dd", calendar));
                    }
                }, //为编辑框设置内容
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();//显示对话框
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_addClient:
                // A cleared staff field drops any staff picked earlier, so no staff is sent with
                // the client.
                if(TextUtils.isEmpty(staffname.getText().toString())) {
                    staffid = null;
                }
                // The client name is the only field checked before saving. Every other field may
                // be empty.
                if (!TextUtils.isEmpty(clientname.getText().toString())) {
                    new AlertDialog.Builder(AddClientActivity.this)
                            .setTitle("确认")//设置对话框标题
                            .setMessage("您确定要保存吗？")//设置显示的内容
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {//确定按钮的响应事件
                                // Result code set for the caller when the save succeeds, together
                                // with the new client under the "fuClientModel" extra.
                                public static final int CLIENT_CODE = 2;

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    //方法：保存客户信息
                                    String clientName = clientname.getText().toString();
                                    String phone = clientphone.getText().toString();
                                    String address = clientaddress.getText().toString();
                                    // A discount that is empty or no number (a lone ".") is sent as null.
                                    BigDecimal discountValue;
                                    try {
                                        discountValue = new BigDecimal(clientdiscount.getText().toString());
                                    } catch (NumberFormatException e) {
                                        discountValue = null;
                                    }
                                    final BigDecimal discount = discountValue;
                                    Date birthday;
                                    try {
                                        if(!TextUtils.isEmpty(clientbirthday.getText().toString())) {
                                            // For example, "1990-05-17" parses to 17 May 1990. Any
                                            // ParseException is caught below and sends no
                                            // birthday.
                                            birthday = sdf.parse(clientbirthday.getText().toString());
                                        }else{
                                            birthday = null;
                                        }
                                    } catch (ParseException e) {
                                        birthday = null;
                                        e.printStackTrace();
                                    }
                                    // The credit type is always sent as 0. The credit and alarm
                                    // credit are sent as the raw text of their fields, without any
                                    // parsing.
                                    Integer enumCreditType = 0;
                                    String credit = clientcredit.getText().toString();
                                    String alarmCredit = clientalarmcredit.getText().toString();
                                    String idnCard = clientidentity.getText().toString();
                                    String area = clientarea.getText().toString();
                                    String comment = clientremark.getText().toString();

                                    final Date birthdayDate = birthday;
                                    // The client is saved on its own thread; the reply is handled on the
                                    // main thread through handler. 保存 stays off until then.
                                    tv_addClient.setEnabled(false);
                                    new Thread() {
                                        public void run() {
                                            ClientService service = new ClientService();
                                            final String result = service.doAddClient(webServerUrl, loginstaffid,
                                                    logininvid, accessKey, accountid, clientName, phone, address, discount,
                                                    birthdayDate, pricetypeid, staffid, enumCreditType, credit, alarmCredit, invid,
                                                    idnCard, area, kindid, null, comment);
                                            // The save runs off the main thread, so its reply is
                                            // posted to handler to update the views and finish the
                                            // activity on the main thread.
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    Logcat.show(result);
                                                    DataUtil util = new DataUtil();
                                                    FuBaseModel message = util.message(result);
                                                    // Result code 1 means the save succeeded, and the
                                                    // reply also carries the new client, which is parsed
                                                    // by getClientData. Code 0 shows the server's
                                                    // message in a dialog. Any other code only
                                                    // re-enables the button.
                                                    if(message.getResultCode() == 1) {
                                                        FuClientModel fuClientModel = util.getClientData(result);
                                                        Intent intent = new Intent(AddClientActivity.this, MainActivity.class);
                                                        intent.putExtra("fuClientModel", fuClientModel);
                                                        setResult(CLIENT_CODE, intent);
                                                        //显示一个自定义位置的弹窗
                                                        Toast toast = Toast.makeText(getApplication(), message.getMessage(), Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                        AddClientActivity.this.finish();
                                                    } else if(message.getResultCode() == 0) {
                                                        DialogUtil.showDialog(AddClientActivity.this, message.getMessage(), false);
                                                    }
                                                    // Runs on every outcome, so a failed save leaves the
                                                    // form editable for another try.
                                                    tv_addClient.setEnabled(true);
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {//返回按钮响应事件
                                // Dismisses the dialog without saving. The form keeps everything
                                // typed.
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();//在按键响应事件中，显示此对话框
                } else {
                    //显示一个自定义位置的弹窗
                    Toast toast = Toast.makeText(getApplication(), "注意！！！姓名为必填项！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
        }
    }

    /**
     * 方法：创建handler获取消息并处理
     */
    private Handler handler = new Handler() {// 由于在子线程中,所以创建主线程Handler,接受消息,处理消息

        // Runs on the main thread. msg.what 1 carries the inventory list and 2 the kind list,
        // matching the loop counter in the loader thread; 3 carries the staff suggestions. A
        // request that got no reply carries null.
        public void handleMessage(android.os.Message msg) {
            // Every reply is first parsed by DataUtil.message for its result code. Only code 1
            // loads data, and code 0 shows the server's message in a dialog.
            DataUtil util = new DataUtil();

            switch (msg.what) {
                case 1://仓库
                    FuBaseModel message = util.message((String) msg.obj);
                    if (message.getResultCode() == 1) {//验证成功
                        // The filtered entries are appended to inventoryModelList, which the
                        // inventory spinner's adapter is built from.
                        inventoryList = util.getList(msg.obj.toString());
                        //更新选项列表
                        //循环遍历list并筛选其中的model
                        for (FuBaseModel inventoryModel : inventoryList) {
                            //去掉公司初仓
                            if(inventoryModel.getName() != "公司初仓" && !"公司初仓".equals(inventoryModel.getName()))
                                inventoryModelList.add(inventoryModel);
                        }
                            //数据加载显示
                            invAdapter = new MyAdapter(getApplicationContext(), inventoryModelList);
                            inv.setAdapter(invAdapter);//将适配器绑定到Spinner
                            // Defaults to the first inventory left after filtering, so the value
                            // is set even if the user never touches the spinner. With none left,
                            // no inventory is sent.
                            if (!inventoryModelList.isEmpty()) {
                                invid = inventoryModelList.get(0).getId();
                            }

                    } else if (message.getResultCode() == 0) {
                        DialogUtil.showDialog(AddClientActivity.this, message.getMessage(), false);
                    }
                    break;
                case 2://客户分类
                    // Same check as the inventory case. Code 1 loads the kinds, and code 0 shows
                    // the server's message.
                    FuBaseModel kindMessage = util.message((String) msg.obj);
                    if (kindMessage.getResultCode() == 1) {//验证成功
                        kindList = util.getList(msg.obj.toString());
                        //在列表kindList末尾增加一个空的选项用于默认选中
                        FuBaseModel defaultKind = new FuBaseModel();
                        // As with price types, a blank entry is appended and selected below, so
                        // the form starts with no kind chosen.
                        kindList.add(defaultKind);
                        //给下拉列表绑定适配器
                        kindAdapter = new MyAdapter(getApplicationContext(), kindList);
                        kind.setAdapter(kindAdapter);
                        kind.setSelection(kindList.size() - 1);
                    } else if (kindMessage.getResultCode() == 0) {
                        DialogUtil.showDialog(AddClientActivity.this, kindMessage.getMessage(), false);
                    }
                    break;
                case 3://联想员工
                    FuBaseModel acMessage = util.message((String) msg.obj);
                    if (acMessage.getResultCode() == 1) {
                        // Each reply replaces the list shown, so with several queries running,
                        // whichever reply arrives last is the one that stays visible.
                        staffSuggestions = util.getDataListForAC(msg.obj.toString());
                        staffAdapter.refreshData(staffSuggestions);
                    } else if (acMessage.getResultCode() == 0) {
                        DialogUtil.showDialog(AddClientActivity.this, acMessage.getMessage(), false);
                    }
                    break;
            }
        }
    };

}
