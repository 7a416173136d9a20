package com.talreren.dce;

import java.util.ArrayList;

/**
 * This class is the drawing layer of the DCEView/DCEImageEditorView.
 * It is generally used to draw barcode results, document detection edges, and user-defined items.
 */
public class DCEDrawingLayer {
    public static final int DDN_LAYER_ID = 0X1;
    public static final int DBR_LAYER_ID = 0X2;
    public static final int DLR_LAYER_ID = 0X3;
    /**
     * User-defined layer ids start at this value, and a layer whose id is at or above it marks its
     * items as user-defined.
     */
    static final int USER_DEFINED_LAYER_BASE_ID = 0X64;
    /**
     * The next user-defined id. It is static, so all containers share it, and
     * DCELayerContainer.createDrawingLayer increments it after each use.
     */
    static int USER_ID = USER_DEFINED_LAYER_BASE_ID;

    private final int mLayerId;
    private final ArrayList<DrawingItem> mDrawingItemList = new ArrayList<>();
    /**
     * Style ids indexed by item state and media type.
     */
    private final int[][] mStyleIds = new int[EnumDrawingItemState.getCount()][EnumDrawingItemMediaType.getCount()];
    private DCELayerListener mListener;
    private boolean mIsVisible = true;
    /**
     * Set by setListener. The editor view checks it so that a layer is wired to a listener only
     * the first time it is fetched.
     */
    boolean ifHasListener;
    /**
     * Constructor.
     */
    public DCEDrawingLayer(int id) {
        mLayerId = id;
        // Only rows 0 and 1 (the first two item states) are filled here, with the same id for
        // every media type. Any other row keeps 0 until a setter fills it.
        for (int i = 0; i < EnumDrawingItemMediaType.getCount(); i++) {
            switch (id) {
                case DDN_LAYER_ID: {
                    mStyleIds[0][i] = 0X01;
                    mStyleIds[1][i] = 0X05;
                    break;
                }
                case DBR_LAYER_ID: {
                    mStyleIds[0][i] = 0X02;
                    mStyleIds[1][i] = 0X06;
                    break;
                }
                case DLR_LAYER_ID: {
                    mStyleIds[0][i] = 0X03;
                    mStyleIds[1][i] = 0X07;
                    break;
                }
                // Every id other than the three built-in ones gets this pair, including all
                // user-defined layers.
                default: {
                    mStyleIds[0][i] = 0X04;
                    mStyleIds[1][i] = 0X08;
                    break;
                }
            }
        }
    }

    public int getId() {
        return mLayerId;
    }

    /**
     * Add a group of item to drawinlayer.
     *
     * @param drawingItemList the item to be added
     */
    public void addDrawingItems(ArrayList<DrawingItem> drawingItemList) {
        if (drawingItemList == null) return;
        for (DrawingItem item : drawingItemList) {
            try {
                // The layer keeps clones, not the caller's item objects. The flag set on the clone
                // below decides how the editor view maps the item's area.
                DrawingItem itemClone = item.clone();
                itemClone.setOnUserDefinedLayer(mLayerId >= USER_DEFINED_LAYER_BASE_ID);
                mDrawingItemList.add(itemClone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (mListener != null) {

            // Passing false keeps the canvas selection. Set, clear and visibility changes pass
            // true, which resets the selected item.
            mListener.invalidateLayerCanvas(mDrawingItemList, false, mLayerId);
        }
    }

    /**
     * Reset initial item list to layer.
     *
     * @param drawingItemList the items to set
     */
    public void setDrawingItems(ArrayList<DrawingItem> drawingItemList) {
        // The old items are dropped before the null check, so passing null empties the layer and
        // still redraws it.
        mDrawingItemList.clear();
        if (drawingItemList == null) {
            if (mListener != null) {

                mListener.invalidateLayerCanvas(mDrawingItemList, true, mLayerId);
            }
            return;
        }
        for (DrawingItem item : drawingItemList) {
            try {
                DrawingItem itemClone = item.clone();
                itemClone.setOnUserDefinedLayer(mLayerId >= USER_DEFINED_LAYER_BASE_ID);
                mDrawingItemList.add(itemClone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (mListener != null) {
            mListener.invalidateLayerCanvas(mDrawingItemList, true, mLayerId);
        }
    }

    /**
     * Get the current drawing item list of layer
     * @return Drawing item list of layer
     */
    public ArrayList<DrawingItem> getDrawingItems() {
        // The list is a copy, but the items in it are the layer's own. Changing one changes the
        // layer without triggering a redraw.
        return new ArrayList<>(mDrawingItemList);
    }
    /**
     * Clear all drawing items from the layer.
     */
    public void clearDrawingItems() {
        mDrawingItemList.clear();
        if (mListener != null) {
            mListener.invalidateLayerCanvas(mDrawingItemList, true, mLayerId);
        }
    }

    /**
     * Set the drawing style of the layer's drawing items in the first state, for all media types.
     */
    public void setDrawingStyleId(int drawingStyleId) {
        for (int i = 0; i < EnumDrawingItemMediaType.getCount(); i++) {
            mStyleIds[0][i] = drawingStyleId;
        }

        if (mListener != null) {
            mListener.invalidateLayerCanvas(mDrawingItemList, false, mLayerId);
        }
    }
    /**
     * Set the drawing style of drawing Items in the layer according to EnumDrawingItemState.
     * @param drawingStyleId the drawing style id, default style ids of layers: DDN:0X01, DBR:0X02, DLR:0X03, default: 0X04
     * @param state the state of drawing items which need to be set
     */
    public void setDrawingStyleId(int drawingStyleId, EnumDrawingItemState state) {
        for (int i = 0; i < EnumDrawingItemMediaType.getCount(); i++) {
            // state.ordinal() selects the row, so a null state throws NullPointerException.
            mStyleIds[state.ordinal()][i] = drawingStyleId;
        }

        if (mListener != null) {

            mListener.invalidateLayerCanvas(mDrawingItemList, false, mLayerId);
        }
    }
    /**
     * Set the drawing style of all drawing items in the layer according to state and MEDIA type.
     * @param drawingStyleId the drawing style id, default style ids of layers: DDN:0X01, DBR:0X02, DLR:0X03, default: 0X04
     * @param state the state of drawing items which need to be set
     * @param type the media type of drawing items which need to be set
     */
    public void setDrawingStyleId(int drawingStyleId, EnumDrawingItemState state, EnumDrawingItemMediaType type) {
        mStyleIds[state.ordinal()][type.ordinal()] = drawingStyleId;

        if (mListener != null) {

            mListener.invalidateLayerCanvas(mDrawingItemList, false, mLayerId);
        }
    }

    /**
     * @return The drawing layer's visibility.
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Set the drawing layer visible.
     *
     * @param visible true :visible; false :not visible.
     */
    public void setVisible(boolean visible) {
        mIsVisible = visible;
        if (mListener != null) {

            mListener.invalidateLayerCanvas(mDrawingItemList, true, mLayerId);
        }
    }

    /**
     * The editor view calls this after its image matrix changes, so that this layer's item areas
     * are recomputed and redrawn.
     */
    void resetItemsDrawingArea() {
        if (mListener != null) {
            mListener.invalidateLayerCanvas(mDrawingItemList, true, mLayerId);
        }
    }
    /**
     * Returns 0 for a state row that neither the constructor nor a setter has filled.
     */
    int getDrawingStyleId(EnumDrawingItemState state, EnumDrawingItemMediaType type) {
        return mStyleIds[state.ordinal()][type.ordinal()];
    }

    void setListener(DCELayerListener listener) {
        mListener = listener;
        ifHasListener = true ;
    }
}
