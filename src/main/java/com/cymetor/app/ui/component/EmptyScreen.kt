/*
 * Renders a full-screen placeholder: an image banner, then a headline, body text and one rounded
 * button, all centered in a vertically scrollable area. Callers pass only resource ids, and the
 * strings are resolved with asString during composition. The button forwards to onClick, which
 * defaults to doing nothing. A preview renders it across screen sizes and in Norwegian Bokmål.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.title2
import com.cymetor.app.ui.screen.addDevice.DeviceImageBanner

/**
 * All four Int parameters are resource ids: image goes to the banner (the preview passes a
 * drawable), and the other three are resolved as strings.
 */
@Composable
fun EmptyScreen(
    image: Int,
    headlineResId: Int,
    bodyResId: Int,
    buttonResId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .verticalScroll(
                state = rememberScrollState(Int.MAX_VALUE),
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(top = Size.DOUBLE_SPACING * 2),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DeviceImageBanner(
                image,
                modifier = Modifier
                    .padding(vertical = Size.SPACING)
                    .padding(horizontal = Size.DOUBLE_SPACING)
            )
            // Stacks the texts and the button from the top, spaced from the banner by
            // LARGE_SPACING.
            Column(
                modifier = Modifier.padding(top = Size.LARGE_SPACING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HeadlineText(
                    asString(resId = headlineResId),
                    modifier = Modifier.padding(Size.DOUBLE_SPACING),
                    style = MaterialTheme.typography.title2
                )
                BodyText(
                    asString(resId = bodyResId),
                    modifier = Modifier
                        .padding(bottom = Size.DOUBLE_SPACING)
                        .padding(horizontal = Size.DOUBLE_SPACING),
                )
                SimpleRoundedButton(
                    text = asString(resId = buttonResId),
                    onClick = { onClick() },
                    modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
                    backgroundColor = CymetorColors.SUNLIGHT,
                    contentColor = CymetorColors.SHARK
                )
            }
        }
    }
}

@Composable
@PreviewScreenSizes
@Preview(locale = "nb")
private fun EmptyScreenPreview() {
    CymetorTheme {
        // No onClick is passed, so the preview's button uses the empty default.
        EmptyScreen(
            R.drawable.coming_soon_no_air_data,
            R.string.coming_soon_title,
            R.string.coming_soon_text,
            R.string.coming_soon_button_text,
        )
    }
}
