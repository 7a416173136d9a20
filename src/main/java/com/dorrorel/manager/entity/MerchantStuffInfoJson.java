/*
 * Response body that adds a list of StuffInfo entries to the fields of SuccessJson, each entry
 * pairing an int stuff_type with a mobile string.
 */
package com.dorrorel.manager.entity;

import java.util.List;

public class MerchantStuffInfoJson extends SuccessJson {

    private List<StuffInfo> data;

    public List<StuffInfo> getData() {
        return data;
    }

    public void setData(List<StuffInfo> data) {
        this.data = data;
    }

    public static class StuffInfo {
        /**
         * Reads 0 when no value was set.
         */
        private int stuff_type;
        private String mobile;

        public int getStuff_type() {
            return stuff_type;
        }

        public void setStuff_type(int stuff_type) {
            this.stuff_type = stuff_type;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
