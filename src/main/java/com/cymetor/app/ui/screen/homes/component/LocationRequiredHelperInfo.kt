/*
 * Shows three icon-and-caption rows telling the user why a location is needed. Each row is an
 * image, a half-spacing gap and a caption. The middle caption is drawn by MarkDownText, which
 * turns the first [label](target) pattern it finds into an underlined, tappable span. Tapping that
 * span opens its target through the composition's LocalUriHandler. The text colour depends on
 * LocalTheme.
 */
package com.cymetor.app.ui.screen.homes.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * Stacks the three rows with double spacing between them; only the middle row goes through
 * MarkDownText, so it is the only row that can show a tappable link.
 */
@Composable
fun LocationRequiredHelperInfo(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        IconWithTextInfo(iconRes = R.drawable.ic_flower, text = asString(R.string.setLocationCaption1))
        Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))
        IconWithMarkDownText(iconRes = R.drawable.ic_radon_indicator, text = asString(R.string.setLocationCaption2))
        Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))
        IconWithTextInfo(iconRes = R.drawable.ic_temperature_indicator, text = asString(R.string.setLocationCaption3))
    }
}

/**
 * Same layout as IconWithTextInfo, except that the caption is drawn by MarkDownText instead of
 * plain Text.
 */
@Composable
private fun IconWithMarkDownText(
    @DrawableRes iconRes: Int,
    text: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(horizontal = Size.SPACING),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.wrapContentSize()) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
            )
        }
        Spacer(modifier = Modifier.width(Size.HALF_SPACING))
        MarkDownText(text = text)
    }
}

@Composable
fun MarkDownText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.bodyMedium
) {
    val uriHandler = LocalUriHandler.current
    // In the light theme the caller's style colour is kept; in the dark theme CymetorColors.PURITY
    // replaces it, and that colour is used for all non-link text below.
    val textColor = when (LocalTheme.current) {
        Theme.LIGHT -> style.color
        Theme.DARK -> CymetorColors.PURITY
    }

    val linkRegex =
        "\\[(.*?)]\\((.*?)\\)".toRegex() // This regular expression is used to match a string of text that contains some text within [] followed by some text within ().
    // find returns only the first [label](target) pair; any later pair in the same text stays as
    // literal characters.
    val match = linkRegex.find(text)
    // Text without any pair skips the annotated path and is drawn as ordinary Text in the theme
    // colour.
    if (match == null) {
        Text(text = text, modifier = modifier, style = style.copy(color = textColor))
    } else {
        // For "Read [here](abc) now" the match covers indices 5 to 15, so the prefix is
        // substring(0, 5) = "Read ", the label is "here", the target is "abc" and the suffix is
        // substring(16) = " now".
        val (linkText, url) = match.destructured
        val annotatedString = buildAnnotatedString {
            withStyle(style = SpanStyle(color = textColor)) {
                append(text.substring(0, match.range.first))
            }
            // The URL annotation spans exactly the label characters between this push and the pop,
            // so a tap resolves to a target only when it lands on the label.
            pushStringAnnotation(tag = "URL", annotation = url)
            withStyle(
                // Changing the SpanStyle so it stands out compared to the rest of the body.
                style = SpanStyle(
                    color = CymetorColors.APP_SELECTED,
                    fontSize = 16.sp,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(linkText)
            }
            pop()
            withStyle(style = SpanStyle(color = textColor)) {
                append(text.substring(match.range.last + 1))
            }
        }

        ClickableText(
            text = annotatedString,
            modifier = modifier,
            style = style,
            onClick = { offset ->
                annotatedString.getStringAnnotations(
                    tag = "URL",
                    start = offset,
                    end = offset
                )
                    .firstOrNull()?.let {
                        uriHandler.openUri(it.item)
                    }
            }
        )
    }
}

/**
 * The caption here takes its colour from MaterialTheme's onSurface, not from LocalTheme the way
 * MarkDownText does.
 */
@Composable
fun IconWithTextInfo(
    @DrawableRes iconRes: Int,
    text: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(horizontal = Size.SPACING),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.wrapContentSize()) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
            )
        }
        Spacer(modifier = Modifier.width(Size.HALF_SPACING))
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Renders the whole helper inside CymetorTheme.
 */
@Composable
private fun LocationRequiredHelperInfoPreview() {
    CymetorTheme {
        LocationRequiredHelperInfo()
    }
}
