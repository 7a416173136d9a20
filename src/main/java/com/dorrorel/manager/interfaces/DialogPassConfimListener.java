package com.dorrorel.manager.interfaces;

/**
 * 密码输入对话框确认，参数为输入的密码
 */
public interface DialogPassConfimListener {
    void passText(String pass);
}
