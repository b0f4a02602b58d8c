/*
 * Design-time preview that renders BottomSheetPage with sample text, icons, a tint and a string
 * resource, and with no-op click handlers, so the layout can be checked without a view model.
 */
package com.cymetor.app.ui.screen.bottomSheet

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview
@Composable
private fun BottomSheetPagePreview() {
    // Surface gives the page a Material 3 container, so the preview has its background and content
    // colour.
    Surface {
        // Every heading, body and button slot is filled, so both buttons and the sub body appear
        // together in one preview.
        BottomSheetPage(
            heading = "Bottom Sheet Page Template",
            headingIconRes = R.drawable.ic_attention,
            headingIconTint = CymetorColors.RED_MEDIUM_CARMINE,
            body = "This is a reusable layout for pages that will be shown in the bottom sheet.",
            bodySub = R.string.lorem_ipsum_full.asString(),
            buttonPrimaryText = "Primary button",
            buttonPrimaryIconRes = R.drawable.wave_plus,
            buttonSecondaryText = "This is a secondary button",
            buttonSecondaryOnClick = noOpFunction(),
            buttonPrimaryOnClick = noOpFunction(),
            onClose = noOpFunction(),
        )
    }
}
