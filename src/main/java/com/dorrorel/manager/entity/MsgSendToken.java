/*
 * Bundles token, restaurant_id and lang in public fields set by the constructor and still writable
 * afterwards.
 */
package com.dorrorel.manager.entity;

public class MsgSendToken {

    public String token;
    public String restaurant_id;
    public int lang;

    public MsgSendToken(String token, String restaurant_id, int lang) {
        this.token = token;
        this.restaurant_id = restaurant_id;
        this.lang = lang;
    }
}
