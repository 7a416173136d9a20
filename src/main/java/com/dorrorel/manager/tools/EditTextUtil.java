package com.dorrorel.manager.tools;

import android.widget.EditText;

/**
 * 金额输入限制
 */
public class EditTextUtil {

    /**
     * 小数点后最多两位，整数部分最多maxIntegerLength位；只在内容需要改动时才写回，所以在文字改变监听中调用不会循环
     */
    public static void keepTwoDecimals(EditText editText, int maxIntegerLength) {
        String text = editText.getText().toString();
        String result = text;
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        int dot = result.indexOf(".");
        String integer = dot < 0 ? result : result.substring(0, dot);
        String decimal = dot < 0 ? null : result.substring(dot + 1);
        if (integer.length() > maxIntegerLength) {
            integer = integer.substring(0, maxIntegerLength);
        }
        if (integer.length() > 1 && integer.startsWith("0")) {
            integer = integer.replaceFirst("^0+(?=\\d)", "");
        }
        if (decimal != null && decimal.length() > 2) {
            decimal = decimal.substring(0, 2);
        }
        result = decimal == null ? integer : integer + "." + decimal;
        if (!result.equals(text)) {
            editText.setText(result);
            editText.setSelection(result.length());
        }
    }
}
