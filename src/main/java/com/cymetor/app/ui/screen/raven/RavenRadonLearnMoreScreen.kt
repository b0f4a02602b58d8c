/*
 * Shows a full-size, scrollable information sheet with a cropped header image, a title and two
 * body paragraphs from string resources, and lays a round close button over its top-right corner
 * that calls the caller's closeBottomSheet callback. The body text color follows the current
 * LocalTheme value, while the title uses the Material onPrimary color. A preview shows the sheet
 * inside CymetorTheme with a close action that does nothing.
 */
package com.cymetor.app.ui.screen.raven

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.learnMoreBody
import com.cymetor.app.ui.res.learnMoreTitle
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
fun RavenRadonLearnMoreScreen(
    closeBottomSheet: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val theme = LocalTheme.current
    // Light theme gives STRONGHOLD and dark gives GAINSBORO; this color is used only for the two
    // paragraphs, not the title.
    val systemTextColor = when (theme) {
        Theme.LIGHT -> CymetorColors.STRONGHOLD
        Theme.DARK -> CymetorColors.GAINSBORO
    }
    // The Box stacks its children, so the close button declared after the Column is drawn above
    // the scrolling content and stays fixed while the content scrolls.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .fillMaxSize()
    ) {
        // The remembered scroll state keeps the scroll position across recompositions, and
        // fillMaxSize gives the scroll a bounded viewport.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
        ) {
            // With ContentScale.Crop at full width, the image is scaled to cover its bounds and
            // any overflow is cut off rather than letterboxed; the null description leaves it
            // unannounced to accessibility services.
            Image(
                painter = painterResource(id = R.drawable.corentium_home_2_device_and_globe),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier.padding(start = 14.dp, end = 16.dp)
            ) {
                // Spacers here act only as vertical gaps through their bottom padding.
                Spacer(modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING))
                Text(
                    text = stringResource(R.string.timeToFirstRadonValueTitle),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.learnMoreTitle,
                )
                Spacer(modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING))
                Text(
                    text = stringResource(R.string.timeToFirstRadonValueParagraph1),
                    color = systemTextColor,
                    style = MaterialTheme.typography.learnMoreBody,

                    )
                // The gap between the two paragraphs is larger than the one above the first
                // paragraph.
                Spacer(modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING))
                Text(
                    text = stringResource(R.string.timeToFirstRadonValueParagraph2),
                    color = systemTextColor,
                    style = MaterialTheme.typography.learnMoreBody
                )
            }
        }
        // Padding comes before size, so the 36dp circle sits inset from the corner; clipping
        // before background and clickable keeps both the tint and the press feedback circular.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 10.dp)
                .size(36.dp)
                .clip(CircleShape)
                .background(CymetorColors.SHARK.copy(alpha = 0.3f))
                .clickable(onClick = closeBottomSheet),
        ) {
            Image(
                modifier = Modifier.align(Alignment.Center),
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = CymetorColors.PURITY)
            )
        }
    }
}

/**
 * Renders the sheet once in light mode and once in dark mode.
 */
@androidx.compose.ui.tooling.preview.PreviewLightDark
@Composable
fun RavenRadonLearnMoreScreenPreview() {
    CymetorTheme {
        RavenRadonLearnMoreScreen({})
    }
}
