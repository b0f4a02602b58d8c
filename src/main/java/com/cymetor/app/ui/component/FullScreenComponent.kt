/*
 * Shows caller-supplied content full screen inside a focusable Compose popup, centered in a
 * transparent box that fills the popup. A back press calls onScreenClose, which defaults to
 * router.goBack(), while taps outside do not dismiss it.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.cymetor.app.ui.Router

@Composable
fun FullscreenComponent(
    router: Router,
    onScreenClose: () -> Unit = { router.goBack() },
    content: @Composable BoxScope.() -> Unit,
) {
    // The popup must be focusable to receive the back press. excludeFromSystemGesture keeps system
    // edge gestures away from the popup area.
    Popup(
        onDismissRequest = onScreenClose,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            excludeFromSystemGesture = true
        ),
    ) {
        // The transparent background leaves what lies beneath visible, and content is centered
        // unless it places itself with BoxScope modifiers.
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
