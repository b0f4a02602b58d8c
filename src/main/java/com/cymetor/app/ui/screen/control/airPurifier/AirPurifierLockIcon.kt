/*
 * Returns a BoxScope content lambda that draws a closed or open lock drawable; isLocked picks the
 * drawable and, together with isControlEnabled, the tint from buttonContentColor.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.cymetor.app.R

/**
 * The flags come as isLocked then isControlEnabled, the reverse of the other builders here, so
 * positional calls must keep this order.
 */
@Composable
internal fun AirPurifierLockIcon(
    isLocked: Boolean,
    isControlEnabled: Boolean,
): @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(
            if (isLocked) R.drawable.ic_lock_closed else R.drawable.ic_lock_open,
        ),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(buttonContentColor(isControlEnabled, isLocked)),
    )
}
