package com.talreren.dce;

/**
 * Base class for items drawn on layers. It keeps separate computed areas for the camera view and
 * the editor view, derived from getItemArea.
 */
public abstract class DrawingItem implements Cloneable {
    private EnumDrawingItemState state = EnumDrawingItemState.DEFAULT;
    private Object preAreaForCameraView;
    private Object drawingAreaForCameraView;
    private Object drawingAreaForEditorView;
    private boolean isOnUserDefinedLayer ;
    private EnumDrawingItemMediaType mediaType;


    /**
     * The drawing style id of this item, -1 until set.
     */
    private int drawingStyleId = -1;

    @Override
    protected DrawingItem clone() throws CloneNotSupportedException {
        return (DrawingItem) super.clone();
    }

    /**
     * The editor view accepts a Quadrilateral or a Rect here. It reads image pixels for built-in
     * layers and dp for user-defined layers.
     */
    abstract Object getItemArea();

    /**
     * Get the MediaType of this drawingitem.
     *
     * @return {@link EnumDrawingItemMediaType}
     */
    public abstract EnumDrawingItemMediaType getMediaType();

    /**
     * Get the drawingStyleId.
     *
     * @return drawingStyleId
     */
    public int getDrawingStyleId() {
        return drawingStyleId;
    }

    /**
     * Set the drawingStyleId.
     *
     * @param drawingStyleId the drawing style id
     */
    public void setDrawingStyleId(int drawingStyleId) {
        this.drawingStyleId = drawingStyleId;
    }

    /**
     * Get the state of the drawingItem.
     *
     * @return {@link EnumDrawingItemState}
     */
    public EnumDrawingItemState getState() {
        return state;
    }

    /**
     * Set the state of the drawingItem.
     */
    public void setState(EnumDrawingItemState state) {
        this.state = state;
    }


    boolean isOnUserDefinedLayer() {
        return isOnUserDefinedLayer;
    }

    /**
     * The layer sets this when it adds the item. It selects which mapping the editor view applies.
     */
    void setOnUserDefinedLayer(boolean onUserDefinedLayer) {
        isOnUserDefinedLayer = onUserDefinedLayer;
    }

    Object getPreAreaForCameraView() {
        return preAreaForCameraView;
    }

    void setPreAreaForCameraView(Object preAreaForCameraView) {
        this.preAreaForCameraView = preAreaForCameraView;
    }

    Object getDrawingAreaForCameraView() {
        return drawingAreaForCameraView;
    }

    void setDrawingAreaForCameraView(Object drawingAreaForCameraView) {
        this.drawingAreaForCameraView = drawingAreaForCameraView;
    }

    Object getDrawingAreaForEditorView() {
        return drawingAreaForEditorView;
    }

    /**
     * Holds a PointF[4] for quadrilateral areas and a RectF otherwise. While it is null, the
     * editor view recomputes the area on its next redraw.
     */
    void setDrawingAreaForEditorView(Object drawingAreaForEditorView) {
        this.drawingAreaForEditorView = drawingAreaForEditorView;
    }

}
