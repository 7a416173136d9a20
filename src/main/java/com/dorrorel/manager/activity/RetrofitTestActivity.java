/*
 * Bare activity that only inflates activity_retrofit, with no logic or listeners.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.manager.R;

public class RetrofitTestActivity extends Activity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrofit);
    }
}
