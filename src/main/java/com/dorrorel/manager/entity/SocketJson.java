/*
 * Serializable holder for a socket message's action string and table id, both null until their
 * setters are called.
 */
package com.dorrorel.manager.entity;

import java.io.Serializable;

public class SocketJson implements Serializable {
    private String action;
    private String table_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }
}
