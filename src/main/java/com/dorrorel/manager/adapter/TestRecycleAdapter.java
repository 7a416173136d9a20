/*
 * Shows exactly one row inflated from recycle_test and binds nothing into it.
 */
package com.dorrorel.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.manager.R;

public class TestRecycleAdapter extends RecyclerView.Adapter<TestRecycleAdapter.MyHolder> {

    private Context context;

    public class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it, and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_test,parent,false);
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    public TestRecycleAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one row.
        return 1;
    }
}
