/*
 * Keeps drawing layers by id in a concurrent map that the editor canvas also reads. The three
 * built-in layers are created on first request; other ids return null unless createDrawingLayer
 * made them.
 */
package com.talreren.dce;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DCELayerContainer {
    Map<Integer, DCEDrawingLayer> mLayers = new ConcurrentHashMap<>();

    public DCEDrawingLayer getDrawingLayer(int layerId) {
        DCEDrawingLayer drawingLayer = mLayers.get(layerId);
        if ((layerId == DCEDrawingLayer.DBR_LAYER_ID || layerId == DCEDrawingLayer.DLR_LAYER_ID || layerId == DCEDrawingLayer.DDN_LAYER_ID) && drawingLayer == null) {
            drawingLayer = new DCEDrawingLayer(layerId);
            mLayers.put(layerId, drawingLayer);
        }
        return drawingLayer;
    }

    public DCEDrawingLayer createDrawingLayer() {
        // USER_ID is static, so ids rise from 0X64 across every container and are never reused.
        DCEDrawingLayer drawingLayer = new DCEDrawingLayer(DCEDrawingLayer.USER_ID);
        mLayers.put(DCEDrawingLayer.USER_ID, drawingLayer);
        DCEDrawingLayer.USER_ID++;
        return drawingLayer;
    }
}
