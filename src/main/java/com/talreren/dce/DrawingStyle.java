package com.talreren.dce;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * This class is the style class of DCEDrawingLayer/DrawingItem, used to control the style of DCEDrawingLayer/DrawingItem
 */

public class DrawingStyle {

    private final int id;
    private final Paint paintFill;
    private final Paint paintStroke;
    private final Paint paintText;
    private int strokeColor;
    private float strokeWidth;
    private int fillColor;
    private int textColor;
    private float fontSize;
    private String fontFamily;
    private Typeface typeface;

    /**
     * DrawingStyle constructor.
     * The default style ids of layers are: DDN:0X01, DBR:0X02, DLR:0X03.
     * The default style id of user-defined layers is 0X04.
     *
     * @param strokeColor color of the stroke
     * @param strokeWidth width of the stroke
     * @param id drawingStyle id
     * @param fillColor color of the fill
     * @param textColor color of the text
     * @param fontSize font size of the text
     * @param fontFamily font family of the text
     */
    public DrawingStyle(int id,int strokeColor, float strokeWidth,int fillColor, int textColor, float fontSize, String fontFamily) {
        // CameraEnhancer.APPLICATION must be set before any style is built, because the dimension
        // resources are read from it.
        Resources resources = CameraEnhancer.APPLICATION.getResources();
        this.id = id;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.strokeWidth = strokeWidth;
        // The field stores the scaled size, so getFontSize returns it. For example, if
        // base_unit_sp were 3.0, a fontSize of 12 would be stored as 36.
        this.fontSize = resources.getDimension(R.dimen.base_unit_sp) * fontSize;
        this.fontFamily = fontFamily;
        paintFill = new Paint();
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(fillColor);
        paintFill.setAntiAlias(true);
        paintStroke = new Paint();
        paintStroke.setStyle(Paint.Style.STROKE);

        // The paint gets the width times base_unit_dp, while getStrokeWidth returns the argument
        // as given.
        paintStroke.setStrokeWidth(strokeWidth * resources.getDimension(R.dimen.base_unit_dp));
        paintStroke.setColor(strokeColor);
        paintStroke.setAntiAlias(true);
        paintText = new Paint();
        paintText.setColor(textColor);
        paintText.setTextSize(fontSize * resources.getDimension(R.dimen.base_unit_sp));
        paintText.setAntiAlias(true);
        // With a null family the typeface stays null, and the paint uses the default typeface.
        if (fontFamily != null) {
            typeface = Typeface.create(fontFamily, Typeface.NORMAL);
        }
        paintText.setTypeface(typeface);

    }

    /**
     * Get the drawingStyle id.
     *
     * @return drawingStyle id.
     */
    public int getId() {
        return id;
    }


    /**
     * Get the color of the stroke.
     *
     * @return the color of stroke
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Set the color of the stroke.
     *
     * @param strokeColor the color of stroke
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        paintStroke.setColor(strokeColor);
    }


    /**
     * Get the width of the stroke
     *
     * @return Paint stroke width.
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Set the width of the stroke.
     *
     * @param strokeWidth width of stroke
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The paint gets the width times base_unit_dp, as in the constructor.
        paintStroke.setStrokeWidth(strokeWidth * CameraEnhancer.APPLICATION.getResources().getDimension(R.dimen.base_unit_dp));
    }

    /**
     * Return the color of the fill.
     *
     * @return the color of fill
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Set the color of the fill.
     *
     * @param fillColor color of fill
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        paintFill.setColor(fillColor);
    }

    /**
     * Get the color of the text
     *
     * @return color of the text
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Set the color of the text.
     *
     * @param textColor color of the text
     */
    public void setTextColor(int textColor) {
        this.paintText.setColor(textColor);
        this.textColor = textColor;
    }

    /**
     * get the font size of the text
     *
     * @return font size of the text
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * Set font size of the text
     *
     * @param fontSize font size of the text
     */
    public void setFontSize(float fontSize) {
        // The size is applied to the paint and stored as given, without base_unit_sp scaling.
        this.paintText.setTextSize(fontSize);
        this.fontSize = fontSize;
    }


    /**
     * Return the font family of the text.
     *
     * @return font family of the text
     */
    public String getFontFamily() {
        return fontFamily;
    }

    /**
     * Set the font family of the text.
     *
     * @param fontFamily font family of the text
     */
    public void setFontFamily(String fontFamily) {
        // With a null family the typeface becomes null, and the paint uses the default typeface.
        if (fontFamily != null) {
            typeface = Typeface.create(fontFamily, Typeface.NORMAL);
        } else {
            typeface = null;
        }
        this.paintText.setTypeface(typeface);
        this.fontFamily = fontFamily;
    }

    Paint getPaintFill() {
        return paintFill;
    }

    Paint getPaintStroke() {
        return paintStroke;
    }

    Paint getPaintText() {
        return paintText;
    }

    Typeface getTypeface() {
        return typeface;
    }
}
