package com.dorrorel.manager.entity;

/**
 * Common part of every server reply: a status code (200 = success, 401 = not logged in) and a
 * message.
 */
public class SuccessJson {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
