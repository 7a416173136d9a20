/*
 * Keeps one static registry of DrawingStyle objects keyed by integer ID, shared by every caller in
 * the process. IDs 1–8 are built from the application's color and dimension resources the first
 * time they are looked up, then cached. Custom styles made through createDrawingStyle or
 * Builder.build all take their IDs from one counter that starts at 1024. getDrawingStyle and the
 * Builder constructor both read resources through CameraEnhancer.APPLICATION, so that must be set
 * before either is called.
 */
package com.talreren.dce;

import android.content.res.Resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drawing style can be used to manage borders, fills and texts of different colors and styles. A <b>DrawingStyle</b> object stores the drawing style.
 * <p>You can get the predefined drawing styles directly, or create styles by customised colors.
 *
 */
public class DrawingStyleManager
{
    /**
     * Blue border.
     */
    public static final int STYLE_BLUE_STROKE = 1;

    /**
     * Green border.
     */
    public static final int STYLE_GREEN_STROKE = 2;

    /**
     * Orange border.
     */
    public static final int STYLE_ORANGE_STROKE = 3;

    /**
     * Yellow border.
     */
    public static final int STYLE_YELLOW_STROKE = 4;

    /**
     * Semi-transparent blue fill.
     */
    public static final int STYLE_BLUE_STROKE_FILL = 5;

    /**
     * Semi-transparent green fill.
     */
    public static final int STYLE_GREEN_STROKE_FILL = 6;

    /**
     * Semi-transparent orange fill.
     */
    public static final int STYLE_ORANGE_STROKE_FILL = 7;

    /**
     * Semi-transparent yellow fill.
     */
    public static final int STYLE_YELLOW_STROKE_FILL = 8;

    /**
     * Holds each predefined style once it has been looked up, and every custom style ever created,
     * keyed by its ID.
     */
    private static final Map<Integer, DrawingStyle> mStylesMap = new ConcurrentHashMap<>();
    /**
     * Next ID to give a custom style. Starting at 1024 keeps custom IDs clear of the predefined
     * 1–8. The first custom style gets 1024, the next 1025, and so on.
     */
    private static int USER_START_STYLE_ID = 1024;

    /**
     * Looks in the cache first. On a miss, IDs 1–8 are built from resources and stored, so later
     * calls return the same object. Any other ID that was never registered returns null.
     */
    public static DrawingStyle getDrawingStyle(int styleId)
    {
        DrawingStyle ds = mStylesMap.get(styleId);
        // Resources are read through CameraEnhancer.APPLICATION, so that must be non-null before
        // any lookup.
        Resources res = CameraEnhancer.APPLICATION.getResources();
        if(ds == null)
        {
            // IDs of 0 or below, and 9 up to any unregistered custom ID, skip the switch and leave
            // ds null.
            if(styleId <= 8 && styleId > 0)
            {
                switch (styleId)
                {
                    case STYLE_BLUE_STROKE:
                    {
                        // Stroke-only styles pass 0 as the fill color, which as an ARGB int is
                        // fully transparent. Every predefined style uses the same text color, the
                        // default font size dimension and an empty font family.
                        ds = new DrawingStyle(styleId, res.getColor(R.color.ddn_style_border), res.getDimension(R.dimen.default_stroke_width), 0, res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }

                    case STYLE_GREEN_STROKE:
                    {
                        ds = new DrawingStyle(styleId, res.getColor(R.color.dbr_style_border), res.getDimension(R.dimen.default_stroke_width), 0, res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }

                    case STYLE_ORANGE_STROKE:
                    {
                        ds = new DrawingStyle(styleId, res.getColor(R.color.dlr_style_border), res.getDimension(R.dimen.default_stroke_width), 0, res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }

                    case STYLE_YELLOW_STROKE:
                    {
                        ds = new DrawingStyle(styleId, res.getColor(R.color.user_style_border), res.getDimension(R.dimen.default_stroke_width), 0, res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }

                    case STYLE_BLUE_STROKE_FILL:
                    {
                        // Each fill style reuses the border color of its stroke-only partner and
                        // adds the matching fill color resource. For example, style 5 has the same
                        // border as style 1.
                        ds = new DrawingStyle(styleId, res.getColor(R.color.ddn_style_border), res.getDimension(R.dimen.default_stroke_width), res.getColor(R.color.ddn_style_fill), res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }

                    case STYLE_GREEN_STROKE_FILL:
                    {
                        ds = new DrawingStyle(styleId, res.getColor(R.color.dbr_style_border), res.getDimension(R.dimen.default_stroke_width), res.getColor(R.color.dbr_style_fill), res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }

                    case STYLE_ORANGE_STROKE_FILL:
                    {
                        ds = new DrawingStyle(styleId, res.getColor(R.color.dlr_style_border), res.getDimension(R.dimen.default_stroke_width), res.getColor(R.color.dlr_style_fill), res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }

                    case STYLE_YELLOW_STROKE_FILL:
                    {
                        ds = new DrawingStyle(styleId, res.getColor(R.color.user_style_border), res.getDimension(R.dimen.default_stroke_width), res.getColor(R.color.user_style_fill), res.getColor(R.color.text_color), res.getDimension(R.dimen.default_font_size), "");
                        mStylesMap.put(styleId, ds);
                        break;
                    }
                }
            }
        }

        return ds;
    }

    /**
     * Create drawing style by colors, stroke width, fill color, text color, font size, and font family.
     * @param strokeColor the color of the border.
     * @param strokeWidth the line width of the border.
     * @param fillColor the color of the fill.
     * @param textColor the color of the text.
     * @param fontSize the font size of the text.
     * @param fontFamily the font family of the text.
     * @return the style ID.
     */
    public static int createDrawingStyle(int strokeColor, float strokeWidth, int fillColor, int textColor, int fontSize, String fontFamily)
    {
        // The style is built with the counter's current value as its ID. The post-increment on the
        // next line stores it under that same value and only then advances the counter.
        DrawingStyle drawingStyle = new DrawingStyle(USER_START_STYLE_ID, strokeColor, strokeWidth, fillColor, textColor, fontSize, fontFamily);
        // Each call registers a new entry, even if the arguments repeat an earlier style, so two
        // identical calls return two different IDs.
        mStylesMap.put(USER_START_STYLE_ID++, drawingStyle);
        return drawingStyle.getId();
    }

    /**
     * Starts from resource-based defaults, lets the setters override any of them in a chain, and
     * registers the result when build is called. The constructor reads resources through
     * CameraEnhancer.APPLICATION.
     */
    public static class Builder{
        private int strokeColor;
        private float strokeWidth;
        private int fillColor;
        private int textColor;
        private float fontSize;
        private String fontFamily;
        public Builder(){
            Resources res = CameraEnhancer.APPLICATION.getResources();
            this.strokeColor = res.getColor(R.color.user_style_border);
            this.strokeWidth = res.getDimension(R.dimen.default_stroke_width);
            this.fillColor = res.getColor(R.color.user_style_fill);
            this.textColor = res.getColor(R.color.text_color);
            // The default font size is a fixed 14, not the default_font_size dimension that the
            // predefined styles use.
            this.fontSize = 14.f;
            this.fontFamily = "";
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setFontSize(float fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        public int build(){
            // Uses the same counter as createDrawingStyle, so IDs from both paths come from one
            // sequence. Calling build twice on one Builder registers two styles, for example 1024
            // and 1025.
            DrawingStyle drawingStyle = new DrawingStyle(USER_START_STYLE_ID, strokeColor, strokeWidth, fillColor, textColor, fontSize, fontFamily);
            mStylesMap.put(USER_START_STYLE_ID++, drawingStyle);
            return drawingStyle.getId();
        }
    }
}
