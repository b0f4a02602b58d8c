/*
 * Mirrors the back-arrow branch of titleAppBarNavigationIcon but has no start-action fallback. The
 * colour comes from navigationIconContentColor, or from defaultColor when colors is null.
 */
package com.cymetor.app.ui.component

import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString

// Navigation slot of TitleAppBarNew: the back arrow, or nothing.
internal fun titleAppBarNewNavigationIcon(
    shouldShowNavigationIcon: Boolean,
    colors: TopAppBarColors?,
    defaultColor: Color,
    onBackArrowClick: (() -> Unit)?,
    navigationIcon: Int,
): @Composable () -> Unit = {
    if (shouldShowNavigationIcon) {
        val title = asString(R.string.backArrowButtonTitle)
        val color = colors?.navigationIconContentColor ?: defaultColor
        // remember keyed on the callback keeps one click wrapper across recompositions, and with a
        // null callback clicking does nothing.
        val onClick: () -> Unit = remember(onBackArrowClick) { { onBackArrowClick?.invoke() } }
        TitleAppBarIcon(
            title,
            color,
            onClick,
            navigationIcon,
        )
    }
}
