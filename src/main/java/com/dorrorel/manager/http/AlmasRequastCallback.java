/*
 * Receives an HTTP request's outcome: the response body, or an exception and message.
 */
package com.dorrorel.manager.http;

public interface AlmasRequastCallback{
	public void onSuccess(String resString);
	public void onFailure(Exception e,String msg);
}
