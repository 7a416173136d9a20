/*
 * Lets the user pick a start and an end time of day on two scrolling wheels, one for hours and one
 * for minutes, and hands both to a CalendarClkLis as "HH:mm" strings once the end is strictly
 * later than the start. Tapping the start or end tab flips isStart, which decides whether wheel
 * selections are written into the start or the end index pair; the tab handlers also move the
 * wheels to the stored indices. Confirmation rebuilds the strings from those indices, then either
 * calls the listener and dismisses or shows a WarningDialog. editTimeData preloads an existing
 * range.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.CalendarClkLis;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;
import com.dorrorel.manager.view.MyWheelView;
import com.dorrorel.view.UySyllabelTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    private RelativeLayout content;
    private TextView title;

    private UySyllabelTextView tv_content;
    private TextView tv_content_otherlanguge;
    private Button tv_noBtn;
    private Button tv_yesBtn;

    private Context context;
    private boolean isView = true;
    private Window window = null;

    private String lang;


    /**
     * After initControl runs, these hold the hour labels "00".."23" and the minute labels
     * "00".."59". The wheels show these lists, so an index into them equals the hour or minute
     * value.
     */
    private List<String> LEFT_LIST;
    private List<String> RIGHT_LIST;
    private MyWheelView wheelViewTime;
    private MyWheelView wheelViewDay;
    private CalendarClkLis listener;
    /**
     * startTime and endTime are the strings passed to the listener. startTime also gates create
     * mode in confirmTime, because it stays null until showStartSelected or editTimeData fills it.
     */
    private String selectedTime, selectedDay, endTime, startTime;
    private TextView tvStartTime;
    private LinearLayout llStartTime;
    private TextView tvStartTitle;
    private int pos = 0;

    private List<Integer> states;
    SystemConfig systemConfig;
    private boolean isEdit;
    /**
     * True while the start tab is active; the wheel listeners use it to choose which index pair to
     * update.
     */
    private boolean isStart = true;

    /**
     * Wheel indices of the chosen start and end hour and minute. All start at 0, which reads as
     * 00:00.
     */
    private int startHourSelect = 0;
    private int startMinuteSelect = 0;
    private int endMinuteSelect = 0;
    private int endHourSelect = 0;
    private View startLine;
    private View endLine;

    /**
     * The given lists only seed selectedTime and selectedDay from their first items, so an empty
     * list throws here. initControl then replaces both lists with the generated labels. This
     * constructor sets no listener.
     */
    public SelectTimeDialog(Context context, int themeResId, List<String> left, List<String> right) {
        super(context, themeResId);
        this.context = context;
        this.LEFT_LIST = left;
        this.RIGHT_LIST = right;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_select);
        selectedTime = right.get(0);
        selectedDay = left.get(0);
        systemConfig = new SystemConfig(context);
        initControl();
        initLayout();

    }

    /**
     * isEdit must be fixed here, because endTime and confirmTime branch on it.
     */
    public SelectTimeDialog(Context context, int themeResId, boolean isEdit, CalendarClkLis listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.isEdit = isEdit;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_time_select);
        systemConfig = new SystemConfig(context);
        initControl();
        initLayout();
    }

    private void initLayout() {
        window = getWindow();
        // 设置dialog的位置和大小
        WindowManager.LayoutParams windowsParams = getWindow().getAttributes();
        windowsParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowsParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowsParams.gravity = Gravity.CENTER;

        getWindow().setAttributes(windowsParams);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private void initControl() {
        // Binds tvTitle and the four click handlers before the wheels are configured.
        ButterKnife.bind(this);
        try {
            LEFT_LIST = new ArrayList<>();
            // Single digits get a leading zero so every label has two characters; for example, 7
            // becomes "07" and 15 stays "15".
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    LEFT_LIST.add("0" + i);
                } else {
                    LEFT_LIST.add(i + "");
                }
            }
            RIGHT_LIST = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    RIGHT_LIST.add("0" + i);
                } else {
                    RIGHT_LIST.add(i + "");
                }
            }
            wheelViewDay = (MyWheelView) findViewById(R.id.wheelView_day);
            wheelViewTime = (MyWheelView) findViewById(R.id.wheelView_time);
            startLine = findViewById(R.id.view_start_selected);
            endLine = findViewById(R.id.view_end_selected);
            tvStartTime = findViewById(R.id.tv_start_date);
            llStartTime = findViewById(R.id.ll_start_date);
            tvStartTitle = findViewById(R.id.tv_start_title);

            //设置滚轮数据
            wheelViewDay.setOffset(3);
            wheelViewDay.setItems(LEFT_LIST, 5);
            wheelViewDay.setSeletion(0);

            //设置滚轮监听
            wheelViewDay.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, String items) {
                    L.xirin("time select dialog" + "[Dialog]selectedIndex: " + selectedIndex + ", item: " + items);
                    L.xirin("time select dialog" + "[Dialog]selectedIndex: " + wheelViewDay.getSeletedIndex() + "");
                    // Writes the hour only into the active tab's pair. The tab handlers set
                    // isStart before moving the wheels, so any callback from that move lands in
                    // the new tab's pair.
                    if (isStart) {
                        startHourSelect = wheelViewDay.getSeletedIndex();
                    } else {
                        endHourSelect = wheelViewDay.getSeletedIndex();
                    }
                }
            });


            wheelViewTime.setOffset(3);
            wheelViewTime.setItems(RIGHT_LIST, 3);
            wheelViewTime.setSeletion(0);
            //设置滚轮监听
            wheelViewTime.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
                public void onSelected(int selectedIndex, String items) {
                    L.xirin("time select dialog" + "[Dialog]selectedIndex: " + selectedIndex + ", item: " + items);
                    if (isStart) {
                        startMinuteSelect = wheelViewTime.getSeletedIndex();
                    } else {
                        endMinuteSelect = wheelViewTime.getSeletedIndex();
                    }
                }
            });
        } catch (Exception e) {
            // A failure anywhere in the block is only printed, which can leave later wheels and
            // views unset.
            System.out.println("initControl" + "error:" + e);
        }
    }

    /**
     * Shows the start-time row in place of the start title and rebuilds startTime from the start
     * indices; for example, indices 9 and 5 give "09:05".
     */
    private void showStartSelected() {
        tvStartTitle.setVisibility(View.GONE);
        llStartTime.setVisibility(View.VISIBLE);
        startTime = LEFT_LIST.get(startHourSelect) + ":" + RIGHT_LIST.get(startMinuteSelect);
        tvStartTime.setText(startTime);
    }

    public void addView(View view) {
        content.addView(view);
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    /**
     * Returns to the start tab and turns the wheels back to the saved start hour and minute.
     */
    @OnClick(R.id.rl_start)
    void startTime() {
        isStart = true;
        updateTabLayout();
        wheelViewDay.setSeletion(startHourSelect);
        wheelViewTime.setSeletion(startMinuteSelect);
    }


    @OnClick(R.id.rl_end)
    void endTime() {
        // Switches to the end tab and shows the chosen start time. In edit mode the wheels move to
        // the saved end values. In create mode the wheels move to the start values and the end
        // pair is set equal to them, so a start of 08:15 opens the end at 08:15, which confirmTime
        // still rejects.
        L.xirin(startHourSelect + "====" + startMinuteSelect);
        L.xirin(endHourSelect + "====" + endMinuteSelect);
        if (isEdit) {//edit state  ==> get data from seted items
            isStart = false;
            updateTabLayout();
            showStartSelected();
            wheelViewDay.setSeletion(endHourSelect);
            wheelViewTime.setSeletion(endMinuteSelect);
        } else {//create state  ==> select with startTime's data range
            if (startHourSelect >= 0 && startMinuteSelect >= 0) {
                isStart = false;
                updateTabLayout();
                showStartSelected();
                wheelViewDay.setSeletion(startHourSelect);
                wheelViewTime.setSeletion(startMinuteSelect);
                endHourSelect = startHourSelect;
                endMinuteSelect = startMinuteSelect;
            }
        }
    }

    /**
     * Marks the active tab by showing its underline and hiding the other one.
     */
    private void updateTabLayout() {
        if (isStart) {
            endLine.setVisibility(View.GONE);
            startLine.setVisibility(View.VISIBLE);
        } else {
            endLine.setVisibility(View.VISIBLE);
            startLine.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts only an end strictly later than the start: a later hour, or the same hour with a
     * later minute. For 09:30 to 09:30 both tests fail and the warning appears, while 09:30 to
     * 10:00 passes on the hour. Without a listener nothing is reported and the dialog stays open.
     */
    @OnClick(R.id.tv_confirm)
    void confirmTime() {
        if (!isEdit) {//not edit state
            // In create mode nothing happens until startTime has been filled, which the end tab
            // does when it opens; showStartSelected then refreshes it from the current start
            // indices.
            if (!TextUtils.isEmpty(startTime)) {
                showStartSelected();
                L.xirin(startTime + "start time");
                if (endMinuteSelect >= 0 && endHourSelect >= 0) {
                    endTime = LEFT_LIST.get(endHourSelect) + ":" + RIGHT_LIST.get(endMinuteSelect);
                    if (endHourSelect > startHourSelect) {
                        if (listener != null) {
                            listener.selectDay(startTime, endTime);
                            dismiss();
                        }
                    } else if (endHourSelect == startHourSelect && endMinuteSelect > startMinuteSelect) {
                        if (listener != null) {
                            listener.selectDay(startTime, endTime);
                            dismiss();
                        }
                    } else {
                        showToast(context.getResources().getString(R.string.end_time_small_error));
                    }
                }
            }
        } else {
            // Edit mode rebuilds both strings from the current indices, replacing any values
            // passed to editTimeData.
            startTime = LEFT_LIST.get(startHourSelect) + ":" + RIGHT_LIST.get(startMinuteSelect);
            endTime = LEFT_LIST.get(endHourSelect) + ":" + RIGHT_LIST.get(endMinuteSelect);
            if (endHourSelect > startHourSelect) {
                if (listener != null) {
                    listener.selectDay(startTime, endTime);
                    dismiss();
                }
            } else if (endHourSelect == startHourSelect && endMinuteSelect > startMinuteSelect) {
                if (listener != null) {
                    listener.selectDay(startTime, endTime);
                    dismiss();
                }
            } else {
                showToast(context.getResources().getString(R.string.end_time_small_error));
            }
        }
    }

    /**
     * Shows the message in a WarningDialog that the back key cannot cancel.
     */
    private void showToast(String title) {
        WarningDialog warningDialog = new WarningDialog(context, R.style.dialog, title);
        warningDialog.setCancelable(false);
        warningDialog.show();
    }

    @OnClick(R.id.rl_other)
    void closeDialog() {
        dismiss();
    }


    /**
     * Loads an existing "HH:mm" range; an empty start or end shows a time_error warning instead.
     * Otherwise it selects the start tab, splits each time on ":", and matches each part against
     * the padded labels to set the four indices. A part that matches no label, such as "9" instead
     * of "09", leaves its index unchanged. A string without ":" throws inside the try, and the
     * rest is skipped silently. Only the start values are put on the wheels.
     */
    public void editTimeData(String startTime, String endTime, boolean isSaleTime) {
        try {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                WarningDialog warningDialog = new WarningDialog(context, R.style.dialog, context.getResources().getString(R.string.time_error));
                warningDialog.setCancelable(false);
                warningDialog.show();
            } else {
                isStart = true;
                updateTabLayout();
                if (isSaleTime) {
                    tvTitle.setText(context.getResources().getString(R.string.select_sale_time_title));
                }
                this.startTime = startTime;
                this.endTime = endTime;
                String startHourStr = startTime.split(":")[0];
                String startMinuteStr = startTime.split(":")[1];
                String endHourStr = endTime.split(":")[0];
                String endMinuteStr = endTime.split(":")[1];

                int leftSize = LEFT_LIST.size();
                int rightSize = RIGHT_LIST.size();

                for (int i = 0; i < leftSize; i++) {
                    if (startHourStr.equals(LEFT_LIST.get(i))) {
                        startHourSelect = i;
                    }
                    if (endHourStr.equals(LEFT_LIST.get(i))) {
                        endHourSelect = i;
                    }
                }

                for (int j = 0; j < rightSize; j++) {
                    if (startMinuteStr.equals(RIGHT_LIST.get(j))) {
                        startMinuteSelect = j;
                    }
                    if (endMinuteStr.equals(RIGHT_LIST.get(j))) {
                        endMinuteSelect = j;
                    }

                }
                wheelViewDay.setSeletion(startHourSelect);
                wheelViewTime.setSeletion(startMinuteSelect);
            }
        } catch (Exception e) {

        }

    }

}
