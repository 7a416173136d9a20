/*
 * A TextView that shows a minutes:seconds countdown to endTime, refreshed by EventBus string
 * messages instead of its own timer. It registers on the default EventBus when attached and
 * unregisters when detached, so only attached views receive ticks. On each UPDATE_TIME_DOWN
 * message it measures the time left against TimeManager's server time, then either redraws the
 * text or, once that time has passed, calls the finished listener.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorrorel.manager.tools.TimeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeDownTextView extends TextView {

    /**
     * EventBus message that triggers a countdown refresh
     */
    public static final String UPDATE_TIME_DOWN = "UPDATE_TIME";
    private ITimeDownFinishedListner iTimeDownFinished;
    /**
     * Zero, the default, makes update do nothing, so the countdown stays inert until setEndTime
     * supplies a positive value.
     */
    private long endTime = 0;
    private boolean isRunFinishedListner = false;

    public TimeDownTextView(Context context) {
        super(context);
    }

    public TimeDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ITimeDownFinishedListner getiTimeDownFinished() {
        return iTimeDownFinished;
    }

    public void setiTimeDownFinished(ITimeDownFinishedListner iTimeDownFinished) {
        this.iTimeDownFinished = iTimeDownFinished;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    //获取time_down
    public long getTimeDown() {
        // The difference is scaled by 1000 so that formatTime, which divides by 1000, receives
        // milliseconds; an end time already passed gives a negative result.
        return (endTime - TimeManager.getInstance().getServiceTime()) * 1000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(String msg) {
        if (endTime > 0) {

            if (msg.equals(UPDATE_TIME_DOWN)) {
                long time_down = getTimeDown();
                // Once negative, the listener is invoked again on each further tick, and the text
                // keeps its last value.
                if (time_down < 0) {//倒计时结束，通知监听器
                    if (iTimeDownFinished != null) {
                        iTimeDownFinished.finished();
                        isRunFinishedListner = true;
                    }
                } else {
                    isRunFinishedListner = false;
                    setText(formatTime(time_down));
                }

            }
        }

    }

    /**
     * 格式化时间
     *
     * @param millis 时间差
     */
    public String formatTime(long millis) {

        // Minutes are not capped at 59: 125000 ms gives 125 s, that is 2 minutes and 5 seconds,
        // shown as 02:05, while 3700 s shows as 61:40.
        long seconds = millis / 1000;
        final int minutes = (int) (seconds / 60);
        final int remainSeconds = (int) (seconds % 60);

        String mMnutes = minutes + "";
        String mSeconds = remainSeconds + "";
        if (minutes < 10) {
            if (remainSeconds < 10) {
                return "0" + mMnutes + ":0" + mSeconds;
            }
            return "0" + mMnutes + ":" + mSeconds;
        } else {
            if (remainSeconds < 10) {
                return mMnutes + ":0" + mSeconds;
            }
            return mMnutes + ":" + mSeconds;
        }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
