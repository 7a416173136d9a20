/*
 * Notice dialog that shows a title, a message, an image and an optional learn-more link, with a
 * close button that counts down. show starts a Handler loop that relabels the close button once a
 * second, counting the second field down to zero, and then enables the button. learnMore zeroes
 * that counter, jumps to the link and dismisses. Setters ignore empty input, and the app language
 * decides which of two views gets the message text.
 */
package com.dorrorel.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.DialogBtnConfirmLis;
import com.dorrorel.manager.tools.AdverJumpUtils;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.Utils;
import com.dorrorel.view.UySyllabelTextView;
import com.bumptech.glide.Glide;

public class NoticeDialog extends Dialog {
    private Context context;

    private String content;
    private String title;
    private String link_url;
    private int link_type;

    private DialogBtnConfirmLis listener;

    private Window window;

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_learn_more)
    Button btnLearnMore;
    @BindView(R.id.tv_syllabel)
    UySyllabelTextView tvContent;
    @BindView(R.id.tv_syllabel_zh)
    TextView tvContentZh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_notice_img)
    ImageView ivNoticeImg;

    /**
     * Countdown length in seconds; setSecond must run before show for a new value to take effect.
     */
    private int second = 5;

    public NoticeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.notice_dialog);
        ButterKnife.bind(this);
        this.content = content;
        initLayout();
    }

    /**
     * Keeps the window's default size, since initLayout is not called here, and turns off
     * cancelling, so the back key cannot close the dialog.
     */
    public NoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
        setContentView(R.layout.notice_dialog);
        ButterKnife.bind(this);
        this.setCancelable(false);
    }

    public void setSecond(int second) {
        this.second = second;
    }

    private void initLayout() {
        window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
            // "ug" sends the text to the UySyllabelTextView; any other language uses the plain
            // TextView.
            if (Utils.getAppLanguage(context).equals("ug")) {
                tvContent.setText(content);
            } else {
                tvContentZh.setText(content);
            }
        }
    }


    public void setImage(String image) {
        if (!TextUtils.isEmpty(image)) {
            // Glide shows the notice drawable while loading and if the load fails, and
            // center-crops the result.
            Glide.with(getContext()).load(image).centerCrop().error(R.drawable.notice).placeholder(R.drawable.notice).into(ivNoticeImg);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            tvTitle.setText(title);
        }
    }

    public void setLink(int type, String url) {
        this.link_url = url;
        this.link_type = type;

        if (type == 0) { //无链接
            btnLearnMore.setVisibility(View.GONE);

        } else {
            // Any non-zero type shows the button; learnMore later passes this type and url to
            // AdverJumpUtils.
            btnLearnMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        handler.sendEmptyMessage(1);
    }

    public void setCancelBtnText(String text) {
        btnCancel.setText(text);
    }

    @OnClick(R.id.btn_cancel)
    void dismissDialog() {
        dismiss();
    }

    @OnClick(R.id.btn_learn_more)
    void learnMore() {
        // Zeroing the counter makes the next pending tick end the loop instead of scheduling
        // another one.
        second = 0;
        AdverJumpUtils.jump(getContext(), link_type, link_url);
        dismiss();

    }

    /**
     * Bound to the looper of the thread that creates the dialog. With second = 5, the first tick
     * shows "(5s)" and leaves 4. Ticks one second apart then show (4s) down to (1s). The sixth
     * tick, about five seconds after show, finds 0, enables the button and removes the suffix.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            L.xirin("handle " + second);
            if (second >= 1) {
                btnCancel.setText(getContext().getText(R.string.notice_dialog_close) + " (" + second + "s)");
                second--;
                handler.sendEmptyMessageDelayed(1, 1000);
                return true;
            } else {
                btnCancel.setEnabled(true);

                btnCancel.setText(getContext().getText(R.string.notice_dialog_close));
                return false;
            }

        }
    });
}
