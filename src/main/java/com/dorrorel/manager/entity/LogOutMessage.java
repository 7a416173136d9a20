package com.dorrorel.manager.entity;

/**
 * 退出登录
 */
public class LogOutMessage {
}
