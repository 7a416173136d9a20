package com.talreren.dce;

import java.util.ArrayList;

/**
 * Set on a drawing layer by the view that shows it, which redraws the layer's items when called.
 */
interface DCELayerListener {
    void invalidateLayerCanvas(ArrayList<DrawingItem> drawingItems, boolean needResetSelected, int layerId);
}
