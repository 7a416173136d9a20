/*
 * Bridges the Flutter channel "talreren_sdk" to native document edge detection. A successful
 * "initialize" must come first: it sets up the licence and stores a DocumentNormalizer in
 * MainActivity's companion, which both detect calls check before doing anything. Detecting from a
 * path runs quad detection here and hands the image and quads to QuadEditActivity through that
 * shared companion state. Detecting from the camera only starts MainActivity. In both cases the
 * Dart result waits in resultCallback until the launched activity returns to the listener
 * registered in onAttachedToActivity.
 */
package com.example.talreren_sdk

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log

import com.talreren.core.ImageData
import com.talreren.core.LicenseManager
import com.talreren.dce.CameraEnhancer
import com.talreren.ddn.DocumentNormalizer

import com.example.talreren_sdk.MainActivity.Companion.mImageData
import com.example.talreren_sdk.MainActivity.Companion.mNormalizer
import com.example.talreren_sdk.MainActivity.Companion.mQuadResults

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.nio.ByteBuffer

import unnamed.loadBitmapFromFileAndResize

class TalrerenSdkPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
  private lateinit var _flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
  private var _activityPluginBinding: ActivityPluginBinding? = null
  private lateinit var channel: MethodChannel

  /**
   * Holds the pending Dart result while a launched activity runs. It clears itself after firing,
   * so each call is answered at most once, and a newer detect call replaces an older pending one.
   */
  var resultCallback: ((Boolean) -> Unit)? = null

  companion object {
    /**
     * Both launched activities share this request code, which lets the result listener pick out
     * their results.
     */
    val START_ACTIVITY_REQUEST = 7
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    _flutterPluginBinding = flutterPluginBinding
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "talreren_sdk")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method.equals("detect_edge_from_camera"))
    {
      // A missing or non-string argument makes these casts throw inside the handler.
      val args = call.arguments as Map<String, Any>
      val saveTo = args["save_to"] as String
      val languageCode = args["lang"] as String
      _handleDetectEdgeFromCamera(saveTo, languageCode,result)
    }
    else if(call.method.equals("detect_edge_from_path"))
    {
      val args = call.arguments as Map<String, Any>
      val from = args["from"] as String
      val saveTo = args["save_to"] as String
      val languageCode = args["lang"] as String
      _handleDetectEdgeFromPath(from, saveTo, languageCode, result)
    }
    else if(call.method.equals("initialize")) {
      try {
        // Opens and at once closes a camera enhancer bound to the current activity. Failures are
        // only printed, so licence and normalizer setup still runs.
        var enhancer = CameraEnhancer(_activityPluginBinding?.activity)
        try {
          enhancer.open()
        }
        catch (iniEx: Exception) {
          iniEx.printStackTrace()
        }
        try {
          enhancer.close()
        }
        catch (iniEx: Exception) {
          iniEx.printStackTrace()
        }
      }
      catch (ex: Exception) {
        ex.printStackTrace()
      }

      val args = call.arguments as Map<String, Any>
      val license = args["license"] as String
      val settingsAsJSONString = args["settings"] as String
      _handleInitialize(license, settingsAsJSONString, result)
    } else {
      result.notImplemented()
    }
  }

  private fun _handleDetectEdgeFromPath(from: String, saveTo: String, languageCode: String, result: Result) {
    // Detection needs the normalizer created by a successful initialize, and fails at once with an
    // initialization error without it.
    if (mNormalizer == null) {
      result.error("InitializationError", "Sdk is not initialized, please initialize it before using.", "Sdk is not initialized.")
      return
    }
    resultCallback = {
      result.success(it)
      resultCallback = null
    }

    //Load and resize the image
    val bitmap = from.loadBitmapFromFileAndResize(1920, 1080)

    //Create a new ImageData object of the image.
    val imageData = ImageData()

    // Initialize the byte array's capacity.
    val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)

    // Copy the bitmap into a byte array.
    bitmap.copyPixelsToBuffer(byteBuffer)

    //Initialize the image's properties.
    imageData.bytes = byteBuffer.array().clone()
    imageData.height = bitmap.height
    imageData.width = bitmap.width
    // The row stride in bytes is width times bytes per pixel, e.g. a 1920-wide ARGB_8888 bitmap
    // gives 1920 * 4 = 7680.
    imageData.stride = bitmap.width * when (bitmap.config) {
      Bitmap.Config.ALPHA_8 -> 1
      Bitmap.Config.ARGB_8888 -> 4
      else -> 1
    }
    imageData.format = 10
    imageData.orientation = 0

    //Recycle the bitmap.
    bitmap.recycle()


    //Detect Quads of the image data.
    val localResults = mNormalizer!!.detectQuad(imageData)

    mImageData = imageData
    // The image and quads are published through MainActivity's companion for QuadEditActivity to
    // read. When detection returns null, the inset fallback quad from emptyPoints is used instead.
    mQuadResults = localResults ?: imageData.emptyPoints
    mNormalizer = mNormalizer ?: DocumentNormalizer()

    //Edit the document's edges
    val intent = Intent(_activityPluginBinding!!.activity, QuadEditActivity::class.java)
    intent.putExtra("saveTo", saveTo)
    intent.putExtra("languageCode", languageCode)
    // The Dart result is not answered here but later, when this request code reaches the activity
    // result listener.
    _activityPluginBinding!!.activity.startActivityForResult(intent, START_ACTIVITY_REQUEST)

    //Start detecting the edges.
    mNormalizer!!.startDetecting()
  }

  /**
   * No image is processed here. MainActivity is launched with the same extras and reports back
   * under the same request code.
   */
  private fun _handleDetectEdgeFromCamera(saveTo: String, languageCode: String, result: Result) {
    if (mNormalizer == null) {
      result.error("InitializationError", "Sdk is not initialized, please initialize it before using.", "Sdk is not initialized yet.")
      return
    }

    resultCallback = {
      result.success(it)
      resultCallback = null
    }

    _activityPluginBinding?.activity?.let {
      val intent = Intent(it, MainActivity::class.java)
      intent.putExtra("saveTo", saveTo)
      intent.putExtra("languageCode", languageCode)
      it.startActivityForResult(intent, START_ACTIVITY_REQUEST)
    }
  }

  private fun _handleInitialize(licence: String, settings: String, result: Result) {
    // Licence setup answers through this callback, which completes the Dart result either with the
    // licence error or after the normalizer is built.
    LicenseManager.initLicense(
      licence, _flutterPluginBinding.applicationContext
    ) { isSuccess, error ->
      if (!isSuccess) {
        result.error("license", error.toString(), error.stackTrace.toString())
        error.printStackTrace()
        Log.d("TalrerenSdk", "[Error] Initialization of licence.")
        return@initLicense
      }

      Log.d("TalrerenSdk", "[OK] Initialization of licence.")

      //Now initialize the Document normalizer.
      try {
        mNormalizer = DocumentNormalizer()
        // Applies the JSON settings sent from Dart. If this throws, a "DocumentNormalizer" error
        // is returned, but mNormalizer stays assigned.
        mNormalizer!!.initRuntimeSettingsFromString(settings)
        result.success(true)
        Log.d("TalrerenSdk", "[OK] Initialization of Document normalizer.")
      } catch (e: Exception) {
        e.printStackTrace()
        result.error("DocumentNormalizer", e.toString(), e.stackTrace)
        Log.d("TalrerenSdk", "[Error] Initialization of Document normalizer.")
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    // Only the handler is removed, and the normalizer and image state in MainActivity's companion
    // stay as they are.
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    try {
      _activityPluginBinding = binding
      // The listener takes only START_ACTIVITY_REQUEST results and returns false for others so
      // other listeners can handle them.
      _activityPluginBinding?.addActivityResultListener { requestCode, resultCode, _ ->
        if (requestCode == START_ACTIVITY_REQUEST) {
          resultCallback?.let {
            // Completes the pending call with true only for RESULT_FIRST_USER, and with false for
            // any other code, including RESULT_OK and cancel.
            it(resultCode == Activity.RESULT_FIRST_USER)
          }
          return@addActivityResultListener true
        }
        false
      }
    }
    catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
    _activityPluginBinding = null
  }
}
