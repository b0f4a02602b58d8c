/*
 * Lays out a scrollable bottom sheet page as one vertical column: an optional image banner,
 * headline, body text (optionally with an icon), caller-supplied content and footer, then a button
 * area below a flexible spacer. Each optional section is drawn only when its argument is non-null,
 * so callers choose sections by which values they pass. The primary rounded button always comes
 * last. A secondary underlined text button appears above it only when secondaryActionText is set.
 * The preview renders the page with just a headline, body text and primary action.
 */
package com.cymetor.app.ui.screen.bottomSheet

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.addDevice.DeviceImageBanner
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.compose.TextWithIcon

/**
 * The primary action text and handler are the only required arguments, and every other section
 * defaults to absent. subHeadlineColor tints the body text and its icon, and subHeadlineIconResId
 * has no effect unless bodyText is also given.
 */
@Composable
fun BottomSheetPage(primaryActionText: String,
                    onPrimaryActionClicked: () -> Unit,
                    modifier: Modifier = Modifier,
                    @DrawableRes imageResId: Int? = null,
                    headline: String? = null,
                    @DrawableRes subHeadlineIconResId: Int? = null,
                    subHeadlineColor: Color = MaterialTheme.colorScheme.onPrimary,
                    bodyText: String? = null,
                    footerText: String? = null,
                    secondaryActionText: String? = null,
                    onSecondaryActionClicked: (() -> Unit)? = null,
                    onResume: (() -> Unit)? = null,
                    content: (@Composable () -> Unit)? = null) {
    // The resume callback is handed to OnResume only when the caller provides one; with null
    // nothing is passed.
    onResume?.let { OnResume(it) }
    // verticalScroll lets tall pages, such as an image plus long body text, scroll instead of
    // being clipped. The text sections fill the width and centre their own text, so Start
    // alignment only matters for content that does not fill the width.
    Column(modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = Size.DOUBLE_SPACING), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (imageResId != null) {
            DeviceImageBanner(drawableRes = imageResId, modifier = Modifier.fillMaxWidth().padding(vertical = Size.BottomSheetPage.IMAGE_VERTICAL_PADDING))
        }
        if (headline != null) {
            Text(headline, modifier = Modifier.fillMaxWidth().padding(start = Size.DOUBLE_SPACING, top = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING), color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineMedium.copy(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold))
        }
        if (bodyText != null) {
            if (subHeadlineIconResId != null) {
                    // With an icon, TextWithIcon supplies an annotated string and inline content
                    // to the composeText lambda. That lambda uses the same padding and style as
                    // the plain branch, so the two branches differ only by the icon.
                    TextWithIcon(
                        composeIcon = {
                            Icon(painterResource(id = subHeadlineIconResId), null, tint = subHeadlineColor)
                        },
                        composeText = { annotatedString, inlineContent ->
                            Text(annotatedString, modifier = Modifier.fillMaxWidth().padding(start = Size.DOUBLE_SPACING, top = Size.TRIPLE_SPACING, end = Size.DOUBLE_SPACING), color = subHeadlineColor, fontWeight = FontWeight.Normal, textAlign = TextAlign.Center, inlineContent = inlineContent, style = MaterialTheme.typography.bodyMedium)
                        },
                        bodyText
                    )
            } else {

                // This branch is used when no icon resource is given. It keeps the TRIPLE_SPACING
                // top gap so the spacing matches the icon branch.
                Text(bodyText, modifier = Modifier.fillMaxWidth().padding(start = Size.DOUBLE_SPACING, top = Size.TRIPLE_SPACING, end = Size.DOUBLE_SPACING), color = subHeadlineColor, fontWeight = FontWeight.Normal, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // Caller content sits between the body and the footer with no padding added, so it must
        // supply its own spacing.
        content?.invoke()
        if (footerText != null) {
            Text(
                footerText,
                modifier = Modifier.fillMaxWidth().padding(start = Size.DOUBLE_SPACING, top = Size.TRIPLE_SPACING, end = Size.DOUBLE_SPACING),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The weighted spacer takes any leftover height to push the buttons down. heightIn keeps
        // at least DOUBLE_SPACING between the last section and the buttons.
        Spacer(Modifier.weight(1f).heightIn(min = Size.DOUBLE_SPACING))
        Column(modifier = Modifier.fillMaxWidth().padding(top = Size.BottomSheetPage.BUTTONS_TOP_PADDING, bottom = Size.SPACING), horizontalAlignment = Alignment.CenterHorizontally) {
            secondaryActionText?.let { secondaryText ->
                val secondaryModifier = Modifier.padding(bottom = Size.DOUBLE_SPACING).sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
                // If onSecondaryActionClicked is null, the button is still shown and clickable but
                // does nothing.
                TextButton(onClick = { onSecondaryActionClicked?.invoke() }, modifier = secondaryModifier) {
                    Text(secondaryText, textDecoration = TextDecoration.Underline, style = MaterialTheme.typography.titleSmall)
                }
            }
            val buttonModifier = Modifier.padding(bottom = Size.DOUBLE_SPACING)
            // The primary button uses fixed CymetorColors values instead of the MaterialTheme
            // color scheme used elsewhere on the page.
            SimpleRoundedButton(primaryActionText, onPrimaryActionClicked, buttonModifier, backgroundColor = CymetorColors.SUNLIGHT, contentColor = CymetorColors.SHARK)
        }
    }
}

@Preview
@Composable
fun BottomSheetPagePreview() {
    // CymetorTheme wraps the preview so the MaterialTheme colors and typography read inside the
    // page come from the app theme.
    CymetorTheme {
        BottomSheetPage(
            primaryActionText = "Continue",
            onPrimaryActionClicked = {},
            headline = "Headline",
            bodyText = "Body text"
        )
    }
}
