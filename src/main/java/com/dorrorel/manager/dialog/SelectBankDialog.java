/*
 * Full-screen picker dialog that lists either bank types or canteen categories, depending on type.
 * initLayout runs at the end of every constructor and sets the title and adapter for the mode.
 * Mode 1, the default, uses BankTypeListAdapter over the bank list; mode 2 uses
 * CategoryListAdapter and relays its selected-category lists to the OnSelectItemListener. A row
 * click reports the position to the OnClickItemListener when one is set and always dismisses. A
 * tap on the surrounding view also dismisses.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.BankTypeListAdapter;
import com.dorrorel.manager.adapter.CategoryListAdapter;
import com.dorrorel.manager.entity.BankTypeData;
import com.dorrorel.manager.entity.RestaurantInfo;
import com.dorrorel.manager.interfaces.OnClickItemListener;
import com.dorrorel.manager.utils.L;

import java.util.List;

public class SelectBankDialog extends Dialog {
    private Context context;
    private OnClickItemListener listener1;
    private OnSelectItemListener listener;
    private CategoryListAdapter categoryAdapter;
    /**
     * initLayout reads this, so it must be assigned before that call, as the six-argument
     * constructor does; the other constructors keep 1.
     */
    private int type = 1;
    private List<RestaurantInfo.DataBean.RestaurantCategoryBean> restaurantCategory;

    private Window window;
    private List<BankTypeData.DataBean> lists;
    private List<RestaurantInfo.DataBean.CategoryBean> canteenTypeLists;

    private String content;

    private BankTypeListAdapter bankListAdapter;

    @BindView(R.id.lv_bank)
    ListView lvBank;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    protected SelectBankDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        setContentView(R.layout.bank_type_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    public SelectBankDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.bank_type_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    /**
     * Bank mode: the list and the row-click listener are stored before initLayout builds the
     * adapter from them.
     */
    public SelectBankDialog(@NonNull Context context, @StyleRes int themeResId, List<BankTypeData.DataBean> lists, OnClickItemListener listener1) {
        super(context, themeResId);
        this.context = context;
        this.listener1 = listener1;
        this.lists = lists;
        setContentView(R.layout.bank_type_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    /**
     * Category mode when type is 2. Only the selection listener is set here, so a row click that
     * reaches the list only dismisses.
     */
    public SelectBankDialog(@NonNull Context context, @StyleRes int themeResId, int type, List<RestaurantInfo.DataBean.CategoryBean> canteenTypeLists, List<RestaurantInfo.DataBean.RestaurantCategoryBean> restaurantCategory, OnSelectItemListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.canteenTypeLists = canteenTypeLists;
        this.restaurantCategory = restaurantCategory;
        this.type = type;
        setContentView(R.layout.bank_type_dialog);
        ButterKnife.bind(this);
        initLayout();
    }

    private void initLayout() {
        window = getWindow();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        // A type other than 1 or 2 gets no title text and no adapter, which leaves the list empty.
        if (type == 1) {
            tvTitle.setText(context.getResources().getString(R.string.bank_type_title));
            bankListAdapter = new BankTypeListAdapter(context, lists);
            lvBank.setAdapter(bankListAdapter);
        } else if (type == 2) {
            tvTitle.setText(context.getResources().getString(R.string.canteen_type));
            categoryAdapter = new CategoryListAdapter(context, canteenTypeLists, 2, restaurantCategory);
            // Forwards each list the adapter reports straight to the caller's listener.
            categoryAdapter.setSelectItemListener(new OnSelectItemListener() {
                @Override
                public void clickItem(List<RestaurantInfo.DataBean.RestaurantCategoryBean> list) {
                    listener.clickItem(list);
                }
            });
            lvBank.setAdapter(categoryAdapter);
        }

        L.elyas("initLayout->=====start================");

        // Installed in every mode, after the adapter. Position i goes to listener1; for example,
        // tapping the third bank row passes 2.
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                L.elyas("lvBank->setOnItemClickListener->" + i);
                if (listener1 != null) {
                    listener1.clickItem(i);
                }
                dismiss();
            }
        });

        // Logs the listener just registered, which shows the click handler is in place.
        L.elyas(lvBank.getOnItemClickListener().toString());

        L.elyas("initLayout->=================");
    }

    /**
     * Tapping the layout's view element closes the dialog without notifying any listener.
     */
    @OnClick(R.id.view)
    void clickOther() {
        dismiss();
    }
}
