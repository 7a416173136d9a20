/*
 * Serializable bean holding a name and a float reduction fee, filled through setters after the
 * empty constructor.
 */
package com.dorrorel.manager.model;

import java.io.Serializable;

public class MarketingList implements Serializable {
    private String marketing_name;
    /**
     * A float, so fractional amounts carry binary rounding.
     */
    private float marketing_reduction_fee;

    /**
     * Fields start as null and 0 until the setters run.
     */
    public MarketingList() {
    }

    public String getMarketing_name() {
        return marketing_name;
    }

    public void setMarketing_name(String marketing_name) {
        this.marketing_name = marketing_name;
    }

    public float getMarketing_reduction_fee() {
        return marketing_reduction_fee;
    }

    public void setMarketing_reduction_fee(float marketing_reduction_fee) {
        this.marketing_reduction_fee = marketing_reduction_fee;
    }
}
