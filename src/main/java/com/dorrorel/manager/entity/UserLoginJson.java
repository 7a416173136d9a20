/*
 * Holds a login result as nested read-only objects: the outer result carries a Data value, which
 * pairs an Admin record with a Tokens record. No setter or constructor here assigns any field, so
 * every getter returns null or 0 until other code fills the fields.
 */
package com.dorrorel.manager.entity;

/**
 * 登录结果：令牌与管理员信息
 */
public class UserLoginJson extends SuccessJson {
    /**
     * May be null, so callers should check it before calling getAdmin or getTokens.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Admin admin;
        private Tokens tokens;

        public Admin getAdmin() {
            return admin;
        }

        public Tokens getTokens() {
            return tokens;
        }
    }

    /**
     * Each int field, such as restaurant_id, reads 0 when unset, so 0 cannot be told apart from a
     * missing value.
     */
    public static class Admin {
        private int id;
        private String name;
        private String mobile;
        private int type;
        private int restaurant_id;
        private int restaurant_state;
        private String restaurant_name;
        private String dealer_mobile;
        private int business_type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getType() {
            return type;
        }

        public int getRestaurant_id() {
            return restaurant_id;
        }

        public int getRestaurant_state() {
            return restaurant_state;
        }

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public String getDealer_mobile() {
            return dealer_mobile;
        }

        public int getBusiness_type() {
            return business_type;
        }
    }

    /**
     * Type and token are returned separately as stored; nothing here joins them into one string.
     */
    public static class Tokens {
        private String token_type;
        private String access_token;

        public String getToken_type() {
            return token_type;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
