/*
 * Shows a camera preview for document capture, feeds its frames to a shared DocumentNormalizer
 * that looks for a document quad, and hands the captured frame and its quads to QuadEditActivity.
 * Two listeners, the camera's and the normalizer's, both write _currentFrame, and only the
 * normalizer's sets _detectedPoints. The camera opens and detection starts in onResume, and both
 * stop in onPause. Capture copies this state into companion fields, and a RESULT_FIRST_USER reply
 * from the editor closes this page too.
 */
package com.example.talreren_sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.talreren.core.ImageData
import com.talreren.dce.CameraEnhancer
import com.talreren.dce.CameraEnhancerException
import com.talreren.dce.DCECameraView
import com.talreren.ddn.DetectedQuadResult
import com.talreren.ddn.DocumentNormalizer
import com.talreren.ddn.DocumentNormalizerException

class MainActivity : AppCompatActivity() {
    private lateinit var mCamera: CameraEnhancer
    private lateinit var mCameraView: DCECameraView
    /**
     * Latest frame, holding its own copy of the bytes; it stays null until the first frame
     * arrives, so capture does nothing before then.
     */
    private var _currentFrame: ImageData? = null
    /**
     * Quads from the latest detection, or null when none was found; it is never an empty array,
     * because the listener maps an empty result to null.
     */
    private var _detectedPoints: Array<DetectedQuadResult>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_main)
            val rootView = findViewById<View>(android.R.id.content)
            applyDefaultFontFaceToRootView(rootView)
            val cancelBtn = findViewById<Button>(R.id.btn_cancel)
            cancelBtn.text = localizedStrings.cameraPage.backButton
            val captureBtn = findViewById<Button>(R.id.btn_capture)
            captureBtn.text = localizedStrings.cameraPage.confirmButton

            mCameraView = findViewById<DCECameraView>(R.id.camera_view)
            mCamera = CameraEnhancer(this)
            mCamera.setCameraView(mCameraView)

            // Camera frames replace _currentFrame only while no quad is known, so once the
            // normalizer finds one, the stored frame comes from the normalizer rather than from
            // newer preview frames.
            mCamera.addListener { imageData, r ->
                if (_detectedPoints == null) {
                    // clone gives the stored frame its own byte array, separate from the one
                    // handed to the listener.
                    imageData.bytes = imageData.bytes.clone()
                    _currentFrame = imageData
                }
            }

            // The normalizer lives in the companion object and is created here if it does not
            // exist yet.
            if(mNormalizer == null) {
                mNormalizer = DocumentNormalizer()
            }
            if(mNormalizer != null) {
                val normalizer = mNormalizer!!
                // 将图像源设置给它，以便它获取帧
                normalizer.setImageSource(mCamera)

                // 设置结果监听器，保存检测结果和当前帧
                normalizer.setDetectResultListener { errorCode, image, result ->
                    _detectedPoints = if(result.isNullOrEmpty()) null else result
                    image.bytes = image.bytes.clone()
                    _currentFrame = image
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        try {
            // The camera is opened in onResume and closed in onPause, so it is held only while the
            // page is in front; open failures are printed and skipped.
            mCamera.open()
        } catch (e: CameraEnhancerException) {
            e.printStackTrace()
        }
        if(mNormalizer != null) {
            mNormalizer?.startDetecting()
        } else {
            mNormalizer = DocumentNormalizer()
            mNormalizer?.startDetecting()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            mCamera.close()
        } catch (e: CameraEnhancerException) {
            e.printStackTrace()
        }
        if(mNormalizer != null) {
            mNormalizer?.stopDetecting()
        } else {
            mNormalizer = DocumentNormalizer()
            mNormalizer?.stopDetecting()
        }
    }


    override fun onDestroy() {
        // The normalizer outlives this activity in the companion object, so its image source and
        // listener, which refer to this activity's camera and fields, are cleared before the
        // activity goes.
        mNormalizer?.setImageSource(null)
        mNormalizer?.setDetectResultListener(null)
        super.onDestroy()
    }


    companion object {
        private const val TAG = "MainActivity"
        /**
         * onCaptureBtnClick sets mImageData and mQuadResults just before it starts
         * QuadEditActivity.
         */
        var mImageData: ImageData? = null
        var mNormalizer: DocumentNormalizer? = null
        var mQuadResults: Array<DetectedQuadResult>? = null

        /**
         * Keys are language codes, and only "ug" and "zh" are present.
         */
        val locales: Map<String, TalrerenSdkStrings> = mapOf(
            "ug" to TalrerenSdkStrings(
                cameraPage = PageStrings(
                    title = "\u0631\u06d5\u0633\u0649\u0645\u06af\u06d5 \u062a\u0627\u0631\u062a\u0649\u0634",
                    backButton = "\u0642\u0627\u064a\u062a\u0649\u0634",
                    confirmButton = "\u0631\u06d5\u0633\u0649\u0645\u06af\u06d5 \u062a\u0627\u0631\u062a\u0649\u0634"
                ),
                cropPage = PageStrings(
                    title = "\u0631\u06d5\u0633\u0649\u0645 \u0643\u06d0\u0633\u0649\u0634",
                    backButton = "\u0642\u0627\u064a\u062a\u0649\u0634",
                    confirmButton = "\u0643\u06d0\u0633\u0649\u0634"
                ),
                resultPage = PageStrings(
                    title = "\u0646\u06d5\u062a\u0649\u062c\u06d5",
                    backButton = "\u0642\u0627\u064a\u062a\u0649\u0634",
                    confirmButton = "\u062c\u06d5\u0632\u0649\u0645\u0644\u06d5\u0634\u062a\u06c8\u0631\u06c8\u0634"
                )
            ),
            "zh" to TalrerenSdkStrings(
                cameraPage = PageStrings(
                    title = "拍照",
                    backButton = "返回",
                    confirmButton = "拍照"
                ),
                cropPage = PageStrings(
                    title = "裁剪",
                    backButton = "返回",
                    confirmButton = "裁剪"
                ),
                resultPage = PageStrings(
                    title = "结果",
                    backButton = "返回",
                    confirmButton = "完成"
                )
            )
        )
        fun getStringsByLanguageCode(languageCode: String): TalrerenSdkStrings {
            // An unknown code falls back to "ug", so "en" gets the "ug" strings; the !! holds only
            // while "ug" stays in locales.
            return locales[languageCode] ?: locales["ug"]!!
        }
    }

    @Throws(DocumentNormalizerException::class)
    fun onCaptureBtnClick(v: View?) {
        if (_currentFrame == null) return
        mImageData = _currentFrame
        // A quad was seen while previewing, so detect again on exactly this frame; if that returns
        // null, the placeholder emptyPoints are used.
        if(_detectedPoints != null) {
            _detectedPoints = mNormalizer!!.detectQuad(_currentFrame)
        }
        mQuadResults = if (_detectedPoints != null) {
            _detectedPoints
        } else {
            // _currentFrame is non-null here: without a frame the capture returns above.
            _currentFrame!!.emptyPoints
        }
        val intent = Intent(this, QuadEditActivity::class.java).apply {
            // Forwards the caller's saveTo and languageCode extras, which are null if the caller
            // gave none.
            putExtra("saveTo", getIntent().getStringExtra("saveTo"))
            putExtra("languageCode", getIntent().getStringExtra("languageCode"))
        }
        // onActivityResult checks for request code 1 to recognise the editor's reply.
        startActivityForResult(intent, 1)
    }

    fun onCancelBtnClick(view: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1 with RESULT_FIRST_USER closes this page and passes the code up; any other
        // result, cancel included, leaves the camera page open for another capture.
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {
            // 从QuadEditActivity返回结果，结束当前Activity并传递结果
            setResult(resultCode)
            finish()
        }
    }
}
