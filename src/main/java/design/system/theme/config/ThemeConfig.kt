package design.system.theme.config

import android.content.Context
import com.solnotor.mywellness.R

/** The app theme's shape values, read from resources. */
class ThemeConfig private constructor(private val context: Context) {

    /** The corner radius of cards and tiles, in pixels. */
    fun cornerRadius(): Float = context.resources.getDimension(R.dimen.theme_corner_radius)

    companion object {
        @Volatile private var instance: ThemeConfig? = null

        @JvmStatic
        fun getInstance(context: Context): ThemeConfig =
            instance ?: ThemeConfig(context.applicationContext).also { instance = it }
    }
}
