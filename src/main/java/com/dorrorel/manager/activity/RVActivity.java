/*
 * Shows a horizontal strip of 20 item views inflated from goods_tab_item inside the goods_fragment
 * layout, where each swipe settles on a single item. onCreate builds the layout manager, attaches
 * the snap helper and then sets the adapter. The adapter binds nothing per position, so every item
 * shows only what its layout defines.
 */
package com.dorrorel.manager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.tools.ExtraTool;

public class RVActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_fragment);
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);


        RecyclerView recycleCategory = findViewById(R.id.recycle_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleCategory.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper makes a drag or fling come to rest with one item centred, so the list
        // moves like a pager rather than scrolling freely.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recycleCategory);
        recycleCategory.setAdapter(new MyAdapter());
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        public MyAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflating with a null parent means the root layout_* attributes of goods_tab_item
            // are not applied, and RecyclerView gives the item its default layout params.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.goods_tab_item,null);
            ViewHolder itemHolder = new ViewHolder(view);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The count is fixed, so the list always has 20 items whatever data exists.
            return 20;
        }

        public  class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1,text2;
            public ViewHolder(View itemView) {
                super(itemView);
                text1 = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
