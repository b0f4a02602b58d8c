/*
 * Shows a full-screen error telling the user that support is needed, with a theme-dependent
 * illustration, a title, a subtitle and a button that calls the contact-support callback. The
 * outer column has two parts. A weighted upper section takes all the height left over after the
 * button row. Inside that section, the image box and the text column each have weight 1f, so they
 * split its height evenly. The screen-tracking callback is not called directly; it is passed to
 * OnResume.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun SupportRequiredError(
    onContactSupportClicked: () -> Unit,
    onScreenTrack: () -> Unit,
) {
    // OnResume receives onScreenTrack, so the tracking call is tied to whatever lifecycle handling
    // OnResume performs rather than to each recomposition.
    OnResume(onScreenTrack)

    // The bottom padding is five spacing units, which is larger than the other sides, so the
    // button sits higher above the screen edge. Arrangement.Center has little effect here because
    // the weighted child takes up all the free height.
    Column(
        modifier = Modifier
            .padding(
                start = Size.DOUBLE_SPACING,
                top = Size.DOUBLE_SPACING,
                end = Size.DOUBLE_SPACING,
                bottom = Size.SPACING * 5,
            )
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // This is the outer column's only weighted child, so it fills whatever height the button
        // box does not use. Its top padding of five double spacings pushes the illustration down
        // from the top.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Size.DOUBLE_SPACING * 5)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // Because this when is used as an expression, it must cover every Theme value, so
                // adding a theme needs a new drawable branch here.
                val icGenericError = when (LocalTheme.current) {
                    Theme.LIGHT -> R.drawable.ic_generic_error
                    Theme.DARK -> R.drawable.ic_generic_error_dark
                }
                // A null contentDescription marks the image as decorative for accessibility
                // services. ContentScale.Fit scales it to fit the box while keeping its aspect
                // ratio.
                Image(
                    painter = painterResource(id = icGenericError),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                )
            }
            // The padding comes after the weight, so it is taken out of this column's half of the
            // height rather than added to it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = Size.DOUBLE_SPACING,
                        top = Size.ErrorScreen.TITLE_TOP_PADDING,
                        end = Size.DOUBLE_SPACING,
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = asString(R.string.unexpectedWiFiErrorTitle),
                    modifier = Modifier
                        .padding(bottom = Size.DOUBLE_SPACING),
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = asString(R.string.supportRequiredErrorViewSubtitle),
                    color = MaterialTheme.colorScheme.onSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Modifier order matters here. The bottom padding is applied after height(54.dp), so
            // it shrinks the button's content area to 54dp minus Size.SPACING instead of making
            // the row taller. The 32dp horizontal padding comes before fillMaxWidth, so it narrows
            // the button from both sides.
            SimpleRoundedButton(
                text = asString(R.string.contactSupportTitle),
                onClick = onContactSupportClicked,
                modifier = Modifier
                    .padding(
                        horizontal = 32.dp,
                    )
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(bottom = Size.SPACING),
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
            )
        }
    }
}

/**
 * Wraps the screen in CymetorTheme so the MaterialTheme colors and typography resolve, and uses
 * no-op callbacks.
 */
@Preview
@Composable
private fun SupportRequiredErrorPreview() {
    CymetorTheme {
        SupportRequiredError(
            onContactSupportClicked = {},
            onScreenTrack = {},
        )
    }
}
