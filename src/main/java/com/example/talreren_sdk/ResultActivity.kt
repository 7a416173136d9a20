/*
 * Shows the normalized image stored in QuadEditActivity, lets the user turn it in 90-degree steps,
 * and saves it as a JPEG to the path given in the "saveTo" extra. The rotate button starts an
 * animation, and only the end of that animation updates currentRotation. The confirm button reads
 * that angle on a worker thread, writes the rotated copy, then sets the result and finishes on the
 * UI thread. mNormalizedImageResult must be set before this screen opens.
 */
package com.example.talreren_sdk

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.talreren.core.CoreException

import java.io.FileOutputStream

import unnamed.rotateBitmap

class ResultActivity: AppCompatActivity() {

    private val confirmButton: Button by lazy {
        findViewById(R.id.confirm_button)
    }

    private val saveTo by lazy {
        intent.getStringExtra("saveTo")
    }

    private var currentRotation = 0f
    /**
     * Set true when an animation starts, so taps during an animation are ignored.
     */
    private var _rotating = false

    private val imageView: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_normalize)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        val loc = localizedStrings.resultPage
        applyDefaultFontFaceToRootView(findViewById(android.R.id.content))

        findViewById<Button>(R.id.back_button).text = loc.backButton

        findViewById<ImageButton>(R.id.rotate_button).setOnClickListener {
            rotateImageView()
        }

        findViewById<Button>(R.id.back_button).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.confirm_button).text = loc.confirmButton
        try {
            // The !! throws NullPointerException when no result is stored, and only CoreException
            // is caught here.
            imageView.setImageBitmap(QuadEditActivity.mNormalizedImageResult!!.image.toBitmap())
        } catch (e: CoreException) {
            e.printStackTrace()
        }
        confirmButton.setOnClickListener {
            // Save the rotated result off the UI thread, then close with result code 1
            Thread {
                try {
                    // The file is built from the stored, unrotated image plus currentRotation, not
                    // from the animated view.
                    val bitmap = QuadEditActivity.mNormalizedImageResult!!.image.toBitmap()
                    FileOutputStream(saveTo).use { osw ->
                        val rotatedBitmap = rotateBitmap(bitmap, currentRotation)
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,100,osw)
                        rotatedBitmap.recycle()
                    }
                    bitmap.recycle()
                    runOnUiThread {
                        setResult(Activity.RESULT_FIRST_USER)
                        this.finish()
                    }
                } catch (e: Exception) {
                    // A failure is only logged, and the activity stays open with no result set.
                    e.printStackTrace()
                }
            }.start()
        }

    }


    private fun rotateImageView() {
        if (_rotating) {return}
        // Pivots at the view's centre and animates from the current angle to 90 degrees more.
        val rotateAnimation = RotateAnimation(currentRotation,currentRotation + 90f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        rotateAnimation.duration = 500L
        // Keeps the view at its end angle after the animation, since the view itself is never
        // rotated.
        rotateAnimation.fillAfter = true
        rotateAnimation.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
                _rotating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                // The modulo keeps the angle within 0 to 270, so 270 + 90 gives 360 % 360 = 0.
                currentRotation = (currentRotation + 90f) % 360
                _rotating = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        imageView.startAnimation(rotateAnimation)
    }
}
