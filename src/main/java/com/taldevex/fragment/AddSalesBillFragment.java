/*
 * Builds a new sales bill on screen and hands it to PaymentActivity for settlement. The client and
 * style fields query the server on every edit and list the matches. Picking a style adds one row
 * per colour and size pair. Each row's watcher writes edits back into its model in details and
 * calls sum, which recomputes the amountSum and totalSum fields that the settle button copies into
 * the bill. When PaymentActivity reports a saved bill, print sends it to a Bluetooth or WiFi
 * printer according to the local fu_parameter table, and MainActivity then reloads the view.
 */
package com.taldevex.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldevex.blueUntl.BlueUtil;
import com.taldevex.blueUntl.PrintUtil;
import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuClientModel;
import com.taldevex.model.FuSalesBillDetailModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.model.FuStaffModel;
import com.taldevex.model.FuStyleColorModel;
import com.taldevex.model.FuStyleModel;
import com.taldevex.model.FuStyleSizeModel;
import com.taldevex.myapplication.AddClientActivity;
import com.taldevex.myapplication.MainActivity;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.PaymentActivity;
import com.taldevex.myapplication.R;
import com.taldevex.service.AcService;
import com.taldevex.service.BaseService;
import com.taldevex.service.StyleService;
import com.taldevex.util.BigDecimalUtil;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DatabaseHelper;
import com.taldevex.util.DialogUtil;
import com.taldevex.util.Print;
import com.taldevex.util.PrintBillUtil;
import com.taldevex.view.MyAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开单（第1个标签，activity_select_sales_bill 的开单状态）：客户用自动完成选（显示欠款）或新增，
 * 按款号添加货品（每个颜色尺码一行，价格为该客户的价格），数量、单价、折扣、备注可改，左滑删除一行。
 * “结算”打开 PaymentActivity；保存成功后按本机设置打印，再开一张新单（MainActivity.reLoadFragView）。
 */
public class AddSalesBillFragment extends Fragment implements View.OnClickListener {
    /**
     * These request codes let onActivityResult tell a settlement result from a new-client result.
     */
    private static final int PAY = 1;
    private static final int ADD_CLIENT = 2;
    MyApplication application;
    String webServerUrl, accessKey;
    /**
     * Login context is read once in onCreateView, and every server call in this fragment passes
     * these values.
     */
    int accountid, loginstaffid, logininvid;
    /**
     * 结算的挂单id；新单为 -1，不传给 PaymentActivity
     */
    int suspendBillId = -1;
    EditText discount, remark;
    private EditText et_clientid, arrears, et_styleCode;
    private TextView sum_id, sum_num, sum_money, sumamountdetail;
    private TableLayout tableLayout;
    private View view;
    private ListView clientView, styleView;
    private MyAdapter clientAdapter, styleAdapter;
    /**
     * A null clientid means a walk-in client: the bill carries no client, and addStyle asks for
     * the style's own price instead of a client price.
     */
    private Integer clientid;
    /**
     * This is set only by setClient, and it is copied into the bill only while clientid is set.
     */
    private BigDecimal clientArrears;
    /**
     * Holds one model per visible table row. Rows are added to and removed from the list and the
     * table together, and sum iterates this list.
     */
    private List<FuSalesBillDetailModel> details = new ArrayList<>();
    /**
     * Kept current by sum and read by the settle button when it builds the bill.
     */
    private int amountSum = 0;
    private BigDecimal totalSum = new BigDecimal(0);
    DataUtil dataUtil = new DataUtil();
    BigDecimalUtil bigDecimalUtil = new BigDecimalUtil();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        application = (MyApplication) getActivity().getApplicationContext();
        accessKey = application.getAccessKey();
        accountid = application.getFuStaffModel().getAccountid();
        loginstaffid = application.getFuStaffModel().getId();
        // The first inventory in the staff's list is used as the bill's inventory; an empty list
        // would throw here.
        logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        webServerUrl = application.getWebServerUrl();

        view = inflater.inflate(R.layout.activity_select_sales_bill, container, false);
        et_clientid = (EditText) view.findViewById(R.id.et_clientid);
        arrears = (EditText) view.findViewById(R.id.arrears);
        discount = (EditText) view.findViewById(R.id.discount);
        // A discount of 1 means full price. A row total is price times discount times amount, so
        // price 100, discount 0.8 and amount 3 give 240.
        discount.setText("1");
        remark = (EditText) view.findViewById(R.id.remark);
        et_styleCode = (EditText) view.findViewById(R.id.et_styleCode);
        ((EditText) view.findViewById(R.id.occurencetime)).setText(bigDecimalUtil.getDate(new Date()));
        ((EditText) view.findViewById(R.id.et_staffid)).setText(application.getFuStaffModel().getName());
        tableLayout = (TableLayout) view.findViewById(R.id.tablay);
        sum_id = (TextView) view.findViewById(R.id.sum_id);
        sum_num = (TextView) view.findViewById(R.id.sum_num);
        sum_money = (TextView) view.findViewById(R.id.sum_money);
        sumamountdetail = (TextView) view.findViewById(R.id.sumamountdetail);
        view.findViewById(R.id.lay_styleCode).setVisibility(View.VISIBLE);
        view.findViewById(R.id.addClient).setOnClickListener(this);
        view.findViewById(R.id.tv_addSalesBill).setOnClickListener(this);

        //客户自动完成：选中后读出客户的欠款和折扣；清空客户即为散客
        clientView = (ListView) view.findViewById(R.id.auto_list);
        clientAdapter = new MyAdapter(getActivity(), new ArrayList<FuBaseModel>());
        clientView.setAdapter(clientAdapter);
        clientView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectClient(clientAdapter.getItem(position).getId());
            }
        });
        // The lookup runs on every edit and its list is used directly. Blank text skips the query
        // and resets the bill to a walk-in client.
        et_clientid.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                List<FuBaseModel> found = new ArrayList<>();
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    found = new AcService().getAC(getActivity(), webServerUrl, loginstaffid, logininvid, accessKey, accountid,
                            "clientListForAC", s.toString().trim(), null);
                } else {
                    // Only clientid and the arrears field are reset here; the discount field and
                    // clientArrears keep their last values.
                    clientid = null;
                    arrears.setText("");
                }
                clientAdapter.refreshData(found);
                // The suggestion list is shown only while there are matches.
                clientView.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });

        //款号：查出的款列在下面，选中一款后为它的每个颜色尺码加一行
        styleView = (ListView) view.findViewById(R.id.style_list);
        styleAdapter = new MyAdapter(getActivity(), new ArrayList<FuBaseModel>());
        styleView.setAdapter(styleAdapter);
        styleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                addStyle(styleAdapter.getItem(position).getId());
            }
        });
        et_styleCode.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                List<FuBaseModel> found = new ArrayList<>();
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // Asks for page 1 with up to 10 styles matching the typed code.
                    String res = new StyleService().doStyleList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, 1, 10,
                            s.toString().trim(), null, null, null, null, null);
                    // A result code of 1 means success; any other code leaves the list empty,
                    // which hides it.
                    if (dataUtil.message(res).getResultCode() == 1) {
                        for (FuStyleModel style : dataUtil.getStyleListData(res)) {
                            FuBaseModel item = new FuBaseModel();
                            item.setId(style.getId());
                            // Each entry is shown as the code, a space, then the name.
                            item.setName(style.getCode() + " " + style.getName());
                            found.add(item);
                        }
                    }
                }
                styleAdapter.refreshData(found);
                styleView.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        // Running sum on the empty list shows zero totals and makes the empty hint visible.
        sum();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addClient:
                // Price types are fetched first, because AddClientActivity receives them as a
                // serializable extra. A result code other than 0 or 1 does nothing.
                String res = new BaseService().doList(webServerUrl, loginstaffid, logininvid, accessKey, accountid, "priceType", "fuPriceTypeList");
                FuBaseModel message = dataUtil.message(res);
                if (message.getResultCode() == 1) {
                    Intent intent = new Intent(getActivity(), AddClientActivity.class);
                    intent.putExtra("priceTypeList", (Serializable) dataUtil.getList(res));
                    startActivityForResult(intent, ADD_CLIENT);
                } else if (message.getResultCode() == 0) {
                    DialogUtil.showDialog(getActivity(), message.getMessage(), false);
                }
                break;
            case R.id.tv_addSalesBill:
                //只结算有数量的行
                ArrayList<FuSalesBillDetailModel> list = new ArrayList<>();
                for (FuSalesBillDetailModel detail : details) {
                    // Rows with a null or zero amount add nothing to amountSum or totalSum, so
                    // leaving them out keeps the bill's totals matching its detail list.
                    if (detail.getAmount() != null && detail.getAmount() != 0) {
                        list.add(detail);
                    }
                }
                FuSalesBillModel bill = new FuSalesBillModel();
                bill.setClientid(clientid);
                // The client name and arrears are sent only for a chosen client; for a walk-in
                // bill the client stays null.
                if (clientid != null) {
                    bill.setClientString(et_clientid.getText().toString());
                    bill.setArrears(clientArrears);
                }
                bill.setAmount(amountSum);
                bill.setTotal(totalSum);
                // The bill discount is parsed again from the field, so text that is not a number
                // becomes 0.
                bill.setDiscount(number(discount));
                bill.setRemark(remark.getText().toString());
                bill.setStaffid(loginstaffid);
                bill.setInvid(logininvid);
                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                intent.putExtra("salesBillModel", bill);
                intent.putExtra("salesBillDetailList", list);
                if (suspendBillId >= 0) {
                    intent.putExtra("suspendBillId", suspendBillId);
                }
                startActivityForResult(intent, PAY);
                break;
        }
    }

    /**
     * AddClientActivity 返回 2：新客户成为本单客户；PaymentActivity 返回 0 且带 data：已保存，打印后开新单
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AddClientActivity returns 2 when a client was created, with the new client in the
        // fuClientModel extra.
        if (requestCode == ADD_CLIENT && resultCode == 2) {
            setClient((FuClientModel) data.getSerializableExtra("fuClientModel"));
        } else if (requestCode == PAY && resultCode == 0 && data != null && data.hasExtra("data")) {
            // The numberber and totlele extras become print's amountSum and totalSum. A missing
            // count defaults to 0, and the bill is printed before the view reloads.
            print(data.getStringExtra("data"), data.getIntExtra("numberber", 0), (BigDecimal) data.getSerializableExtra("totlele"));
            // The cast requires the host to be MainActivity; the sales list is refreshed only if
            // that fragment exists.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.getSalesBillFragment() != null) {
                mainActivity.getSalesBillFragment().refreshRecycleView();
            }
            mainActivity.reLoadFragView();
        }
    }

    void selectClient(Integer id) {
        try {
            // Loads the full client record by the id picked from the suggestion list.
            String res = new BaseService().doSelectData(webServerUrl, "client", "selectClient", loginstaffid, logininvid, accessKey, accountid, id);
            FuBaseModel message = dataUtil.message(res);
            if (message.getResultCode() == 1) {
                setClient(dataUtil.getClientData(res));
            } else if (message.getResultCode() == 0) {
                DialogUtil.showDialog(getActivity(), message.getMessage(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设为本单客户：显示名称和欠款，折扣取客户的折扣（以后添加的行用它）
     */
    private void setClient(FuClientModel client) {
        et_clientid.setText(client.getName());
        clientView.setVisibility(View.GONE);
        clientid = client.getId();
        // A null arrears is treated as 0, so both the field and the bill always carry a number.
        clientArrears = client.getArrears() == null ? new BigDecimal(0) : client.getArrears();
        arrears.setText(bigDecimalUtil.stripTrailingZeros(clientArrears.toString()));
        // When the client has no discount, the field keeps whatever it showed before.
        if (client.getDiscount() != null) {
            discount.setText(bigDecimalUtil.stripTrailingZeros(client.getDiscount().toString()));
        }
    }

    /**
     * 按本单客户取款式（散客取款式本身的价格），每个颜色尺码加一行
     */
    private void addStyle(int id) {
        StyleService service = new StyleService();
        // A walk-in bill gets the style's list price; with a client, the server returns that
        // client's price in the same style model.
        String res = clientid == null ? service.doSelectStyle(webServerUrl, loginstaffid, logininvid, accessKey, accountid, id)
                : service.doSelectStyleWithClient(webServerUrl, loginstaffid, logininvid, accessKey, accountid, id, clientid);
        FuBaseModel message = dataUtil.message(res);
        if (message.getResultCode() == 1) {
            FuStyleModel style = dataUtil.getStyleData(res);
            // Rows are the cross product of colours and sizes, so 3 colours and 2 sizes add 6
            // rows. Each row starts with no amount and is skipped by sum until an amount is typed.
            for (FuStyleColorModel color : style.getResultStyleColorModelList()) {
                for (FuStyleSizeModel size : style.getResultStyleSizeModelList()) {
                    FuSalesBillDetailModel detail = new FuSalesBillDetailModel();
                    detail.setStyleid(style.getId());
                    detail.setStyleCode(style.getCode());
                    detail.setStyleString(style.getName());
                    detail.setStandardbarcode(style.getStandardbarcode());
                    detail.setFuStyleImageModelList(style.getFuStyleImageModelList());
                    detail.setColorid(color.getColorid());
                    detail.setColorString(color.getColorString());
                    detail.setSizeid(size.getSizeid());
                    detail.setSizeString(size.getSizeString());
                    detail.setPrice(style.getPrice());
                    // The original price keeps the style price, so later edits to the row's price
                    // leave it unchanged.
                    detail.setOriginalprice(style.getPrice());
                    // Each row takes the bill discount as it stands now; text that is not a number
                    // gives 0, which makes the row total 0.
                    detail.setDiscount(number(discount));
                    addRow(detail);
                }
            }
            // Clearing the code fires its watcher, which empties and hides the style list.
            et_styleCode.setText("");
        } else if (message.getResultCode() == 0) {
            DialogUtil.showDialog(getActivity(), message.getMessage(), false);
        }
    }

    /**
     * 一行货品（item_salesbill）：数量、单价、折扣、备注改后重算小计和合计；左滑露出的“删除”去掉这一行
     */
    void addRow(final FuSalesBillDetailModel detail) {
        // The row is inflated without a parent and added to the table only after its model joins
        // details.
        final View row = View.inflate(getActivity(), R.layout.item_salesbill, null);
        ((TextView) row.findViewById(R.id.TV_styleCode)).setText(detail.getStyleCode());
        ((TextView) row.findViewById(R.id.TV_styleName)).setText(detail.getStyleString());
        ((TextView) row.findViewById(R.id.TV_styleColor)).setText(detail.getColorString());
        ((TextView) row.findViewById(R.id.TV_styleSize)).setText(detail.getSizeString());
        final TextView total = (TextView) row.findViewById(R.id.TV_total);
        final EditText amount = (EditText) row.findViewById(R.id.ET_amount);
        final EditText price = (EditText) row.findViewById(R.id.ET_price);
        final EditText et_discount = (EditText) row.findViewById(R.id.ET_discount);
        final EditText et_remark = (EditText) row.findViewById(R.id.ET_remark);
        // Rows from addStyle have no amount, so the field starts blank. The price and discount
        // must be non-null, because the next lines call toString on them.
        if (detail.getAmount() != null) {
            amount.setText(String.valueOf(detail.getAmount()));
        }
        price.setText(bigDecimalUtil.stripTrailingZeros(detail.getPrice().toString()));
        et_discount.setText(bigDecimalUtil.stripTrailingZeros(detail.getDiscount().toString()));
        et_remark.setText(detail.getRemark());
        // One watcher is shared by all four fields. Any edit re-reads the whole row, so the model
        // always matches what is on screen.
        Watcher watcher = new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 数量为空或不是整数时这一行不计数，也不结算
                try {
                    // Blank or decimal text such as "2.5" makes the amount null, so the row is not
                    // counted. Negative values such as "-2" parse and are counted as returns.
                    detail.setAmount(Integer.valueOf(amount.getText().toString()));
                } catch (NumberFormatException e) {
                    detail.setAmount(null);
                }
                detail.setPrice(number(price));
                detail.setDiscount(number(et_discount));
                detail.setRemark(et_remark.getText().toString());
                // For example, price 120, discount 0.9 and amount 2 give 216.0, which is shown as
                // 216 after the trailing zeros are stripped. A null amount gives 0.
                detail.setTotal(detail.getAmount() == null ? new BigDecimal(0)
                        : detail.getPrice().multiply(detail.getDiscount()).multiply(new BigDecimal(detail.getAmount())));
                total.setText(bigDecimalUtil.stripTrailingZeros(detail.getTotal().toString()));
                sum();
            }
        };
        amount.addTextChangedListener(watcher);
        price.addTextChangedListener(watcher);
        et_discount.addTextChangedListener(watcher);
        et_remark.addTextChangedListener(watcher);
        row.findViewById(R.id.TV_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row leaves the table and details together, so the list keeps matching the
                // table before totals are recomputed.
                tableLayout.removeView(row);
                details.remove(detail);
                sum();
            }
        });
        // The model is added before the first watcher call so that sum already includes the new
        // row.
        details.add(detail);
        tableLayout.addView(row);
        // The watcher ignores its Editable, so calling it with null computes the initial row total
        // and refreshes the sums.
        watcher.afterTextChanged(null);
    }

    /**
     * 合计：行数、数量（销售,退货）、金额
     */
    private void sum() {
        // Totals are rebuilt from scratch on every call.
        amountSum = 0;
        totalSum = new BigDecimal(0);
        int salesAmount = 0, cancelAmount = 0;
        for (FuSalesBillDetailModel l : details) {
            if (l.getAmount() != null) {
                amountSum += l.getAmount();
                totalSum = totalSum.add(l.getTotal());
                // Positive amounts count as sales and the rest as returns. For amounts 3, -1 and
                // null, amountSum is 2 and the detail shows "(3,-1)".
                if (l.getAmount() > 0) {
                    salesAmount += l.getAmount();
                } else {
                    cancelAmount += l.getAmount();
                }
            }
        }
        // The row count also includes rows that have no amount yet.
        sum_id.setText("总计 " + details.size());
        sum_num.setText(amountSum + "");
        sum_money.setText(bigDecimalUtil.stripTrailingZeros(totalSum.toString()));
        sumamountdetail.setText("(" + salesAmount + "," + cancelAmount + ")");
        // TV_null is the empty-bill hint, shown only when there are no rows.
        view.findViewById(R.id.TV_null).setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private BigDecimal number(EditText editText) {
        try {
            return new BigDecimal(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return new BigDecimal(0);
        }
    }

    /**
     * 打印刚保存的单据，与销售查询的打印按钮相同：先查店员，蓝牙优先（80mm、均码模式），否则WIFI（端口9100）；
     * 两种打印都没开就不打印
     */
    private void print(final String result, final int amountSum, final BigDecimal totalSum) {
        // The activity is captured once because it is used later inside the print callbacks and
        // the background thread.
        final Activity activity = getActivity();
        final Map<String, String> parameters = new HashMap<>();
        DatabaseHelper db = new DatabaseHelper(activity);
        // Reads every local name and value pair, in the same way as SettingsFragment.
        Cursor cursor = db.queryParameter("select name, val from fu_parameter", null);
        while (cursor.moveToNext()) {
            parameters.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        db.close();
        if (!"1".equals(parameters.get("btPrinter")) && !"1".equals(parameters.get("isWIFIPrinter"))) {
            return;
        }
        final FuAccountModel accountModel = application.getFuAccountModel();
        final FuStaffModel staffModel = application.getFuStaffModel();
        try {
            String qrcodewx = "";
            // The staff lookup decides only success or failure; on success the QR code comes from
            // the cached staff model, not from the response.
            String staffResult = new BaseService().doSelectData(webServerUrl, "staff", "selectStaff", loginstaffid, logininvid, accessKey, accountid, loginstaffid);
            FuBaseModel message = dataUtil.message(staffResult);
            if (message.getResultCode() == 1) {
                qrcodewx = staffModel.getQrcodewx();
            } else if (message.getResultCode() == 0) {
                DialogUtil.showDialog(activity, message.getMessage(), false);
            }
            final String finalQrcodewx = qrcodewx;
            // Bluetooth wins when both modes are on. The else branch runs only when WiFi printing
            // alone is enabled, because of the early return above.
            if ("1".equals(parameters.get("btPrinter"))) {
                // Bluetooth printing supports only the 80mm layout with colorsizemode 1; every
                // other setup just shows a toast, and accountModel must be non-null.
                if ("1".equals(parameters.get("printerType80mm")) && accountModel.getColorsizemode() == 1) {
                    final BlueUtil blueUtil = new BlueUtil();
                    // If Bluetooth is off, this asks the user to turn it on and does not print
                    // this bill.
                    if (blueUtil.BlueStatus() != 1) {
                        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
                    } else {
                        final PrintUtil printUtil = new PrintUtil();
                        final String blueMac = parameters.get("blueMac");
                        // beforePrint connects the shared socket, inPrint sends the receipt text
                        // through it, and afterPrint closes it.
                        printUtil.Print_80m_ColorSize_1(new PrintUtil.IPrinting() {
                            @Override
                            public void beforePrint() {
                                // blueMac is stored as name then MAC, and a MAC is 17 characters,
                                // so "Printer 00:11:22:33:44:55" yields "00:11:22:33:44:55". A
                                // null blueMac would throw here.
                                blueUtil.ConnBlue(blueMac.substring(blueMac.length() - 17));
                            }

                            @Override
                            public void inPrint() {
                                printUtil.sendReceiptWithResponse(new Print().doPrint(activity, result, accountModel, amountSum, staffModel, totalSum, finalQrcodewx));
                            }

                            @Override
                            public void afterPrint() {
                                blueUtil.CloseConn();
                            }
                        });
                    }
                } else {
                    Toast.makeText(application, "请打开80mm打印", Toast.LENGTH_LONG).show();
                }
            } else {
                // Android forbids socket work on the main thread, so WiFi printing runs on a new
                // thread and posts its dialogs back through runOnUiThread.
                new Thread() {
                    public void run() {
                        try {
                            Socket socket = new Socket();
                            // The printer address is used as the host with port 9100 and a 5000 ms
                            // connect timeout. A timeout raises SocketTimeoutException, which
                            // shows the address dialog below.
                            socket.connect(new InetSocketAddress(parameters.get("printerAddress"), 9100), 5000);
                            PrintBillUtil printBill = new PrintBillUtil(socket, socket.getOutputStream(), socket.getInputStream(), activity);
                            String printData = new Print().doPrint(activity, result, accountModel, amountSum, staffModel, totalSum, finalQrcodewx);
                            // The 80mm setting picks the printeForPT380 layout; otherwise prePrint
                            // is used.
                            if ("1".equals(parameters.get("printerType80mm"))) {
                                printBill.printeForPT380(printData);
                            } else {
                                printBill.prePrint(printData);
                            }
                        } catch (SocketTimeoutException e) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showDialog(activity, "连接打印机超时，请检查打印地址", false);
                                }
                            });
                        } catch (Exception e) {
                            // Any other failure on the print thread is only logged.
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            // This catch covers only the staff lookup and Bluetooth setup on the calling thread,
            // not the WiFi thread.
            e.printStackTrace();
            DialogUtil.showDialog(activity, "打印连接错误！", false);
        }
    }

    /**
     * Empty before and on-change handlers let the anonymous watchers above implement only
     * afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
