/*
 * Shows a searchable, paged list of sales bills. It reads the login staff, the first inventory and
 * the access key from the application object, sends the filter values to SalesBillService, and
 * turns each JSON reply into ListItem rows plus count and sum labels. Fetches after the first run
 * on worker threads and pass their replies to the handler by message code, so the shared list and
 * the labels change on the main thread. Pull-down refresh resets the page to 1 and replaces the
 * rows. Pull-up loading raises the page and appends rows until the list size reaches the server's
 * total. Public per-bill methods open, resume or disable a bill by id.
 */
package com.taldevex.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.taldevex.model.FuAmountModel;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.myapplication.MainActivity;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.R;
import com.taldevex.myapplication.SelectSalesBillActivity;
import com.taldevex.service.BaseService;
import com.taldevex.service.SalesBillService;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.Logcat;
import com.taldevex.view.ListItem;
import com.taldevex.view.MyAdapter;
import com.taldevex.view.SwipeView.CustomLoadMoreView;
import com.taldevex.view.XRecycleView.XRecycleView;
import com.taldevex.view.XRecycleView.XRecycleViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, refresh, load-more and slide listener. The filter fields below keep the
 * values used by the last page-1 query, so later pages repeat the same query.
 */
public class SalesBillFragment extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, XRecycleView.SlideListener {
    private String accessKey;   //应用key
    private String webServerUrl;    //接口路径
    private int accountid;
    private MyApplication application;
    public static final int REQUEST_CODE = 1001;//开单详情返回
    private View view;
    private TextView tv_clearSalesBill;         //清空
    private TextView tv_searchSalesBill;        //查询
    private EditText et_code;                   //按开单

    //按时间日期选择控件
    private EditText et_start;
    private EditText et_end;
    private int loginstaffid;   //填单人id
    private int logininvid;     //仓库id
    private EditText et_clientid;   //开单客户搜索
    private ListView mListView;             //用于客户模糊搜索动态下拉列表
    private Spinner et_status;
    /**
     * Last raw reply string. result(), getAC and both fetch threads overwrite it, so the worker
     * threads and the main thread share it.
     */
    private String result;

    private EditText et_class;

    private XRecycleViewAdapter xRecycleViewAdapter;
    private TextView countNum;                  //数据条数
    private TextView amountSum, totalSum, realmoneySum;         //底部统计
    //xRecycleView实现
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Its isBottom flag is set by onLoadMore when every row is loaded and cleared by onRefresh.
     */
    private CustomLoadMoreView customLoadMoreView;
    private XRecycleView xRecycleView;
    private MyAdapter adapter;              //客户替换适配器
    /**
     * Set true in onRefresh and false when message 2 is handled. While it is true, the touch
     * listener consumes touches on the list.
     */
    public boolean mIsRefreshing = false;

    /**
     * Screen size in pixels, read in onCreateView. It sizes the columns and is also passed to the
     * list adapter.
     */
    int w_screen = 0;
    int h_screen = 0;

    /**
     * Rows shown by the adapter. getData appends to it, message 2 for page 1 clears it first, and
     * disableSuspendSalesBill removes one entry.
     */
    private List<ListItem> list = new ArrayList<>();
    /**
     * Current page, starting at 1. onLoadMore raises it, message -1 lowers it and onRefresh sets
     * it back to 1.
     */
    private int page = 1;
    /**
     * Total row count from the last successful reply. onLoadMore compares the list size against
     * it.
     */
    private int count = 0;
    /**
     * Filter values are read from the inputs only on a page-1 refresh and reused for every later
     * page.
     */
    private String beginCode;
    private String start;
    private String end;
    /**
     * Spinner position sent as the status filter; 0 is the first entry.
     */
    private Integer status = 0;
    /**
     * Id of the client picked from the dropdown, kept as a string. It becomes null when the client
     * box is empty at refresh time.
     */
    private String clientid;
    /**
     * Sums from the last reply. Message 4 reads this field, not msg.obj.
     */
    private FuAmountModel amountModel;
    /**
     * Matches for the client box. The text watcher replaces it and hands it to the dropdown
     * adapter.
     */
    private List<FuBaseModel> clientList = new ArrayList<>();

    //表头
    private TextView tv_code;   //开单
    private TextView tv_occurrencetime;   //日期
    private TextView tv_client;   //客户
    private TextView tv_amount;   //商品数量
    private TextView tv_money;   //开票金额
    private TextView tv_realmoney;   //实收金额
    private TextView tv_paymentString;   //支付方式

    /**
     * Formats today's date as the default start and end values. getData uses its own month-day
     * format.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Reads the login values and sizes the header, footer and filter views as fractions of the
     * screen width. For example, on a 1080 px wide screen a seventh is 154 px, a fifth is 216 px,
     * a third is 360 px and a twelfth is 90 px, because of integer division.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取全局变量
        application = (MyApplication) getActivity().getApplicationContext();
        accessKey = application.getAccessKey();   //应用key
        accountid = application.getFuStaffModel().getAccountid();
        loginstaffid = application.getFuStaffModel().getId();
        // Requires at least one inventory for the staff. Only the first one's id is sent as the
        // warehouse value.
        logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl = application.getWebServerUrl();    //接口路径

        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;            //获取手机分辨率的宽和高
        h_screen = dm.heightPixels;

        view = inflater.inflate(R.layout.salesbill_list, container, false);
        tv_searchSalesBill = (TextView) view.findViewById(R.id.tv_searchSalesBill);
        tv_clearSalesBill = (TextView) view.findViewById(R.id.tv_clearSalesBill);

        //获取swipeToLoadLayout控件，并设置属性
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        customLoadMoreView = (CustomLoadMoreView) view.findViewById(R.id.swipe_load_more_footer);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        //获取recycleView
        xRecycleView = (XRecycleView) view.findViewById(R.id.swipe_target);
        countNum = (TextView) view.findViewById(R.id.count);
        amountSum = (TextView) view.findViewById(R.id.amountSum);
        totalSum = (TextView) view.findViewById(R.id.totalSum);
        realmoneySum = (TextView) view.findViewById(R.id.realmoneySum);

        //表头：横向内容
        ((TextView) view.findViewById(R.id.TV_invisible)).setWidth(w_screen / 5);
        //表尾：横向内容
        realmoneySum.setWidth(w_screen / 7);
        totalSum.setWidth(w_screen / 7);
        amountSum.setWidth(w_screen / 7);

        //表头：横向内容
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_occurrencetime = (TextView) view.findViewById(R.id.tv_occurrencetime);
        tv_client = (TextView) view.findViewById(R.id.tv_client);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_realmoney = (TextView) view.findViewById(R.id.tv_realmoney);
        tv_paymentString = (TextView) view.findViewById(R.id.tv_paymentString);

        tv_code.setWidth(w_screen / 12);
        tv_code.setGravity(Gravity.CENTER);
        tv_occurrencetime.setWidth(w_screen / 7);
        tv_occurrencetime.setGravity(Gravity.CENTER);
        tv_client.setWidth(w_screen / 7);
        tv_client.setGravity(Gravity.CENTER);
        tv_amount.setWidth(w_screen / 7);
        tv_amount.setGravity(Gravity.CENTER);
        tv_money.setWidth(w_screen / 7);
        tv_money.setGravity(Gravity.CENTER);
        tv_realmoney.setWidth(w_screen / 7);
        tv_realmoney.setGravity(Gravity.CENTER);
        tv_paymentString.setWidth(w_screen / 5);
        tv_paymentString.setGravity(Gravity.CENTER);


        //找到查询控件
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_code.setWidth(w_screen / 3);             //按开单
        et_start = (EditText) view.findViewById(R.id.et_start);
        // Both dates default to today, so the first load asks only for today's bills.
        et_start.setText(sdf.format(new Date()));
        et_start.setWidth(w_screen / 3);
        et_end = (EditText) view.findViewById(R.id.et_end);
        et_end.setText(sdf.format(new Date()));     //默认日期
        et_end.setWidth(w_screen / 3);
        et_status = (Spinner) view.findViewById(R.id.et_status);

        et_clientid = (EditText) view.findViewById(R.id.et_clientid);       //客户搜索
        et_clientid.setWidth(w_screen / 3);
        et_class = (EditText) view.findViewById(R.id.et_class);
        et_class.setWidth(w_screen / 3);
        mListView = (ListView) view.findViewById(R.id.auto_list);       //找到查询界面下拉list

        return view;
    }

    /**
     * Runs the first query, then sets up the list, the date pickers and the client autocomplete.
     * The views and login fields from onCreateView must already be set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设置有输送状态的宽度为编码的宽度
        et_status.setMinimumWidth(et_code.getWidth());
        //添加监听事件
        tv_searchSalesBill.setOnClickListener(this);
        tv_clearSalesBill.setOnClickListener(this);

        // Fetches page 1 with 20 rows on this thread and fills list before the adapter below wraps
        // it.
        setFirstData();                                   //设置页面初始数据
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecycleView.setLayoutManager(manager);     //设置布局管理器
        xRecycleView.setItemAnimator(new DefaultItemAnimator());    //设置动画
        // The adapter gets this fragment and the same list object, so later changes to list appear
        // after notifyDataSetChanged.
        xRecycleViewAdapter = new XRecycleViewAdapter(SalesBillFragment.this, getContext(), list, w_screen, h_screen);                //设置适配器

        xRecycleView.setAdapter(xRecycleViewAdapter);               //设置适配器
        xRecycleView.setSlideListener(this);
        //设置下拉刷新时不能再滑动
        xRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing; //处于下拉刷新时消费触摸事件，否则不拦截
            }
        });

//刷新控件
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);


//设置日期条件
        final Calendar c = Calendar.getInstance();
        // One Calendar is shared by both pickers. Each dialog opens at the date last picked in
        // either one, or at today before any pick.
        et_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);

                        et_start.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        et_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);

                        et_end.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Dropdown for the client search. The text watcher below fills it, and it is hidden again
        // once an item is picked.
        adapter = new MyAdapter(getActivity(), clientList);
        mListView.setAdapter(adapter);

//获取客户查询列表
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the picked client's id for the next refresh.
                clientid = adapter.getItem(position).getId().toString();
                // Setting the text fires the watcher, which queries again and shows the list. The
                // next line runs after that, so the list ends up hidden.
                et_clientid.setText(adapter.getItem(position).getName());
                mListView.setVisibility(View.GONE); // 选择列表中的某一项后，将列表隐藏
            }
        });

//搜索客户的监听事件
        et_clientid.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts from an empty list. Only non-empty text calls getAC, which
                // queries the service on the thread running the watcher. Clearing the box
                // therefore shows an empty dropdown.
                clientList = new ArrayList<>();
                if (!TextUtils.isEmpty(et_clientid.getText().toString())) {
                    clientList = getAC("clientListForAC");
                }
                adapter.refreshData(clientList);
                mListView.setVisibility(View.VISIBLE); // 设置列表可见
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //上拉加载
    public void getRecordUpPullForeRefresh(final int page, final int showRecordCount) {
        // Queries off the main thread with the filters saved by the last page-1 refresh, so extra
        // pages match the rows already shown.
        new Thread() {
            @Override
            public void run() {
                result = result(page, showRecordCount, beginCode, start, end, clientid, status);
                // A page that did not come steps page back (message -1).
                if (new DataUtil().message(result).getResultCode() != 1) {
                    handler.sendEmptyMessage(-1);
                }
                // The rows are added on the handler's thread, where the list is shown.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            }
        }.start();

    }

    //下拉刷新
    public void getRecordDownPullForeRefresh(final int page, final int showRecordCount) {
        // The inputs are read and a query runs only for page 1. For any other page no query runs,
        // and the handler ignores msg.obj.
        new Thread() {
            @Override
            public void run() {
                if (page == 1) {
                    beginCode = et_code.getText().toString().trim();
                    status = et_status.getSelectedItemPosition();
                    // An empty client box drops the client filter. A non-empty box keeps the id
                    // last picked from the dropdown, even if the text was edited later.
                    if ("".equals(et_clientid.getText().toString())) {
                        clientid = null;
                    }
                    start = et_start.getText().toString().trim();
                    end = et_end.getText().toString().trim();
                    result = result(page, showRecordCount, beginCode, start, end, clientid, status);
                }
                // Message 2 is sent even when no fetch ran, so the refresh spinner and the touch
                // lock are always released. The handler replaces the rows with the fetched page.
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = page;
                message.obj = result;
                handler.sendMessage(message);
            }
        }.start();

    }

    //设置页面初始数据
    public void setFirstData() {
        // Uses the default dates, the still-null code and client filters and status 0. It fetches
        // 20 rows and returns only after the reply is parsed.
        start = et_start.getText().toString().trim();
        end = et_end.getText().toString().trim();
        result = result(1, 20, beginCode, start, end, clientid, status);
        getData(result);

        if (list.size() > 0) {

        }
    }


    /**
     * Returns the view inflated in onCreateView.
     */
    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Search does not query directly. It relies on the layout's refresh callback,
            // onRefresh, to re-read the filters and load page 1.
            case R.id.tv_searchSalesBill:   //进行查询
                //取代下拉刷新
                swipeToLoadLayout.setRefreshing(true);
                break;
            // Only the inputs are reset. The rows stay until the next search, and the stored
            // client id is dropped at that refresh because the box is empty.
            case R.id.tv_clearSalesBill:    //清空
                et_code.setText("");
                et_clientid.setText("");
                et_start.setText("");
                et_end.setText("");
                et_status.setSelection(0);
                et_class.setText("");
                break;

        }
    }

    /**
     * Main-thread handler keyed by msg.what: -1 for a failed page, 1 for an appended page, 2 for a
     * finished refresh, 3 for the row total and 4 for the column sums.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // Steps back, so the next load-more asks for the same page again.
                    page--;
                    Toast.makeText(getActivity(), "数据加载失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Appends the page. getData posts messages 3 and 4 itself, so the labels
                    // update after this message is handled.
                    getData((String) msg.obj);
                    Log.d("sfn", list.size() + "***" + count);
                    xRecycleViewAdapter.notifyDataSetChanged();
                    swipeToLoadLayout.setLoadingMore(false);                //终止刷新
                    break;
                case 2:
                    // Only a page-1 refresh replaces the rows. The spinner and the touch lock are
                    // released in every case.
                    if (msg.arg1 == 1) {
                        list.clear();
                        getData((String) msg.obj);
                    }
                    xRecycleViewAdapter.notifyDataSetChanged();
                    swipeToLoadLayout.setRefreshing(false);                //终止刷新
                    mIsRefreshing = false;
                    break;
                case 3:
                    // Shows the count field, which getData set just before posting this message.
                    countNum.setText(String.valueOf(count));
                    break;
                case 4:
                    // Amount and total are shown or cleared together, based on the amount sum
                    // alone. Real money drops its fraction, e.g. 1234.9 shows as 1234.
                    if (amountModel.getSumAmount() != null) {
                        amountSum.setText(amountModel.getSumAmount().toString());
                        totalSum.setText(amountModel.getSumTotal().toString());
                    } else {
                        amountSum.setText("");
                        totalSum.setText("");
                    }
                    if (amountModel.getSumRealMoney() != null)
                        realmoneySum.setText(String.valueOf(amountModel.getSumRealMoney().intValue()));
                    else realmoneySum.setText("");
                    break;

            }
        }
    };

    /**
     * Calls the list service with the staff, warehouse, key and account from onCreateView plus the
     * given filters. It logs the reply, stores it in the shared result field and returns it once
     * the service returns.
     */
    public String result(int page, int showRecordCount, String beginCode, String begin, String end, String clientid, Integer status) {
        SalesBillService service = new SalesBillService();
        result = service.doSalesBillList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, page, showRecordCount, beginCode, begin, end, clientid, status);//查询搜索到的开单记录
        Logcat.show(result);
        return result;
    }

    /**
     * Parses one reply. On result code 1 it reads the total, appends one ListItem per bill and
     * posts the sums. On 0 it shows the server message, and other codes change nothing.
     */
    public void getData(String result) {
        DataUtil dataUtil = new DataUtil();
//获取message实体
        FuBaseModel baseModel = dataUtil.message(result);
        if (baseModel.getResultCode() == 1) {
            count = dataUtil.count(result);
            // The total is posted, so the count label updates after the rows are appended.
            Message message = Message.obtain();
            message.what = 3;
            message.obj = count;
            handler.sendMessage(message);


            // Rows show only month and day, e.g. month 3 day 5 shows as 03-05. This local format
            // hides the field of the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            List<FuSalesBillModel> fuSalesBillModelList = dataUtil.getSalesBillListData(result);
            for (FuSalesBillModel salesBill : fuSalesBillModelList) {
//                添加数据到listViewItem里
                ListItem listItem = new ListItem();
                listItem.setId(salesBill.getId());
                listItem.setCode(salesBill.getCode().toString());
                listItem.setOccurrencetime(sdf.format(salesBill.getOccurrencetime()));
                listItem.setClientString(salesBill.getClientString());
                listItem.setAmount(salesBill.getAmount().toString());
                // Money columns are stored as ints, dropping any fraction. Real money is left
                // unset when absent, while cash, card, remit and pre-sales total must be present.
                listItem.setPreSalesTotal(salesBill.getPreSalesTotal().intValue());
                if (salesBill.getRealMoney() != null)
                    listItem.setRealMoney(salesBill.getRealMoney().intValue());
                listItem.setCash(salesBill.getCash().intValue());
                listItem.setSwingCard(salesBill.getSwingCard().intValue());
                listItem.setRemit(salesBill.getRemit().intValue());
                listItem.setStatus(salesBill.getStatus());

                list.add(listItem);
            }
            // Message 4 is posted only when the reply has sums. Otherwise the footer keeps its
            // earlier values.
            amountModel = dataUtil.sum(result);
            if (amountModel != null) {
                Message message4 = Message.obtain();
                message4.what = 4;
                message4.obj = amountModel;
                handler.sendMessage(message4);
            }

        } else if (baseModel.getResultCode() == 0) {
            DialogUtil.showDialog(getActivity(), baseModel.getMessage(), false);
        }
    }

    /**
     * Queries the named autocomplete list with the trimmed client text. It returns the matches, or
     * an empty list when the result code is not 1, and code 0 also shows the server message. It
     * overwrites the shared result field.
     */
    public List<FuBaseModel> getAC(String clientListForAC) {
        //参数
        String client = et_clientid.getText().toString().trim();

        BaseService service = new BaseService();
        result = service.doListForAC(webServerUrl, clientListForAC, loginstaffid, logininvid, accessKey, accountid, client, null);//查询搜索到客户数据
        Logcat.show(result);
        DataUtil dataUtil = new DataUtil();
        //获取message实体
        FuBaseModel baseModel = dataUtil.message(result);
        List<FuBaseModel> listAC = new ArrayList<>();
        if (baseModel.getResultCode() == 1) {
            listAC = dataUtil.getDataListForAC(result);
        } else if (baseModel.getResultCode() == 0) {
            DialogUtil.showDialog(getContext(), baseModel.getMessage(), false);
        }
        return listAC;
    }

    /**
     * Opens the bill details for the given id. REQUEST_CODE tags the result that comes back to
     * this fragment.
     */
    public void openActivity(int salesBillId) {
        Intent intent = new Intent(getActivity(), SelectSalesBillActivity.class);
        intent.putExtra("id", salesBillId);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Requires the host to be MainActivity. The id is handed to the suspended-bill fragment before
     * initFragment(4) runs, so that fragment already has it.
     */
    public void openFragment(int saleBillId) {

        MainActivity mainActivity = (MainActivity) getActivity();
        //隐藏悬挂框
        mainActivity.reLoadSuspendView();

        mainActivity.getSuspendSalesBillFragment().setSuspendBillId(saleBillId);
        mainActivity.initFragment(4);
    }

    /**
     * On success it shows the server message and calls onRefresh. onRefresh reloads page 1 after
     * 1200 ms, using the filters read from the inputs at that time.
     */
    public void disableSalesBill(int id) {
        DataUtil dataUtil = new DataUtil();
        SalesBillService salesBillService = new SalesBillService();
        String result = salesBillService.doDisableSalesBill(webServerUrl, loginstaffid, logininvid, accessKey, accountid, id);
        Logcat.show(result);
        FuBaseModel baseModel = dataUtil.message(result);
        if (baseModel.getResultCode() == 1) {
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setMessage(baseModel.getMessage());
            dialog.show();
            // Closes the success dialog after 2000 ms without user action.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
            onRefresh();
        } else if (baseModel.getResultCode() == 0) {
            DialogUtil.showDialog(getContext(), baseModel.getMessage(), false);
        }
    }

    /**
     * On success it removes only the row at position, with no new query, so position must be the
     * row for id. Count and sums stay as they were.
     */
    public void disableSuspendSalesBill(int id, final int position) {
        DataUtil dataUtil = new DataUtil();
        SalesBillService salesBillService = new SalesBillService();
        String result = salesBillService.doDisableSuspendSalesBill(webServerUrl, loginstaffid, logininvid, accessKey, accountid, id);
        Logcat.show(result);
        FuBaseModel baseModel = dataUtil.message(result);
        if (baseModel.getResultCode() == 1) {
            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            list.remove(position);
            xRecycleViewAdapter.notifyDataSetChanged();
        } else if (baseModel.getResultCode() == 0) {
            DialogUtil.showDialog(getContext(), baseModel.getMessage(), false);
        }

    }

    /**
     * Fetches the next page only while fewer rows are shown than the server total. For example,
     * with count 45 and 40 rows, page goes from 2 to 3 and 20 more rows are asked for. Once the
     * rows reach count, it flags the footer and stops loading.
     */
    @Override
    public void onLoadMore() {
        if (list.size() < count) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page++;
                    getRecordUpPullForeRefresh(page, 20);
                }
            }, 1000);

        } else {
            customLoadMoreView.isBottom = true;
            swipeToLoadLayout.setLoadingMore(false);      //终止刷新
        }

    }

    /**
     * Locks touches at once, then after 1200 ms resets page to 1 and refetches. Clearing the
     * bottom flag undoes what onLoadMore set.
     */
    @Override
    public void onRefresh() {   //下拉刷新
        mIsRefreshing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getRecordDownPullForeRefresh(page, 20);
            }
        }, 1200);
        customLoadMoreView.isBottom = false;
    }

    /**
     * Called as the list's slide listener; it forwards to the adapter's clearSwipeLayout.
     */
    @Override
    public void UpDownSlide() {
        xRecycleViewAdapter.clearSwipeLayout();
    }

    /**
     * Public way to reload. Like the search button, it turns on the refresh state and relies on
     * onRefresh.
     */
    public void refreshRecycleView() {
        swipeToLoadLayout.setRefreshing(true);
    }
}
