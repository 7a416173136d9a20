package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

/**
 * Decodes the image file at this path as ARGB_8888, scaled down (never up) to fit within
 * maxWidth x maxHeight with its aspect ratio kept.
 */
fun String.loadBitmapFromFileAndResize(maxWidth: Int, maxHeight: Int): Bitmap {
    val options = BitmapFactory.Options()
    options.inPreferredConfig = Bitmap.Config.ARGB_8888
    val bitmap = BitmapFactory.decodeFile(this, options) ?: throw IllegalArgumentException("Not an image file: $this")
    val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
    if (scale >= 1f) {
        return bitmap
    }
    val resized = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    bitmap.recycle()
    return resized
}

/** Returns a new bitmap: the given one turned clockwise by degrees. */
fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
