/*
 * Renders a scrollable sheet of information about sleep disruptors: a top bar with a close icon, a
 * header image chosen by the current theme, three icon-and-title sections with body text, and a
 * small grey footnote. SleepInfoScreen builds the Scaffold and stacks the private composables in a
 * Column, and their call order is the on-screen order. The screen keeps no state of its own.
 * Closing is handed back to the caller through closeBottomSheet, and each helper resolves its
 * resource ids into images and strings at composition.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.zIndex
import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * closeBottomSheet is called only from the app bar's close icon. The modifier parameter applies to
 * the outer Scaffold and not to the inner Column.
 */
@Composable
fun SleepInfoScreen(
    closeBottomSheet: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // zIndex(1f) on the top bar draws it above the content. The Scaffold's paddingValues are
    // applied before verticalScroll, so the scrolling area starts below the bar instead of sliding
    // under it.
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleAppBar(
                title = stringResource(R.string.sleepDisruptorsInfoScreenTitle),
                modifier = Modifier.zIndex(1f),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = closeBottomSheet,
                ),
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .testTag("DeviceInfoScreen"),
            ) {
                // verticalScroll lets the image, three sections and footnote grow taller than the
                // visible space. Each child renders in the order it is called here.
                PresentTopImage()
                // All three sections share the same icon, and only the numbered title and body
                // string pairs differ. Adding a section means adding another call with a new
                // string pair.
                PresentInfoSection(
                    R.drawable.ic_sleep_disruptors,
                    R.string.sleepDisruptorsInfoTitle1,
                    R.string.sleepDisruptorsInfoBody1,
                )
                PresentInfoSection(
                    R.drawable.ic_sleep_disruptors,
                    R.string.sleepDisruptorsInfoTitle2,
                    R.string.sleepDisruptorsInfoBody2,
                )
                PresentInfoSection(
                    R.drawable.ic_sleep_disruptors,
                    R.string.sleepDisruptorsInfoTitle3,
                    R.string.sleepDisruptorsInfoBody3,
                )
                PresentDisclaimer()
            }
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    )
}

// region Functional Components

@Composable
private fun PresentTopImage() {
    // LocalTheme is read during composition, so a theme switch recomposes this function and swaps
    // the light image for the night one. The when needs no else branch only while LIGHT and DARK
    // cover every Theme value.
    val imageRes = when (LocalTheme.current) {
        Theme.LIGHT -> R.drawable.sleep_info
        Theme.DARK -> R.drawable.sleep_info_night
    }
    // A null contentDescription marks the image as decorative, so accessibility services skip it.
    Image(
        imageVector = ImageVector.vectorResource(imageRes),
        contentDescription = null,
        alignment = Alignment.Center,
    )
}

/**
 * The icon and title share a Row padded DOUBLE_SPACING on every side. The body's start padding is
 * the same DOUBLE_SPACING, which lines its text up with the icon's left edge. The body's bottom
 * padding keeps consecutive sections apart.
 */
@Composable
private fun PresentInfoSection(@DrawableRes icon: Int, @StringRes title: Int, @StringRes body: Int) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tinting with onPrimary lets one drawable follow the active colour scheme instead of
            // needing separate light and dark icons.
            Image(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = null,
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary),
            )
            Text(
                text = stringResource(title),
                modifier = Modifier.padding(start = Size.SPACING, end = Size.SPACING),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        Text(
            text = stringResource(body),
            modifier = Modifier.padding(
                start = Size.DOUBLE_SPACING,
                end = Size.DOUBLE_SPACING,
                bottom = Size.DOUBLE_SPACING,
            ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * The footnote takes the fixed CymetorColors.OSLO_GREY instead of a scheme colour, so it looks the
 * same in both themes. Its TRIPLE_SPACING top padding separates it from the last section's
 * DOUBLE_SPACING bottom.
 */
@Composable
private fun PresentDisclaimer() {
    Text(
        text = stringResource(R.string.sleepDisruptorsInfoFootnote),
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            top = Size.TRIPLE_SPACING,
            end = Size.DOUBLE_SPACING,
            bottom = Size.DOUBLE_SPACING,
        ),
        color = CymetorColors.OSLO_GREY,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Wrapped in CymetorTheme so MaterialTheme colours and typography resolve. Closing is a no-op
 * here.
 */
@Composable
@Preview
fun SleepInfoScreenPreview() = CymetorTheme {
    SleepInfoScreen(closeBottomSheet = {})
}

// endregion
