/*
 * Opens the phone dialer with the given number already filled in. When no activity can take the
 * dial request, it shows a warning dialog with the localized call-error text.
 */
package com.dorrorel.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrorel.manager.R;
import com.dorrorel.manager.dialog.WarningDialog;

public class CallPhoneUtils {

    public static void callConnect(String tel, Context context){
        if (tel.substring(0).equals("0") || tel.length() >= 11) {

        } else {
            if (TextUtils.isEmpty("")) {

            } else {

            }
        }
        try{
            // ACTION_DIAL only fills in the dialer and needs no call permission, so the only
            // failure caught here is from startActivity.
            Uri uri = Uri.parse("tel:"+tel);
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            WarningDialog waringDialog = new WarningDialog(context, R.style.dialog, context.getResources().getString(R.string.call_error));
            waringDialog.show();
        }
    }
}
