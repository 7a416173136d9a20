/*
 * Callback that the crash handler asks for extra text to add to each crash report.
 */
package com.dorrorel;

 public interface AppendListener
{

     //记录其他数据
     //比如：崩溃同时的其他操作
     String getAppendText();
 }
