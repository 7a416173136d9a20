/*
 * A Button that draws its label in a font from the assets, named by the UyghurTextView styleable
 * fontName attribute, with UkijTuzTom.ttf as the fallback when the attribute is absent or fails to
 * load. Text set on it gets a U+202B right-to-left embedding mark at its start and after each
 * newline and is converted with UyBaseAndEx.toEx. getText takes the text back to base form with
 * toBase, so callers read and write base-form text.
 */
package com.dorrorel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.dorrorel.tools.FontLoader;
import com.dorrorel.tools.ResourceHelper;
import com.dorrorel.tools.UyBaseAndEx;

public class UyButton extends Button {
	private String fontName;
	private Typeface typeface;
	/**
	 * Base form of the label at construction time; nothing here updates it after later setText
	 * calls.
	 */
	private String text;
	private Context context;
	@SuppressWarnings("deprecation")
	public UyButton(Context context) {
		super(context);
		init(context, null);
	}
    
	public UyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@SuppressWarnings("deprecation")
	public UyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}


	/**
	 * The font file from the attribute is tried first, then UkijTuzTom.ttf. If both fail, typeface
	 * and fontName stay null and the Button keeps its default typeface.
	 */
	private void init(Context context, AttributeSet attrs) {
		
		this.context = context;
		// getText() here is the override below, so this reads the base form. The super constructor
		// has already shown it converted and marked.
		text =  getText().toString();
		
			String name = "styleable";
			String name2 = "UyghurTextView";
			TypedArray  a = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleable(context, name, name2));
		
		
			int stringId = ResourceHelper.getResourceId(context, name, name2
					+ "_fontName"); 
			String ttfFile = a.getString(stringId);
			if (ttfFile != null) {
				try {
					typeface = FontLoader.loadFont(context, ttfFile);
					fontName = ttfFile;
					this.setTypeface(typeface);
				} catch (Exception e) {
					try {
						typeface = FontLoader.loadFont(context, "UkijTuzTom.ttf");
						fontName = "UkijTuzTom.ttf";
						this.setTypeface(typeface);
					} catch (Exception e2) {
					}
					
				}
			}
			else {
				try {
					typeface = FontLoader.loadFont(context, "UkijTuzTom.ttf");
					fontName = "UkijTuzTom.ttf";
					this.setTypeface(typeface);
				} catch (Exception e2) {
				}
				
			}
		
		a.recycle();
	}
	
	/**
	 * Get the paint font name refer to the assets dir name
	 * @return
	 */
	public String getPaintFontName() {
		return fontName;
	}
	
	@Override
	public CharSequence getText() {
		 // Empty text is returned as it is, without conversion.
		 if(super.getText().length()>0) {
			return UyBaseAndEx.toBase(super.getText().toString());
		 }
		 return super.getText();
	}
	
	/**
	 * Set the paint font name
	 * @param fontName
	 */
	public void setPaintFontName(String fontName) {
		// Load failures are ignored and the current typeface and fontName stay.
		try {
			typeface = FontLoader.loadFont(context, fontName);

			this.setTypeface(typeface);
			this.fontName = fontName;
			
		} catch (Exception e) {

		}

	}    
	
	/**
	 * TextView's setText(CharSequence) lands here. For example "ab\ncd" is converted as U+202B +
	 * "ab\ncd", and then U+202B is added after the newline in the converted result. Null and empty
	 * text pass through unchanged.
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
	    super.setText(text != null && text.toString().length()>0?UyBaseAndEx.toEx("\u202B"
				+ text.toString()).toString().replace("\n", "\n\u202B"):text, type);
	}

	
	/**
	 * The call goes through TextView's setText(CharSequence), which ends in the two-argument
	 * override, so the string is marked and converted as well.
	 */
	public void setText(String txt) {
		 super.setText(txt);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
	}
}
