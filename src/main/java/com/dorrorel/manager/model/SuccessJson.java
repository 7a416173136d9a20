package com.dorrorel.manager.model;

/**
 * The reply status and message of the order requests; the same shape as entity.SuccessJson.
 */
public class SuccessJson extends com.dorrorel.manager.entity.SuccessJson {
}
