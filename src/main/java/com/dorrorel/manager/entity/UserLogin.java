package com.dorrorel.manager.entity;

/**
 * 登录状态改变事件
 */
public class UserLogin {
    private boolean login;

    public UserLogin(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
