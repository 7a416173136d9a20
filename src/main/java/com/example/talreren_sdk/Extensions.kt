/*
 * Supplies a fallback document quad framing an image, and a helper that redraws a bitmap into a
 * new ARGB_8888 copy.
 */
package com.example.talreren_sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point

import com.talreren.core.ImageData
import com.talreren.core.Quadrilateral
import com.talreren.ddn.DetectedQuadResult

val ImageData.emptyPoints: Array<DetectedQuadResult>
    get() {
        val result = DetectedQuadResult()
        result.confidenceAsDocumentBoundary = 10
        // The corners sit 100 pixels in from every edge, so a 1920x1080 image gives (100,100) to
        // (1820,980).
        result.location = Quadrilateral(
            Point(100, 100),
            Point(width - 100, 100),
            Point(width - 100, height - 100),
            Point(100, height - 100)
        )
        return arrayOf(result)
    }





// Bitmap 扩展函数
fun Bitmap.uniformARGB8888PixelFormatted(): Bitmap {
    val newBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(newBitmap)
    canvas.drawBitmap(this, 0f, 0f, null)
    // The source bitmap is recycled, so callers must use only the returned copy.
    this.recycle()
    return newBitmap
}
