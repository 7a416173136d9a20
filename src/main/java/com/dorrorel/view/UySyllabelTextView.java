/*
 * Draws its text itself instead of using TextView's own drawing: the text is converted with
 * UyBaseAndEx.toEx, stored, and handed by onDraw, with the paint and content bounds, to a
 * UySyllabelDrawer. initialize reads lines, maxLines and gravity from the android attributes, and
 * the custom UyghurTextView attributes for font, line spacing and first-line indent, to set up the
 * paint and drawer. onMeasure sizes the width from the unwrapped text width, and computeHeight
 * multiplies one line's height by a line count taken from lines, maxLines or the drawer's
 * wrapping. The setters change the paint or drawer and then request layout and a redraw.
 */
package com.dorrorel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorrorel.tools.DensityUtil;
import com.dorrorel.tools.FontLoader;
import com.dorrorel.tools.ML;
import com.dorrorel.tools.SyllabelTextAlighnment;
import com.dorrorel.tools.UyBaseAndEx;
import com.dorrorel.tools.UySyllabelDrawer;
import com.dorrorel.tools.ResourceHelper;

/**
 * 音节化处理文本视图
 */
public class UySyllabelTextView extends TextView {
	private java.lang.String text;
	private int lines;
	private int maxLines;

	private SyllabelTextAlighnment alignment;
	private Paint paint;
	private Typeface typeface;
	private UySyllabelDrawer drawer;
	private float textSize;

	private String fontName;
	private Context context;

	/* Constructor */
	public UySyllabelTextView(Context context) {
		super(context);

		initialize(context, null);
	}
	public UySyllabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize(context, attrs);
	}
	public UySyllabelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		this.context = context;
		if(attrs != null) {
			// These are raw strings from the android namespace; a missing lines or maxLines
			// attribute leaves 0, which computeHeight reads as no limit from that attribute.
			String value = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android",
					"lines");
			if(value != null) {
				lines = Integer.parseInt(value);
			}
			else {
				lines = 0;
			}

			value = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android",
					"maxLines");
			if(value != null) {
				maxLines = Integer.parseInt(value);
			}
			else {
				maxLines = 0;
			}

			value = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android",
					"gravity");
	        // Only the literal raw value "0x3" selects Left; any other gravity value, or no
	        // gravity attribute, gives Right.
	        if(value != null && value.equals("0x3")) {
	        	this.alignment = SyllabelTextAlighnment.Left;
	        }
	        else {
	        	this.alignment = SyllabelTextAlighnment.Right;
	        }
		}

		// Drawing and measuring use this converted copy; setText runs here before the drawer
		// exists, which is why setText checks drawer for null before requesting layout.
		this.text = UyBaseAndEx.toEx(getText().toString());
		setText(text);

		// The 24dp size is temporary: the setTextSize call below replaces it with TextView's own
		// size in pixels.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(super.getTextColors().getDefaultColor());
		paint.setTextSize(DensityUtil.dip2px(context, 24));

		drawer = new UySyllabelDrawer();
		drawer.setTextAlighnment(this.alignment);
		// Build.VERSION.SDK is a string, so it is parsed; bidi drawing is turned on from API level
		// 14 upward.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			drawer.setDrawSupportBiDi(true);
		}
		drawer.setLines(this.lines);
		drawer.setMaxLines(this.maxLines);

		// Copies TextView's pixel size into the textSize field and the paint, because getTextSize
		// is overridden to return that field.
		setTextSize(super.getTextSize());

		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceHelper.getStyleableArray(context, "styleable", "UyghurTextView"));
		String typefaceName = a.getString(ResourceHelper.getResourceId(context, "styleable", "UyghurTextView_fontName"));
		try {
			// Fallback order is the requested font, then the default file; fontName changes only
			// when a load succeeds, so if the default also fails the paint keeps its font and
			// fontName stays null.
			if (typefaceName == null)
			{
				typeface = FontLoader.load(context, "UkijTuzTom.ttf");
				paint.setTypeface(typeface);
				fontName = "UkijTuzTom.ttf";
			}
			else
			{
				try {
					typeface = FontLoader.load(context, typefaceName);
					paint.setTypeface(typeface);
					fontName = typefaceName;
				} catch (Exception e) {
					// 指定字体加载失败时使用默认字体
					typeface = FontLoader.load(context, "UkijTuzTom.ttf");
					paint.setTypeface(typeface);
					fontName = "UkijTuzTom.ttf";
				}
			}
		} catch (Exception e) {
			// 默认字体也加载失败时保持画笔原有字体
		}

		try {
			// 设置行距参数
			int lineSpacingNumber = (int)a.getDimension(ResourceHelper.getResourceId(context, "styleable", "UyghurTextView_lineSpacingExtra"), 0);
			float lineSpacingMultiNumber = a.getFloat(ResourceHelper.getResourceId(context, "styleable", "UyghurTextView_lineSpacingMultiplier"), 0);
			// A fixed extra spacing wins over the multiplier, and the multiplier applies only
			// above 1, e.g. a line height of 40 px with multiplier 1.5 gives 40 * 0.5 = 20 px
			// extra per line.
			if (lineSpacingNumber != 0)
			{// 按固定值来设置
				drawer.setLineSpacingExtra(lineSpacingNumber);
			}
			else if (lineSpacingMultiNumber > 1)
			{// 按倍数来设置（倍数 > 1）
				// 计算高度
				Paint.FontMetrics fm = paint.getFontMetrics();
				int lineHeight = (int)(fm.descent - fm.ascent + fm.leading);
				// 设置间距
				int lineSpacing = (int)(lineHeight * (lineSpacingMultiNumber - 1.0));
				drawer.setLineSpacingExtra(lineSpacing);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// 设置首行缩进参数
		boolean isFirstLineIntended = a.getBoolean(ResourceHelper.getResourceId(context, "styleable", "UyghurTextView_firstLineIndent"), false);
		// With the indent enabled but no width (or 0), the width falls back to 40dp.
		if (isFirstLineIntended)
		{
			int fliw = (int)a.getDimension(ResourceHelper.getResourceId(context, "styleable", "UyghurTextView_firstLineIndentWidth"), 0);
			if (fliw != 0)
			{// 按固定值来设置
				drawer.setFirstLineIntendWidth(fliw);
			}
			else
			{// 按默认值（40dp）来设置
				drawer.setFirstLineIntendWidth(DensityUtil.dip2px(context, 40));
			}
		}

		a.recycle();
	}

	/**
	 * 设置文本对齐方式
	 */
	public void SetSyllabelTextAlighnment(SyllabelTextAlighnment alighnment) {
		this.alignment = alighnment;
		drawer.setTextAlighnment(this.alignment);
		requestLayout();
		invalidate();
	}

	/**
	 * 获取首行缩进值
	 */
	public int getFirstLineIndentWidth() {
		return drawer.getFirstLineIntendWidth();
	}

	/**
	 * 获取行距（按固定值设置时，启用该方法）
	 */
	public int getLineSpaceExtraUy()
	{
		return drawer.getLineSpacingExtra();
	}

	/**
	 * 获取行距（按倍数设置时，启用该方法）
	 */
	public float getLineSpaceMutliUy()
	{
		// Inverts setLineSpaceMutliUy as extra / lineHeight + 1, truncated to one decimal: extra
		// 13 and height 40 give 1.325, returned as 1.3.
		Paint.FontMetrics fm = paint.getFontMetrics();
		int lineHeight = (int)(fm.descent - fm.ascent + fm.leading);
		float multi = (float)drawer.getLineSpacingExtra() / lineHeight + 1;
		return (int)(multi * 10f) / 10f;
	}

	/**
	 * 获取字样名
	 */
	public String getPaintFontName() {
		return fontName;
	}

	/**
	 * 获取文字尺寸
	 */
	@Override
	public float getTextSize() {
		// Returns the pixel value kept by this class's setTextSize, not TextView's own size.
		return textSize;
	}

	/* 画 */
	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		// The width passed excludes horizontal padding, but the height is the full view height.
		drawer.draw(canvas, paint, text, paddingLeft, paddingTop, getWidth() - paddingLeft - getPaddingRight(), getHeight());
	}

	/* 测量 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;

		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

		// 测量宽度
		if(modeWidth == MeasureSpec.EXACTLY){
			width = sizeWidth;
		}
		else {
			// 宽度 = 文本长度 + 左右 Padding + 首行缩进值
			width = (int)paint.measureText(text) + getPaddingLeft() + getPaddingRight() + drawer.getFirstLineIntendWidth();
			if(modeWidth == MeasureSpec.AT_MOST) {
				width = Math.min(width, sizeWidth);
			}
		}

		// Height depends on the chosen width because wrapping to that width decides the line
		// count.
		int height = computeHeight(heightMeasureSpec, width);
		setMeasuredDimension(width, height);
	}

	/**
	 * 计算高度
	 */
	private int computeHeight(int heightMeasureSpec, int width) {
		int height = 0;

		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		Paint.FontMetrics fm = paint.getFontMetrics();
		
		if(modeHeight != MeasureSpec.EXACTLY) {
			try {
				//calculate the height
				int lineNumber = 0;
				// lines takes precedence. Otherwise the line count comes from wrapping the text to
				// the content width, capped by maxLines, and a width of 0 counts as one line.
				if (lines != 0)
				{
					lineNumber = lines;
				}
				else if (maxLines != 0)
				{
					// A negative maxLines leaves the count at 0, so the height is only padding
					// plus one descent.
					if (maxLines > 0)
					{
						lineNumber = Math.min(maxLines, width == 0 ? 1 : drawer.getDrawLineNumber(width - getPaddingLeft() - getPaddingRight(), text, paint));
					}
				}
				else
				{
					if (width == 0)
					{
						lineNumber = 1;
					}
					else
					{
						lineNumber = drawer.getDrawLineNumber(width - getPaddingLeft() - getPaddingRight(), text, paint);
					}
				}

				// Each line takes the ceiling of descent - ascent + leading; e.g. ascent -30,
				// descent 10, leading 0, 3 lines, no padding: 40 * 3 + 10 = 130, then 20 px
				// spacing adds 60 for 190.
				height = (int) Math.ceil(fm.descent - fm.ascent + fm.leading) * lineNumber + getPaddingTop() + getPaddingBottom() + (int)fm.descent;
				// 加上行距
				height += drawer.getLineSpacingExtra() * lineNumber;
				if(modeHeight == MeasureSpec.AT_MOST) {
					height = Math.min(height, sizeHeight);
				}
			} catch(Exception e) {
				if (ML.isEnabled()) {
					e.printStackTrace();
				}
			}
		}
		else {
			height = sizeHeight;
		}

		return height;
	}

	/**
	 * 设置首行缩进效果
	 */
	public void setEnableFirstLineIndent(boolean enabled)
	{
		// Enabling always uses the same 40dp default as the attribute path; disabling sets the
		// width to 0.
		if (enabled)
		{
			drawer.setFirstLineIntendWidth(DensityUtil.dip2px(context, 40));
		}
		else
		{
			drawer.setFirstLineIntendWidth(0);
		}

		requestLayout();
		invalidate();
	}

	/**
	 * 设置首行缩进值
	 */
	public void setFirstLineIndentWidth(int firstLineIndent)
	{
		// Negative widths are ignored without a layout pass.
		if (firstLineIndent >= 0)
		{
			drawer.setFirstLineIntendWidth(firstLineIndent);

			requestLayout();
			invalidate();
		}
	}

	/**
	 * 设置行距（直接按固定值设置，30即为30个单位）
	 */
	public void setLineSpaceExtraUy(int lineSpaceExtraUy)
	{
		// Only positive values are taken, so spacing cannot be set back to 0 through this method.
		if (lineSpaceExtraUy > 0)
		{
			drawer.setLineSpacingExtra(lineSpaceExtraUy);

			requestLayout();
			invalidate();
		}
	}

	/**
	 * 设置行距（按倍数设置）
	 */
	public void setLineSpaceMutliUy(float lineSpaceMutliUy)
	{
		// A multiplier of exactly 1 gives 0 extra; the result is stored in pixels from the current
		// font metrics, so later size changes do not rescale it.
		if (lineSpaceMutliUy >= 1)
		{
			// 计算高度
			Paint.FontMetrics fm = paint.getFontMetrics();
			int lineHeight = (int)(fm.descent - fm.ascent + fm.leading);

			// 设置间距
			int lineSpacing = (int)(lineHeight * (lineSpaceMutliUy - 1.0));
			drawer.setLineSpacingExtra(lineSpacing);

			//重新布局
			requestLayout();
			invalidate();
		}
	}

	/**
	 * 设置字样名
	 */
	public void setPaintFontName(String name) {
		// fontName is updated only after the font loads; a failed load keeps the previous font and
		// name.
		try {
			typeface = FontLoader.load(context, name);
			paint.setTypeface(typeface);

			requestLayout();
			invalidate();
			
			fontName = name;
		} catch(Exception e) {
		}
	}

	/**
	 * 更新文本
	 */
	public void setText(String text) {
		// TextView gets the text as given, while drawing and measuring use the converted copy;
		// null becomes an empty string first.
		super.setText(text);		
		this.text = UyBaseAndEx.toEx(text != null ? text : "");
		if (drawer != null) {
			// 重新布局
			requestLayout();
			invalidate();
		}
	}

	/**
	 * 设置读体对齐方式
	 */
	public void setTextAlighnmentUy(SyllabelTextAlighnment alighnment) {
		this.alignment = alighnment;
		drawer.setTextAlighnment(this.alignment);

		// 重新布局
		requestLayout();
		invalidate();
	}

	/**
	 * 更新文本前景色
	 */
	@Override
	public void setTextColor(int color) {
		// Before initialize creates the paint the call does nothing; the color goes only to the
		// paint, not to TextView's own color state.
		if (paint != null) {
			paint.setColor(color);
			
			invalidate();
		}
	}

	/**
	 * 更新文本尺寸
	 */
	@Override
	public void setTextSize(float size) {
		// The value goes to the paint as pixels, without the sp conversion that TextView's
		// setTextSize applies.
		this.textSize = size;
		paint.setTextSize(this.textSize);

		//重新布局
		requestLayout();
		invalidate();
	}
}
