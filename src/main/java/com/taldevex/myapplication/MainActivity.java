/*
 * Main screen that keeps up to five fragments in the fl_content container and shows one at a time,
 * hiding the others rather than replacing them. Four bottom tabs switch among indexes 0 to 3.
 * Index 4, the suspended-bills fragment, is reached only through the launch extra or
 * reLoadSuspendView. On creation it copies the logged-in staff's credentials from MyApplication
 * and queries the account on a background thread; the handler then stores the parsed account back
 * into the application on the main thread. Other classes reach the live fragments through the
 * getters and can rebuild two of them with the reLoad methods.
 */
package com.taldevex.myapplication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevex.fragment.AddSalesBillFragment;
import com.taldevex.fragment.SalesBillFragment;
import com.taldevex.fragment.SettingsFragment;
import com.taldevex.fragment.StyleFragment;
import com.taldevex.fragment.SuspendSalesBillFragment;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuBaseModel;
import com.taldevex.service.AccountService;
import com.taldevex.service.PrintService;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.Logcat;

/**
 * 主界面，通过底部标签切换各个Fragment
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Index of the fragment shown at start: 0 add bill, 1 sales bills, 2 style, 3 settings, 4
     * suspended bills. The "i" intent extra overrides it.
     */
    private int i = 0;
    private LinearLayout mAdd;
    private LinearLayout mTabSalesbill;
    private LinearLayout mTabStyle;
    private LinearLayout mTabSetting;

    private TextView addbill;
    private TextView salesbill;
    private TextView style;
    private TextView mine;

    /**
     * Each fragment field stays null until its fragment is first added or recovered after
     * recreation; initFragment uses null to choose between add and show.
     */
    private AddSalesBillFragment addSalesBillFragment;
    private SalesBillFragment salesBillFragment;
    private SuspendSalesBillFragment suspendSalesBillFragment;
    private Fragment styleFragment;
    private Fragment settingsFragment;

    private MyApplication application;
    private int accountid;

    private int loginstaffid;
    private String accessKey;
    private int logininvid;
    private String webServerUrl;
    private AccountService accountService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止打开软件时自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);

        //获取级联对象，用于存取账号信息
        application = (MyApplication) getApplicationContext();
        // These values are copied on the main thread before the worker thread starts, so the
        // thread only reads fields.
        accessKey = application.getAccessKey();
        accountid = application.getFuStaffModel().getAccountid();
        loginstaffid = application.getFuStaffModel().getId();
        // get(0) requires the staff model to carry at least one inventory; an empty list throws
        // here and the activity does not open.
        logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl = application.getWebServerUrl();

        //查询账号信息
        new Thread() {
            @Override
            public void run() {
                try {
                    accountService = new AccountService();
                    String json = accountService.doSelectAccount(webServerUrl, loginstaffid, logininvid, accountid, accessKey);
                    Logcat.show(json);
                    Message msg = Message.obtain();
                    msg.obj = json;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        initView();
        initEvent();
        //i为初始显示的Fragment序号
        String strg = getIntent().getStringExtra("i");
        if (strg != null) {
            // A non-numeric extra makes Integer.valueOf throw NumberFormatException. A number
            // outside 0 to 4 matches no case in initFragment, which then only hides everything.
            i = Integer.valueOf(strg);
        }
        // 重建时沿用恢复的Fragment，不再叠加新的
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already re-added the old fragments.
            // Linking them back to the fields lets initFragment show them instead of adding a
            // second copy on top. Fragments of any other class are ignored.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SuspendSalesBillFragment) {
                    suspendSalesBillFragment = (SuspendSalesBillFragment) fragment;
                } else if (fragment instanceof AddSalesBillFragment) {
                    addSalesBillFragment = (AddSalesBillFragment) fragment;
                } else if (fragment instanceof SalesBillFragment) {
                    salesBillFragment = (SalesBillFragment) fragment;
                } else if (fragment instanceof StyleFragment) {
                    styleFragment = fragment;
                } else if (fragment instanceof SettingsFragment) {
                    settingsFragment = fragment;
                }
            }
        }
        initFragment(i);

    }

    public AddSalesBillFragment getAddSalesBillFragment() {
        return addSalesBillFragment;
    }

    public SuspendSalesBillFragment getSuspendSalesBillFragment() {
        return suspendSalesBillFragment;
    }

    public SalesBillFragment getSalesBillFragment() {
        return salesBillFragment;
    }

    /**
     * Builds one transaction that first hides every existing fragment, then adds the requested one
     * on first use or shows the existing instance, so each fragment keeps its state across tab
     * switches. For example, if tab 1 is clicked twice, the first click creates and adds a
     * SalesBillFragment; the second only hides all and shows that same instance.
     */
    public void initFragment(int i) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (addSalesBillFragment == null) {
                    addSalesBillFragment = new AddSalesBillFragment();
                    transaction.add(R.id.fl_content, addSalesBillFragment);
                } else {
                    transaction.show(addSalesBillFragment);
                }
                break;
            case 1:
                if (salesBillFragment == null) {
                    salesBillFragment = new SalesBillFragment();
                    transaction.add(R.id.fl_content, salesBillFragment);
                } else {
                    transaction.show(salesBillFragment);
                }
                break;
            case 2:
                if (styleFragment == null) {
                    styleFragment = new StyleFragment();
                    transaction.add(R.id.fl_content, styleFragment);
                } else {
                    transaction.show(styleFragment);
                }
                break;
            case 3:
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                    transaction.add(R.id.fl_content, settingsFragment);
                } else {
                    transaction.show(settingsFragment);
                }
                break;
            case 4:
                if (suspendSalesBillFragment == null) {
                    suspendSalesBillFragment = new SuspendSalesBillFragment();
                    transaction.add(R.id.fl_content, suspendSalesBillFragment);
                } else {
                    transaction.show(suspendSalesBillFragment);
                }
                break;
        }
        // commit is asynchronous, so the fragment appears once the main thread processes the
        // transaction, although its field is already set.
        transaction.commit();
    }

    /**
     * Only non-null fragments are hidden. Hiding one that is already hidden changes nothing
     * visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (addSalesBillFragment != null) {
            transaction.hide(addSalesBillFragment);
        }
        if (salesBillFragment != null) {
            transaction.hide(salesBillFragment);
        }
        if (styleFragment != null) {
            transaction.hide(styleFragment);
        }
        if (settingsFragment != null) {
            transaction.hide(settingsFragment);
        }
        if (suspendSalesBillFragment != null) {
            transaction.hide(suspendSalesBillFragment);
        }
    }

    private void initEvent() {
        mAdd.setOnClickListener(this);
        mTabSalesbill.setOnClickListener(this);
        mTabStyle.setOnClickListener(this);
        mTabSetting.setOnClickListener(this);
    }

    private void initView() {
        mAdd = (LinearLayout) findViewById(R.id.id_tab_add);
        mTabSalesbill = (LinearLayout) findViewById(R.id.id_tab_weixin);
        mTabStyle = (LinearLayout) findViewById(R.id.id_tab_frd);
        mTabSetting = (LinearLayout) findViewById(R.id.id_tab_settings);

        addbill = (TextView) findViewById(R.id.addbill);
        salesbill = (TextView) findViewById(R.id.salesbill);
        style = (TextView) findViewById(R.id.style);
        mine = (TextView) findViewById(R.id.mine);
    }

    /**
     * Only the four tab layouts registered in initEvent reach this switch. Each branch resets all
     * labels through restartBotton, colors the chosen label, then shows fragment index 0 to 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_add:
                restartBotton();
                addbill.setTextColor(0xff1b940a);
                addbill.setTextColor(getResources().getColor(R.color.saddleBrown));
                initFragment(0);
                break;
            case R.id.id_tab_weixin:
                restartBotton();
                salesbill.setTextColor(0xff1b940a);
                salesbill.setTextColor(getResources().getColor(R.color.saddleBrown));
                initFragment(1);
                break;
            case R.id.id_tab_frd:
                restartBotton();
                style.setTextColor(0xff1b940a);
                style.setTextColor(getResources().getColor(R.color.saddleBrown));
                initFragment(2);
                break;
            case R.id.id_tab_settings:
                restartBotton();
                mine.setTextColor(0xff1b940a);
                mine.setTextColor(getResources().getColor(R.color.saddleBrown));
                initFragment(3);
                break;

        }
    }

    /**
     * Resets all four tab labels so that only the label colored afterwards stands out.
     */
    private void restartBotton() {
        addbill.setTextColor(Color.BLACK);
        salesbill.setTextColor(Color.BLACK);
        style.setTextColor(Color.BLACK);
        mine.setTextColor(Color.BLACK);
    }

    @Override
    public void onBackPressed() {
        Log.i("TestLog", "后台运行");
        // Sends the whole task to the background instead of finishing the activity, so the back
        // key never destroys this screen or its fragments.
        moveTaskToBack(false);
    }

    /**
     * The Handler binds to the main thread's looper because this field is initialized while the
     * activity is constructed there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            DataUtil dataUtil = new DataUtil();
            FuBaseModel baseModel = dataUtil.message((String) msg.obj);
            // Result code 1 stores the parsed account in the application for other screens. Code 0
            // shows the server's message in a dialog, and any other code is ignored.
            if (baseModel.getResultCode() == 1) {
                FuAccountModel accountModel = dataUtil.getAccountData((String) msg.obj);
                application.setFuAccountModel(accountModel);
            } else if (baseModel.getResultCode() == 0) {
                DialogUtil.showDialog(MainActivity.this, baseModel.getMessage(), false);
            }
        }
    };

    @Override
    protected void onDestroy() {

        // PrintService is stopped when this screen is destroyed, before the superclass call.
        Intent intent = new Intent(this, PrintService.class);
        stopService(intent);
        super.onDestroy();
    }

    //重新创建开单页面
    public void reLoadFragView() {
        // Discards the add-bill fragment so it is rebuilt from scratch. The removal is committed
        // first and the field cleared; initFragment(0) then sees null and adds a new instance in a
        // second transaction.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        hideFragment(transaction);
        if (addSalesBillFragment != null) {
            transaction.remove(addSalesBillFragment);
        }
        transaction.commit();
        addSalesBillFragment = null;
        initFragment(0);
    }

    /**
     * Same rebuild as reLoadFragView, applied to the suspended-bills fragment and ending on index
     * 4.
     */
    public void reLoadSuspendView() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        hideFragment(transaction);
        if (suspendSalesBillFragment != null) {
            transaction.remove(suspendSalesBillFragment);
        }
        transaction.commit();
        suspendSalesBillFragment = null;
        initFragment(4);
    }
}
