/*
 * Holds a clear callback and, when invoked as a composable, draws a grey-tinted clear icon that
 * runs that callback on tap without a ripple. It is built once with the callback and then called
 * like a function inside an animated visibility block.
 */
package com.cymetor.app.ui.screen.insights

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cymetor.app.R
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.CymetorColors

internal class LocationSearchBarClearIcon(
    private val onClearClicked: () -> Unit,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // A null content description makes accessibility services treat the icon as decorative.
        Image(
            modifier = Modifier.noRippleClickable(onClick = onClearClicked),
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_clear_search),
            contentDescription = null,
            colorFilter = ColorFilter.tint(CymetorColors.OSLO_GREY),
        )
    }
}
