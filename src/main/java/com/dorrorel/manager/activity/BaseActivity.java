/*
 * Base activity that sets the status-bar colour and creates one warning dialog and one loading
 * dialog for subclasses, all inside onCreate. Subclasses must therefore call super.onCreate before
 * they use warningDialog or loadingDialog.
 */
package com.dorrorel.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.LoadingDialog;
import com.dorrorel.manager.dialog.WarningDialog;
import com.dorrorel.manager.tools.ExtraTool;

/**
 * 功能　　描述: 基础页面，预设状态栏颜色和通用对话框
 */
public class BaseActivity extends Activity {
    protected LoadingDialog loadingDialog;
    protected WarningDialog warningDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //预设状态栏背景颜色
        ExtraTool.setWindowStatusBarColor(this, R.color.color_f5);
        // Starts with empty content; callers set the text with setContent before show, as
        // CategoryActivity does.
        warningDialog = new WarningDialog(this, R.style.dialog, "");
        loadingDialog = new LoadingDialog(this, R.style.MyDialog);
    }

}
