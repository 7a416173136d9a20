package com.talreren.dce;

import android.graphics.Rect;
import android.widget.TextView;

/**
 * The TextDrawingItem class, inherited from DrawingItem, is used to construct the DrawingItem with a text.
 *
 */
public class TextDrawingItem extends DrawingItem
{
    /**
     * One view for the camera view and one for the editor view. Both are null until assigned
     * outside this class.
     */
    TextView textViewForCameraView;
    TextView textViewForEditorView;
    final String text;
    final Rect textRect;

    @Override
    Object getItemArea()
    {
        return textRect;
    }

    /**
     * Creates a TextDrawingItem instance with the text and a sorted copy of the rect.
     * @param text    A java.lang.String object.
     * @param rect	A Rect object.
     */
    public TextDrawingItem(String text, Rect rect)
    {
        // The text is stored as given, and null is not rejected here.
        this.text = text;
        // Copied and sorted the same way as RectDrawingItem, so an inverted rect is normalised.
        this.textRect = new Rect(rect);
        this.textRect.sort();
    }

    /**
     * Gets the type of the TextDrawingItem.
     *
     * @return EnumDrawingItemMediaType.DIMT_TEXT
     */
    @Override
    public EnumDrawingItemMediaType getMediaType()
    {
        return EnumDrawingItemMediaType.DIMT_TEXT;
    }

    /**
     * Gets the java.lang.String object displayed by the TextDrawingItem.
     *
     * @return The java.lang.String displayed by the TextDrawingItem.
     */
    public String getText()
    {
        return text;
    }

    /**
     * Gets the Rect object that the TextDrawingItem is attached to.
     *
     * @return The Rect object attached to the TextDrawingItem.
     */
    public Rect getTextRect()
    {
        // final stops the field being reassigned but not the Rect being mutated, and this returns
        // the held instance.
        return textRect;
    }

}
