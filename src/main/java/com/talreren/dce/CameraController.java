/*
 * Declares the abstract contract a camera backend fulfils. It covers selecting and opening
 * cameras, torch, resolution, focus and zoom control, the scan region and its visibility, frame
 * access, feature switches, photos, advanced settings and frame listeners. Each member is
 * abstract, so all behaviour, including when the exceptions are thrown, lives in subclasses.
 */
package com.talreren.dce;

import android.graphics.PointF;
import android.util.Range;
import android.util.Size;

import com.talreren.core.RegionDefinition;

import java.util.List;

/**
 * Only silences IDE spell-check warnings on this class's identifiers.
 */
@SuppressWarnings("SpellCheckingInspection")
abstract class CameraController {

    public abstract DCECameraView getCameraView();

    public abstract void setCameraView(DCECameraView cameraView);

    public abstract String[] getAllCameras();

    public abstract String getSelectedCamera();

    /**
     * A camera can be selected either by a name string or by an EnumCameraPosition through the
     * overload below.
     */
    public abstract void selectCamera(String name) throws CameraEnhancerException;

    public abstract EnumCameraState getCameraState();

    public abstract void setCameraStateListener(DCECameraStateListener listener);

    public abstract void open() throws CameraEnhancerException;

    public abstract void close() throws CameraEnhancerException;

    public abstract void selectCamera(EnumCameraPosition cameraPosition) throws CameraEnhancerException;

    public abstract EnumCameraPosition getCameraPosition();

    public abstract void turnOnTorch() throws CameraEnhancerException;

    public abstract void turnOffTorch() throws CameraEnhancerException;

    public abstract Size getResolution();

    public abstract List<Size> getResolutionList();

    public abstract void setResolution(EnumResolution preset) throws CameraEnhancerException;

    /**
     * Two focus overloads exist: one takes raw coordinates, the other a PointF together with an
     * EnumFocusMode.
     */
    public abstract void setFocus(float x, float y) throws CameraEnhancerException;

    public abstract void setFocus(PointF point, EnumFocusMode focusMode) throws CameraEnhancerException;

    public abstract Range<Float> getAutoZoomRange();

    public abstract float getMaxZoomFactor();

    /**
     * Unlike setZoom, changing the auto-zoom range declares no checked exception.
     */
    public abstract void setAutoZoomRange(Range<Float> range);

    public abstract void setZoom(float zoomFactor) throws CameraEnhancerException;

    /**
     * Shares the RegionDefinition type that the box overlay uses to draw the region.
     */
    public abstract void setScanRegion(RegionDefinition scanRegion) throws CameraEnhancerException;

    public abstract RegionDefinition getScanRegion();

    public abstract void setScanRegionVisible(boolean visible);

    public abstract boolean getScanRegionVisible();

    public abstract int getFrameRate();

    /**
     * The boolean is passed straight to the implementation, which decides how it affects the
     * returned frame.
     */
    public abstract DCEFrame getFrameFromBuffer(boolean isIgnoreParameters);

    /**
     * Enabling features declares CameraEnhancerException, but disableFeatures declares none.
     */
    public abstract void enableFeatures(int features) throws CameraEnhancerException;

    public abstract void disableFeatures(int features);

    public abstract boolean isFeatureEnabled(int features);

    public abstract void takePhoto(DCEPhotoListener listener);

    public abstract void updateAdvancedSettingsFromFile(String path) throws CameraEnhancerException;

    public abstract void updateAdvancedSettingsFromString(String settings) throws CameraEnhancerException;

    /**
     * Adding returns an int, while removal takes the listener object itself.
     */
    public abstract int addListener(DCEFrameListener listener);

    public abstract void removeListener(DCEFrameListener listener);
}
