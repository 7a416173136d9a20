/*
 * Lists the command kinds a ServerCommandBean can carry, each paired with a Chinese label that
 * getName returns.
 */
package com.dorrorel.manager.entity;

public enum ServerCommandType {
    SUBMITORDER("提交订单"),
    ADDDISH("加菜"),
    REMOVEDISH("退菜"),
    EXCHANGETABLE("换台"),
    MERGEORDER("拼单"),
    SETTLEACCOUNT("结账"),
    USERRECHARGE("会员充值"),
    BUSINESSSTATISTIC("营业统计"),
    FOODSTATISTIC("美食统计"),
    SHIFTDUTY("换班"),
    REFRESH("刷新"),
    PRESETTLEACCOUNT("预结账");

    /**
     * Holds the label, which differs from the constant's identifier returned by name().
     */
    private final String name;

    ServerCommandType(String enumName) {
        this.name = enumName;
    }

    public String getName() {
        return name;
    }
}
