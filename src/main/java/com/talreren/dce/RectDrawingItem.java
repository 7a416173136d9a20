package com.talreren.dce;

import android.graphics.Rect;

/** 
 *	The RectDrawingItem class, inherited from DrawingItem, is used to construct a DrawingItem object
 *	by a Rect object.
 */
public class RectDrawingItem extends DrawingItem
{
    Rect rect;

	/** 
	 *	Creates a RectDrawingItem instance with a sorted copy of the Rect.
	 * @param rect The Rect object used to construct the RectDrawingItem.
     */
    public RectDrawingItem(Rect rect)
    {
        this.rect = new Rect(rect);
        // sort() swaps coordinates so that left <= right and top <= bottom. For example,
        // (50,40,10,20) becomes (10,20,50,40).
        this.rect.sort();
    }

    @Override
    Object getItemArea()
    {
        return rect;
    }

	/** 
	 *	Get the type of this DrawingItem object
     * @return EnumDrawingItemMediaType.DIMT_RECTANGLE
     */
    @Override
    public EnumDrawingItemMediaType getMediaType()
    {
        return EnumDrawingItemMediaType.DIMT_RECTANGLE;
    }

	/** 
	 *	Get the rectangle of this DrawingItem object
     * @return The Rect object held by the RectDrawingItem.
     */
    public Rect getRect()
    {
        // Returns the held instance. Changes made through it alter the item's area and are not
        // sorted again.
        return rect;
    }
}
