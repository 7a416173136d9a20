package com.dorrorel.manager.jpush;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.dorrorel.manager.model.JPushInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the JPush notifications. The extras of each one name what Flutter should do: they are
 * kept in task until MainActivity forwards them to Flutter, which it does at once when it is shown
 * (JPushInfo on EventBus) and otherwise at its next onStart.
 */
public class PushMessageService extends JPushMessageService {
    public static List<PushCall> task = new ArrayList<>();

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        task.add(new PushCall(message.notificationExtras));
        EventBus.getDefault().post(new JPushInfo(message.notificationExtras));
    }

    public static class PushCall {
        private final String str;

        public PushCall(String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }
    }
}
