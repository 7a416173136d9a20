/*
 * Public-field carrier for a token, restaurant id, language code and two URLs.
 */
package com.dorrorel.manager.model;

public class MsgSendToken {

    public int lang;
    public String token;
    public String restaurant_id;
    public String url;
    public String receiveUrl;

    public MsgSendToken(String token, String restaurantId, int lang, String url, String receiveUrl) {
        this.token = token;
        this.restaurant_id = restaurantId;
        this.lang = lang;
        this.url = url;
        this.receiveUrl = receiveUrl;
    }

    /**
     * Sets only lang; token, restaurant_id, url and receiveUrl stay null.
     */
    public MsgSendToken(int lang) {
        this.lang = lang;
    }



}
