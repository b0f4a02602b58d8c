/*
 * Returns the navigation slot as a composable lambda. The flag chooses between a back-arrow icon
 * and the start action, and each path falls back to defaultColor when colors is null.
 */
package com.cymetor.app.ui.component

import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString

// Navigation slot of TitleAppBar: the back arrow when it is shown, otherwise the start action.
internal fun titleAppBarNavigationIcon(
    shouldShowNavigationIcon: Boolean,
    colors: TopAppBarColors?,
    defaultColor: Color,
    onBackArrowClick: (() -> Unit)?,
    navigationIcon: Int,
    startAction: TitleAppBarAction,
): @Composable () -> Unit = {
    if (shouldShowNavigationIcon) {
        val title = asString(R.string.backArrowButtonTitle)
        val color = colors?.navigationIconContentColor ?: defaultColor
        // Keyed on onBackArrowClick, remember reuses one wrapper across recompositions until the
        // callback changes, and a null callback gives a click that does nothing.
        val onClick: () -> Unit = remember(onBackArrowClick) { { onBackArrowClick?.invoke() } }
        TitleAppBarIcon(
            title,
            color,
            onClick,
            navigationIcon,
        )
    } else {
        compose(startAction, colors?.actionIconContentColor ?: defaultColor)
    }
}
