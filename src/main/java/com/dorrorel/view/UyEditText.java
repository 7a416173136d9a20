/*
 * A text view that keeps its editable text in buffer and draws it with a UyDrawer instead of
 * TextView's own drawing. Input arrives through the KeyboardInputListener callbacks rather than a
 * system input connection. buffer is built with a U+202B right-to-left embedding mark first and
 * holds the text in converted form. caret.position indexes into buffer, and each edit reconverts
 * the whole text and shifts the caret by the change in length. The lines and maxLines limits gate
 * both measuring and editing, and refresh() re-lays out and redraws after a change.
 */
package com.dorrorel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorrorel.keyboard.CaretPosition;
import com.dorrorel.keyboard.EditTextTouchEventListener;
import com.dorrorel.keyboard.KeyboardInputListener;
import com.dorrorel.keyboard.KeyboardUtil;
import com.dorrorel.tools.Alignment;
import com.dorrorel.tools.DensityUtil;
import com.dorrorel.tools.FontLoader;
import com.dorrorel.tools.OnKeyboardClickedListener;
import com.dorrorel.tools.ResourceHelper;
import com.dorrorel.tools.UyBaseAndEx;
import com.dorrorel.tools.UyDrawer;

public class UyEditText extends TextView implements KeyboardInputListener {
	/**
	 * Converted text shown by the view. A length of 1 means only the leading mark is present,
	 * which onDraw and onTouchEvent treat as empty.
	 */
	private StringBuilder buffer;
	private Typeface typeface;
	private Paint paint;
	/**
	 * Index in buffer where insertions go. OnTextDel keeps it at 1 or more, so deletion never
	 * reaches the mark at index 0.
	 */
	private CaretPosition caret;
	private Alignment alignment;
	private UyDrawer drawer;
	private Context context;
	private KeyboardUtil keyboardUtil;
	private OnKeyboardClickedListener clickedListener;
	private EditTextTouchEventListener touchListener;
	private String fontName;
	/**
	 * Fixed line count from android:lines, where 0 means unset. When set, it replaces the measured
	 * line count and blocks edits that would go past it.
	 */
	private int lines;
	/**
	 * Upper line limit from android:maxLines, where 0 means no limit.
	 */
	private int maxLines;
	private boolean onlyEnter = false;
	private int textColor;
	/**
	 * 0 means unset; onDraw replaces it with the gray 0xFF888888 on its first draw.
	 */
	private int textHintColor;
	
	public UyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public UyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public UyEditText(Context context) {
		super(context);
		init(context, null);
	}
	
	/**
	 * Unless the width is EXACTLY, the wanted width is the whole buffer on one line plus padding
	 * plus the first-line indent. Under AT_MOST that is capped by the spec. Example: text 200 px
	 * wide, padding 10 and 10 and no indent give 220, and under AT_MOST 180 the width is 180.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			int desiredWidth = (int) paint.measureText(buffer.toString())
					+ getPaddingLeft() + getPaddingRight()
					+ drawer.getFirstLineIntendWidth();
			
			if(widthMode == MeasureSpec.AT_MOST){
				widthSize = Math.min(desiredWidth, widthSize);
			} else {
				widthSize = desiredWidth;
			}
		}

		int desiredHeight = measureHeight(heightMeasureSpec, widthSize);
		
		
		setMeasuredDimension(widthSize, desiredHeight);
	}

	/**
	 * Height comes from the drawer's wrapped line count at the content width. Example: a line
	 * height of ceil(descent - ascent + leading) = 30 px, 3 lines, padding 8 and 8 and a spacing
	 * extra of 5 give 90 + 16 + 15 = 121 px. If the line count throws, the returned height is 0.
	 */
	private int measureHeight(int measureSpec, int desiredWidth) {
		int heightMode = MeasureSpec.getMode(measureSpec);
		int heightSize = MeasureSpec.getSize(measureSpec);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int desiredHeight = 0;
		// if we cant exceed a size, don't worry about content size.
		 if (heightMode != MeasureSpec.EXACTLY) {
			try {
				int lineNum = drawer.getDrawLineNumber(desiredWidth
						- getPaddingLeft() - getPaddingRight(), buffer
						.toString(), paint);
				// A set lines value replaces the count outright, even when the text needs fewer
				// lines; otherwise maxLines caps it.
				if (lines != 0) {
					lineNum = lines;
				} else if (maxLines != 0 && lineNum > maxLines) {
					lineNum = maxLines;
				}
				desiredHeight = (int) Math.ceil((fm.descent - fm.ascent
						+ fm.leading))
						* lineNum + getPaddingTop() + getPaddingBottom();
				desiredHeight += drawer.getLineSpacingExtra() * lineNum;
				// if we are told we can be some size, take less.
				if (heightMode == MeasureSpec.AT_MOST) {
					desiredHeight = Math.min(desiredHeight, heightSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return desiredHeight;
			}

		} else {
			desiredHeight = heightSize;
		}
		return desiredHeight;
	}


	
	private void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * With null attrs, lines and maxLines stay 0 and alignment stays unset. The paint takes the
	 * text size and color the TextView constructor already resolved. The drawer gets alignment,
	 * BiDi support and the line limits before the font and spacing attributes are applied.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		buffer = new StringBuilder();
		caret = new CaretPosition();
		caret.position = 1;
		if (attrs != null) {
			String maxLineText = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "lines");
			if (maxLineText != null) {
				// android:lines and android:maxLines are read as raw attribute strings, so only a
				// literal decimal value parses here.
				lines = (Integer.parseInt(maxLineText));
			} else {
				lines = 0;
			}
			String maxLineText1 = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "maxLines");
			if (maxLineText1 != null) {
				maxLines = (Integer.parseInt(maxLineText1));
			} else {
				maxLines = 0;
			}
			String gravityText = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "gravity");
			// Only the gravity value 0x3 (left) aligns left; any other gravity, or none, aligns
			// right.
			if (gravityText != null && gravityText.equals("0x3")) {

				alignment = Alignment.Left;
			} else {
				alignment = Alignment.Right;

			}
		}

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(super.getTextSize());

		paint.setStrokeWidth(DensityUtil.dip2px(context, 1));

		drawer = new UyDrawer();
		drawer.setTextAlighnment(alignment);

		// Build.VERSION.SDK is the API level as a string, and BiDi drawing is switched on from API
		// 14 upward.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			drawer.setDrawSupportBiDi(true);
		}
		drawer.setLines(lines);
		drawer.setMaxLines(maxLines);
		
		    String name = "styleable";
			String name2 = "UyghurTextView";
			TypedArray  a = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleable(context, name, name2));
		
			int stringId = ResourceHelper.getResourceId(context, name, name2
					+ "_fontName"); 
			String ttfFile = a.getString(stringId);
			// The font file from the attribute is tried first, then UkijTuzTom.ttf. If both fail,
			// the paint keeps its default typeface and fontName stays null.
			if (ttfFile != null) {
				try {
					typeface = FontLoader.loadFont(context, ttfFile);
					paint.setTypeface(typeface);
					fontName = ttfFile;
				} catch (Exception e) {
					try {
						typeface = FontLoader.loadFont(context, "UkijTuzTom.ttf");
						paint.setTypeface(typeface);
						fontName = "UkijTuzTom.ttf";
					} catch (Exception e2) {
					}
					
				}
			}
			else {
				try {
					typeface = FontLoader.loadFont(context, "UkijTuzTom.ttf");
					paint.setTypeface(typeface);
					fontName = "UkijTuzTom.ttf";
				} catch (Exception e2) {
				}
				
			}
			
			stringId = ResourceHelper.getResourceId(context, name, name2
					+ "_firstLineIndent"); 
			boolean indent= a.getBoolean(stringId, false);
			
			// The indent is applied only when firstLineIndent is true. A zero or missing
			// firstLineIndentWidth falls back to 40 dp.
			if(indent) {
				int atts = (int)a.getDimension(ResourceHelper.getResourceId(context, name, name2
					+ "_firstLineIndentWidth"),0) ;
				if (atts!=0){
					drawer.setFirstLineIntendWidth(atts);	
				}
				else{
					drawer.setFirstLineIntendWidth(DensityUtil.dip2px(context, 40));
				}
			}
			paint.setColor(Color.WHITE);

		buffer = new StringBuilder();

		textColor = super.getTextColors().getDefaultColor();
		paint.setColor(super.getTextColors().getDefaultColor());
		buffer.append(UyBaseAndEx.toEx(new StringBuilder().append((char)
				0x202b).toString()));// leading RTL embedding mark gives the caret its first position

		// super.getText() holds the text set from the layout. The caret ends at the end of
		// buffer.
		if(super.getText()!=null) {
			buffer.append(UyBaseAndEx.toEx(super.getText().toString()));
			caret.position = buffer.length();
		}
		
		try {
			
			int noEqualSpacing = (int)a.getDimension(ResourceHelper.getResourceId(context, name, name2
					+ "_lineSpacingExtra"), 0) ;
	    	float multiSpacing =  a.getFloat(ResourceHelper.getResourceId(context, name, name2
					+ "_lineSpacingMultiplier"), (float) 0.0);
	    	// A non-zero lineSpacingExtra wins over the multiplier. A multiplier above 1 becomes
	    	// pixels of the ordinary line height: 30 px at 1.5 gives 15 px extra.
	    	if(noEqualSpacing != 0){
	    		drawer.setLineSpacingExtra(noEqualSpacing);
	    	} else if(multiSpacing>1){
	    		Paint.FontMetrics fm = paint.getFontMetrics();
				int lineSpaceOrdinary =(int)(( fm.descent - fm.ascent + fm.leading));
	    		drawer.setLineSpacingExtra((int)(lineSpaceOrdinary*(multiSpacing-1.0)));
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		a.recycle();
		
	
	}

	/**
	 * Nothing is drawn when the content width is 0 or less. A buffer of length 1 holds only the
	 * mark, so the hint is drawn instead in the hint color; with no hint, nothing is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int left = getPaddingLeft();
		int top = getPaddingTop();
		String text = buffer.toString();
		if (text!=null) {
			if(text.length()==1){
				if(getHint() != null && !TextUtils.isEmpty(getHint().toString())){
					if (textHintColor == 0) {
						textHintColor = 0xFF888888;
					}
					paint.setColor(textHintColor);
					if ((getWidth() - left - getPaddingRight()) > 0 ) {
						drawer.draw(canvas, paint,
								UyBaseAndEx.toEx("\u202b"+getHint().toString().trim()), left, top,
								getWidth() - left - getPaddingRight(), getHeight());	
						drawer.updateCaret(caret, canvas);
					}
				}
			}else if (text.length()>1) {
				// Once text is drawn, an unset hint color becomes the default gray.
				if (textHintColor == 0) {
					textHintColor = 0xFF888888;
				}
				paint.setColor(textColor);
				
				if ((getWidth() - left - getPaddingRight()) > 0 ) {
					drawer.draw(canvas, paint, text, left, top, getWidth() - left
							- getPaddingRight(), getHeight());
					drawer.updateCaret(caret, canvas);

				}

				
			}
		}

	}


	
	/**
	 * The touch listener hears every event, plus down and up separately, before the view handles
	 * it. A down moves the caret only when there is text beyond the mark, shows the keyboard if
	 * one is attached, and is consumed so the rest of the gesture comes here. All other actions go
	 * to TextView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(touchListener!=null) {
		  touchListener.OnTouchAll();
		  if(event.getAction() == MotionEvent.ACTION_DOWN) {
			  touchListener.OnTouchDown();
		  }else if(event.getAction() == MotionEvent.ACTION_UP)
		  {
			  touchListener.OnTouchUp();
		  }
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (buffer!=null && buffer.length()>1) {
				drawer.updateCaretPosByEvent(caret, event);
				invalidate();
			}
			
			if(keyboardUtil != null){
				keyboardUtil.showKeyboard();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The listener is told of enter before the line limits are checked, so it fires even when no
	 * line is added.
	 */
	@Override
	public void OnInsertEnter() {
		if (clickedListener != null) {
			clickedListener.onEnterClicked();
		}

		// When the drawer's current line count has already reached lines or maxLines, no line is
		// added.
		int lineNum = drawer.getLineNumNow();
		if (lines!=0) {
			if(lines<=lineNum){
				return;
			}
		}
		if (maxLines!=0) {
			if(maxLines<=lineNum){
				return;
			}
		}
		// Each new line starts with its own embedding mark, like the start of buffer. When
		// onlyEnter is set, nothing is inserted.
		if(!onlyEnter) {
			OnTextAdd("\n" + (char) 0x202b);
		}
	}

	/**
	 * The insert is first tried on a copy. The text goes in at the caret, the whole copy is taken
	 * back to base form and converted again, and its wrapped line count at the measured width is
	 * checked against lines and maxLines. A rejected insert leaves buffer and caret as they were
	 * and skips onTextChanged.
	 */
	@Override
	public void OnTextAdd(String text) {
		int bufferBeforeLen = buffer.length();
		StringBuilder strBufferBack = new StringBuilder(buffer);
		strBufferBack.insert(caret.position, text);
		
		String base = UyBaseAndEx.toBase(strBufferBack.toString());
		
		strBufferBack = new StringBuilder(UyBaseAndEx.toEx(base));
		
		int drawLineNum = drawer.getDrawLineNumber(getMeasuredWidth()
				- getPaddingLeft() - getPaddingRight(),
				strBufferBack.toString(), paint);
		
		if (lines!=0) {
			if(lines<drawLineNum){
				return;
			}
		}
		if (maxLines!=0) {
			if(maxLines<drawLineNum){
				return;
			}
		}
		buffer = new StringBuilder(strBufferBack);
		// The caret moves by the change in length, which can be less than text.length() when
		// conversion joins letters. Example: a buffer of 5 chars with the caret at 3, plus 2 chars
		// that stay 2, gives length 7 and caret 3 + 2 = 5.
		caret.position = buffer.length() - bufferBeforeLen + caret.position;
		refresh();
		if (clickedListener != null) {
			clickedListener.onTextChanged();
		}
	}

	@Override
	public void OnTextDel() {
		// At position 1 or less, the deletion would remove the mark at index 0, so nothing is
		// deleted. onTextChanged still fires either way.
		if (buffer.length()>0 && caret.position > 1) {
			int bufferBeforeLen = buffer.length();
			buffer.deleteCharAt(caret.position - 1);
			String base = UyBaseAndEx.toBase(buffer.toString());
			buffer=new StringBuilder(UyBaseAndEx.toEx(base));
			// Reshaping can join a lam and an alef that met, so the caret moves by the change in length.
			caret.position += buffer.length() - bufferBeforeLen;
			// If conversion shrinks the text by more than the caret's index, the caret is clamped
			// back to 1, just after the mark.
			if(caret.position<=0){
				caret.position=1;
			}
				refresh();	
		}
		if (clickedListener != null) {
			clickedListener.onTextChanged();
		}
	}

	/**
	 * The paint is created on demand so this works while paint is still null before init; init
	 * then replaces it.
	 */
	@Override
	public float getTextSize() {
		if (paint==null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return paint.getTextSize();
	}

	/**
	 * The size goes straight to the paint in pixels, not through TextView's scaled units. Negative
	 * values are ignored.
	 */
	@Override
	public void setTextSize(float size) {
		if (size >= 0) {
			paint.setTextSize(size);
			refresh();
		}
	}
	
	public KeyboardUtil getKeyboardUtil() {
		return keyboardUtil;
	}

	/**
	 * Set the keyboard util
	 * @param keyboardUtil
	 */
	public void setKeyboardUtil(KeyboardUtil keyboardUtil) {
		this.keyboardUtil = keyboardUtil;
	}

	/**
	 * Get the current lineSpaceExtra
	 * @return the line space extra
	 */
	public int getLineSpaceExtraUy() {
		return drawer.getLineSpacingExtra();
	}

	/**
	 * Set the lineSpaceExtra of UyEdittext
	 * @param lineSpaceExtraUy
	 */
	public void setLineSpaceExtraUy(int lineSpaceExtraUy) {
		// Values of 0 or less are ignored, so the extra can only be cleared through
		// setLineSpaceMutliUy(1).
		if (lineSpaceExtraUy>0) {
			drawer.setLineSpacingExtra(lineSpaceExtraUy);
			refresh();
		}
	}

	/**
	 * Get the current lineSpaceMutli
	 * @return the line space mutli
	 */
	public float getLineSpaceMutliUy() {
		// This reverses setLineSpaceMutliUy, truncated to one decimal: an ordinary height of 30
		// with an extra of 15 gives (15/30 + 1) * 10 = 15, returned as 1.5.
		Paint.FontMetrics fm = paint.getFontMetrics();
		int lineSpaceOrdinary =(int)(( fm.descent - fm.ascent + fm.leading));
		float lineSpaceMutli = (int)(((float)drawer.getLineSpacingExtra()/lineSpaceOrdinary+1)*10);
		return lineSpaceMutli/10;
	}

	/**
	 * Set the lineSpaceMutliUy
	 * @param lineSpaceMutliUy
	 */
	public void setLineSpaceMutliUy(float lineSpaceMutliUy) {
		// Multipliers below 1 are ignored. A multiplier of 1 sets the extra to 0, and 1.5 on a 30
		// px line sets 15 px.
		if (lineSpaceMutliUy>=1) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			int lineSpaceOrdinary =(int)(( fm.descent - fm.ascent + fm.leading));
			drawer.setLineSpacingExtra((int)(lineSpaceOrdinary*(lineSpaceMutliUy-1.0)));
			refresh();
		}
		
	}

	/**
	 * Set the onEnterClickedListener
	 * @param clickedListener
	 */
	public void setOnKeyboardClickedListener(
			OnKeyboardClickedListener clickedListener) {
		this.clickedListener = clickedListener;
	}

	/**
	 * Set the paint font name
	 * @param fontName
	 */
	public void setPaintFontName(String fontName) {
		
		// On a load failure, the current typeface and fontName stay, and no refresh happens.
		try {
			typeface = FontLoader.loadFont(context, fontName);

			paint.setTypeface(typeface);
			refresh();
			this.fontName = fontName;
			
		} catch (Exception e) {

		}

	}

	/**
	 * Get the paint font name refer to the assets dir name
	 * @return
	 */
	public String getPaintFontName() {
		return fontName;
	}

	public boolean isOnlyEnter() {
		return onlyEnter;
	}


	/**
	 * Set whether enter only notifies the listener without adding a new line
	 * @param onlyEnter
	 */
	public void setOnlyEnter(boolean onlyEnter) {
		this.onlyEnter = onlyEnter;
	}


	/**
	 * Get the text without the leading embedding mark
	 * @return
	 */
	@Override
	public String getText(){
		// The first character, the mark, is dropped before converting back to base form. An empty
		// or null buffer gives an empty string.
		if (buffer!=null && buffer.length()>0) {
			return UyBaseAndEx.toBase(buffer.toString().substring(1));
		}
		return "";
	}

	/**
	 * set text
	 * @param text
	 */
	public void setText(String text) {
		// The whole buffer is replaced, marked at the start and converted, and the caret goes to
		// the end. Unlike OnTextAdd, lines and maxLines are not checked.
		buffer = new StringBuilder();
		buffer.append(UyBaseAndEx.toEx("\u202b"+text));
		caret.position = buffer.length();
		requestLayout();
		invalidate();
	}

	@Override
	public void setTextColor(int color) {
		// The color is only stored for onDraw; TextView's own text color is left as it was.
		textColor = color;
		invalidate();
	}

	public int getTextColor() {
		return textColor;
	}


	/***
	 * Set the hint text color
	 * 
	 * @param color
	 */
	public void setTextHintColor(int color) {
		// Setting 0 brings back the default gray at the next draw.
		textHintColor = color;
		invalidate();
	}

	
	/***
	 * Get the hint text color
	 * 
	 * @return
	 */
	public int getTextHintColor() {
		return textHintColor;
	}

	/**
	 * Set whether enter only notifies the listener without adding a new line
	 * @param unableEnterNextLine
	 */
	public void setUnableEnterNextLine(boolean unableEnterNextLine) {
		// Writes the same flag as setOnlyEnter.
		onlyEnter = unableEnterNextLine;
	}

	public void setTouchListener(EditTextTouchEventListener touchListener) {
		this.touchListener = touchListener;
	}
	
}
