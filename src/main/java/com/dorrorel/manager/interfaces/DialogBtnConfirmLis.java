package com.dorrorel.manager.interfaces;

/**
 * 对话框确认按钮
 */
public interface DialogBtnConfirmLis {
    void confirmClk();
}
