/*
 * Shows the account's styles as cards in a two-column grid. load(page) asks StyleService for one
 * page of SHOW_COUNT rows, filtered by the code box, the name box and the status spinner. It turns
 * each FuStyleModel into a ListItem carrying the first price type's price and the first image's
 * bitmap, then hands the rows to StyleRecycleViewAdapter. The page field and the more button carry
 * paging state between calls: search and every returning activity restart at page 1, while more
 * asks for page + 1. Each request uses the staff read from MyApplication when the view is created,
 * together with that staff's first inventory.
 */
package com.taldevex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuStaffModel;
import com.taldevex.model.FuStyleModel;
import com.taldevex.model.FuStylePriceTypeModel;
import com.taldevex.myapplication.AddStyleActivity;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.R;
import com.taldevex.myapplication.StyleActivity;
import com.taldevex.service.PhotoService;
import com.taldevex.service.StyleService;
import com.taldevex.util.BigDecimalUtil;
import com.taldevex.util.DataUtil;
import com.taldevex.util.DialogUtil;
import com.taldevex.view.ListItem;
import com.taldevex.view.RecycleView.StyleRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 款号列表（第3个标签）：按款号、名称、状态查询，每页 SHOW_COUNT 条，"加载更多"取下一页；
 * 点一款打开 StyleActivity，"新增"打开 AddStyleActivity，它们返回后重新查询。
 */
public class StyleFragment extends Fragment implements View.OnClickListener {
    private static final int SHOW_COUNT = 10;
    private MyApplication application;
    private FuStaffModel staff;
    private EditText et_code, et_name;
    private Spinner sp_status;
    private TextView tv_more;
    private List<ListItem> list = new ArrayList<>();
    private StyleRecycleViewAdapter adapter;
    /**
     * Last page that loaded with result code 1. load only updates it on success, so a failed more
     * request is retried with the same page number.
     */
    private int page = 1;
    private DataUtil dataUtil = new DataUtil();
    private BigDecimalUtil bigDecimalUtil = new BigDecimalUtil();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        application = (MyApplication) getActivity().getApplicationContext();
        staff = application.getFuStaffModel();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View view = inflater.inflate(R.layout.fragment_style, container, false);
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_name = (EditText) view.findViewById(R.id.et_name);
        sp_status = (Spinner) view.findViewById(R.id.sp_status);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_style);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new StyleRecycleViewAdapter(this, list, dm.widthPixels, dm.heightPixels);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        tv_more.setOnClickListener(this);
        // The first page is requested before the view is returned, after every field that load
        // reads has been bound, so load must stay below the findViewById calls.
        load(1);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            load(1);
        } else if (v.getId() == R.id.tv_more) {
            load(page + 1);
        } else if (v.getId() == R.id.tv_add) {
            startActivityForResult(new Intent(getActivity(), AddStyleActivity.class), 1);
        }
    }

    /**
     * 打开款号信息界面
     */
    public void startStyleActivity(Integer id) {
        Intent intent = new Intent(getActivity(), StyleActivity.class);
        intent.putExtra("id", id.intValue());
        startActivityForResult(intent, 1);
    }

    /**
     * Neither requestCode nor resultCode is checked, and data may be null. The reload drops any
     * extra pages loaded with more, and on success page goes back to 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Saved, added or only looked at: the list is read again.
        load(1);
    }

    /**
     * 查询第 page 页：第1页替换列表，以后的页接在后面
     */
    private void load(int page) {
        // Both filters are trimmed first and an empty result is sent as null, so a box holding
        // only spaces counts as an empty box.
        String code = et_code.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        // The staff's first inventory is the login inventory for every request here; an empty
        // inventory list makes get(0) throw IndexOutOfBoundsException.
        int logininvid = staff.getFuInventoryList().get(0).getId();
        // The spinner's position index itself is sent as the status value, so reordering its
        // entries changes what is sent. The other null arguments are filters that this screen
        // never fills.
        String res = new StyleService().doStyleList(application.getWebServerUrl(), staff.getId(), logininvid, application.getAccessKey(),
                staff.getAccountid(), page, SHOW_COUNT, TextUtils.isEmpty(code) ? null : code, null, null,
                TextUtils.isEmpty(name) ? null : name, null, sp_status.getSelectedItemPosition());
        // dataUtil.message reads the result code and message from the reply text. Only 1 fills the
        // grid and 0 shows the message; any other code changes nothing.
        FuBaseModel model = dataUtil.message(res);
        if (model.getResultCode() == 1) {
            List<ListItem> rows = new ArrayList<>();
            // Later pages start from a copy of the rows already shown. With 10 cards on screen,
            // loading page 2 with 10 more hands the adapter 20 rows, while page 1 hands over only
            // the new rows.
            if (page > 1) {
                rows.addAll(list);
            }
            for (FuStyleModel style : dataUtil.getStyleListData(res)) {
                ListItem item = new ListItem();
                item.setId(style.getId());
                item.setCode(style.getCode());
                item.setName(style.getName());
                item.setAmount(style.getAmount() + "");
                item.setStatus(style.getStatus());
                item.setMarketdate(bigDecimalUtil.getDate(style.getMarketdate()));
                item.setPrice(bigDecimalUtil.stripTrailingZeros(style.getPrice().toString()));
                // The card shows the first price type, else the style's own price.
                if (style.getFuStylePriceTypeModelList().size() > 0) {
                    FuStylePriceTypeModel priceType = style.getFuStylePriceTypeModelList().get(0);
                    item.setPricetypeString(priceType.getPricetypeString());
                    item.setPrice(bigDecimalUtil.stripTrailingZeros(priceType.getPrice().toString()));
                }
                // Only a style's first image is used. Its id is stored even when the download
                // returns null, and in that case the card gets no drawable. The photo is fetched
                // inside the loop, once per style that has images, before any row reaches the
                // adapter.
                if (style.getFuStyleImageModelList().size() > 0) {
                    item.setImageId(style.getFuStyleImageModelList().get(0).getId());
                    // 小图（type 0）
                    Bitmap bitmap = new PhotoService().getUrlPhoto(application.getFileserverip(), application.getAccessKey(), staff.getId(),
                            logininvid, staff.getAccountid(), item.getImageId(), 0);
                    if (bitmap != null) {
                        item.setImage(new BitmapDrawable(getResources(), bitmap));
                    }
                }
                rows.add(item);
            }
            adapter.notifyData(rows);
            this.page = page;
            // More stays visible while the list the adapter was built on holds fewer rows than the
            // total dataUtil.count reads from the reply. For example, 20 of 23 keeps it visible
            // and 23 of 23 hides it.
            tv_more.setVisibility(list.size() < dataUtil.count(res) ? View.VISIBLE : View.GONE);
        } else if (model.getResultCode() == 0) {
            DialogUtil.showDialog(getActivity(), model.getMessage(), false);
        }
    }
}
