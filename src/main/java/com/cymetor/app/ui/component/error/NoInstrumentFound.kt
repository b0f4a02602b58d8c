/*
 * Renders a full-screen error state for when no instrument is found: an illustration on top and a
 * column of text and buttons below. Two feature flags are read and combined into
 * enabeHubActivation, which selects the hub-specific illustration, subtitle and hint, and
 * underlines the support link. The caller owns both actions. onButtonClicked backs the retry
 * button, which is always shown. onScanningSupportClicked supplies the support link's action, and
 * whether it is null decides whether that link appears at all.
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
import androidx.compose.ui.text.style.TextDecoration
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
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.isEnabled
import com.cymetor.shared.feature.FeatureFlag

@Composable
fun NoInstrumentFound(
    onButtonClicked: () -> Unit,
    onScanningSupportClicked: (() -> Unit)? = null,
) {
    // Both flags are read through .value inside the composable, so the screen switches between hub
    // and non-hub content from whatever those values hold at composition.
    val puffinEnabled = FeatureFlag.ENABLE_PUFFIN.isEnabled()
    val merlinEnabled = FeatureFlag.ENABLE_MERLIN.isEnabled()

    // True when at least one flag is on; for example, puffin off and merlin on still yields the
    // hub variants everywhere below.
    val enabeHubActivation = puffinEnabled.value || merlinEnabled.value

    Column(
        modifier =
            Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the image box whatever height the text column leaves over, so the text
        // and buttons keep their natural size and only the picture shrinks on short screens.
        Box(
            modifier =
                Modifier
                    .padding(top = Size.SPACING)
                    .fillMaxWidth()
                    .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription marks the illustration as decorative for accessibility
            // services. heightIn caps it at IMAGE_MAX_HEIGHT, and ContentScale.Fit keeps its
            // aspect ratio within that bound.
            Image(
                painter =
                    painterResource(
                        if (enabeHubActivation) {
                            // In the hub variant one drawable serves both light and dark themes.
                            R.drawable.ic_instrument_not_found_new
                        } else {
                            // Without hub activation, the light or dark drawable is picked from
                            // the current LocalTheme.
                            when (LocalTheme.current) {
                                Theme.LIGHT -> R.drawable.ic_instrument_not_found
                                Theme.DARK -> R.drawable.ic_instrument_not_found_dark
                            }
                        },
                    ),
                contentDescription = null,
                modifier =
                    Modifier
                        .heightIn(min = 0.dp, max = Size.ErrorScreen.IMAGE_MAX_HEIGHT)
                        .fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }

        // Bottom padding is five times the base spacing, more than the double spacing on the other
        // sides, which leaves extra room between the retry button and the bottom edge.
        Column(
            modifier =
                Modifier
                    .padding(
                        start = Size.DOUBLE_SPACING,
                        top = Size.DOUBLE_SPACING,
                        end = Size.DOUBLE_SPACING,
                        bottom = Size.SPACING * 5,
                    ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Starts from headlineMedium so its remaining properties follow the theme, overriding
            // only size, weight and line height.
            Text(
                text = R.string.errorGenericTitle.asString(),
                modifier =
                    Modifier.padding(vertical = Size.DOUBLE_SPACING),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style =
                    MaterialTheme.typography.headlineMedium.copy(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 28.sp,
                    ),
            )

            // Subtitle and hint below both switch wording on enabeHubActivation, so they stay
            // consistent with the illustration above.
            Text(
                text =
                    if (enabeHubActivation) {
                        R.string.addDeviceNoDevicesFoundSubtitleWithHubs.asString()
                    } else {
                        R.string.addDeviceNoDevicesFoundSubtitle.asString()
                    },
                color = MaterialTheme.colorScheme.onSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )

            Text(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = Size.DOUBLE_SPACING),
                text =
                    if (enabeHubActivation) {
                        R.string.addDeviceNoDevicesFoundHintWithHubs.asString()
                    } else {
                        R.string.addDeviceNoDevicesFoundHint.asString()
                    },

                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )

            // The default null hides the support link entirely; passing any lambda shows it and
            // makes it the click handler.
            if (onScanningSupportClicked != null) {
                TextButton(
                    onClick = onScanningSupportClicked,
                    modifier =
                        Modifier.sizeIn(
                            minWidth = Size.FindWifi.BUTTON_SIZE,
                        ),
                ) {
                    // Underlined only in the hub variant; otherwise it renders as plain TextButton
                    // text.
                    Text(
                        text = R.string.deviceNotSeenButtonTitle.asString(),
                        textDecoration = if (enabeHubActivation) TextDecoration.Underline else null,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }

            // The retry button is always present and uses fixed CymetorColors rather than the
            // Material color scheme used by the texts.
            SimpleRoundedButton(
                modifier = Modifier.padding(top = Size.DOUBLE_SPACING),
                text = R.string.tryAgainButtonTitle.asString(),
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
                onClick = onButtonClicked,
            )
        }
    }
}

@Preview
@Composable
private fun NoInstrumentFoundPreview() {
    // The preview is wrapped in CymetorTheme, and both callbacks are non-null, so the support link
    // is rendered as well.
    CymetorTheme {
        NoInstrumentFound(
            onButtonClicked = {},
            onScanningSupportClicked = {},
        )
    }
}
