/*
 * Custom input that stacks an EditText and a separate TextView from hint_edittext_view, with the
 * TextView serving as the hint. initView loads the UkijTuzTom.ttf font and installs one
 * TextWatcher that hides the hint while text is present, shows it when the field empties, and
 * reports both states to the ITextChange listener. In bank-card mode the watcher also passes each
 * change's inserted count to the BirthDayChangListener. A click on the wrapper focuses the field
 * and opens the soft keyboard after a 500 ms delay. The remaining methods configure the inner
 * EditText or install touch listeners that hide UyghurKeyboardView instances.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.keyboard.UyghurKeyboardView;
import com.dorrorel.manager.R;
import com.dorrorel.manager.interfaces.BirthDayChangListener;
import com.dorrorel.manager.interfaces.ITextChange;
import com.dorrorel.manager.utils.GlobalVariables;
import com.dorrorel.manager.utils.L;
import com.dorrorel.manager.utils.SystemConfig;

import java.util.Timer;
import java.util.TimerTask;

public class EditTextHint extends RelativeLayout {

    private RelativeLayout edit_relative;
    private EditText editText;
    private TextView textView;
    private boolean isPhone;
    private ITextChange iTextChange;
    private SystemConfig systemConfig;
    private BirthDayChangListener birthChangeListener;
    private boolean isBankCard = false;

    private int isAdd;

    public boolean isBankCard() {
        return isBankCard;
    }

    public void setBankCard(boolean bankCard) {
        isBankCard = bankCard;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setChangeListener(ITextChange iTextChange) {
        this.iTextChange = iTextChange;
    }

    public void setBirthCahngeListener(BirthDayChangListener textChangListener) {
        this.birthChangeListener = textChangListener;
    }


    public EditTextHint(Context context) {
        super(context);
        initView(context);
    }

    public EditTextHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditTextHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.hint_edittext_view, this);
        edit_relative = (RelativeLayout) findViewById(R.id.edit_relative);
        // A tap on the wrapper focuses the field and opens the keyboard only when the hint text is
        // empty or already hidden. The lambda reads textView at click time, so it being assigned a
        // few lines below is fine.
        setOnClickListener(view -> {
            if (TextUtils.isEmpty(textView.getText()) || textView.getVisibility() != VISIBLE) {
                editText.requestFocus();
                showKeyView();
            }
        });
        textView = (TextView) findViewById(R.id.textview);
        editText = (EditText) findViewById(R.id.edittext);

        // Typeface.createFromAsset throws if the font file is not in the assets; setTypefacess can
        // later replace this font.
        editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf"));//设置字体


        //内容改变监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.xirin("sss beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.xirin(s + "===" + before + "====start" + start + "====count" + count);
                // Worked case: typing "5" into an empty field gives s "5", before 0 and count 1,
                // so the hint hides and the listeners receive true and 1. Clearing the field shows
                // the hint and sends textChange(false). Deleting one of several characters still
                // takes this branch, with count 0.
                if (!TextUtils.isEmpty(s.toString())) {
                    textView.setVisibility(View.GONE);
                    // The count is the number of characters just inserted, not the total length;
                    // pasting four digits sends 4.
                    if (isBankCard == true && birthChangeListener != null) {
                        birthChangeListener.changeOperation(count);
                    }
                    if (iTextChange != null) {
                        iTextChange.textChange(true);
                    }
                } else {
                    textView.setVisibility(View.VISIBLE);
                    if (iTextChange != null) {
                        iTextChange.textChange(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                L.xirin("sss afterTextChanged");

            }
        });
        systemConfig = new SystemConfig(getContext());
        // Default hint alignment; setTextGravity or setHintGravity override it.
        textView.setGravity(Gravity.LEFT | Gravity.CENTER);
    }


    /**
     * Overridden so that focusability goes to the inner EditText; the wrapper's own focusability
     * is left unchanged.
     */
    @Override
    public void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
    }

    public void setCursorVisible(boolean visible) {
        editText.setCursorVisible(visible);
    }

    public EditText getEditText() {
        return editText;
    }

    public void hideUyghurKey(final UyghurKeyboardView view) {
        // A view keeps a single OnTouchListener, so this method, hideUyghurKeyView and the
        // two-argument hideUyghurKey replace each other.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        L.xirin("edit text down");
                        view.setVisibility(View.GONE);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
    }

    public void hideUyghurKeyView(final UyghurKeyboardView view) {
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * @param hint 设置edittext hint
     */
    public void setHint(String hint) {
        textView.setText(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * 设置edittext hint颜色
     */
    public void setEditColor(int color) {
        textView.setTextColor(color);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * @param isNum 是否是数字类型限制
     */
    public void textType(boolean isNum) {
        if (isNum) {
            // TYPE_CLASS_NUMBER gives a digits-only keypad; passing false leaves the input type
            // unchanged.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setTextGravity(int gravity) {
        editText.setGravity(gravity);
        textView.setGravity(gravity);
    }

    public boolean isPhone() {
        return isPhone;
    }

    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public void setEnableEdit() {
        // Each length setter replaces the whole filter array, so only the latest limit applies: 6
        // here, 20 in setPassEnableEdit, 50 in settextType, or the caller's value in
        // setEnableEditMax.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    public void setPassEnableEdit() {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    public void setRequestFocus() {
        // Made focusable first because requestFocus does nothing and returns false on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.requestFocus();
    }

    public void showKeyView() {
        try {
            L.xirin("showk");
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 延迟弹出软键盘
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 500);
        } catch (Exception e) {
            // This catch covers only the lookup and the scheduling; an exception thrown later
            // inside run is not caught here.
            L.xirin("showkeyview error" + e.toString());
            e.printStackTrace();
        }

    }

    public void setSelectCursor(int position) {
        editText.setSelection(position);
    }

    public void clearRequestFocus() {
        editText.clearFocus();
    }

    public void setSelect() {
        // Puts the cursor at the end, for example after the eighth character when the text has
        // length 8; EditText content is an Editable, which is a Spannable.
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public void settextType() {
        // Plain text with a 50-character limit; this also replaces any number or password input
        // type set earlier.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    public void setEditTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setEditTextSize(int size) {
        editText.setTextSize(size);
    }

    public void setHintTextSize(int size) {
        textView.setTextSize(size);
    }

    /**
     * 设置hint对齐方式
     */
    public void setHintGravity(int gravity) {
        textView.setGravity(gravity);
    }

    /**
     * 显示hint
     */
    public void showHint() {
        textView.setVisibility(View.VISIBLE);
    }

    public void setEditFocuse() {

    }

    /**
     * 设置隐藏输入框内容
     */
    public void setTransformationMethodHide() {
        // Masks typed characters as dots; setTransformationMethodShow switches back to visible
        // text, and transforMode returns whichever method is active.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * 设置输入框内容显示
     */
    public void setTransformationMethodShow() {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public TransformationMethod transforMode() {
        return editText.getTransformationMethod();
    }


    public void setPassInput() {
        // Same input type as textPassType: text with the password variation, so the field masks
        // its characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    public boolean requestState() {
        // Returns whether the inner field actually obtained focus.
        return editText.requestFocus();
    }


    public void setEnableEditMax(int number) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
    }

    public void setBankCardType(int maxLength) {
        // Digits-only input, the given length limit, then bank-card mode, so onTextChanged starts
        // reporting insert counts; a maxLength of 19 allows at most 19 digits.
        textType(true);
        setEnableEditMax(maxLength);
        setBankCard(true);

    }

    public void setEnableEdit(boolean enables) {
        // Enables or disables only the inner EditText, not this layout.
        editText.setEnabled(enables);
    }

    public void singleLineEdit() {
        // setSingleLine(true) keeps Enter from inserting line breaks, and setLines(1) fixes the
        // height to one line.
        editText.setSingleLine(true);
        editText.setLines(1);
    }

    public void hideUyghurKey(final UyghurKeyboardView codeverification_key, final UyghurKeyboardView uyghurKeyView) {
        // Hides both keyboard views on the first touch; replaces any touch listener installed by
        // the other hide methods.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        L.xirin("edit text down");
                        codeverification_key.setVisibility(GONE);
                        uyghurKeyView.setVisibility(GONE);
                        break;
                }
                return false;
            }
        });
    }

    public void textPassType() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }


    /**
     * 设置edittext字体
     */
    public void setTypefacess(Context context) {
        // Replaces the asset font set in initView with the typeface from
        // GlobalVariables.getGlobalTypeface; AddGoodsView.showEditView calls this after setting
        // the sizes.
        editText.setTypeface(GlobalVariables.getGlobalTypeface(context));//设置字体
    }

    public void setMoreLines() {
        // Lets the text wrap and accept line breaks again after singleLineEdit.
        editText.setSingleLine(false);
    }
}
