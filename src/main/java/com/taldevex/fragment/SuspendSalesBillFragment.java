/*
 * Reuses the sales-bill form of AddSalesBillFragment to settle a suspended bill. The inherited
 * form is built first, then the bill with id suspendBillId is fetched through SalesBillService,
 * and its client, discount, remark and detail rows are pushed into that form. suspendBillId is set
 * through setSuspendBillId and survives recreation through the saved-instance Bundle.
 */
package com.taldevex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuSalesBillDetailModel;
import com.taldevex.model.FuSalesBillModel;
import com.taldevex.myapplication.R;
import com.taldevex.service.SalesBillService;
import com.taldevex.util.DialogUtil;

/**
 * 挂单结算（第5个界面，没有标签）：SalesBillFragment.openFragment 在界面建立前调用 setSuspendBillId，
 * 界面建立时读出这张挂单，在开单界面里显示；结算时 PaymentActivity 带上 suspendBillId，之后同开单。
 */
public class SuspendSalesBillFragment extends AddSalesBillFragment {

    public void setSuspendBillId(int suspendBillId) {
        this.suspendBillId = suspendBillId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时取回保存的挂单 id
        if (savedInstanceState != null) {
            // The saved value wins when present; without the key, the id given to setSuspendBillId
            // stays.
            suspendBillId = savedInstanceState.getInt("suspendBillId", suspendBillId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("suspendBillId", suspendBillId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent creates the form and its inherited fields, which the lines below fill, so
        // this call must stay first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_title)).setText("挂单结算");
        String result = new SalesBillService().doSelectSalesBill(webServerUrl, loginstaffid, logininvid, accessKey, accountid, suspendBillId);
        FuBaseModel message = dataUtil.message(result);
        if (message.getResultCode() == 1) {
            FuSalesBillModel bill = dataUtil.getSalesBillData(result);
            // Client and discount are set only when the bill has them; otherwise the form keeps
            // what the parent put there. Each detail becomes its own row, in list order.
            if (bill.getClientid() != null) {
                selectClient(bill.getClientid());
            }
            if (bill.getDiscount() != null) {
                discount.setText(bigDecimalUtil.stripTrailingZeros(bill.getDiscount().toString()));
            }
            remark.setText(bill.getRemark());
            for (FuSalesBillDetailModel detail : bill.getFuSalesBillDetailList()) {
                addRow(detail);
            }
        } else if (message.getResultCode() == 0) {
            DialogUtil.showDialog(getActivity(), message.getMessage(), false);
        }
        return view;
    }
}
