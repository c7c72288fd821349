/*
 * Singleton created by init with the application context. It reads the saved "theme_model"
 * (THEME_DAY by default) and builds an ExerciseColors palette for it, and updateTheme saves the
 * new mode and rebuilds the palette. instance() throws until init has run. Building the palette
 * calls Theme.instance(), so Theme must be ready before init or updateTheme.
 */
package cn.net.cyratix.study.utils.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.utils.SharedPreferencesHelper

/**
 * Day or night look of the exercise pages; the chosen mode is kept in preferences.
 */
class ThemeModel private constructor(context: Context) {
    private val preferences = SharedPreferencesHelper(context)
    /**
     * put stores the mode as an Integer, so getInt is used and the value comes back as Int.
     */
    var themeModel: Int = preferences.getSharedPreference("theme_model", THEME_DAY) as Int
        private set
    /**
     * Uses the constructor's context because appContext is declared below and is still null while
     * this initializer runs.
     */
    var exerciseColors: ExerciseColors = colors(context, themeModel)
        private set
    /**
     * Kept for updateTheme, which rebuilds the palette after construction.
     */
    private val appContext = context.applicationContext

    fun updateTheme(mode: Int) {
        themeModel = mode
        preferences.put("theme_model", mode)
        // Creates a new palette object, so code holding the old exerciseColors must read the
        // property again to see the new colours.
        exerciseColors = colors(appContext, mode)
    }

    class ExerciseColors(
        val primary: Int, val common333: Int, val common666: Int, val common999: Int, val commonB6: Int,
        val commonF6: Int, val commonWhite: Int, val divider: Int, val right: Int, val error: Int,
        val rightRate: Int, val appBar: Int, val appBarContent: Int, val background: Int, val deaftPan: Int
    )

    companion object {
        /**
         * Only THEME_DARK selects the dark palette; any other mode value gets the day colours.
         */
        val THEME_DAY = 0
        val THEME_DARK = 1
        private var instance: ThemeModel? = null

        @JvmStatic
        fun init(context: Context) {
            // Each call replaces the instance, and code holding the earlier object keeps the old
            // mode and palette.
            instance = ThemeModel(context.applicationContext)
        }

        @JvmStatic
        fun instance(): ThemeModel = instance!!

        @JvmStatic
        fun tintImage(image: ImageView, color: Int) {
            image.imageTintList = ColorStateList.valueOf(color)
        }

        private fun colors(context: Context, mode: Int): ExerciseColors {
            // Primary comes from Theme and is the same in both modes.
            val primary = Theme.instance().color(R.color.primary)
            return if (mode == THEME_DARK) ExerciseColors(
                primary, Color.parseColor("#D0D0D0"), Color.parseColor("#A0A0A0"), Color.parseColor("#808080"),
                Color.parseColor("#6A6A6A"), Color.parseColor("#2A2A2A"), Color.parseColor("#1E1E1E"),
                Color.parseColor("#3A3A3A"), Color.parseColor("#3FAF6B"), Color.parseColor("#D9534F"),
                Color.parseColor("#3FAF6B"), Color.parseColor("#1E1E1E"), Color.parseColor("#D0D0D0"),
                Color.parseColor("#121212"), Color.parseColor("#2A2A2A")
            ) else ExerciseColors(
                primary, Color.parseColor("#333333"), Color.parseColor("#666666"), Color.parseColor("#999999"),
                Color.parseColor("#B6B6B6"), Color.parseColor("#F6F6F6"), Color.WHITE,
                Color.parseColor("#EEEEEE"), Color.parseColor("#2DB96B"), Color.parseColor("#F04134"),
                Color.parseColor("#2DB96B"), Color.WHITE, Color.parseColor("#333333"),
                Color.parseColor("#F6F6F6"), Color.parseColor("#FFF8E1")
            )
        }
    }
}
