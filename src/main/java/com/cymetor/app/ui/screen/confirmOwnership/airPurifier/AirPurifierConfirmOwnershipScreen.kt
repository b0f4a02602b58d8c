/*
 * Renders a scrollable screen that asks the user to confirm ownership of an air purifier, in
 * either an instruction variant or a failure variant with a retry button. The public screen
 * composable picks an image by the app theme, stacks text blocks between two equally weighted
 * spacers, and ends with a button whose label follows the failed flag. Every text block goes
 * through WithTopSpace, the only helper that builds a Text; WithDefaultTopSpace only fixes its top
 * gap. Two preview composables render each variant inside CymetorTheme.
 */
package com.cymetor.app.ui.screen.confirmOwnership.airPurifier

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.theme.LocalTheme

@Composable
fun AirPurifierConfirmOwnershipScreen(
    failed: Boolean,
    modifier: Modifier = Modifier,
    onAction: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image variant follows the app's own theme setting from LocalTheme.
        val isDark = LocalTheme.current == Theme.DARK
        // The image spans the full width and scales to that width, so its height follows the
        // drawable's aspect ratio. It is decorative, so it has no content description.
        Image(
            painter = painterResource(
                if (isDark) {
                    R.drawable.air_purifier_confirm_ownership_dark
                } else {
                    R.drawable.air_purifier_confirm_ownership_light
                },
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Spacer(Modifier.weight(1f))
        // The failure text is four start-aligned paragraphs. Their start indents run DOUBLE,
        // TRIPLE, TRIPLE, DOUBLE. The third paragraph uses the smaller SPACING top gap, which sets
        // it close under the second.
        if (failed) {
            WithTopSpace(
                R.string.airPurifierCheckOwnershipFailedText1,
                Size.AirPurifierConfirmOwnershipScreen.VERTICAL_SPACING,
                Size.DOUBLE_SPACING,
                textAlign = TextAlign.Start,
            )
            WithDefaultTopSpace(
                R.string.airPurifierCheckOwnershipFailedText2,
                horizontalSpacing = Size.TRIPLE_SPACING,
                textAlign = TextAlign.Start,
            )
            WithTopSpace(
                R.string.airPurifierCheckOwnershipFailedText3,
                Size.SPACING,
                Size.TRIPLE_SPACING,
                textAlign = TextAlign.Start,
            )
            WithDefaultTopSpace(
                R.string.airPurifierCheckOwnershipFailedText4,
                horizontalSpacing = Size.DOUBLE_SPACING,
                textAlign = TextAlign.Start,
            )
        } else {
            // The instruction variant keeps the default centered alignment and DOUBLE_SPACING
            // start indent. Only its first paragraph has the screen-specific top gap.
            WithTopSpace(
                R.string.airPurifierCheckOwnershipText1,
                Size.AirPurifierConfirmOwnershipScreen.VERTICAL_SPACING,
                Size.DOUBLE_SPACING,
            )
            WithDefaultTopSpace(R.string.airPurifierCheckOwnershipText2)
        }
        Spacer(Modifier.weight(1f))
        // The same onAction callback runs in both variants, so the caller decides whether a tap
        // means retry or continue. Only the label changes with failed.
        SimpleRoundedButton(
            text = asString(if (failed) R.string.tryAgainButtonTitle else R.string.continueButtonTitle),
            onClick = onAction,
            modifier = Modifier.padding(vertical = Size.AirPurifierConfirmOwnershipScreen.VERTICAL_SPACING),
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
        )
    }
}

/**
 * The top gap is always TRIPLE_SPACING here. Because formatArgs is a vararg placed before the
 * defaulted parameters, callers must pass horizontalSpacing and textAlign by name, as the failure
 * branch does.
 */
@Composable
private fun WithDefaultTopSpace(
    @StringRes textRes: Int,
    vararg formatArgs: Any,
    horizontalSpacing: Dp = Size.DOUBLE_SPACING,
    textAlign: TextAlign = TextAlign.Center,
) {
    // The spread operator forwards the caller's format arguments unchanged. The textAlign argument
    // must be named because it follows the vararg in WithTopSpace.
    WithTopSpace(
        textRes,
        Size.TRIPLE_SPACING,
        horizontalSpacing,
        *formatArgs,
        textAlign = textAlign,
    )
}

/**
 * Only the start padding varies with horizontalSpacing. The end padding is always DOUBLE_SPACING
 * and the bottom padding is zero. As a result, a TRIPLE_SPACING indent makes that paragraph
 * narrower rather than shifting it.
 */
@Composable
private fun WithTopSpace(
    @StringRes textRes: Int,
    topSpacing: Dp,
    horizontalSpacing: Dp,
    vararg formatArgs: Any,
    textAlign: TextAlign = TextAlign.Center,
) {
    // The text color comes from the Material color scheme, while the image above follows
    // LocalTheme. The two stay consistent only if CymetorTheme ties them together.
    Text(
        text = asString(textRes, *formatArgs),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalSpacing,
                top = topSpacing,
                end = Size.DOUBLE_SPACING,
            ),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
fun AirPurifierConfirmOwnershipScreenPreview() {
    CymetorTheme {
        // The empty trailing lambda fills onAction, so the button does nothing in the preview.
        AirPurifierConfirmOwnershipScreen(
            failed = false,
            modifier = Modifier.fillMaxSize(),
        ) {}
    }
}

@Composable
fun AirPurifierConfirmOwnershipScreenTryAgainPreview() {
    CymetorTheme {
        AirPurifierConfirmOwnershipScreen(
            failed = true,
            modifier = Modifier.fillMaxSize(),
        ) {}
    }
}
