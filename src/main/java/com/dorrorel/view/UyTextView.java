/*
 * Shows text through TextView's own drawing, but text passed to either setText overload is
 * prefixed with a right-to-left embedding mark (U+202B), also after each line break, and converted
 * with UyBaseAndEx.toEx, while getText converts back with toBase so callers read base form.
 * initialize applies the font from the fontName attribute, falling back to a default file.
 */
package com.dorrorel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorrorel.tools.FontLoader;
import com.dorrorel.tools.ML;
import com.dorrorel.tools.UyBaseAndEx;
import com.dorrorel.tools.ResourceHelper;

/**
 * 逻辑处理文本视图
 *
 */
public class UyTextView extends TextView {
	private java.lang.String text;

	private Typeface typeface;

	private String fontName;
	private Context context;

	/* Constructor */
	public UyTextView(Context context) {
		super(context);

		initialize(context, null);
	}
	public UyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize(context, attrs);
	}
	public UyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		this.context = context;

		// The getText override converts back to base form. The super constructor has already shown
		// the text converted and marked.
		this.text = getText().toString();

		// When the named font loads it is applied here and the method returns early, recycling the
		// array itself.
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceHelper.getStyleableArray(context, "styleable", "UyghurTextView"));
		String typefaceName = a.getString(ResourceHelper.getResourceId(context, "styleable", "UyghurTextView_fontName"));
		try {
			if (typefaceName == null)
			{
				typeface = FontLoader.load(context, "UkijTuzTom.ttf");
				fontName = "UkijTuzTom.ttf";
			}
			else
			{
				try {
					typeface = FontLoader.load(context, typefaceName);
					fontName = typefaceName;
					this.setTypeface(typeface);
					a.recycle();
					return;
				} catch (Exception e) {
					// 指定字体加载失败时使用默认字体
					typeface = FontLoader.load(context, "UkijTuzTom.ttf");
					fontName = "UkijTuzTom.ttf";
				}
			}

			this.setTypeface(typeface);
		} catch (Exception e) {
			// 默认字体也加载失败时保持原有字体
		}

		a.recycle();
	}

	/**
	 * 获取字样名
	 */
	public String getPaintFontName() {
		return fontName;
	}

	/**
	 * 获取经处理过后的文本
	 */
	@Override
	public CharSequence getText() {
		// Empty text is returned as it is, without conversion.
		if (super.getText().length() > 0) {
			return UyBaseAndEx.toBase(super.getText().toString());
		}
		else {
			return super.getText();
		}
	}

	/**
	 * 设置字样名
	 */
	public void setPaintFontName(String name) {
		// fontName changes only when the font loads; failures keep the current font and name.
		try {
			typeface = FontLoader.load(context, name);
			setTypeface(typeface);
			fontName = name;
		} catch (Exception e) {
		}
	}

	@Override
	public void setText(CharSequence charSequence, BufferType bufferType) {
		if (charSequence != null && charSequence.toString().length() > 0) {
			ML.d("setText---char---"+charSequence.toString());
			// The mark goes before the conversion and after every newline, so each line starts
			// embedded right-to-left; null or empty text passes through unchanged.
			charSequence = UyBaseAndEx.toEx("\u202B" + charSequence.toString()).toString().replace("\n", "\n\u202B");
			ML.d("setText---char---"+charSequence);
		}
		super.setText(charSequence, bufferType);
	}

	/**
	 * 逻辑处理文本并设置
	 */
	public void setText(String text) {
		if (text != null && text.length() > 0) {
			ML.d("setText---str---"+text);
			text = UyBaseAndEx.toEx("\u202B" + text).replace("\n", "\n\u202B");
			ML.d("setText---char---"+text);
		}

		// Calls TextView's two-argument setText directly, so the override above does not convert
		// the text a second time.
		super.setText(text, BufferType.NORMAL);
	}

	/**
	 * 设置文字size
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
	}
}
