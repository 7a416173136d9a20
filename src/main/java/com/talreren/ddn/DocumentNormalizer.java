/*
 * Wraps a native normalizer instance, held as the handle in m_instance, that finds document
 * quadrilaterals in a file, Bitmap or ImageData and rectifies an image to a given quadrilateral.
 * Each native call returns either its result or a DocumentNormalizerException object, which the
 * Java methods rethrow. startDetecting runs a loop on a single-thread executor that pulls frames
 * from the configured ImageSource, detects quads while holding the lock on this object, and hands
 * them to the listener; when the source is a CameraEnhancer it also draws them on the camera view.
 * stopDetecting only raises a flag the loop checks, and destroy frees the handle under the same
 * lock.
 */
package com.talreren.ddn;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.talreren.core.ImageData;
import com.talreren.core.ImageSource;
import com.talreren.core.Quadrilateral;
import com.talreren.dce.CameraEnhancer;
import com.talreren.dce.DCECameraView;
import com.talreren.dce.DCEDrawingLayer;
import com.talreren.dce.DCEFrame;
import com.talreren.dce.DrawingItem;
import com.talreren.dce.QuadDrawingItem;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

@SuppressWarnings({"WeakerAccess", "unused", "FieldCanBeLocal"})
public class DocumentNormalizer {

    static {
        // Runs once when the class loads; if loading the native library throws an Exception it is
        // rethrown as ExceptionInInitializerError, which leaves the class unusable.
        try {
            System.loadLibrary("TalrerenDocumentNormalizer");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // Gives the native side the app's external files directory with a trailing slash as its
        // work directory; this needs DDNLicenseUtil to return an application before this class is
        // first touched.
        nativeSetWorkDir(DDNLicenseUtil.getApplication().getExternalFilesDir(null).getAbsolutePath() + "/");
    }

    private DetectResultListener mDetectResultListener = null;
    // Written by stopDetecting and read by the worker thread, so it is volatile; the worker clears
    // it when its loop ends.
    private volatile boolean mIfNeedStopDetecting = false;
    // Set by startDetecting before submitting and by the loop on every pass, and cleared when the
    // loop exits; startDetecting uses it to avoid starting a second loop.
    private volatile boolean mIsRunning = false;
    private ExecutorService mExecutor;
    private ImageSource mImageSource;
    // Capacity-one queue used as a gate: a runnable is submitted only if offer succeeds, and its
    // run polls it out, so at most one submitted runnable is waiting to start.
    private final LinkedBlockingQueue<Runnable> mRunnableQueue = new LinkedBlockingQueue<>((1));
    private static final String TAG = "DocumentNormalizer";
    // Native handle; zero means creation failed or destroy already ran, and every native call
    // receives it unchanged.
    private long m_instance = 0;
    // Holds the image from the latest normalize call; in this class it is only ever written.
    private ImageData resultData=null;
    private static final String S_VERSION = "1.0.21";

    // A zero handle from native creation is turned into an exception with code -10002, so a
    // constructed object always starts with a nonzero handle.
    public DocumentNormalizer() throws DocumentNormalizerException {
        m_instance = nativeCreateInstance();

        if (0 == m_instance) {
            throw new DocumentNormalizerException(-10002,"Return null when create an DDN instance");
        }
    }

    // The listed codes, including 0, return normally and every other code throws the given
    // exception; e must not be null because reading its errorCode field would throw
    // NullPointerException.
    static void throwExceptionIfNeeded(DocumentNormalizerException e) throws DocumentNormalizerException{
        switch (e.errorCode){
            case -20200:
            case -20007:
            case -20000:
            case -20010:
            case -20009:
            case -20005:
            case 0:
            case -10004:
            case -10003:
            case -20004:
            case -20003:
            case -20002:
                break;
            default:
                throw e;
        }
    }

    // Builds a string such as "1.0.21(Algorithm:" followed by the native version and ")".
    public static String getVersion() {
        return S_VERSION + "(Algorithm:" + nativeGetVersion() + ")";
    }

    private native long nativeCreateInstance();
    private native void nativeDestroyInstance(long instance);
    private native Object nativeDetectQuadFromBuffer(long instance, ImageData imageData, String templateName);
    private native Object nativeDetectQuadFromFile(long instance, String fileName, String templateName);
    private native Object nativeNormalizeFile(long instance, String fileName, Quadrilateral quad, String templateName);
    private native Object nativeNormalizeBuffer(long instance, ImageData imagedata, Quadrilateral quad, String templateName);
    private native DocumentNormalizerException nativeInitRuntimeSettingsFromString(long instance, String content);
    private static native String nativeGetVersion();
    private native DocumentNormalizerException nativeInitRuntimeSettingsFromFile(long instance, String fileName);
    private native DocumentNormalizerException nativeOutputRuntimeSettingsToFile(long instance, String fileName, String templateName);
    private native Object nativeOutputRuntimeSettingsToString(long instance, String templateName);
    public static native DocumentNormalizerException nativeSaveToFile(ImageData image, String fileName);
    private static native void nativeSetWorkDir(String directory);
    static native void nativeRemoveDLSLicense();

    // Frees the native handle while holding the lock that the detection loop holds around
    // detectQuad, so the handle is never freed in the middle of a call; zeroing it makes a second
    // destroy do nothing and makes the loop break. Shutting the executor down also makes the loop
    // condition false.
    void destroy() {
        synchronized (this) {
            if (m_instance != 0) {
                nativeDestroyInstance(m_instance);
                m_instance = 0;
            }
        }

        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdown();
        }
        mExecutor = null;
        mDetectResultListener = null;
    }

    // A null native result is returned as null rather than an empty array; the empty template name
    // is passed to every native call here.
    public DetectedQuadResult[] detectQuad(String fileName) throws DocumentNormalizerException {
        Object result = nativeDetectQuadFromFile(m_instance, fileName, "");

        if (result == null){
            return null;
        }

        if (result instanceof DocumentNormalizerException) {
            throw (DocumentNormalizerException)result;
        }

        return (DetectedQuadResult[])result;
    }

    // Copies the bitmap's pixels into a heap array and sets the stride to width times four, for
    // example 1080 wide gives 4320; the format code 10 is passed to native as is.
    public DetectedQuadResult[] detectQuad(Bitmap bitmap) throws DocumentNormalizerException {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        ImageData imageData = new ImageData();
        imageData.bytes = buffer.array();
        imageData.width = bitmap.getWidth();
        imageData.height = bitmap.getHeight();
        imageData.stride = bitmap.getWidth() * 4;
        imageData.format = 10;
        Object result = nativeDetectQuadFromBuffer(m_instance, imageData, "");

        if (result == null){
            return null;
        }

        if (result instanceof DocumentNormalizerException) {
            throw (DocumentNormalizerException)result;
        }

        return (DetectedQuadResult[])result;
    }

    // The detection loop calls this overload with each frame from the image source.
    public DetectedQuadResult[] detectQuad(ImageData buffer) throws DocumentNormalizerException {
        Object result = nativeDetectQuadFromBuffer(m_instance, buffer, "");

        if (result == null){
            return null;
        }

        if (result instanceof DocumentNormalizerException) {
            throw (DocumentNormalizerException)result;
        }

        return (DetectedQuadResult[])result;
    }

    // Unlike detectQuad there is no null check; the native result is cast directly and its image
    // is kept in resultData.
    public NormalizedImageResult normalize(String fileName, Quadrilateral quad) throws DocumentNormalizerException {
        Object result = nativeNormalizeFile(m_instance, fileName, quad, "");

        if (result instanceof DocumentNormalizerException) {
            throw (DocumentNormalizerException)result;
        }
        
        NormalizedImageResult normalizedImageResult = (NormalizedImageResult)result;
        resultData = normalizedImageResult.image;
        return normalizedImageResult;
    }

    // Builds the ImageData the same way as detectQuad(Bitmap) before calling the buffer
    // normalizer.
    public NormalizedImageResult normalize(Bitmap bitmap, Quadrilateral quad) throws DocumentNormalizerException {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        ImageData imageData = new ImageData();
        imageData.bytes = buffer.array();
        imageData.width = bitmap.getWidth();
        imageData.height = bitmap.getHeight();
        imageData.stride = bitmap.getWidth() * 4;
        imageData.format = 10;
        Object result = nativeNormalizeBuffer(m_instance, imageData, quad, "");

        if (result instanceof DocumentNormalizerException) {
            throw (DocumentNormalizerException)result;
        }

        NormalizedImageResult normalizedImageResult = (NormalizedImageResult)result;
        resultData = normalizedImageResult.image;
        return normalizedImageResult;
    }

    public NormalizedImageResult normalize(ImageData imageData, Quadrilateral quad) throws DocumentNormalizerException {
        Object result = nativeNormalizeBuffer(m_instance, imageData, quad, "");

        if (result instanceof DocumentNormalizerException) {
            throw (DocumentNormalizerException)result;
        }

        NormalizedImageResult normalizedImageResult = (NormalizedImageResult)result;
        // Only this overload copies the input's orientation onto the output image.
        normalizedImageResult.image.orientation = imageData.orientation;
        resultData = normalizedImageResult.image;
        return normalizedImageResult;
    }

    public void initRuntimeSettingsFromString(String content) throws DocumentNormalizerException {
        // The native status goes through throwExceptionIfNeeded, so codes in its list are
        // tolerated without an exception.
        DocumentNormalizerException e = nativeInitRuntimeSettingsFromString(m_instance, content);
        throwExceptionIfNeeded(e);
    }

    public void initRuntimeSettingsFromFile(String fileName) throws DocumentNormalizerException {
        DocumentNormalizerException e = nativeInitRuntimeSettingsFromFile(m_instance, fileName);
        throwExceptionIfNeeded(e);
    }

    public void outputRuntimeSettingsToFile(String fileName, String templateName) throws DocumentNormalizerException {
        // Writes the settings of the named template to the file; status handling is the same as
        // for loading settings.
        DocumentNormalizerException e = nativeOutputRuntimeSettingsToFile(m_instance, fileName, templateName);
        throwExceptionIfNeeded(e);
    }

    public String outputRuntimeSettings(String templateName) throws DocumentNormalizerException {
        // Returns the settings string, or throws when native returns an exception object.
        Object result = nativeOutputRuntimeSettingsToString(m_instance, templateName);
        if (result instanceof DocumentNormalizerException) {
            throw (DocumentNormalizerException)result;
        }

        return (String)result;
    }

    public void setDetectResultListener(DetectResultListener l) {
        // Read by the worker thread on each detected frame.
        mDetectResultListener = l;
    }

    @Deprecated
    public void setCameraEnhancer(CameraEnhancer cameraEnhancer) {
        mImageSource = cameraEnhancer;
    }

    // Read by the worker on each loop pass; a null source makes the loop skip straight to its next
    // check.
    public void setImageSource(ImageSource imageSource) {
        mImageSource = imageSource;
    }

    // Creates the executor lazily and submits a new loop when none is running or the running one
    // has been asked to stop. Example: stopDetecting then startDetecting before the old loop ends
    // queues a new runnable behind it on the single thread; the old loop clears the stop flag on
    // exit, so the new loop starts normally.
    public void startDetecting() {
        if(mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        if (!mIsRunning || mIfNeedStopDetecting) {
            mIsRunning = true;
            ImageSourceDetectQuadRunnable runnable = new ImageSourceDetectQuadRunnable(this);
            if (mRunnableQueue.offer(runnable)) {
                mExecutor.submit(runnable);
            }
        }
    }

    // Only sets the flag; the loop sees it at its next check or after the current detection, and
    // nothing happens when no loop is running.
    public void stopDetecting() {
        if (mExecutor != null) {
            if (mIsRunning) {
                mIfNeedStopDetecting = true;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs destroy when the garbage collector finalizes the object, so the native handle is
        // freed even if destroy was never called.
        destroy();
        super.finalize();
    }

    private static class ImageSourceDetectQuadRunnable implements Runnable {
        DocumentNormalizer mDdn;

        ImageSourceDetectQuadRunnable(DocumentNormalizer ddn) {
            mDdn = ddn;
        }

        @Override
        public void run() {
            if (mDdn != null) {
                // Removes itself from the gate queue so a later startDetecting can offer and
                // submit again.
                mDdn.mRunnableQueue.poll();
            }

            DetectedQuadResult[] detectedQuadResults;
            // Keeps running until a stop is requested or the executor is cleared or shut down,
            // which destroy does.
            while (mDdn != null && !mDdn.mIfNeedStopDetecting && mDdn.mExecutor != null && !mDdn.mExecutor.isShutdown()) {
                mDdn.mIsRunning = true;
                if (mDdn.mImageSource == null) {
                    continue;
                }
                ImageData imageData = mDdn.mImageSource.getImage();
                if(imageData == null){
                    continue;
                }
                try {
                    // Holds the normalizer's lock so destroy cannot free the handle during
                    // detection; a stop request or a zero handle seen inside the lock ends the
                    // loop.
                    synchronized (mDdn) {
                        if(!mDdn.mIfNeedStopDetecting && mDdn.m_instance != 0) {
                            detectedQuadResults = mDdn.detectQuad(imageData);
                        }else{
                            break;
                        }
                    }
                    if(!mDdn.mIfNeedStopDetecting) {
                        boolean cameraEnhanceExist = false;
                        // The class lookup lets the loop work when the camera-enhancer classes are
                        // absent; a ClassNotFoundException leaves the flag false and the plain
                        // callback with frame id 0 is used.
                        try {
                            Class.forName("com.talreren.dce.CameraEnhancer");
                            cameraEnhanceExist = mDdn.mImageSource instanceof CameraEnhancer;
                        }catch (ClassNotFoundException ignored) {}

                        if(cameraEnhanceExist) {
                            DCECameraView cameraView = ((CameraEnhancer) mDdn.mImageSource).getCameraView();
                            if (cameraView != null) {
                                DCEDrawingLayer drawingLayer = cameraView.getDrawingLayer(1);
                                // Shifts each drawn point by the frame's crop region origin, so a
                                // point (10, 20) with crop left 100 and top 50 is drawn at (110,
                                // 70); with no crop region points are drawn unshifted.
                                if (((DCEFrame) imageData).getCropRegion() != null)
                                    drawingLayer.setDrawingItems(getDrawingItems(detectedQuadResults, ((DCEFrame) imageData).getCropRegion().left, ((DCEFrame) imageData).getCropRegion().top));
                                else
                                    drawingLayer.setDrawingItems(getDrawingItems(detectedQuadResults, 0, 0));
                            }

                            if (mDdn.mDetectResultListener != null) {
                                // The listener gets the frame's own id here, whereas frames from
                                // other sources report 0.
                                mDdn.mDetectResultListener.detectResultCallback(((DCEFrame) imageData).getFrameId(), imageData, detectedQuadResults);
                            }
                        }else{
                            if(mDdn.mDetectResultListener != null){
                                mDdn.mDetectResultListener.detectResultCallback(0, imageData, detectedQuadResults);
                            }
                        }
                    }else{
                        break;
                    }
                } catch (DocumentNormalizerException e) {
                    // A detection error is only logged, and the loop goes on to the next frame.
                    Log.e("error", e.getMessage() + " " + e.errorCode);
                }
            }
            // Resetting both flags on exit lets the next startDetecting begin a fresh loop.
            if(mDdn != null) {
                mDdn.mIfNeedStopDetecting = false;
                mDdn.mIsRunning = false;
            }
        }

        /**
         * Copies each of the four corners into a new Point before offsetting, so the detection
         * results stay unchanged; null or empty results give null, which is passed straight to
         * setDrawingItems.
         */
        private ArrayList<DrawingItem> getDrawingItems(DetectedQuadResult[] results, int offsetX, int offsetY) {
            if(results != null && results.length > 0) {
                ArrayList<DrawingItem> drawingItems = new ArrayList<>();
                for (DetectedQuadResult detectQuadResult : results) {
                    Quadrilateral quad = new Quadrilateral();
                    for(int i = 0; i < 4; i++) {
                        quad.points[i] = new Point(detectQuadResult.location.points[i]);
                        quad.points[i].offset(offsetX, offsetY);
                    }
                    QuadDrawingItem quadItem = new QuadDrawingItem(quad);
                    drawingItems.add(quadItem);
                }
                return drawingItems;
            }
            return null;
        }
    }
}
