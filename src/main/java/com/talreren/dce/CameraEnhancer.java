/*
 * Turns CameraX into a frame source. It binds preview, analysis and capture use cases to a private
 * lifecycle, and it converts each analysis frame from YUV planes into one byte array. Each frame
 * then goes through license checks, focus and frame filtering, optional cropping and auto-zoom,
 * after which it goes to registered listeners and a one-slot buffer. The host lifecycle drives the
 * private one: host ON_STOP and ON_DESTROY stop it or tear it down, while open(), close() and
 * reopen() start, stop or rebind it. Exposure, ISO, focus distance, torch and zoom are kept in
 * fields and applied again each time a capture session is configured.
 */
package com.talreren.dce;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.camera.view.transform.CoordinateTransform;
import androidx.camera.view.transform.ImageProxyTransformFactory;
import androidx.camera.view.transform.OutputTransform;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.talreren.core.ImageData;
import com.talreren.core.ImageSource;
import com.talreren.core.RegionDefinition;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consumers can pull the newest buffered frame through getImage() or getFrameFromBuffer(), or be
 * pushed every processed frame through DCEFrameListener. The analysis executor thread, the main
 * thread and UIHandler posts all read and write the same fields, and only mFrameList sits behind
 * frameLock.
 */
public class CameraEnhancer extends CameraController implements ImageSource {
    private static final String DCE_VERSION = "3.0.3";

    /**
     * Lifecycle owner whose events are dispatched on the main thread.
     */
    private final static class CameraLifecycle implements LifecycleOwner {
        /**
         * The registry starts in INITIALIZED, and nothing outside this class moves it. The camera
         * binds to it in bindToLifecycle, so the state reached through the cameraOn* calls decides
         * whether CameraX opens or closes the device.
         */
        private final LifecycleRegistry lifecycleRegistry;

        public CameraLifecycle() {
            lifecycleRegistry = new LifecycleRegistry(this);
        }

        /**
         * Compares the main looper's thread with the caller's thread. This decides whether a
         * lifecycle event can be applied right away or has to be posted.
         */
        public static boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        /**
         * LifecycleRegistry expects calls on the main thread. Off that thread, the event is posted
         * through UIHandler and takes effect later, so the lifecycle state may not have changed
         * yet when this method returns.
         */
        private void handleLifecycleEvent(Lifecycle.Event event) {
            if (isMainThread()) {
                lifecycleRegistry.handleLifecycleEvent(event);
            } else {
                UIHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        lifecycleRegistry.handleLifecycleEvent(event);
                    }
                });
            }
        }

        public void cameraOnCreate() {
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        public void cameraOnStart() {
            handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        public void cameraOnResume() {
            handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        public void cameraOnPause() {
            handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        public void cameraOnStop() {
            handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }

        public void cameraOnDestroyed() {
            handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }

    private static final String TAG = "CameraEnhancer";
    /**
     * Runs the native license checks and receives each frame's bytes through setCurFrameData. It
     * is also handed to CameraFocusUtil as a filter.
     */
    private CameraEnhancerAlgorithm mCamAlgorithm; // Authorization and frame analysis.
    /**
     * Static, so every instance shares it and the last initWithContext call overwrites it. Camera
     * services, the provider and the sensor check all read from it.
     */
    static Application APPLICATION; // Save the 'getApplicationContext'.
    private Camera mCamera;
    private ProcessCameraProvider mCameraProvider;
    private Display mDisplay; // Get screen orientation.
    /**
     * Static and shared across instances. The value 0 is read as "authorized" by processFrame,
     * processSmartTorch and setZoomRegion, and processFrame may overwrite it during its
     * early-frame retries.
     */
    private static int mErrorCode; // Authorization error code.
    private DCECameraView mCameraView; // View used to display the camera frames.
    /**
     * Guards only mFrameList. The analysis thread adds frames under it, while open, close, reopen
     * and getFrameFromBuffer clear or take frames under it.
     */
    private final ReentrantLock frameLock = new ReentrantLock();
    private final Condition frameLockCondition = frameLock.newCondition();
    private RegionDefinition mScanRegion; // Scan region in video frames.
    private CameraFocusUtil mCameraFocusUtil; //Helper for focus mode
    /**
     * Four crop rectangles in percent, used in turn on successive frames when fast mode is on and
     * no scan region is set. The defaults come from initFastCropRegions, and JSON settings can
     * replace them.
     */
    private Rect[] mCropRegions_FastMode = new Rect[4]; // Scan region for fast mode.
    private CameraLifecycle mCameraLifecycle;
    private DCECameraStateListener mCameraStateListener; // Detect camera state.
    private EnumCameraState mCurrentCameraState = EnumCameraState.CLOSED;
    /**
     * Holds at most mFrameListLength frames, which is one. Each new frame evicts the old one, so
     * readers only ever see the newest processed frame.
     */
    private final List<DCEFrame> mFrameList = new ArrayList<>();
    /**
     * Caches each camera id's YUV output sizes, sorted largest area first, so setResolution and
     * reopen don't query CameraCharacteristics again.
     */
    private final HashMap<String, List<Size>> mCameraID_ResolutionList_Map = new HashMap<>();
    private CameraManager mCameraManager;
    /**
     * Holds the Display rotation constant read on every analysis frame. It is compared with the
     * analysis target rotation to detect a rotation change.
     */
    private int mCurrentRotation; // 0,1,2,3
    private int mZoomState = 0; // 0 for zoom back, 1 for zoom in on a centered target, 2 for an off-center target, 3 for zoom in.
    /**
     * Maps analysis-frame coordinates to PreviewView coordinates. It is set to null whenever the
     * camera opens, the view changes or close() runs, which makes the next frame rebuild it.
     */
    private CoordinateTransform mCoordinateTransform;
    /**
     * The rotation the use cases were last built or retargeted for. Crop-region math in
     * processFrame and setCropedRect branches on it.
     */
    private int mRotation = 0;
    private final int mFrameListLength = 1;
    /**
     * Static, so the frame counter keeps counting across instances. It only advances while not
     * paused, and processFrame uses it to schedule license retries.
     */
    private static int mFrameId;
    private Preview mPreview;
    private ImageAnalysis mImageAnalysis;
    private ImageCapture mImageCapture;
    private ImageCapture.OnImageCapturedCallback mImageCapturedCallback;
    private DCEPhotoListener mImageCapturedListener; // Listener held by mImageCapturedCallback.
    /**
     * A single thread, so analyze() calls run one after another. Frame processing therefore never
     * overlaps itself.
     */
    private final ExecutorService mAnalysisExecutor = Executors.newSingleThreadExecutor();
    private List<DCEFrameListener> mDCEFrameListeners; // Frame callbacks.
    /**
     * Reused across frames and reallocated only when the computed YUV size changes. Each DCEFrame
     * built in processImageProxy wraps this same array.
     */
    private byte[] mImageBytesData;
    /**
     * Shared output buffer for cropData and cropFrame, reallocated only when the needed size
     * changes.
     */
    private byte[] mCroppedImageBytesData;
    private UseCaseGroup mUseCaseGroup;
    private boolean mIsPaused; // Pause all callback camera frame filter.
    /**
     * The value -1 means ISO is not set manually. onConfigured, setExposureTime and setISO check
     * for values above or below 0 to choose between manual and automatic exposure.
     */
    private int mISO = -1;
    /**
     * The sensitivity the sensor last reported in onCaptureCompleted. setExposureTime uses it to
     * hold brightness steady when only the exposure time is fixed manually.
     */
    private Integer mCurrentISO = null;
    /**
     * Nanoseconds. The value -1 means automatic exposure time. It pairs with mISO in the same
     * checks.
     */
    private long mExposureTime = -1;
    private Long mCurrentExposureTime = null;
    /**
     * When positive, onConfigured requests it as a fixed [fps, fps] AE target range. No method
     * shown here sets it.
     */
    private int mFrameRateValue = -1;
    /**
     * A focus distance passed to LENS_FOCUS_DISTANCE. When positive, onConfigured turns autofocus
     * off and applies it.
     */
    private float mFocalLength = -1;
    private boolean mIfUseFocalLength = false;
    /**
     * A bit mask of the features currently enabled. enableFeatures ORs into it, disableFeatures
     * and a failed sensor check clear bits, and isFeatureEnabled reads it.
     */
    private int mFeaturesEnabled;
    /**
     * Remembers the requested torch state, so onConfigured can apply it again after the camera
     * rebinds and the torch button knows which way to toggle.
     */
    private boolean mIfTorchOn = false;

    private boolean mIfSensorControl;
    private boolean mIfAutoZoom;
    private boolean mIfFastMode;
    private boolean mIfUseFrameFilter;
    private boolean mIfUseClarityFocus;
    private boolean mIfUseTimeFocus;
    private boolean mIfUseSmartTorch;
    /**
     * The manual zoom ratio from setZoom. onConfigured applies it again only when it is positive.
     */
    private float mZoomRatio = -1;
    private boolean mIsTorchOnLastDetect; // Torch state at the last brightness detection.
    private long mLastBrightnessDetectTime; // Used to throttle brightness detection.
    /**
     * A ring of the last four dark-or-not samples. The torch button is shown only while all four
     * are true, and starting them true makes the button show until bright samples come in.
     */
    private final boolean[] mIsDarkEnvList = new boolean[]{true, true, true, true}; // Brightness detection.
    private int mDarkEnvIndex = 0;
    /**
     * When auto zoom was last triggered. After 3000 ms with no new trigger, processFrame sets
     * mZoomState back to zoom out.
     */
    private long timeToStartZoom = 0;
    /**
     * When sensor-based zoom ending last reset the zoom. setZoomRegion ignores regions for 100 ms
     * after this.
     */
    private long timeOfStartMove = 0;
    private boolean mIfNeedZoom = false;
    private boolean last_mIfNeedZoom = false;
    private boolean lastIsZoom = false;
    /**
     * Counts frames rejected in a row by the filter. After more than 15, auto zoom is set back to
     * zoom out.
     */
    private int filterCount = 0; // Consecutive filtered frames.
    /**
     * Advances once per fast-mode frame. Taken modulo 4, it picks which of mCropRegions_FastMode
     * to apply.
     */
    private int mFastFrameId = 0; // Used to fast mode.

    private CameraSelector mCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private String[] mCamerasList;
    /**
     * A bare Camera2 id without the facing prefix. selectCamera and setResolution use it for
     * CameraCharacteristics lookups and for the resolution cache.
     */
    private String mCameraId = "0";
    /**
     * Holds the prefixed id passed to selectCamera. createCamera applies it again once the
     * provider is ready, which lets a selection made before binding take effect.
     */
    private String mSelectedCameraId = null;
    /**
     * Requested target resolution. initCameraXParam and the surface provider swap its sides so the
     * long edge matches the display orientation, and createCamera replaces it with the size
     * CameraX actually chose.
     */
    private Size mResolution = new Size(1080, 1920);

    //auto zoom
    private float mLinearZoom = 0; //当前线性缩放值 [0,1]
    private final float mDefaultMaxAutoZoomRatio = 6;
    private Range<Float> mAutoZoomRangeInRatio = new Range<>(1f, mDefaultMaxAutoZoomRatio);//放大倍率区间
    /**
     * At 0.06 per frame, going from linear zoom 0 to 1 takes about 17 frames.
     */
    private final float mAutoZoomStep = 0.06f; //每帧的线性缩放步长


    /**
     * Updated in onCaptureCompleted, either from the sensor frame duration or by counting frames
     * over a window longer than one second.
     */
    private int mFps = 0;

    /**
     * Tracks the camera view's fit mode. processImageProxy compares it with mCameraView.mIfContain
     * by XOR and rebuilds the box matrix only when the two differ.
     */
    private boolean mIfContain = false; //预览模式， true 适应(FIT_CENTER)， false 充满(FILL_CENTER)
    /**
     * Maps resolution-space rectangles onto the preview for the scan-region overlay. The surface
     * provider and processImageProxy recompute it and hand it to mScanRegionView.
     */
    private final Matrix mMatrixForBoxUI = new Matrix(); //预览框大小以及位置转换

    /**
     * Passed to ImageAnalysis.Builder as false, so frames arrive in sensor orientation and the
     * crop math has to rotate regions itself.
     */
    private final boolean mOutputImageRotationEnabled = false;


    /**
     * The Preview is given this provider instead of the PreviewView's own one. It normalizes
     * mResolution and updates the overlay matrix before passing each request on to the
     * PreviewView.
     */
    private final MyGlSurfaceProvider mSurfaceProvider = new MyGlSurfaceProvider();

    /**
     * The steps run in this order: store the application and set up the native side, build the
     * private lifecycle and queue the host observer, read system services, then create the
     * algorithm, license code and focus helper, and finally start provider setup through
     * initCamera. Because initCamera runs last, initCameraXParam can already read mDisplay.
     */
    private void initWithContext(Activity activity, LifecycleOwner owner) {
        // Save the 'Application'.
        APPLICATION = (Application) activity.getApplicationContext();
        // getExternalFilesDir("") is dereferenced directly, so initialization throws if the call
        // returns null.
        CameraEnhancerAlgorithm.setArg(APPLICATION.getExternalFilesDir("").getAbsolutePath(),
                null, null, APPLICATION.getPackageName(), new CameraLicenseUtil());

        // When no owner is given, the activity itself is cast to LifecycleOwner, so an activity
        // that does not implement it fails here with ClassCastException.
        Lifecycle lifecycle = ((owner != null) ? owner.getLifecycle() : ((LifecycleOwner) activity).getLifecycle());

        // Initial camera lifecycleOwner.
        mCameraLifecycle = new CameraLifecycle();

        // observe the target lifecycleOwner
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The observer is added from a posted runnable, so host events that happen before
                // the post runs are replayed as the observer catches up with the host's current
                // state.
                lifecycle.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                        // On host ON_CREATE it only adds a camera-lifecycle observer. The
                        // permission request then happens each time the private lifecycle reaches
                        // ON_START, which is what open() triggers.
                        if (event.equals(Lifecycle.Event.ON_CREATE)) {
                            mCameraLifecycle.getLifecycle().addObserver(new LifecycleEventObserver() {
                                @Override
                                public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event1) {
                                    if (event1.equals(Lifecycle.Event.ON_START)) {
                                        requestPermissions(activity);
                                    } else if (event1.equals(Lifecycle.Event.ON_DESTROY)) {
                                        // Removing the inner observer on the private ON_DESTROY
                                        // keeps it from firing again if this setup runs a second
                                        // time.
                                        mCameraLifecycle.getLifecycle().removeObserver(this);
                                    }
                                }
                            });
                        } else if (event.equals(Lifecycle.Event.ON_STOP)) {
                            // Host ON_STOP stops the private lifecycle, and CameraX closes the
                            // camera. Nothing here starts it again on host ON_START, so callers
                            // have to use open().
                            mCameraLifecycle.cameraOnStop();
                        } else if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                            mCameraLifecycle.cameraOnDestroyed();
                            // Takes the state observers off every camera, since createCamera
                            // registered them with observeForever and they would otherwise outlive
                            // the activity.
                            for (CameraInfo cameraInfo : mCameraProvider.getAvailableCameraInfos()) {
                                cameraInfo.getCameraState().removeObserver(mCameraStateObserver);
                            }
                            // After unbinding, the preview, view and use-case group are dropped.
                            // Any later call that touches mPreview or mUseCaseGroup without
                            // rebuilding them will hit null.
                            mCameraProvider.unbind(mPreview);
                            mCameraProvider.unbind(mImageAnalysis);
                            mCameraProvider.unbind(mImageCapture);
                            mCameraView = null;
                            mPreview.setSurfaceProvider(null);
                            mPreview = null;
                            mUseCaseGroup = null;
                            lifecycle.removeObserver(this);
                        }
                    }
                });
            }
        });

        // getDefaultDisplay is read once. Rotation is then polled from it on every frame and
        // whenever the use cases are rebuilt.
        mDisplay = ((WindowManager) APPLICATION.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        mCameraManager = (CameraManager) APPLICATION.getSystemService(Context.CAMERA_SERVICE);

        // The fast-mode regions must exist before any frame reaches processFrame, because it reads
        // mCropRegions_FastMode[index] directly.
        initFastCropRegions();
        // Initialize algorithm and check authorization.
        mCamAlgorithm = new CameraEnhancerAlgorithm();
        // Pricise authorization status.
        mErrorCode = mCamAlgorithm.NativeIsValidLicense();
        // Initialize the focus helper.
        mCameraFocusUtil = new CameraFocusUtil(this);
        // Registers the algorithm with the focus helper, so that mCameraFocusUtil.process can use
        // the native frame analysis when filtering frames.
        mCameraFocusUtil.addCamAlgorithmFilter(mCamAlgorithm);
        // Must run after mDisplay is set, because initCameraXParam reads the display rotation at
        // once.
        initCamera();
    }

    /**
     * Used only by CameraEnhancerHolder, which later initializes the instance through getInstance.
     */
    private CameraEnhancer() {
    }

    /**
     * Create an instance bound to the lifecycle of the given activity.
     */
    @Deprecated
    public CameraEnhancer(Context context) {
        // A Context that is not an Activity leaves every field unset, and any later call on the
        // instance fails on null members.
        if (context instanceof Activity) {
            initWithContext((Activity) context, null);
        }
    }

    /**
     * Create an instance bound to the lifecycle of the given activity.
     */
    public CameraEnhancer(Activity activity) {
        initWithContext(activity, null);
    }

    /**
     * Provide static instance.
     */
    private static class CameraEnhancerHolder {
        /**
         * The JVM initializes the holder class lazily and only once, so this shared instance is
         * created the first time getInstance runs.
         */
        private final static CameraEnhancer dceInstance = new CameraEnhancer();
    }

    /**
     * Each call runs initWithContext again on the shared instance, which replaces its lifecycle,
     * algorithm and use cases and adds one more host observer.
     */
    private static CameraEnhancer getInstance(Activity activity, LifecycleOwner owner) {
        CameraEnhancerHolder.dceInstance.initWithContext(activity, owner);
        return CameraEnhancerHolder.dceInstance;
    }

    @Override
    public ImageData getImage() {
        // Passes false, so the frame is taken out of the buffer. A second call before the next
        // frame arrives returns null.
        DCEFrame frame = getFrameFromBuffer(false);
        return frame;
    }

    private void initCamera() {
        createCamera();
    }

    /**
     * Builds new Preview, ImageAnalysis and ImageCapture objects for the current display rotation,
     * and unbinds any old instance of each first. It does not bind the new ones; createCamera or
     * reopen does that.
     */
    private void initCameraXParam() {
        mCoordinateTransform = null;
        mRotation = mDisplay.getRotation();
        int rotation = mRotation;
        // Rotations 0 and 2 are portrait on a portrait device, so width becomes the short side.
        // For example, 1920x1080 becomes 1080x1920, while rotation 1 or 3 keeps 1920x1080.
        if (rotation % 2 == 0) {
            mResolution = new Size(Math.min(mResolution.getWidth(), mResolution.getHeight()), Math.max(mResolution.getWidth(), mResolution.getHeight()));
        } else {
            mResolution = new Size(Math.max(mResolution.getWidth(), mResolution.getHeight()), Math.min(mResolution.getWidth(), mResolution.getHeight()));
        }

        Preview.Builder builder = new Preview.Builder();
        // The old preview is unbound before its reference is replaced. Otherwise it would stay
        // bound with nothing left to unbind it later.
        if (mCameraProvider != null && mPreview != null && mCameraProvider.isBound(mPreview)) {
            mCameraProvider.unbind(mPreview);
        }

        mPreview = builder
                .setTargetResolution(mResolution)
                .setTargetRotation(rotation)
                .build();

        ImageAnalysis.Builder builder1 = new ImageAnalysis.Builder();
        // Camera2 device, session and capture callbacks are attached to the analysis use case.
        // This is how onConfigured applies manual settings again and onCaptureCompleted measures
        // fps and the current exposure.
        Camera2Interop.Extender extender = new Camera2Interop.Extender(builder1);
        extender.setDeviceStateCallback(mDeviceStateCallback);
        extender.setSessionStateCallback(mSessionStateCallback);
        extender.setSessionCaptureCallback(mCaptureCallback);
        if (mCameraProvider != null && mImageAnalysis != null && mCameraProvider.isBound(mImageAnalysis)) {
            mCameraProvider.unbind(mImageAnalysis);
        }

        mImageAnalysis = builder1
                .setTargetResolution(mResolution)
                .setOutputImageRotationEnabled(mOutputImageRotationEnabled)
                .setTargetRotation(rotation)
                .build();
        // Clears any analyzer before setting the single-thread executor, so only mImageAnalyzer
        // receives frames.
        mImageAnalysis.clearAnalyzer();
        mImageAnalysis.setAnalyzer(mAnalysisExecutor, mImageAnalyzer);

        if (mCameraProvider != null && mImageCapture != null && mCameraProvider.isBound(mImageCapture)) {
            mCameraProvider.unbind(mImageCapture);
        }

        // Capture uses a 16:9 aspect ratio instead of mResolution. Photos may therefore differ in
        // size from analysis frames.
        mImageCapture = new ImageCapture.Builder()
                .setTargetRotation(rotation)
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .build();

        // The viewport's aspect ratio comes from the orientation-normalized resolution, so the
        // group's crop rect matches what the preview shows.
        ViewPort mViewPort = new ViewPort.Builder(new Rational(mResolution.getWidth(), mResolution.getHeight()), rotation).build();
        // The group holds only image analysis. The preview is bound separately, and only when a
        // camera view exists, so analysis can run without a view.
        mUseCaseGroup = new UseCaseGroup.Builder().addUseCase(mImageAnalysis).setViewPort(mViewPort).build();
    }

    /**
     * initCameraXParam runs at once on the caller's thread. Binding waits for the provider future
     * and runs on the main executor, so nothing is bound when this returns.
     */
    private void createCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(APPLICATION);
        // Initial parameter.
        initCameraXParam();
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    mCameraProvider = cameraProviderFuture.get();
                    // A camera chosen before the provider was ready can only be resolved now,
                    // because selectCamera needs the provider's camera infos to find the selector.
                    if (mSelectedCameraId != null) {
                        selectCamera(mSelectedCameraId);
                    }
                    if (mCameraView != null) {
                        // The preview is bound in its own call. Binding it again, or binding the
                        // analysis group together with it, is avoided by the isBound check.
                        if (!mCameraProvider.isBound(mPreview)) {
                            mCamera = mCameraProvider.bindToLifecycle(mCameraLifecycle, mCameraSelector, mPreview);
                        }
                        mPreview.setSurfaceProvider(mSurfaceProvider);
                    }
                    // Binding the analysis group starts frame delivery once the private lifecycle
                    // reaches STARTED.
                    mCamera = mCameraProvider.bindToLifecycle(mCameraLifecycle, mCameraSelector, mUseCaseGroup);
                } catch (ExecutionException | InterruptedException | CameraEnhancerException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                for (CameraInfo cameraInfo1 : mCameraProvider.getAvailableCameraInfos()) {
                    // Observes every available camera, not only the bound one, so switching
                    // cameras needs no extra registration. initWithContext's destroy handler
                    // removes these observers again.
                    cameraInfo1.getCameraState().observeForever(mCameraStateObserver);
                }
                try {
                    // Replaces the requested size with the one CameraX actually picked, normalized
                    // to the display orientation. getResolutionInfo is null until the analysis use
                    // case is attached, which is what the NullPointerException catch absorbs.
                    Size temp = mImageAnalysis.getResolutionInfo().getResolution();
                    if (mRotation % 2 == 0) {
                        mResolution = new Size(Math.min(temp.getWidth(), temp.getHeight()), Math.max(temp.getWidth(), temp.getHeight()));
                    } else {
                        mResolution = new Size(Math.max(temp.getWidth(), temp.getHeight()), Math.min(temp.getWidth(), temp.getHeight()));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, CameraXExecutors.mainThreadExecutor());
    }

    /**
     * The callback for the camera frame.
     */
    private final ImageAnalysis.Analyzer mImageAnalyzer = new ImageAnalysis.Analyzer() {
        // Runs on mAnalysisExecutor. processImageProxy closes the ImageProxy before any of its own
        // processing, so CameraX can deliver the next frame even when listeners are slow.
        @Override
        public void analyze(@NonNull ImageProxy image) {
            processImageProxy(image);
        }
    };

    /**
     * Resets the coordinate transform when the camera opens and forwards state changes to the listener.
     */
    private final Observer<CameraState> mCameraStateObserver = new Observer<CameraState>() {
        @Override
        public void onChanged(CameraState cameraState) {
            // Clearing the transform on OPEN makes the next analysis frame rebuild it against the
            // newly opened camera's output.
            if (cameraState.getType() == CameraState.Type.OPEN) {
                mCoordinateTransform = null;
            }
            if (mCameraStateListener != null) {
                // The listener is copied into a local, so a concurrent
                // setCameraStateListener(null) cannot turn it null between the check and the call.
                DCECameraStateListener temp_CallBack = mCameraStateListener;
                temp_CallBack.stateChangeCallback(getCameraState());
            }
        }
    };

    private final CameraDevice.StateCallback mDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // Opening the device also unpauses frame processing.
            mIsPaused = false;
            mCurrentCameraState = EnumCameraState.OPENED;
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            mCurrentCameraState = EnumCameraState.CLOSED;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            mCurrentCameraState = EnumCameraState.CLOSED;
        }
    };

    /**
     * onConfigured runs after each new capture session. It applies manual settings again, because
     * a rebind drops the Camera2 options previously set through Camera2CameraControl.
     */
    private final CameraCaptureSession.StateCallback mSessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // A session can come up before bindToLifecycle has returned and assigned mCamera, and
            // in that case nothing is applied.
            if (mCamera == null) return;

            CaptureRequestOptions.Builder mBuilder = new CaptureRequestOptions.Builder();

            if (mFrameRateValue > 0) {//AE mode && fps
                mBuilder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(mFrameRateValue, mFrameRateValue));
            }

            if (mFocalLength > 0) {   //fixed focus
                mBuilder.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
                mBuilder.setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, mFocalLength);
            }
            // Manual exposure turns AE off, so both time and sensitivity need values. If only one
            // is set, the other gets a fixed default: ISO 100, or a 1/30 s exposure, which is
            // 33,333,333 ns after integer division.
            if (mExposureTime > 0 || mISO > 0) {//manual expose
                mBuilder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
                if (mExposureTime > 0) {
                    mBuilder.setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, mExposureTime);
                    if (mISO < 0) {
                        mBuilder.setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, 100);
                    }
                }
                if (mISO > 0) {
                    mBuilder.setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, mISO);
                    if (mExposureTime < 0) {
                        mBuilder.setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, 1000000000L / 30);
                    }
                }
            }

            Camera2CameraControl camera2Control = Camera2CameraControl.from(mCamera.getCameraControl());
            camera2Control.setCaptureRequestOptions(mBuilder.build());

            // Torch state is requested on every session, so it survives a rebind.
            mCamera.getCameraControl().enableTorch(mIfTorchOn);

            if (mZoomRatio > 0) {
                mCamera.getCameraControl().setZoomRatio(mZoomRatio);
            }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {

        }
    };


    /**
     * startTime and frameNumber belong to this callback object, and only the fallback path that
     * counts frames uses them.
     */
    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        long startTime = System.currentTimeMillis();
        int frameNumber = 0;
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            mCurrentExposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            mCurrentISO = result.get(CaptureResult.SENSOR_SENSITIVITY);

            Long frameDuration = result.get(CaptureResult.SENSOR_FRAME_DURATION);
            if (frameDuration != null) {
                // The rate is derived from the sensor frame duration. For example, 33,333,333 ns
                // gives 1,000,000,000 / 33,333,333 = 30 fps.
                mFps = (int) (1000000000L / frameDuration);
            } else {
                // Without a frame duration, frames are counted until more than 1000 ms have
                // passed. For example, 31 frames in 1033 ms gives 31 * 1000 / 1033 = 30 fps, after
                // which the window restarts.
                ++frameNumber;
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1000) {
                    startTime = System.currentTimeMillis();
                    mFps = (int) (frameNumber * 1000/ duration);
                    frameNumber = 0;
                }
            }
        }
    };

    /**
     * Handles all frame or data callbacks here.
     * Using the brightness detected for smart torch control.
     * Save frames in the mFrameList, then provide getFrameFromBuffer() to get frames.
     */
    private void processImageProxy(ImageProxy image) {
        if (mIfAutoZoom) {
            Range<Float> autoZoomRange = getAutoZoomRange();
            // Converts the auto-zoom ratio bounds into linear-zoom values with
            // getPercentageByRatio, so each clamp stays inside the permitted ratio range. For
            // example, ratio range [1, 6] gives a lower linear bound of 0.
            Range range = Range.create(getPercentageByRatio(autoZoomRange.getLower()),
                    getPercentageByRatio(autoZoomRange.getUpper()));
            if (mZoomState == 1) {
                if (mCamera != null) {
                    // States 1 and 3 zoom in and state 0 zooms out, each by one step per frame.
                    // For example, 0.50 goes to 0.56, and a value at the upper bound stays there.
                    // State 2 leaves zoom unchanged.
                    mLinearZoom = (Float) range.clamp(mLinearZoom + mAutoZoomStep); //向近处放大，最终到区间上限
                    mCamera.getCameraControl().setLinearZoom(mLinearZoom);
                }
            } else if (mZoomState == 3) {
                if (mCamera != null) {
                    mLinearZoom = (Float) range.clamp(mLinearZoom + mAutoZoomStep); //向近处放大，最终到区间上限
                    mCamera.getCameraControl().setLinearZoom(mLinearZoom);
                }
            } else if (mZoomState == 0) {
                if (mCamera != null) {
                    mLinearZoom = (Float) range.clamp(mLinearZoom - mAutoZoomStep); //向远处缩小，最终到区间下限
                    mCamera.getCameraControl().setLinearZoom(mLinearZoom);
                }
            }
        }
        DCEFrame dceFrame = null;
        try {
            if (mDisplay != null) {
                mCurrentRotation = mDisplay.getRotation();
            }
            // The overlay matrix is rebuilt only when the view's fit mode has changed. It needs a
            // laid-out preview, because a width and height of zero would give a degenerate
            // mapping.
            if (mCameraView != null && (mCameraView.mIfContain ^ mIfContain)) {
                mIfContain = mCameraView.mIfContain;
                if(mCameraView.mPreviewView.getWidth() !=0 || mCameraView.mPreviewView.getHeight()!=0) {
                    RectF preview_rectF = new RectF(0, 0, mCameraView.mPreviewView.getWidth(), mCameraView.mPreviewView.getHeight());
                    RectF mresolution_rectF = new RectF(0, 0, mResolution.getWidth(), mResolution.getHeight());

                    mCameraView.mScanRegionView.setImageRect(mresolution_rectF);
                    // In fill mode, the inverse of fitting the preview into the image gives a
                    // cover scale. In fit mode, the image is fitted into the preview, which gives
                    // the smaller contain scale.
                    if (!mIfContain) {
                        mMatrixForBoxUI.setRectToRect(preview_rectF, mresolution_rectF, Matrix.ScaleToFit.CENTER);
                        mMatrixForBoxUI.invert(mMatrixForBoxUI);
                    } else {
                        mMatrixForBoxUI.setRectToRect(mresolution_rectF, preview_rectF, Matrix.ScaleToFit.CENTER);
                    }
                    mCameraView.mScanRegionView.setMatrixForBoxUI(mMatrixForBoxUI);
                }

                // The image-to-preview transform can only be built when a preview is bound. The
                // preview half comes from PreviewView and must be read on the UI thread, so the
                // pairing step is posted.
                if (mCameraProvider.isBound(mPreview)) {
                    ImageProxyTransformFactory imageProxyTransformFactory = new ImageProxyTransformFactory();
                    OutputTransform outputTransform = imageProxyTransformFactory.getOutputTransform(image);
                    Matrix matrix = new Matrix(outputTransform.getMatrix());
                    // The matrix is copied and paired with the normalized resolution, so the
                    // posted runnable does not depend on the ImageProxy, which is closed before
                    // the runnable runs.
                    final OutputTransform sourceTransform = new OutputTransform(matrix, mResolution);
                    UIHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            OutputTransform targetTransform = null;
                            if (mCameraView != null && mCameraView.mPreviewView != null) {
                                targetTransform = mCameraView.mPreviewView.getOutputTransform();
                            }
                            if (targetTransform != null) {
                                mCoordinateTransform = new CoordinateTransform(sourceTransform, targetTransform);
                                mCameraView.setCoordinateTransform(mCoordinateTransform);
                            }
                        }
                    });
                }
            }
            // The transform is rebuilt when the display rotation differs from the analysis target
            // or no transform exists yet. Frames with an empty crop rect are skipped, because they
            // cannot give a valid transform.
            if (mCameraView != null && ((mImageAnalysis.getTargetRotation() != mCurrentRotation) || (mCoordinateTransform == null)) && mCameraView != null
                    && !image.getCropRect().equals(new Rect())) {
                // Follow the display rotation and refresh the coordinate transform for the preview.
                mImageAnalysis.setTargetRotation(mCurrentRotation);
                // mRotation follows the display here, so later crop math in processFrame uses the
                // new orientation from this frame on.
                mRotation = mCurrentRotation;
                mImageAnalysis.setTargetRotation(mRotation);
                if (mCameraProvider.isBound(mPreview)) {
                    ImageProxyTransformFactory imageProxyTransformFactory = new ImageProxyTransformFactory();
                    OutputTransform outputTransform = imageProxyTransformFactory.getOutputTransform(image);
                    Matrix matrix = new Matrix(outputTransform.getMatrix());
                    final OutputTransform sourceTransform = new OutputTransform(matrix, mResolution);
                    UIHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            OutputTransform targetTransform = null;
                            if (mCameraView != null && mCameraView.mPreviewView != null) {
                                targetTransform = mCameraView.mPreviewView.getOutputTransform();
                            }
                            if (targetTransform != null) {
                                mCoordinateTransform = new CoordinateTransform(sourceTransform, targetTransform);
                                mCameraView.setCoordinateTransform(mCoordinateTransform);
                            }
                        }
                    });
                }
            }

            // Plane 0 is luma, and planes 1 and 2 are chroma. Each stride is converted from bytes
            // to pixels by dividing by the plane's pixel stride, and DCEFrame stores the results.
            ByteBuffer yData = image.getPlanes()[0].getBuffer();
            int yRowStride = image.getPlanes()[0].getRowStride() / image.getPlanes()[0].getPixelStride();
            ByteBuffer uData = image.getPlanes()[1].getBuffer();
            int uRowStride = image.getPlanes()[1].getRowStride() / image.getPlanes()[1].getPixelStride();
            ByteBuffer vData = image.getPlanes()[2].getBuffer();
            int vRowStride = image.getPlanes()[2].getRowStride() / image.getPlanes()[2].getPixelStride();


            // Row padding is the number of bytes per row beyond the visible width. It is added to
            // the buffer offsets so that row-stride-based indexing in later code stays inside the
            // array.
            int yPadding = (image.getPlanes()[0].getRowStride() - image.getWidth());
            int uPadding = (image.getPlanes()[1].getRowStride() - image.getWidth() * image.getPlanes()[1].getPixelStride() / 2);
            int vPadding = (image.getPlanes()[2].getRowStride() - image.getWidth() * image.getPlanes()[1].getPixelStride() / 2);
            int size;
            // With chroma pixel stride 2, the U and V planes are interleaved in memory. Writing
            // the first V byte and then the whole U buffer produces one V-then-U interleaved
            // chroma block right after the luma.
            if (image.getPlanes()[1].getPixelStride() == 2) { // NV21, compact
                size = yData.limit() + uData.limit() + 1 + yPadding + uPadding;
                if (mImageBytesData == null || mImageBytesData.length != size) {
                    mImageBytesData = new byte[size];
                }
                vData.get(mImageBytesData, yData.limit() + yPadding, 1);
                uData.get(mImageBytesData, yData.limit() + yPadding + 1, uData.limit());
                yData.get(mImageBytesData, 0, yData.limit());
            } else if (image.getPlanes()[1].getPixelStride() == 1) { // I420, non-compact
                size = yData.limit() + uData.limit() + vData.limit() + yPadding + uPadding + vPadding;
                if (mImageBytesData == null || mImageBytesData.length != size) {
                    mImageBytesData = new byte[size];
                }
                yData.get(mImageBytesData, 0, yData.limit());
                uData.get(mImageBytesData, yData.limit() + yPadding, uData.limit());
                vData.get(mImageBytesData, yData.limit() + yPadding + uData.limit() + uPadding, vData.limit());
            }
            int[] strides = new int[]{yRowStride, uRowStride, vRowStride};
            // Format code 3 and three strides mark a Y-plus-chroma frame, and cropFrame uses the
            // stride count to pick its chroma path. The frame wraps the shared mImageBytesData
            // array.
            dceFrame = new DCEFrame(mImageBytesData, image.getWidth(), image.getHeight(), strides, 3, mFrameId);
            dceFrame.setOrientation(image.getImageInfo().getRotationDegrees());
        } finally {
            // The image is closed in finally, so a failure while copying still releases it.
            // Otherwise CameraX would stop delivering frames.
            if (image != null) image.close();
        }
        processSmartTorch(dceFrame);
        processFrame(dceFrame);
        // While paused, frames are still processed up to setCurFrameData, but the id stays the
        // same.
        if (!mIsPaused) {
            mFrameId++;
        }
    }

    /**
     * Samples brightness at most every 200 ms and only while smart torch is on, a view exists and
     * the license is valid. The result decides whether the view's torch button is shown.
     */
    private void processSmartTorch(DCEFrame dceFrame) {
        // brightness detection
        long dectectTime = System.currentTimeMillis();
        if (mIfUseSmartTorch && (mCameraView != null) && ((dectectTime - mLastBrightnessDetectTime) > 200)) { //Control camera for detect every 200ms.
            if (mErrorCode == 0) {
                mLastBrightnessDetectTime = dectectTime;

                boolean isTorchOn = (mCamera.getCameraInfo().getTorchState().getValue() != null && mCamera.getCameraInfo().getTorchState().getValue() == TorchState.ON);
                // Brightness is sampled only when the torch was off both now and at the previous
                // check, so light from the torch itself is not read as a bright scene. The
                // button's visibility is left unchanged while the torch is on.
                if (!(isTorchOn || this.mIsTorchOnLastDetect)) {
                    // Writes into a four-slot ring. For example, the samples dark, dark, bright,
                    // dark make the result false until four dark samples in a row have replaced
                    // the bright one.
                    mIsDarkEnvList[mDarkEnvIndex % mIsDarkEnvList.length] = dceFrame.isInDarkEnvironment();
                    mDarkEnvIndex++;
                    boolean result = true;
                    for (boolean entry : mIsDarkEnvList) {
                        if (entry == false) {
                            result = false;
                            break;
                        }
                    }
                    mCameraView.setTorchButtonVisible(result);
                }
                this.mIsTorchOnLastDetect = isTorchOn;
            }
        }

    }

    /**
     * Filters, crops and dispatches a frame to the listeners,
     * then saves it in the mFrameList for getFrameFromBuffer().
     *
     * @param dceFrame the current frame.
     */

    private void processFrame(DCEFrame dceFrame) {
        // The DCEFrame is null when packing threw before the frame was built. That exception
        // passes through processImageProxy's finally and ends the call before this line runs.
        if(dceFrame==null)return;
        // Authorization status.
        try {
            boolean isDCEAuthorized = false;
            if (CameraEnhancer.mErrorCode == 0) {// Init and check authorization status.
                isDCEAuthorized = true;
            }

            // An unlicensed session retries the local license check on frame ids 0, 15, 30, up to
            // 150, which is 11 attempts. After that, the frame goes through without licensed
            // features.
            if (isDCEAuthorized==false && dceFrame.getFrameId()%15 == 0 && dceFrame.getFrameId() <= 150) { // re-init and check authorization status for native.
                CameraEnhancer.mErrorCode = mCamAlgorithm.NativeIsValidLocalLicense();
                if (CameraEnhancer.mErrorCode == 0) {
                    isDCEAuthorized = true;
                }
            }
            // The native side gets every frame before the pause check, so it keeps seeing current
            // data even while callbacks are paused.
            mCamAlgorithm.setCurFrameData(dceFrame.getImageData(), dceFrame.getWidth(), dceFrame.getHeight(), dceFrame.getStrides()[0], dceFrame.getFrameId());
            if (mIsPaused) {
                return;
            }
            if ((isDCEAuthorized) && (mIfUseFrameFilter || mIfUseClarityFocus || mIfUseTimeFocus)) {
                mCameraFocusUtil.process(dceFrame);
            }
            // When the sensor side reports that zoom should end, zoom resets only if auto zoom
            // started more than 2000 ms ago. The time of the reset is recorded so setZoomRegion
            // can ignore regions for 100 ms.
            if (mCameraFocusUtil.endZoomBySensor()) {
                if (timeToStartZoom != 0 && System.currentTimeMillis() - timeToStartZoom > 2000) {
                    mZoomState = 0;
                    timeOfStartMove = System.currentTimeMillis();
                }
            }

            // A filtered-out frame still reaches listeners, marked with quality 1, but is neither
            // cropped nor buffered. Accepted frames get quality 0, and unfiltered sessions get
            // quality 2.
            if (isDCEAuthorized && (mIfUseFrameFilter || mIfSensorControl)) {
                if (!mCameraFocusUtil.isNeedDecode()) {
                    filterCount++;
                    // On the 16th filtered frame in a row, the counter resets and auto zoom is
                    // told to zoom back out.
                    if (filterCount > 15) {
                        mZoomState = 0;
                        filterCount = 0;
                    }
                    dceFrame.setQuality(1);
                    if (mDCEFrameListeners != null && mDCEFrameListeners.size() > 0) {
                        for (int i = 0; i < mDCEFrameListeners.size(); i++) {
                            mDCEFrameListeners.get(i).frameOutputCallback(dceFrame, System.currentTimeMillis());
                        }
                    }
                    return;
                } else {
                    dceFrame.setQuality(0);
                  filterCount = 0;
                }
            } else {
                dceFrame.setQuality(2);
            }

            int width = dceFrame.getWidth();
            int height = dceFrame.getHeight();

            // fast mode for crop zone.
            Rect cropRegion = new Rect(0, 0, dceFrame.getWidth(), dceFrame.getHeight());
            // Fast mode applies only without a scan region, and it cycles through four percent
            // regions. For example, at rotation 0 with a 1920x1080 frame, region (0,25,100,75)
            // maps to (480, 0, 1440, 1080), because the display's vertical band becomes a
            // horizontal band of the sensor frame.
            if (mIfFastMode && (isDCEAuthorized) && mScanRegion == null) {
                int index = mFastFrameId % 4;
                // A region of exactly 1 by 1 leaves the full-frame rectangle in place.
                if ((mCropRegions_FastMode[index].width() != 1) || (mCropRegions_FastMode[index].height() != 1)) {
                    // Should calculate the crop zone by using RectB to RectA.
                    if (mRotation == 0) { // 沿顺时针旋转了mRotation*90
                        cropRegion = new Rect(dceFrame.getWidth() * mCropRegions_FastMode[index].top / 100, dceFrame.getHeight() * (100 - mCropRegions_FastMode[index].right) / 100,
                                dceFrame.getWidth() * mCropRegions_FastMode[index].bottom / 100, dceFrame.getHeight() * (100 - mCropRegions_FastMode[index].left) / 100);
                    } else if (mRotation == 1) {
                        cropRegion = new Rect(dceFrame.getWidth() * mCropRegions_FastMode[index].left / 100, dceFrame.getHeight() * mCropRegions_FastMode[index].top / 100,
                                dceFrame.getWidth() * mCropRegions_FastMode[index].right / 100, dceFrame.getHeight() * mCropRegions_FastMode[index].bottom / 100);
                    } else if (mRotation == 3) {
                        cropRegion = new Rect(dceFrame.getWidth() * (100 - mCropRegions_FastMode[index].right) / 100, dceFrame.getHeight() * (100 - mCropRegions_FastMode[index].bottom) / 100,
                                dceFrame.getWidth() * (100 - mCropRegions_FastMode[index].left) / 100, dceFrame.getHeight() * (100 - mCropRegions_FastMode[index].top) / 100);
                    }
                }

                // Areas are compared, so only a region smaller than the frame marks it as cropped.
                // The full-frame entry at index 0 leaves the frame uncropped.
                if (cropRegion.height() * cropRegion.width() != dceFrame.getHeight() * dceFrame.getWidth()) {
                    dceFrame.setIsCropped(true);
                    dceFrame.setCropRegion(cropRegion);
                }
                mFastFrameId++;
            } else {
                // A scan region is converted from display space into sensor-frame pixels for this
                // frame's size and the current rotation.
                if (mScanRegion != null) {
                    cropRegion = setCropedRect(mScanRegion, dceFrame);
                    if (cropRegion.height() * cropRegion.width() != dceFrame.getHeight() * dceFrame.getWidth()) {
                        dceFrame.setIsCropped(true);
                        dceFrame.setCropRegion(cropRegion);
                    }
                }
            }

            // Listeners get the full, uncropped frame with the crop rectangle attached as
            // metadata. Only the buffered copy below is actually cropped.
            if (mDCEFrameListeners != null && mDCEFrameListeners.size() > 0) {
                for (int i = 0; i < mDCEFrameListeners.size(); i++) {
                    mDCEFrameListeners.get(i).frameOutputCallback(dceFrame, System.currentTimeMillis());
                }
            }

            // The buffered frame is a separate DCEFrame, and cropFrame writes that one, so the
            // cropped data does not alter the frame listeners just received.
            DCEFrame frame1 = new DCEFrame(dceFrame);
            if (cropRegion.height() * cropRegion.width() != dceFrame.getHeight() * dceFrame.getWidth()) {
                cropFrame(frame1, cropRegion);
            }

            if (mIfAutoZoom && isDCEAuthorized) {
                // The native side judges from the full frame size whether zoom is needed. A
                // positive result now, or on the previous check, keeps zooming in and restarts the
                // 3000 ms timer.
                mIfNeedZoom = mCamAlgorithm.isNeedZoom(width, height);
                if (mIfNeedZoom || last_mIfNeedZoom) {
                    mZoomState = 3;
                    lastIsZoom = true;
                    timeToStartZoom = System.currentTimeMillis();
                    last_mIfNeedZoom = mIfNeedZoom;
                }
            }

            //This frameList is only for getFrameFromBuffer().
            frameLock.lock();
            try {
                // Eviction happens before the add, so the list never holds more than
                // mFrameListLength, which is one. The signal wakes at most one waiter on the
                // condition.
                if (mFrameList.size() >= mFrameListLength) {
                    mFrameList.remove(0);
                }
                mFrameList.add(frame1);
                frameLockCondition.signal();
            } finally {
                frameLock.unlock();
            }

            if (mIfAutoZoom && (isDCEAuthorized)) {
                // With no zoom trigger for 3000 ms, auto zoom goes back to stepping out toward the
                // lower bound.
                if (System.currentTimeMillis() - timeToStartZoom > 3000) {
                    mZoomState = 0;
                    if (lastIsZoom) {
                        lastIsZoom = false;
                    }
                }
            }
        } catch (Exception err) {
            // Any exception in processing is printed and swallowed, so the analysis thread keeps
            // receiving later frames.
            err.printStackTrace();
        }
    }

    /**
     * Passing null only drops the reference and leaves the preview bound. A new view gets the
     * current scan region, a preview binding posted to the UI thread, tap-to-focus and a torch
     * toggle.
     */
    @Override
    public void setCameraView(DCECameraView cameraView) {
        if (cameraView == null) {
            mCameraView = null;
            return;
        }
        // Clearing the transform makes the next frame rebuild it against the new view's
        // PreviewView.
        mCoordinateTransform = null;
        mCameraView = cameraView;
        if (mScanRegion != null) {
            setScanRegionView(mScanRegion);
            mCameraView.setScanRegionVisible(true);
        }
        // Before the provider is ready, binding is left to createCamera, which also binds the
        // preview when a view is set.
        if (mCameraProvider != null) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (!mCameraProvider.isBound(mPreview)) {
                        mCamera = mCameraProvider.bindToLifecycle(mCameraLifecycle, mCameraSelector, mPreview);
                    }
                    mPreview.setSurfaceProvider(mSurfaceProvider);
                }
            });
        }
        // A tap on the preview becomes a CameraX focus and metering action at the tap point.
        // onDown returns true so that a tap-up event is delivered at all.
        GestureDetector tapToFocusDigester = new GestureDetector(mCameraView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(@NonNull MotionEvent e) {
                        // Taps that come before the camera or view exist are ignored.
                        if (mCamera == null || mCameraView == null || mCameraView.mPreviewView == null) {
                            return false;
                        }
                        MeteringPoint point = mCameraView.mPreviewView.getMeteringPointFactory()
                                .createPoint(e.getX(), e.getY());
                        FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                        mCamera.getCameraControl().startFocusAndMetering(action);
                        return false;
                    }
                });
        // The listener always returns true, so the PreviewView consumes every touch and other
        // handlers on the view never see them.
        mCameraView.mPreviewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapToFocusDigester.onTouchEvent(event);
                return true;
            }
        });
        // A tap toggles according to mIfTorchOn, the state last requested through this class, not
        // the torch state CameraX reports.
        if (cameraView.btnTorch != null) {
            cameraView.btnTorch.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(@NonNull MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(@NonNull MotionEvent e) {
                    try {
                        if (!mIfTorchOn) {
                            turnOnTorch();
                        } else {
                            turnOffTorch();
                        }
                    } catch (CameraEnhancerException err) {
                        err.printStackTrace();
                    }
                    return super.onSingleTapUp(e);
                }
            });
        }
    }

    /**
     * @return will be null if DCE does not bind to a DCECameraView.
     */
    @Override
    public DCECameraView getCameraView() {
        return mCameraView;
    }

    /**
     * Rejects inverted edges and unit flags other than 0 or 1 with code -10038. In-range checks
     * are left to fitRegion, which clamps instead of rejecting.
     */
    @Override
    public void setScanRegion(@Nullable RegionDefinition region) throws CameraEnhancerException {
        if (null != region&&
                (region.regionLeft>region.regionRight
                        ||region.regionTop>region.regionBottom
                        ||(region.regionMeasuredByPercentage!=0&&region.regionMeasuredByPercentage!=1))) {
            // In percentage mode, if values for any of (left,right,bottom,top) exceed [0,100], they will be clipped to [0,100].
            throw new CameraEnhancerException(-10038, "The input parameter is invalid.");
        }
        // Clearing the region draws a full-frame percent region on the view, if one exists, and
        // hides it. Processing then uses the whole frame.
        if (region == null) {
            mScanRegion = null;
            RegionDefinition region_temp = new RegionDefinition();
            region_temp.regionLeft = 0;
            region_temp.regionRight = 100;
            region_temp.regionTop = 0;
            region_temp.regionBottom = 100;
            region_temp.regionMeasuredByPercentage = 1;
            if (mCameraView != null && mCameraView.mPreviewView != null) {
                setScanRegionView(region_temp);
                mCameraView.setScanRegionVisible(false);
            }
        } else {
            // Initial a member of scan region.
            RegionDefinition temp = new RegionDefinition();
            temp.regionLeft = region.regionLeft;
            temp.regionRight = region.regionRight;
            temp.regionTop = region.regionTop;
            temp.regionBottom = region.regionBottom;
            temp.regionMeasuredByPercentage = region.regionMeasuredByPercentage;
            mScanRegion = temp;
            // Clamps the region before storing it. For example, percent edges -5 and 120 become 0
            // and 100, and pixel edges are clamped to the current mResolution.
            RegionDefinition temp2 = fitRegion(temp);
            mScanRegion = temp2;
            if (mCameraView != null) {
                setScanRegionView(temp2);
                mCameraView.setScanRegionVisible(true);
            }
        }
    }

    /**
     * Get the present scan region.
     *
     * @see #setScanRegion(RegionDefinition)
     */
    @Override
    public RegionDefinition getScanRegion() {
        return mScanRegion;
    }

    /**
     * Set scan region view visible or invisible.
     */
    @Override
    public void setScanRegionVisible(boolean visible) {
        if (mCameraView != null) {
            mCameraView.setScanRegionVisible(visible);
        }
    }

    /**
     * Get scan region view visible or invisible.
     */
    @Override
    public boolean getScanRegionVisible() {
        // Visibility is read from the overlay view, so without a camera view this is always false.
        return mCameraView != null && mCameraView.mScanRegionView.getVisibility() == View.VISIBLE;
    }

    /**
     * Open camera for Video.
     *
     * @see #close()
     */
    @Override
    public void open() throws CameraEnhancerException {
        // Clearing the buffer and waking all waiters means no frame from a previous session is
        // returned after opening.
        frameLock.lock();
        try {
            mFrameList.clear();
            frameLockCondition.signalAll();
        } finally {
            frameLock.unlock();
        }
        // Moving the private lifecycle to STARTED opens the bound camera. The same event triggers
        // the permission check that initWithContext registered.
        mCameraLifecycle.cameraOnStart();
    }

    /**
     * Close camera.
     *
     * @see #open()
     */
    @Override
    public void close() throws CameraEnhancerException {
        // The transform is cleared, so the next open rebuilds it.
        mCoordinateTransform = null;
        mCurrentCameraState = EnumCameraState.CLOSING;
        frameLock.lock();
        try {
            mFrameList.clear();
            frameLockCondition.signalAll();
        } finally {
            frameLock.unlock();
        }
        // Stopping the lifecycle is how the camera closes. The state is set to CLOSED at once,
        // even though CameraX closes the device later and the event may itself be posted.
        mCameraLifecycle.cameraOnStop();
        mCurrentCameraState = EnumCameraState.CLOSED;
    }

    /**
     * reopen the camera
     */
    private void reopen() throws CameraEnhancerException {
        // Moves out-of-range resolutions back into the camera's supported list, clears the buffer
        // and rebinds all use cases on the UI handler. If the list is not cached, getSizeList
        // throws on a lookup failure, and an empty list returns null.
        List<Size> list = mCameraID_ResolutionList_Map.get(mCameraId);
        if (list == null) {
            list = getSizeList(mCameraId);
        }
        // The list is sorted largest first, so index 0 is the maximum and the last entry is the
        // minimum. A request above 3840x2160 on a camera whose largest size is that falls back to
        // the 4K setting, and one below the smallest falls back to 480P.
        int len = list.size();
        /***If current resolution is higher than the highest camera resolution, set resolution to 4K/RESOLUTION_4K
         * 如果当前设置的clarity大于最接近于16:9的最大清晰度,即当前clarity与最清晰的16:9清晰度不接近,则设置为4K
         */
        if (mResolution.getWidth() * mResolution.getHeight() > list.get(0).getWidth() * list.get(0).getHeight()) {
            setResolution(EnumResolution.RESOLUTION_4K);
        }
        /***
         * If current resolution is lower than the lowest camera resolution, set resolution to 480p/RESOLUTION_480P
         * 如果当前设置的cliarity小于最接近于16:9的最小清晰度，则设置成480p
         */
        else if (mResolution.getWidth() * mResolution.getHeight() < list.get(len - 1).getWidth() * list.get(len - 1).getHeight()) {
            setResolution(EnumResolution.RESOLUTION_480P);
        }
        frameLock.lock();
        try {
            mFrameList.clear();
            frameLockCondition.signalAll();
        } finally {
            frameLock.unlock();
        }
        // All three use cases are unbound before the preview and the analysis group are bound
        // again. The capture use case stays unbound until takePhoto binds it.
        if (mCameraProvider != null) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mCameraProvider.unbind(mPreview);
                    mCameraProvider.unbind(mImageAnalysis);
                    mCameraProvider.unbind(mImageCapture);
                    if (mCameraView != null) {
                        mCamera = mCameraProvider.bindToLifecycle(mCameraLifecycle, mCameraSelector, mPreview);
                        mPreview.setSurfaceProvider(mSurfaceProvider);
                    }
                    mCamera = mCameraProvider.bindToLifecycle(mCameraLifecycle, mCameraSelector, mUseCaseGroup);
                }
            });
        }
    }

    /**
     * @return mCurrentCameraState
     * @see #setCameraStateListener(DCECameraStateListener)
     * @see EnumCameraState
     */
    @Override
    public EnumCameraState getCameraState() {
        // Reads CameraX's live state instead of mCurrentCameraState. PENDING_OPEN and OPENING both
        // map to OPENING, and CLOSED or no camera maps to CLOSED.
        if (mCamera != null) {
            CameraState.Type type = mCamera.getCameraInfo().getCameraState().getValue().getType();
            switch (type) {
                case PENDING_OPEN: {
                    return EnumCameraState.OPENING;
                }
                case OPENING: {
                    return EnumCameraState.OPENING;
                }
                case OPEN: {
                    return EnumCameraState.OPENED;
                }
                case CLOSING: {
                    return EnumCameraState.CLOSING;
                }
                default: {
                    return EnumCameraState.CLOSED;
                }
            }
        } else {
            return EnumCameraState.CLOSED;
        }
    }

    /**
     * @param listener Register the callback for camera open and closed status.
     * @see #open()
     * @see #close()
     * @see DCECameraStateListener
     */
    @Override
    public void setCameraStateListener(DCECameraStateListener listener) {
        mCameraStateListener = listener;
    }

    /**
     * Some Android devices may have more than 1 camera. This method lets application choose which camera to use.
     *
     * @param cameraId Id of a camera.
     * @see #getAllCameras()
     */
    @Override
    public void selectCamera(String cameraId) throws CameraEnhancerException {
        // Accepts only ids exactly as getAllCameras returns them, such as a prefix ending in "_0".
        // The text after the last underscore is the Camera2 id.
        if (mCamerasList == null) {
            mCamerasList = getAllCameras();
        }
        if (mCamerasList == null || mCamerasList.length == 0) {
            // do nothing
            return;
        } else {
            // The loop throws -10006 only after comparing the last entry, so a match at any index
            // ends the search first.
            for (int i = 0; i < mCamerasList.length; i++) {
                if (cameraId.equals(mCamerasList[i])) {
                    mSelectedCameraId = cameraId;
                    break;
                } else if (i == mCamerasList.length - 1) {
                    throw new CameraEnhancerException(-10006, "The input value does not exist in the camera ID list.");
                } else {
                    continue;
                }
            }
            // Choosing the camera already in use returns early, so nothing is rebound.
            if (cameraId.split("_")[cameraId.split("_").length-1].equals(mCameraId))return;
            String camera_id = String.valueOf(cameraId.split("_")[cameraId.split("_").length-1]);
            // Without a provider, only mSelectedCameraId is updated, and createCamera applies it
            // once the provider is ready.
            if (mCameraProvider != null) {
                for (CameraInfo cameraInfo : mCameraProvider.getAvailableCameraInfos()) {
                    if (Camera2CameraInfo.from(cameraInfo).getCameraId().equals(camera_id)) {
                        mCameraSelector = cameraInfo.getCameraSelector();
                        break;
                    }
                }
                if (!camera_id.equals(mCameraId)) {
                    mCameraId = camera_id;
                    reopen(); //switch camera
                }

            }
        }
    }

    /**
     * Some Android devices may have more than one camera. You can also have a reference of the camera you want to use.
     *
     * @param cameraPosition position of the camera; null selects the back camera.
     */
    @Override
    public void selectCamera(EnumCameraPosition cameraPosition) throws CameraEnhancerException {
        // A null position means the back camera. Switching sets the selector and the id, and
        // rebinds only when the selector actually changes.
        int flag = 0;
        if (cameraPosition == null || cameraPosition == EnumCameraPosition.CP_BACK) {
            if (!mCameraSelector.equals(CameraSelector.DEFAULT_BACK_CAMERA)) {
                flag = 1;
                mCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                mCameraId = "0";
            }
        } else {
            if (!mCameraSelector.equals(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                flag = 1;
                mCameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                mCameraId = "1";
            }
        }
        if (flag == 1) {
            reopen();
        }
    }

    /**
     * @return the selected camera; before the camera is bound, the requested camera id.
     * @see #getAllCameras()
     * @see #selectCamera(String)
     */
    @Override
    public String getSelectedCamera() {
        // After binding, the result is the list entry at the position equal to the numeric camera
        // id. Before binding, it is the id last passed to selectCamera.
        if (mCamera != null) {
            if (mCamerasList == null) {
                mCamerasList = getAllCameras();
            }
            if (mCamerasList != null) {
                return mCamerasList[Integer.parseInt(mCameraId)];
            } else {
                return null;
            }
        } else {
            return mSelectedCameraId;
        }
    }

    @Override
    public EnumCameraPosition getCameraPosition() {
        // Selectors built from a CameraInfo may report no lens facing. In that case the facing
        // prefix from getAllCameras for the current id decides.
        Integer facing = mCameraSelector.getLensFacing();
        if (facing != null) {
            return EnumCameraPosition.fromValue(facing);
        } else {
            if (getAllCameras() != null) {
                String cameraName = getAllCameras()[Integer.parseInt(mCameraId)];
                if (cameraName.contains("FRONT")) {
                    return EnumCameraPosition.CP_FRONT;
                }
                if (cameraName.contains("BACK")) {
                    return EnumCameraPosition.CP_BACK;
                }
            }
            return null;
        }
    }

    /**
     * Get Ids of available cameras.
     *
     * @see #selectCamera(String)
     */
    @Override
    public String[] getAllCameras() {
        // Prefixes each Camera2 id with its lens facing. For example, a front camera "1" becomes
        // FACING_FRONT_CAMERA_1. The array is null when camera access fails.
        try {
            String[] cameraIDs = mCameraManager.getCameraIdList();
            for (int i = 0; i < cameraIDs.length; i++) {
                Integer facing = mCameraManager.getCameraCharacteristics(cameraIDs[i]).get(CameraCharacteristics.LENS_FACING);
                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    cameraIDs[i] = "FACING_FRONT_CAMERA_" + cameraIDs[i];
                } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraIDs[i] = "FACING_BACK_CAMERA_" + cameraIDs[i];
                } else if (facing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                    cameraIDs[i] = "FACING_EXTERNAL_CAMERA_" + cameraIDs[i];
                }
            }
            return cameraIDs;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A Photo taking method.
     */
    @Override
    public void takePhoto(DCEPhotoListener listener) {
        // Also aligns the capture rotation with the last analysis rotation. The callback is
        // rebuilt only when the listener changes, and the capture itself is posted to the UI
        // handler.
        if (mImageCapture == null) return;
        mImageCapture.setTargetRotation(mRotation);
        if (mImageCapturedCallback == null || mImageCapturedListener != listener) {
            mImageCapturedListener = listener;
            mImageCapturedCallback = new ImageCapture.OnImageCapturedCallback() {
                @Override
                public void onCaptureSuccess(ImageProxy image) {
                    super.onCaptureSuccess(image);
                    // return photo.
                    try {
                        if (listener != null) {
                            // The first plane's whole buffer, up to its capacity, goes to the
                            // listener. With CameraX's default JPEG capture format, this is the
                            // encoded photo.
                            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                            byte[] photo = new byte[buffer.capacity()];
                            buffer.get(photo, 0, photo.length);
                            listener.photoOutputCallback(photo);
                        }
                    } finally {
                        image.close();
                    }
                    // After a successful or failed capture, analysis is bound again, so frames
                    // start flowing again.
                    UIHandler.getInstance().post(mReturnVideoStreamMode);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    super.onError(exception);
                    if (listener != null) {
                        // A failed capture still calls the listener, with an empty array, so
                        // callers can tell failure from success by the length.
                        listener.photoOutputCallback(new byte[0]);
                    }
                    UIHandler.getInstance().post(mReturnVideoStreamMode);
                }
            };
        }
        UIHandler.getInstance().post(mTakePhotoRunnable);
    }

    /**
     * Rebinds image analysis on its own, not the viewport group, and leaves the capture use case
     * unbound.
     */
    private final Runnable mReturnVideoStreamMode = new Runnable() {
        @Override
        public void run() {
            mCameraProvider.unbind(mImageCapture);
            mCameraProvider.unbind(mImageAnalysis);
            mCamera = mCameraProvider.bindToLifecycle(mCameraLifecycle, mCameraSelector, mImageAnalysis);
        }
    };

    /**
     * Analysis is unbound while a photo is taken, so no frames are processed or buffered until
     * mReturnVideoStreamMode runs.
     */
    private final Runnable mTakePhotoRunnable = new Runnable() {
        @Override
        public void run() {
            mCameraProvider.unbind(mImageAnalysis);
            mCamera = mCameraProvider.bindToLifecycle(mCameraLifecycle, mCameraSelector, mImageCapture);
            mImageCapture.takePicture(CameraXExecutors.ioExecutor(), mImageCapturedCallback);
        }
    };

    /**
     * Get the latest frame from buffer.
     *
     * @param keepInList true to keep the frame in mFrameList, false to remove it.
     */
    @Override
    public DCEFrame getFrameFromBuffer(boolean keepInList) {
        // Returns null unless CameraX reports the camera OPEN. It takes the newest frame without
        // waiting, and false removes it so later calls return null until a new frame arrives.
        if (mCamera == null || getCameraState() != EnumCameraState.OPENED) {
            return null;
        }
        frameLock.lock();
        try {
            int index = 0;
            if (mFrameList.isEmpty()) {
                return null;
            } else {
                DCEFrame frame = null;
                index = mFrameList.size()-1;
                if (keepInList) {
                    frame = mFrameList.get(index);
                } else {
                    frame = mFrameList.remove(index);
                }
                return frame;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            frameLock.unlock();
        }
        return null;
    }

    /**
     * Register listener to local camera.
     */
    @Override
    public int addListener(DCEFrameListener listener) {
        // The list is created on first use. The same listener can be added more than once and is
        // then called once for each time it was added.
        if (mDCEFrameListeners == null) {
            mDCEFrameListeners = new ArrayList<>();
        }
        mDCEFrameListeners.add(listener);
        return 0;
    }

    /**
     * Unregister listener to local camera.
     */
    @Override
    public void removeListener(DCEFrameListener listener) {
        // List.remove removes only the first matching entry, so a listener added twice needs two
        // calls.
        if (mDCEFrameListeners != null) {
            mDCEFrameListeners.remove(listener);
        }
    }

    /**
     * Turn on the torch.
     * Only used for local camera.
     */
    @Override
    public void turnOnTorch() throws CameraEnhancerException {
        // The flag is set before the camera call, so onConfigured turns the torch on again after
        // any rebind. The button image changes on the UI handler.
        mIfTorchOn = true;
        if (mCamera != null) {
            mCamera.getCameraControl().enableTorch(true);
        }
        if (mCameraView != null) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mCameraView.btnTorch.setBackground(mCameraView.imgTorchOpen);
                }
            });
        }
    }

    /**
     * Turn off the torch.
     * Only used for local camera.
     */
    @Override
    public void turnOffTorch() throws CameraEnhancerException {
        mIfTorchOn = false;
        if (mCamera != null) {
            mCamera.getCameraControl().enableTorch(false);
        }
        if (mCameraView != null) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mCameraView.btnTorch.setBackground(mCameraView.imgTorchClose);
                }
            });
        }
    }

    /**
     * This method is used to specify the desired features, then they will be enabled accordingly.
     * Bits: 1 frame filter, 2 sensor control, 4 enhanced focus, 8 fast mode, 0x10 auto zoom, 0x20 smart torch.
     *
     * @param features the specific features to be enabled.
     */
    @Override
    public void enableFeatures(int features) throws CameraEnhancerException {
        // Bits are ORed into the mask, and each set bit turns on its feature. Bit 2 is handled
        // last and its failure is swallowed, so 0x03 enables the frame filter even on a device
        // with no sensor, while enableSensorControl clears bit 2 again.
        mFeaturesEnabled = mFeaturesEnabled | features;
        if ((features & 1) != 0) {
            enableFrameFilter(true);
        }
        if ((features & 4) != 0) {
            enableRegularAutoFocus(true);
            enableAutoFocusOnSharpnessChange(true);
        }
        if ((features & 8) != 0) {
            enableFastMode(true);
        }
        if ((features & 0x10) != 0) {
            enableAutoZoom(true);
        }
        if ((features & 0x20) != 0) {
            mIfUseSmartTorch = true;
        }
        if ((features & 2) != 0) {
            try {
                enableSensorControl(true);
            } catch (CameraEnhancerException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * This method is used to specify the features, then they will be disabled accordingly.
     *
     * @param features the specific features to be disabled.
     */
    @Override
    public void disableFeatures(int features) {
        // Clears the given bits and turns each of those features off. Bits that were not set are
        // turned off anyway.
        mFeaturesEnabled = mFeaturesEnabled & (~features);
        if ((features & 1) != 0) {
            enableFrameFilter(false);
        }
        if ((features & 4) != 0) {
            enableRegularAutoFocus(false);
            enableAutoFocusOnSharpnessChange(false);
        }
        if ((features & 8) != 0) {
            enableFastMode(false);
        }
        if ((features & 0x10) != 0) {
            enableAutoZoom(false);
        }
        if ((features & 0x20) != 0) {
            mIfUseSmartTorch = false;
        }
        if ((features & 2) != 0) {
            try {
                enableSensorControl(false);
            } catch (CameraEnhancerException err) {
                err.printStackTrace();
            }
        }
    }

    @Override
    public boolean isFeatureEnabled(int feature) {
        // True only when every bit of feature is already in the mask. For example, with mask 0x05,
        // feature 0x04 gives true and 0x06 gives false. A feature of 0 is always true.
        if ((mFeaturesEnabled | feature) == mFeaturesEnabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param ratio zoom ratio; it is applied only when greater than 0.
     */
    @Override
    public void setZoom(float ratio) throws CameraEnhancerException {
        // The ratio is stored even without a camera, so onConfigured can apply it later.
        // Non-positive ratios are stored but never applied.
        mZoomRatio = ratio;
        if (mCamera != null && ratio > 0) {
            mCamera.getCameraControl().setZoomRatio(ratio);
        }
    }

    /**
     * @param zoomRatioRange 自动缩放的倍率区间
     */
    @Override
    public void setAutoZoomRange(Range<Float> zoomRatioRange) {
        // Stored unchecked. getAutoZoomRange clamps it to what the camera supports each time it is
        // read.
        mAutoZoomRangeInRatio = zoomRatioRange;
    }

    @Override
    public Range<Float> getAutoZoomRange() {
        // Clamped to the range from 1 to the camera's maximum. For example, [1,6] with a maximum
        // of 10 stays [1,6], and [12,15] with a maximum of 8 becomes [8,8]. Range.intersect throws
        // on disjoint ranges, which the two early returns avoid.
        Range<Float> baseRange = new Range<>(1f, getMaxZoomFactor());
        if (mAutoZoomRangeInRatio.getLower() > baseRange.getUpper()) {
            return Range.create(baseRange.getUpper(), baseRange.getUpper());
        }

        if (mAutoZoomRangeInRatio.getUpper() < baseRange.getLower()) {
            return Range.create(baseRange.getLower(), baseRange.getLower());
        }
        return baseRange.intersect(mAutoZoomRangeInRatio);
    }


    @Override
    public float getMaxZoomFactor() {
        // Before a camera or zoom state exists, 10 is used as the maximum.
        if (mCamera == null || mCamera.getCameraInfo().getZoomState().getValue() == null) {
            return 10f;
        }
        return mCamera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio();
    }

    /**
     * 自动对焦
     *
     * @param x [0,1]
     * @param y [0,1]
     */
    @Override
    public void setFocus(float x, float y) throws CameraEnhancerException {
        // x and y are fractions of the preview size. For example, (0.5, 0.5) on a 1080x1920 view
        // meters at (540, 960). Nothing happens without a camera or view.
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCamera == null || mCameraView == null || mCameraView.mPreviewView == null) {
                    return;
                }
                MeteringPoint point = mCameraView.mPreviewView.getMeteringPointFactory()
                        .createPoint(x * mCameraView.mPreviewView.getWidth(), y * mCameraView.mPreviewView.getHeight());
                FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                mCamera.getCameraControl().startFocusAndMetering(action);
            }
        });
    }

    @Override
    public void setFocus(PointF focusPoint, EnumFocusMode subsequentFocusMode) throws CameraEnhancerException {
        UIHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCamera == null || mCameraView == null || mCameraView.mPreviewView == null) {
                    return;
                }
                MeteringPoint point = mCameraView.mPreviewView.getMeteringPointFactory()
                        .createPoint(focusPoint.x * mCameraView.mPreviewView.getWidth(), focusPoint.y * mCameraView.mPreviewView.getHeight());
                FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(point);
                if (subsequentFocusMode == EnumFocusMode.FM_LOCKED) {
                    // FM_LOCKED sets an auto-cancel time of Long.MAX_VALUE ms, so the metering
                    // result is never cancelled automatically.
                    builder.setAutoCancelDuration(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                }
                mCamera.getCameraControl().startFocusAndMetering(builder.build());
            }
        });
    }

    @Override
    public int getFrameRate() {
        return mFps;
    }

    /**
     * Load the parameters string from provided content.
     *
     * @param parameters
     * @throws CameraEnhancerException
     */
    @Override
    public void updateAdvancedSettingsFromString(String parameters) throws CameraEnhancerException {
        // Fast-mode crop regions are parsed first, so a bad cropRegions block throws before
        // anything else is applied. Focus settings are applied with their defaults (3000, 500 and
        // 50) even when the keys are absent. The native side then parses the full JSON.
        JSONObject jsonObj;
        // Parse the JSON.
        try {
            jsonObj = new JSONObject(parameters);
        } catch (JSONException err) {
            throw new CameraEnhancerException(-10005, "Failed to parse the JSON data.");
        }
        // Parse cropRegions for fast mode.
        getCropRectsFromJson(jsonObj);
        // Parse the exposure time.
        try {
            // A missing key passes -1, which turns manual exposure back off. Exceptions from the
            // setter are swallowed.
            setExposureTime(jsonObj.optLong("androidExposureTime", -1));
        } catch (Exception err) {
        }
        try {
            setISO(jsonObj.optInt("iso", -1));
        } catch (Exception err) {
        }
        // Parse the focal Length.
        float focalLength = (float) jsonObj.optDouble("focalLength", -1);
        // A missing key gives -1, which clears mIfUseFocalLength without sending a new AF mode to
        // the camera.
        setFocalLength(focalLength);
        // Parse the regular auto focus interval.
        int regularFocusInterval = jsonObj.optInt("autoFocusInterval", 3000);
        if (regularFocusInterval > 0) {
            mCameraFocusUtil.setFocusTimems(regularFocusInterval);
        }
        // Parse the termination time for on-change focus
        int sharpnessChangeTermTime = jsonObj.optInt("autoFocusTerminateTime", 500);
        if (sharpnessChangeTermTime > 0) {
            mCameraFocusUtil.setTerminateFocusByTime(sharpnessChangeTermTime);
        }
        // Parse the sensor threshold
        int sensorThreshold = jsonObj.optInt("sensorControlSensitivity", 50);
        if (sensorThreshold > 0) {
            mCameraFocusUtil.setSensorThreshold(sensorThreshold);
        }

        // Parse others.
        int res = mCamAlgorithm.LoadParamJsonString(jsonObj.toString());
        if (res == -10005) {
            throw new CameraEnhancerException(-10005, "Failed to parse the JSON data.");
        } else {
            return;
        }
    }

    /**
     * Load the parameters string from provided file.
     *
     * @param filePath
     * @throws CameraEnhancerException
     */
    @Override
    public void updateAdvancedSettingsFromFile(String filePath) throws CameraEnhancerException {
        JSONObject jsonObj;
        try {
            // Reads available() bytes in one call. An IOException skips the Java-side settings,
            // and the native load below reports the missing file as -10004.
            FileInputStream fis = new FileInputStream(filePath);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            fis.close();
            String jsonStr = new String(buffer);
            // Parse the JSON.
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException err) {
                throw new CameraEnhancerException(-10005, "Failed to parse the JSON data.");
            }
            // Parse cropRegions for fast mode.
            getCropRectsFromJson(jsonObj);

            // Parse the exposure time.
            try {
                setExposureTime(jsonObj.optLong("androidExposureTime", -1));
            } catch (Exception err) {
            }
            try {
                setISO(jsonObj.optInt("iso", -1));
            } catch (Exception err) {
            }
            // Parse the focal Length.
            float focalLength = (float) jsonObj.optDouble("focalLength", -1);
            setFocalLength(focalLength);
            // Parse the regular auto focus interval.
            int regularFocusInterval = jsonObj.optInt("autoFocusInterval", 3000);
            if (regularFocusInterval > 0) {
                mCameraFocusUtil.setFocusTimems(regularFocusInterval);
            }
            // Parse the termination time for on-change focus
            int sharpnessChangeTermTime = jsonObj.optInt("autoFocusTerminateTime", 500);
            if (sharpnessChangeTermTime > 0) {
                mCameraFocusUtil.setTerminateFocusByTime(sharpnessChangeTermTime);
            }
            // Parse the sensor threshold
            int sensorThreshold = jsonObj.optInt("sensorControlSensitivity", 50);
            if (sensorThreshold > 0) {
                mCameraFocusUtil.setSensorThreshold(sensorThreshold);
            }
        } catch (IOException err) {
            // Reported by loadParamJson below.
        }
        // Parse others.
        int ret = mCamAlgorithm.loadParamJson(filePath);
        if (ret == -10004) {
            throw new CameraEnhancerException(-10004, "Can not find the file.");
        } else if (ret == -10005) {
            throw new CameraEnhancerException(-10005, "Failed to parse the JSON data.");
        } else return;
    }


    /**
     * Turns a zoom ratio into a linear value through reciprocals. For example, with a maximum of
     * 10 and a ratio of 2: (0.5 - 1) / (0.1 - 1) = 0.556. Ratios 1 and the maximum map straight to
     * 0 and 1.
     */
    private float getPercentageByRatio(float ratio) {
        float maxRatio = getMaxZoomFactor();
        if (ratio == maxRatio) return 1;
        if (ratio == 1) return 0;
        float mInversePercent = 1 / maxRatio;
        float inverse = 1 / ratio;
        float percentage = (inverse - 1) / (mInversePercent - 1);
        return percentage;
    }

    /**
     * 设置对焦距离
     *
     * @param focalLength
     */
    private void setFocalLength(float focalLength) {
        // Any value of 0 or more enables fixed focus. Camera2 reads LENS_FOCUS_DISTANCE in
        // diopters, so 0 focuses at infinity, and onConfigured applies only values above 0 again.
        this.mIfUseFocalLength = focalLength >= 0;
        this.mFocalLength = focalLength;
        if (mCamera != null && this.mIfUseFocalLength) {
            CaptureRequestOptions[] options = new CaptureRequestOptions[]{
                    new CaptureRequestOptions.Builder()
                            .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                            .setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, focalLength)
                            .build(),
            };
            Camera2CameraControl.from(mCamera.getCameraControl()).setCaptureRequestOptions(options[0]);
        }
    }

    /**
     * exposure 有效范围(0,∞)，超出传感器范围时取边界值
     *
     * @param exposure 单位，ns
     */
    private void setExposureTime(long exposure) {
        // Positive values turn off AE and are clamped to the sensor's exposure range. Without a
        // manual ISO, the last reported sensitivity is sent with it so brightness holds. Zero or
        // negative values turn AE back on only when ISO is not manual either.
        mExposureTime = exposure;
        if (mCamera != null) {
            CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
            if (exposure > 0) {
                try {
                    CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
                    Range<Long> range = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
                    exposure = range.clamp(exposure);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                        .setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, exposure);
                if (mISO < 0 && mCurrentISO != null) {
                    builder.setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, mCurrentISO);
                }
            } else {
                if (mISO < 0) {
                    builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                }
            }
            Camera2CameraControl.from(mCamera.getCameraControl()).setCaptureRequestOptions(builder.build());

        }
    }

    /**
     * @param iso iso 有效范围(0,∞)，超过最大值-》取最大值，小于最小值 -》取最小值
     */
    private void setISO(int iso) {
        // Positive values are clamped to the sensor's sensitivity range and turn AE off, reusing
        // the last reported exposure time when none is set manually. Zero or negative values turn
        // AE back on only when exposure is not manual either.
        mISO = iso;
        if (mCamera != null) {
            CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
            if (iso > 0) {
                try {
                    CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
                    Range<Integer> range = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                    iso = range.clamp(iso);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                        .setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, iso);
                if (mExposureTime < 0 && mCurrentExposureTime != null) {
                    builder.setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, mCurrentExposureTime);
                }
            } else {
                if (mExposureTime < 0) {
                    builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                }
            }
            Camera2CameraControl.from(mCamera.getCameraControl()).setCaptureRequestOptions(builder.build());
        }
    }


    /**
     * Set resolutions. <br>
     * Notice: the largest size of the camera that fits the requested level is used; 16:9 sizes are preferred.
     *
     * @param resolution the element of {@link EnumResolution}
     * @see EnumResolution
     */
    @Override
    public void setResolution(EnumResolution resolution) throws CameraEnhancerException {
        // Each level takes the largest cached size whose area fits under that level's cap, with
        // AUTO using the 1080P cap. A size equal to the current one, even rotated, triggers no
        // rebind. If nothing fits, the smallest size is used.
        boolean needChange = false;
        String mCurrentID = mCameraId;
        List<Size> list = mCameraID_ResolutionList_Map.get(mCurrentID);
        if (list == null) {
            try {
                list = getSizeList(mCurrentID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no size list, all YUV sizes are sorted by area and the largest at or below
        // 1920x1080 is used. In this case the use cases are not rebuilt.
        if (list == null || list.size() == 0) {
            try {
                CameraCharacteristics props = mCameraManager.getCameraCharacteristics(mCurrentID);
                Size[] sizes;
                if (props != null) {
                    StreamConfigurationMap configs = props.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (configs != null) sizes = configs.getOutputSizes(ImageFormat.YUV_420_888);
                    else return;
                } else return;
                //从大到小 按面积排列
                for (int i = 0; i < sizes.length - 1; i++) {
                    for (int j = 0; j < sizes.length - 1 - i; j++) {
                        if (sizes[j].getHeight() * sizes[j].getWidth() < sizes[j + 1].getHeight() * sizes[j + 1].getWidth()) {
                            Size size = new Size(sizes[j + 1].getWidth(), sizes[j + 1].getHeight());
                            sizes[j + 1] = new Size(sizes[j].getWidth(), sizes[j].getHeight());
                            sizes[j] = size;
                        }
                    }
                }

                for (Size resolution1 : sizes) {
                    if (resolution1.getWidth() * resolution1.getHeight() <= 1920 * 1080) {
                        mResolution = resolution1;
                        break;
                    }
                }
                return;

            } catch (CameraAccessException e) {
                throw new CameraEnhancerException(e.getMessage());
            }
        }
        Size temp = null;
        // With sizes [3840x2160, 1920x1080, 1280x720], AUTO stops at 1920x1080, because it is the
        // first whose area is at most 2,073,600.
        if (resolution == EnumResolution.RESOLUTION_AUTO) {//max 1920*1080
            for (Size rangeItem : list) {
                if (rangeItem.getWidth() * rangeItem.getHeight() <= 1920 * 1080) {
                    temp = rangeItem;
                    break;
                }
            }
            if (temp != null) {
                if ((temp.getWidth() == mResolution.getWidth() && temp.getHeight() == mResolution.getHeight()) || (temp.getWidth() == mResolution.getHeight() && temp.getHeight() == mResolution.getWidth()))
                    needChange = false;
                else needChange = true;
                mResolution = temp;
            }
        } else if (resolution == EnumResolution.RESOLUTION_480P) {
            for (Size size : list) {
                if (size.getWidth() * size.getHeight() <= 640 * 480) {
                    temp = size;
                    break;
                }
            }
            if (temp != null) {
                if (temp.getWidth() == mResolution.getWidth() && temp.getHeight() == mResolution.getHeight() || (temp.getWidth() == mResolution.getHeight() && temp.getHeight() == mResolution.getWidth()))
                    needChange = false;
                else needChange = true;
                mResolution = temp;
            }
        } else if (resolution == EnumResolution.RESOLUTION_720P) {
            for (Size size : list) {
                if (size.getWidth() * size.getHeight() <= 1280 * 720) {
                    temp = size;
                    break;
                }
            }
            if (temp != null) {
                if (temp.getWidth() == mResolution.getWidth() && temp.getHeight() == mResolution.getHeight() || (temp.getWidth() == mResolution.getHeight() && temp.getHeight() == mResolution.getWidth()))
                    needChange = false;
                else needChange = true;
                mResolution = temp;
            }
        } else if (resolution == EnumResolution.RESOLUTION_1080P) {
            for (Size rangeItem : list) {
                if (rangeItem.getWidth() * rangeItem.getHeight() <= 1920 * 1080) {
                    temp = rangeItem;
                    break;
                }
            }
            if (temp != null) {
                if ((temp.getWidth() == mResolution.getWidth() && temp.getHeight() == mResolution.getHeight()) || (temp.getWidth() == mResolution.getHeight() && temp.getHeight() == mResolution.getWidth()))
                    needChange = false;
                else needChange = true;
                mResolution = temp;
            }
        } else if (resolution == EnumResolution.RESOLUTION_2K) {
            for (Size size : list) {
                if (size.getWidth() * size.getHeight() <= 4064256) {
                    temp = size;
                    break;
                }
            }
            if (temp != null) {
                if (temp.getWidth() == mResolution.getWidth() && temp.getHeight() == mResolution.getHeight() || (temp.getWidth() == mResolution.getHeight() && temp.getHeight() == mResolution.getWidth()))
                    needChange = false;
                else needChange = true;
                mResolution = temp;
            }
        } else if (resolution == EnumResolution.RESOLUTION_4K) {
            for (int i = 0; i < list.size(); i++) {
                Size size = list.get(i);
                if (size.getWidth() * size.getHeight() <= 11943936) {
                    temp = size;
                    break;
                }
            }
            if (temp != null) {
                if (temp.getWidth() == mResolution.getWidth() && temp.getHeight() == mResolution.getHeight() || (temp.getWidth() == mResolution.getHeight() && temp.getHeight() == mResolution.getWidth()))
                    needChange = false;
                else needChange = true;
                mResolution = temp;
            }
        }

        // When every size is larger than the level's cap, the smallest size, the last in the list,
        // is used.
        if (temp == null) {
            temp = list.get(list.size() - 1);
            if ((mResolution.getWidth() == temp.getWidth() && mResolution.getHeight() == temp.getHeight()) || (mResolution.getWidth() == temp.getHeight() && mResolution.getHeight() == temp.getWidth()))
                needChange = false;
            else needChange = true;
            mResolution = temp;
        }
        // Rebuilding and rebinding run on UIHandler's looper thread. A call from any other thread
        // is posted there, so the change happens after this method returns.
        if (needChange) {
            if (Thread.currentThread() == UIHandler.getInstance().getLooper().getThread()) {
                initCameraXParam();
                reopen();
            } else {
                UIHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        initCameraXParam();
                        try {
                            reopen();
                        } catch (CameraEnhancerException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }

    @Override
    public List<Size> getResolutionList() {
        // Returns the cached list itself, so a caller who changes it changes what setResolution
        // and reopen see.
        String mCurrentID = mCameraId;
        List<Size> list = mCameraID_ResolutionList_Map.get(mCurrentID);
        if (list == null) {
            try {
                list = getSizeList(mCurrentID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Keeps only sizes whose short-to-long ratio is exactly 0.5625f. For example, 1920x1080 gives
     * 1080 / 1920 = 0.5625. If none match, all YUV sizes are kept. The list is sorted by area,
     * largest first, and cached per camera id.
     */
    private List<Size> getSizeList(String mCurrentID) throws CameraEnhancerException {
        try {
            CameraCharacteristics props = mCameraManager.getCameraCharacteristics(mCurrentID);
            Size[] sizes;
            if (props != null) {
                List<Size> list = new ArrayList<>();
                StreamConfigurationMap configs = props.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (configs != null) {
                    sizes = configs.getOutputSizes(ImageFormat.YUV_420_888);
                    for (Size size : sizes) {
                        float ratio;
                        if (size.getWidth() > size.getHeight()) {
                            ratio = (float) size.getHeight() / size.getWidth();
                        } else {
                            ratio = (float) size.getWidth() / size.getHeight();
                        }
                        if (ratio == 0.5625f) {
                            list.add(size);
                        }
                    }
                    if (list.size() == 0) {
                        Collections.addAll(list, sizes);
                    }
                }

                //从大到小 按面积排列
                for (int i = 0; i < list.size() - 1; i++) {
                    for (int j = 0; j < list.size() - 1 - i; j++) {
                        if (list.get(j).getHeight() * list.get(j).getWidth() < list.get(j + 1).getHeight() * list.get(j + 1).getWidth()) {
                            Size temp = new Size(list.get(j + 1).getWidth(), list.get(j + 1).getHeight());
                            list.set(j + 1, new Size(list.get(j).getWidth(), list.get(j).getHeight()));
                            list.set(j, temp);
                        }
                    }
                }
                mCameraID_ResolutionList_Map.put(mCurrentID, list);

                // An empty list is still cached, but null is returned, so callers treat it as
                // missing.
                if (list.size() == 0) return null;
                else return list;

            }
        } catch (Exception e) {
            throw new CameraEnhancerException(e.getMessage());
        }
        return null;
    }

    @Override
    public Size getResolution() {
        Size size = null;
        // Once analysis is bound, this is the size CameraX chose. Before that, it is the
        // orientation-normalized request.
        if (mImageAnalysis != null && mImageAnalysis.getResolutionInfo() != null) {
            size = mImageAnalysis.getResolutionInfo().getResolution();
        } else {
            size = mResolution;
        }
        return size;
    }

    /**
     * Determine if the system has permission to use the camera, and request permission if it is not.
     */
    private void requestPermissions(@NonNull Activity activity) {
        // Without the CAMERA permission, the private lifecycle is stopped before the system dialog
        // is shown, with request code 1.
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mCameraLifecycle.cameraOnStop();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Values are percent coordinates in left, top, right, bottom order: the full frame, a middle
     * horizontal band, and a centered square twice. The centered crop is therefore used on two of
     * every four fast-mode frames.
     */
    private void initFastCropRegions() {
        this.mCropRegions_FastMode[0] = new Rect(0, 0, 100, 100);
        this.mCropRegions_FastMode[1] = new Rect(0, 25, 100, 75);
        this.mCropRegions_FastMode[2] = new Rect(25, 25, 75, 75);
        this.mCropRegions_FastMode[3] = new Rect(25, 25, 75, 75);
    }

    /**
     * 屏幕按顺时针方向旋转 0,1,2, 3. （也就相当于图片按逆时针旋转）
     */
    private Rect setCropedRect(final RegionDefinition scanRegion, DCEFrame frame) {

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        if (scanRegion.regionMeasuredByPercentage == 0) { /* real coordinate */
            if (mRotation == 1 || mRotation == 3) {
                left = scanRegion.regionLeft;
                right = scanRegion.regionRight;
                top = scanRegion.regionTop;
                bottom = scanRegion.regionBottom;
            } else if (mRotation == 0 || mRotation == 2) {
                left = scanRegion.regionTop;
                right = scanRegion.regionBottom;
                top = frame.getHeight() - scanRegion.regionRight;
                bottom = frame.getHeight() - scanRegion.regionLeft;
            }
        } else if (scanRegion.regionMeasuredByPercentage == 1) {
            if (mRotation == 1 || mRotation == 3) {
                left = scanRegion.regionLeft * frame.getWidth() / 100;
                right = scanRegion.regionRight * frame.getWidth() / 100;
                top = scanRegion.regionTop * frame.getHeight() / 100;
                bottom = scanRegion.regionBottom * frame.getHeight() / 100;
            } else if (mRotation == 0 || mRotation == 2) {
                left = scanRegion.regionTop * frame.getWidth() / 100;
                right = scanRegion.regionBottom * frame.getWidth() / 100;
                top = (100 - scanRegion.regionRight) * frame.getHeight() / 100;
                bottom = (100 - scanRegion.regionLeft) * frame.getHeight() / 100;
            }
        }

        // At this point, we have the displayed crop region. next need to calculate and store it.
        Rect cropRegion = new Rect(left, top, right, bottom);
        if (mRotation == 2 || mRotation == 3) {
            cropRegion.set(frame.getWidth() - cropRegion.right, frame.getHeight() - cropRegion.bottom, frame.getWidth() - cropRegion.left, frame.getHeight() - cropRegion.top);
        }
        Integer lensFacing = mCameraSelector.getLensFacing();
        if (lensFacing == null) {
            if (mCamerasList == null) {
                mCamerasList = getAllCameras();
            }
            // When the selector has no lens facing, the facing prefix of the current camera's
            // entry decides. The entry is looked up by the numeric id used as an index.
            if (mCamerasList[Integer.parseInt(mCameraId)].contains("FACING_FRONT_CAMERA_")) {
                lensFacing = CameraSelector.LENS_FACING_FRONT;
            } else {
                lensFacing = CameraSelector.LENS_FACING_BACK;
            }
        }
        if (lensFacing.equals(CameraSelector.LENS_FACING_FRONT)) {
            int left_temp = frame.getWidth() - cropRegion.right;
            int right_temp = frame.getWidth() - cropRegion.left;
            cropRegion.set(left_temp, cropRegion.top, right_temp, cropRegion.bottom);
        }
        return cropRegion;
    }

    /**
     * Copies the crop row by row from a luma plane with the given stride into the shared crop
     * buffer. The result is tightly packed at width bytes per row.
     */
    private byte[] cropData(byte[] data, int stride, int height, @NonNull Rect cropRegion) {
        if (mCroppedImageBytesData == null || mCroppedImageBytesData.length != cropRegion.width() * cropRegion.height()) {
            mCroppedImageBytesData = new byte[cropRegion.width() * cropRegion.height()];
        }
        for (int row = cropRegion.top; row < cropRegion.bottom; row++) {
            System.arraycopy(
                    data, row * stride + cropRegion.left,
                    mCroppedImageBytesData, (row - cropRegion.top) * cropRegion.width(),
                    cropRegion.width());
        }
        return mCroppedImageBytesData;
    }

    /**
     * One stride means a luma-only frame. Otherwise, luma rows are copied first, then half as many
     * chroma rows starting at stride times height. The left edge is rounded down to even so chroma
     * pairs stay whole. For example, a 400x300 crop needs 120,000 + 60,000 = 180,000 bytes.
     */
    private void cropFrame(@NonNull DCEFrame frame, Rect cropRegion) {
        if (frame.getStrides().length == 1) { // Y planar
            frame.setImageData(cropData(frame.getImageData(), frame.getStrides()[0], frame.getHeight(), cropRegion));
            frame.setWidth(cropRegion.width());
            frame.setHeight(cropRegion.height());
            frame.setStrides(new int[]{cropRegion.width()});
        } else { // Y and UV planar
            int croppedSize = cropRegion.width() * cropRegion.height();
            int uvRemains = croppedSize / 2;
            int totalSize = croppedSize + uvRemains;
            if (totalSize != 0) {
                if (mCroppedImageBytesData == null || mCroppedImageBytesData.length != totalSize) {
                    mCroppedImageBytesData = new byte[totalSize];
                }
                int uvPlanarStartPos = frame.getStrides()[0] * frame.getHeight();
                int outputPos = cropRegion.width() * cropRegion.height();

                // Y
                for (int row = cropRegion.top; row < cropRegion.bottom; row++) {
                    System.arraycopy(
                            frame.getImageData(), row * frame.getStrides()[0] + cropRegion.left,
                            mCroppedImageBytesData, (row - cropRegion.top) * cropRegion.width(),
                            cropRegion.width());
                }
                // UV
                for (int row = cropRegion.top / 2; row < cropRegion.bottom / 2 && uvRemains > 0; row++) {
                    if (row < cropRegion.bottom / 2 - 1) {
                        System.arraycopy(
                                frame.getImageData(), uvPlanarStartPos + row * frame.getStrides()[0] + cropRegion.left - cropRegion.left % 2,
                                mCroppedImageBytesData, ((row - cropRegion.top / 2) * cropRegion.width()) + outputPos,
                                cropRegion.width());
                    } else {
                        int size = cropRegion.width();
                        // With an odd crop height, the final chroma row copies half the width, so
                        // the copy stays within the uvRemains budget of the output buffer.
                        if (cropRegion.height() % 2 == 1) {
                            size /= 2;
                        }
                        System.arraycopy(
                                frame.getImageData(), uvPlanarStartPos + row * frame.getStrides()[0] + cropRegion.left - cropRegion.left % 2,
                                mCroppedImageBytesData, ((row - cropRegion.top / 2) * cropRegion.width()) + outputPos,
                                size);
                    }
                }
            }
            frame.setImageData(mCroppedImageBytesData);
            frame.setWidth(cropRegion.width());
            frame.setHeight(cropRegion.height());
            // The crop is packed tightly, so the luma stride is the width, and each chroma stride
            // is recorded as half the width.
            frame.setStrides(new int[]{cropRegion.width(), cropRegion.width() / 2, cropRegion.width() / 2});
        }
    }

    /**
     * Set user defined scan region.
     */

    private void setScanRegionView(final RegionDefinition region) {
        // Without a camera view this does nothing. Errors from the view are printed, not thrown,
        // so callers don't have to handle them.
        if (mCameraView != null && region != null) {
            try {
                mCameraView.setScanRegionView(region);
            } catch (CameraEnhancerException err) {
                err.printStackTrace();
            }
        }
    }


    /**
     * Make sure that the region is in the size of video frames.
     */
    private RegionDefinition fitRegion(RegionDefinition tmpRegion) {
        // Changes the region it is given. Pixel edges are clamped to the current mResolution, for
        // example 2000 becomes 1080 on a width-1080 frame, and percent edges are clamped to 0
        // through 100.
        if (tmpRegion == null) return null;
        if (tmpRegion.regionMeasuredByPercentage == 0) {
            if (mResolution != null) {
                Range<Integer> horizontalRange = new Range<>(0, mResolution.getWidth());
                Range<Integer> verticalRange = new Range<>(0, mResolution.getHeight());
                tmpRegion.regionLeft = horizontalRange.clamp(tmpRegion.regionLeft);
                tmpRegion.regionRight = horizontalRange.clamp(tmpRegion.regionRight);
                tmpRegion.regionTop = verticalRange.clamp(tmpRegion.regionTop);
                tmpRegion.regionBottom = verticalRange.clamp(tmpRegion.regionBottom);
            }

        } else if (tmpRegion.regionMeasuredByPercentage == 1) {
            Range<Integer> range = new Range<>(0, 100);
            tmpRegion.regionLeft = range.clamp(tmpRegion.regionLeft);
            tmpRegion.regionRight = range.clamp(tmpRegion.regionRight);
            tmpRegion.regionTop = range.clamp(tmpRegion.regionTop);
            tmpRegion.regionBottom = range.clamp(tmpRegion.regionBottom);
        }
        return tmpRegion;
    }

    /**
     * Parse the crop regions for fast mode.
     */

    private void getCropRectsFromJson(JSONObject jsonObject) throws CameraEnhancerException {
        // Expects FastMode.cropRegions to hold exactly four objects with top, bottom, left and
        // right in percent. Values are clamped to 0 through 100, and the array is replaced only
        // when all four parse. Any error, including the length check, is reported as -10005.
        try {
            Rect[] cropRegions = new Rect[4];
            JSONObject fastMode = jsonObject.optJSONObject("FastMode");
            // Without a FastMode object, the current regions stay as they are and no error is
            // raised.
            if (fastMode == null) return;
            JSONArray jsonArray = fastMode.getJSONArray("cropRegions");
            int len = jsonArray.length();
            if (len != 4) {
                throw new CameraEnhancerException(-10005, "length of cropRegions is wrong.");
            }
            for (int i = 0; i < len; i++) {
                JSONObject regionObject = (JSONObject) jsonArray.get(i);
                int top = regionObject.getInt("top");
                int bottom = regionObject.getInt("bottom");
                int left = regionObject.getInt("left");
                int right = regionObject.getInt("right");
                Range<Integer> range = new Range<>(0, 100);
                top = range.clamp(top);
                bottom = range.clamp(bottom);
                left = range.clamp(left);
                right = range.clamp(right);
                if (left > right || top > bottom) {
                    throw new CameraEnhancerException(-10005, "Failed to parse the JSON data.");
                }
                cropRegions[i] = new Rect(left, top, right, bottom);
            }
            mCropRegions_FastMode = cropRegions;
        } catch (Exception err) {
            throw new CameraEnhancerException(-10005, "Failed to parse the JSON data.");
        }
    }

    /**
     * Picks a zoom state from a detected region. After mapping it into preview coordinates, a
     * region inside the central box (30% to 70% of the width, 15% to 85% of the height) gives
     * state 1, and one that only overlaps the box gives state 2. Without a region or transform,
     * the native zoom result decides state 3.
     */
    private void setZoomRegion(final Rect region, int label) {
        if (mErrorCode == 0 && mIfAutoZoom && System.currentTimeMillis() - timeOfStartMove > 100) {
            if (mCameraView == null) {
                return;
            }
            if (region != null && mCoordinateTransform != null) {
                RectF centerRegion = new RectF(mCameraView.getWidth() * 0.3f, mCameraView.getHeight() * 0.15f, mCameraView.getWidth() * 0.7f, mCameraView.getHeight() * 0.85f);
                RectF resultRegion = new RectF(region);
                mCoordinateTransform.mapRect(resultRegion);

                if (centerRegion.contains(resultRegion) || resultRegion.contains(centerRegion) || centerRegion.intersect(resultRegion)) {
                    if (centerRegion.contains(resultRegion)) {
                        mZoomState = 1;
                    } else {
                        mZoomState = 2;
                    }
                    lastIsZoom = true;
                    timeToStartZoom = System.currentTimeMillis();
                }
            } else if (mIfNeedZoom || last_mIfNeedZoom) {
                mZoomState = 3;
                lastIsZoom = true;
                timeToStartZoom = System.currentTimeMillis();
                last_mIfNeedZoom = mIfNeedZoom;
            }
        }
    }

    /**
     * false for closing the zoom.
     */

    private void enableAutoZoom(boolean ifUse) {
        // Turning auto zoom off resets linear zoom to 0 at once, instead of waiting for the
        // per-frame steps to shrink it.
        mIfAutoZoom = ifUse;
        if (!ifUse) {
            if (mCamera != null) {
                //复位时，限制可以直接强制置位
                mCamera.getCameraControl().setLinearZoom(0);
            }
        }
    }

    /**
     * false for closing the fast mode.
     */

    private void enableFastMode(boolean ifUse) {
        mIfFastMode = ifUse;
    }


    /**
     * false for closing frame filter.
     */

    private void enableFrameFilter(boolean ifUse) {
        // The frame filter uses both focus-state and sharpness filtering in the focus helper, and
        // one flag turns both on or off.
        mIfUseFrameFilter = ifUse;
        mCameraFocusUtil.setIfFocusStateFilter(ifUse);
        mCameraFocusUtil.setIfSharpnessFilter(ifUse);
    }

    /**
     * false for closing focus periodically.
     */
    private void enableRegularAutoFocus(boolean ifUse) {
        mIfUseTimeFocus = ifUse;
        mCameraFocusUtil.setIfFocusTime(ifUse);
    }

    /**
     * false for closing focus when image sharpness changes.
     */
    private void enableAutoFocusOnSharpnessChange(boolean ifUse) {
        mIfUseClarityFocus = ifUse;
        mCameraFocusUtil.setIfFocusClarity(ifUse);
    }

    /**
     * false for closing sensor control.
     */
    private void enableSensorControl(boolean ifUse) throws CameraEnhancerException {
        // The hardware check runs first. On a device without a sensor, bit 2 is cleared from the
        // mask, and only enabling throws -10045, so disabling always succeeds.
        boolean sensorSupported = HardwareUtil.judgeSensorSupport(APPLICATION);
        if (sensorSupported) {
            mIfSensorControl = ifUse;
            mCameraFocusUtil.setIfFocusSensor(ifUse);
        } else {
            mFeaturesEnabled = mFeaturesEnabled & (~2);
            if (ifUse) {
                throw new CameraEnhancerException(-10045, "No sensor Available.");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mCameraFocusUtil = null;
    }

    /**
     * Get the version for CameraEnhancer.
     */

    public static String getVersion() {
        return DCE_VERSION;
    }

    /**
     * Each time the preview asks for a surface, mResolution is normalized so its long side matches
     * the display orientation, and the request is passed on to the PreviewView. For example, with
     * a 1080x2000 fill-center preview and 1080x1920 frames, the inverted fit matrix scales by
     * about 1.0417, so the overlay covers the preview.
     */
    private class MyGlSurfaceProvider implements Preview.SurfaceProvider {
        @Override
        public void onSurfaceRequested(SurfaceRequest request) {
            if (mDisplay.getRotation() % 2 == 1) {
                if (mResolution.getWidth() < mResolution.getHeight()) {
                    mResolution = new Size(mResolution.getHeight(), mResolution.getWidth());
                }
            } else {
                if (mResolution.getWidth() > mResolution.getHeight()) {
                    mResolution = new Size(mResolution.getHeight(), mResolution.getWidth());
                }
            }
            if(mCameraView!=null) {
                mCameraView.mPreviewView.getSurfaceProvider().onSurfaceRequested(request);
                //preview
                if (!(mCameraView.mPreviewView.getWidth() == 0 && mCameraView.mPreviewView.getHeight() == 0)) {
                    RectF preview_rectF = new RectF(0, 0, mCameraView.mPreviewView.getWidth(), mCameraView.mPreviewView.getHeight());
                    RectF mresolution_rectF = new RectF(0, 0, mResolution.getWidth(), mResolution.getHeight());

                    mCameraView.mScanRegionView.setImageRect(mresolution_rectF);
                    if (mCameraView.mPreviewView.getScaleType() == PreviewView.ScaleType.FILL_CENTER) {
                        mMatrixForBoxUI.setRectToRect(preview_rectF, mresolution_rectF, Matrix.ScaleToFit.CENTER);
                        mMatrixForBoxUI.invert(mMatrixForBoxUI);
                    } else if (mCameraView.mPreviewView.getScaleType() == PreviewView.ScaleType.FIT_CENTER) {
                        mMatrixForBoxUI.setRectToRect(mresolution_rectF, preview_rectF, Matrix.ScaleToFit.CENTER);
                    }
                    mCameraView.mScanRegionView.setMatrixForBoxUI(mMatrixForBoxUI);
                }
            }
        }
    }


}
