/*
 * Shows and edits printer settings stored locally in the fu_parameter table, along with two print
 * options stored on the server account. onCreateView loads current values into the widgets and
 * only then attaches listeners. After that, each checkbox or address edit is written straight to
 * fu_parameter through save. The two account options go to the server, and on success the account
 * is reloaded into MyApplication. The Bluetooth button lets the user pick a paired device and
 * stores its name and MAC.
 */
package com.taldevex.fragment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.taldevex.model.FuAccountModel;
import com.taldevex.model.FuBaseModel;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.R;
import com.taldevex.service.AccountService;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DatabaseHelper;
import com.taldevex.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的：本机打印参数（fu_parameter）和帐套的打印选项
 */
public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private MyApplication application;
    /**
     * Created with the view and used by every save.
     */
    private DatabaseHelper db;
    private CheckBox cb_wifi, cb_bt, cb_80mm, cb_appendclientinfo, cb_needprintarrears;
    private EditText et_printerAddress;
    private Button btn_blueMac;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (MyApplication) getActivity().getApplicationContext();
        db = new DatabaseHelper(getActivity());
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        cb_wifi = (CheckBox) view.findViewById(R.id.cb_wifi);
        et_printerAddress = (EditText) view.findViewById(R.id.et_printerAddress);
        cb_bt = (CheckBox) view.findViewById(R.id.cb_bt);
        btn_blueMac = (Button) view.findViewById(R.id.btn_blueMac);
        cb_80mm = (CheckBox) view.findViewById(R.id.cb_80mm);
        cb_appendclientinfo = (CheckBox) view.findViewById(R.id.cb_appendclientinfo);
        cb_needprintarrears = (CheckBox) view.findViewById(R.id.cb_needprintarrears);

        //显示当前设置
        Map<String, String> parameters = new HashMap<>();
        // Builds a map of names to values. A missing parameter reads as null, which leaves its
        // checkbox unchecked and its text empty.
        Cursor cursor = db.queryParameter("select name, val from fu_parameter", null);
        while (cursor.moveToNext()) {
            parameters.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        cb_wifi.setChecked("1".equals(parameters.get("isWIFIPrinter")));
        et_printerAddress.setText(parameters.get("printerAddress"));
        cb_bt.setChecked("1".equals(parameters.get("btPrinter")));
        btn_blueMac.setText(parameters.get("blueMac"));
        cb_80mm.setChecked("1".equals(parameters.get("printerType80mm")));
        FuAccountModel account = application.getFuAccountModel();
        // Without a loaded account, both account options keep their layout defaults.
        if (account != null) {
            // Comparing with Integer.valueOf(1) treats a null account field as unchecked.
            cb_appendclientinfo.setChecked(Integer.valueOf(1).equals(account.getAppendclientinfo()));
            cb_needprintarrears.setChecked(Integer.valueOf(1).equals(account.getNeedprintarrears()));
        }

        // Listeners are attached only after the initial setChecked calls, so loading the screen
        // triggers no saves or server calls.
        cb_wifi.setOnCheckedChangeListener(this);
        cb_bt.setOnCheckedChangeListener(this);
        cb_80mm.setOnCheckedChangeListener(this);
        cb_appendclientinfo.setOnCheckedChangeListener(this);
        cb_needprintarrears.setOnCheckedChangeListener(this);
        et_printerAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed address is saved on every keystroke; AddSalesBillFragment uses it as
                // the host for WiFi printing.
                save("printerAddress", s.toString().trim());
            }
        });
        btn_blueMac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBlueDevice();
            }
        });
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_wifi:
                // Flags are stored as "1" or "0", and readers compare only against "1".
                save("isWIFIPrinter", isChecked ? "1" : "0");
                break;
            case R.id.cb_bt:
                save("btPrinter", isChecked ? "1" : "0");
                break;
            case R.id.cb_80mm:
                save("printerType80mm", isChecked ? "1" : "0");
                break;
            case R.id.cb_appendclientinfo:
            case R.id.cb_needprintarrears:
                // Both account options share one path, and updateAccount picks the server call by
                // the checkbox id.
                updateAccount(buttonView.getId(), isChecked ? 1 : 0);
                break;
        }
    }

    private void save(String name, String value) {
        db.updateData(db.getWritableDatabase(), value, name);
    }

    /**
     * 从已配对的设备中选打印机，存"名称 MAC"（打印时取后17位为MAC）
     */
    private void selectBlueDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBondedDevices returns an empty set while the adapter is off, so Bluetooth must be on
        // before listing devices.
        if (adapter == null || !adapter.isEnabled()) {
            Toast.makeText(application, "请先打开蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        final List<String> devices = new ArrayList<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            // A MAC is always 17 characters at the end of each entry, which is why printing takes
            // the last 17; a null device name still leaves that suffix intact.
            devices.add(device.getName() + " " + device.getAddress());
        }
        if (devices.isEmpty()) {
            Toast.makeText(application, "没有已配对的蓝牙设备", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle("选择蓝牙打印机")
                .setItems(devices.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The whole display string is stored, and the same text is shown on the
                        // button.
                        save("blueMac", devices.get(which));
                        btn_blueMac.setText(devices.get(which));
                    }
                }).show();
    }

    /**
     * 改帐套选项，成功后重新读帐套
     */
    private void updateAccount(int id, int value) {
        AccountService accountService = new AccountService();
        String webServerUrl = application.getWebServerUrl();
        String accessKey = application.getAccessKey();
        // Login values are read fresh on each call; as in AddSalesBillFragment, the first
        // inventory is used.
        int accountid = application.getFuStaffModel().getAccountid();
        int loginstaffid = application.getFuStaffModel().getId();
        int logininvid = application.getFuStaffModel().getFuInventoryList().get(0).getId();
        String result = id == R.id.cb_appendclientinfo
                ? accountService.doUpdateAppendclientinfo(webServerUrl, loginstaffid, logininvid, accountid, accessKey, value)
                : accountService.doUpdateNeedprintarrears(webServerUrl, loginstaffid, logininvid, accountid, accessKey, value);
        DataUtil dataUtil = new DataUtil();
        FuBaseModel fuBaseModel = dataUtil.message(result);
        // On success the account is fetched again, so code that later reads getFuAccountModel sees
        // the new option value.
        if (fuBaseModel.getResultCode() == 1) {
            String json = accountService.doSelectAccount(webServerUrl, loginstaffid, logininvid, accountid, accessKey);
            if (dataUtil.message(json).getResultCode() == 1) {
                application.setFuAccountModel(dataUtil.getAccountData(json));
            }
        } else if (fuBaseModel.getResultCode() == 0) {
            DialogUtil.showDialog(getActivity(), fuBaseModel.getMessage(), false);
        }
    }
}
