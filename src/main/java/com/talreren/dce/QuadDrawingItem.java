package com.talreren.dce;

import com.talreren.core.Quadrilateral;

public class QuadDrawingItem extends DrawingItem
{
    Quadrilateral quad;

    @Override
    Object getItemArea()
    {
        return quad;
    }

	/** 
	 *	Creates a QuadDrawingItem instance with a copy of the quadrilateral.
	 *	@param quadrilateral    A Quadrilateral object used to construct the QuadDrawingItem.
     */
    public QuadDrawingItem(Quadrilateral quadrilateral)
    {
        // A new Quadrilateral is built from the argument instead of keeping the caller's
        // reference.
        quad = new Quadrilateral(quadrilateral);
    }

	/** 
	 *	Gets the type of the QuadDrawingItem.
	 *	@return                 EnumDrawingItemMediaType.DIMT_QUADRILATERAL
     */
    @Override
    public EnumDrawingItemMediaType getMediaType()
    {
        return EnumDrawingItemMediaType.DIMT_QUADRILATERAL;
    }

	/** 
	 *	Gets the quadrilateral of the QuadDrawingItem.
	 *	@return                 The Quadrilateral object held by the QuadDrawingItem.
     */
    public Quadrilateral getQuad()
    {
        // Returns the held instance, which is also what getItemArea returns, so changes made
        // through it change the item's area.
        return quad;
    }


}
