package com.cymetor.app.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal

import com.cymetor.app.R
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/** Object holding image resource ids that adjusts based on the [Theme]. */
data class ImageHolder(val lightResId: Int, val darkResId: Int) {
    @Composable
    fun resourceId(local: ProvidableCompositionLocal<Theme> = LocalTheme): Int {
        // Reading current makes the caller recompose on theme change; the when must cover every
        // Theme value.
        return when (local.current) {
            Theme.LIGHT -> lightResId
            Theme.DARK -> darkResId
        }
    }

    companion object {
        val PressOnButton = ImageHolder(R.drawable.ic_press_on_button_light, R.drawable.ic_press_on_button_dark)

        /** One image for both themes. */
        fun Resource(resId: Int) = ImageHolder(resId, resId)
    }
}
