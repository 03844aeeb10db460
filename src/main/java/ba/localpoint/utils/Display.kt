package ba.localpoint.utils

import android.content.res.Resources

/** Pixels of [dp] dp on the display. */
fun dpToPixel(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()
