/*
 * Renders a full-screen error state for when no instruments are found: a theme-dependent
 * illustration fills the upper area, and a centered block below holds a title, a subtitle, an
 * optional help link and a retry button. The text block is measured at its natural size first, so
 * on short screens the illustration gives up space instead of the text. The caller supplies the
 * retry callback and may supply a second callback, which alone decides whether the help link
 * appears.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.isLightTheme

@Composable
fun NoInstrumentsFound(
    onButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onTextButtonClicked: (() -> Unit)? = null,
) {
    // Read once per composition and used only to choose between the light and dark illustration.
    val isLightTheme = LocalTheme.current.isLightTheme()

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With weight(1f), this box gets whatever height remains after the text column is
        // measured. On a small screen it can shrink toward zero rather than push the buttons
        // off-screen.
        Box(
            modifier = Modifier
                .padding(top = Size.SPACING)
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it. ContentScale.Fit keeps its aspect ratio inside the box, and its height is
            // capped at IMAGE_MAX_HEIGHT.
            Image(
                painter = painterResource(
                    if (isLightTheme) R.drawable.ic_instrument_not_found else R.drawable.ic_instrument_not_found_dark
                ),
                contentDescription = null,
                modifier = Modifier
                    .heightIn(min = 0.dp, max = Size.ErrorScreen.IMAGE_MAX_HEIGHT)
                    .fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }

        // The bottom padding is five times SPACING, which keeps the retry button clear of the
        // screen edge.
        Column(
            modifier = Modifier
                .padding(
                    start = Size.DOUBLE_SPACING,
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.SPACING * 5,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = asString(resId = R.string.addDeviceNoDevicesFoundTitle),
                modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 28.sp,
                )
            )

            Text(
                text = asString(resId = R.string.addDeviceNoDevicesFoundSubtitle),
                modifier = Modifier.padding(top = Size.SPACING),
                color = MaterialTheme.colorScheme.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            // When no callback is given, nothing is emitted here, so the layout has no empty gap
            // where the link would be.
            onTextButtonClicked?.let {
                // sizeIn sets only a minimum width, so a longer localized label can still widen
                // the button.
                TextButton(
                    modifier = Modifier
                        .sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
                        .padding(top = Size.DOUBLE_SPACING),
                    onClick = onTextButtonClicked,
                ) {
                    Text(
                        text = asString(resId = R.string.addDeviceNoDevicesFoundTroubleAdding),
                    )
                }
            }

            // The retry button is shown in every case, whether or not the help link is present.
            SimpleRoundedButton(
                text = asString(resId = R.string.tryAgainButtonTitle),
                onClick = onButtonClicked,
                modifier = Modifier.padding(top = Size.SPACING),
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
            )
        }
    }
}

@Composable
@Preview
private fun NoInstrumentsFoundPreview() {
    CymetorTheme {
        // Only the required callback is passed, so the preview shows the layout without the help
        // link.
        NoInstrumentsFound(onButtonClicked = {})
    }
}
