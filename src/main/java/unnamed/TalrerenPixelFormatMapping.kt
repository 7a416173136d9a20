package unnamed

import android.graphics.Bitmap

object TalrerenPixelFormatMapping {
    // Maps a bitmap config to the SDK's numeric pixel format code
    fun getTalrerenImageDataPixelFormatFromBitmapConfig(config: Bitmap.Config): Int {
        // ARGB_4444 shares ARGB_8888's code; any config not listed maps to 6.
        return when (config) {
            Bitmap.Config.ALPHA_8 -> 2
            Bitmap.Config.ARGB_4444 -> 7
            Bitmap.Config.ARGB_8888 -> 7
            Bitmap.Config.RGB_565 -> 4
            else -> 6
        }
    }
}
