/*
 * Shows the items of an order being returned: the OrderDetail list passed in the "foods" extra is
 * displayed in a ListView through GoodsCartListAdapter. A loading dialog stays up while the list
 * is set up, and the header's left button closes the screen.
 */
package com.dorrorel.manager.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.GoodsCartListAdapter;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.entity.OrderDetail;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.ExtraTool;
import com.dorrorel.manager.view.HeadLayout;

import java.util.ArrayList;
import java.util.List;

/*
* 退单的页面
*
* */
public class RetireFoodActivity extends BaseActivity {

    @BindView(R.id.head)
    HeadLayout head;
    @BindView(R.id.lv_goods)
    ListView lv_goods;
    /**
     * Replaced in initView by the list read from the intent.
     */
    List<OrderDetail> orderDetails = new ArrayList<>();
    private GoodsCartListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retire_food);
        // Views must be bound before initView uses head and lv_goods.
        ButterKnife.bind(this);
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        initView();
    }

    //显示加载dialog，获取退单的商品信息，初始化界面，
    private void initView() {
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);
        loadingDialog.show();
        // Unchecked cast: the caller must put a serializable List of OrderDetail under "foods".
        orderDetails = (List<OrderDetail>) getIntent().getSerializableExtra("foods");
        head.setTitleWithLeft(getResources().getString(R.string.retire_btn_str), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });

        adapter = new GoodsCartListAdapter(RetireFoodActivity.this, orderDetails);
        lv_goods.setAdapter(adapter);
        loadingDialog.hide();
    }
}
