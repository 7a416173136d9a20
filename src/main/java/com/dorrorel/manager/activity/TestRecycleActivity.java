/*
 * Shows a RecyclerView filled by TestRecycleAdapter in the swip_test layout, with its own vertical
 * scrolling turned off.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.manager.R;
import com.dorrorel.manager.adapter.TestRecycleAdapter;

public class TestRecycleActivity extends Activity {
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swip_test);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // Tells RecyclerView that adapter changes do not alter its size, so it can skip a full
        // re-layout on them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Returning false from canScrollVertically stops the list from scrolling itself; with
        // nested scrolling off as well, it takes no part in scrolling inside a parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        });
        TestRecycleAdapter adapter = new TestRecycleAdapter(this);
        recyclerView.setAdapter(adapter);

    }
}
