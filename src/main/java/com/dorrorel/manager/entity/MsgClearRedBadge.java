/*
 * Carries no data; only the type of the object matters.
 */
package com.dorrorel.manager.entity;

public class MsgClearRedBadge {
    public MsgClearRedBadge(){}
}
