/*
 * Wraps Material 3 Text in preset composables so screens share fixed typography and colour
 * defaults, taken from MaterialTheme or ColorSystem when each call composes. Every parameter is
 * passed straight through to Text, and Text lets any argument given explicitly override the
 * matching value inside the style. HyperlinkText instead places underlined text inside a
 * TextButton with a minimum width.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.Size

/**
 * With no maxLines limit, the text wraps onto as many lines as it needs, and Clip only cuts what
 * spills past the bounds the modifier sets.
 */
@Composable
fun HeadlineText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onPrimary,
    style: TextStyle = MaterialTheme.typography.titleMedium,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        overflow = overflow,
        style = style
    )
}

@Composable
fun ListItemText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ColorSystem.text.primary,
    style: TextStyle = MaterialTheme.typography.headlineSmall,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) {
    // maxLines defaults to Int.MAX_VALUE, so overflow only takes effect once a caller lowers
    // maxLines or constrains the height.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

@Composable
fun ListItemSecondaryText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ColorSystem.text.secondary,
    style: TextStyle = MaterialTheme.typography.titleSmall,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Because fontWeight is set explicitly, it overrides the weight in style, so even a bold style
    // passed by a caller renders at Normal weight.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = FontWeight.Normal,
        textAlign = align,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

/**
 * The style is fixed to bodyLarge and cannot be passed in, and alignment defaults to Center,
 * whereas null in the other functions leaves alignment to the style.
 */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onPrimary,
    align: TextAlign? = TextAlign.Center,
    decoration: TextDecoration? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textDecoration = decoration,
        textAlign = align,
        style = MaterialTheme.typography.bodyLarge,
    )
}

@Composable
fun TitleSmallText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSecondary,
    style: TextStyle = MaterialTheme.typography.titleSmall,
    align: TextAlign? = null,
    fontStyle: FontStyle? = null,
    decoration: TextDecoration? = null,
) {
    // A null fontStyle or decoration keeps whatever the style supplies, while fontWeight is always
    // forced to Normal.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontStyle = fontStyle,
        fontWeight = FontWeight.Normal,
        textDecoration = decoration,
        textAlign = align,
        style = style
    )
}

@Composable
fun HyperlinkText(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // sizeIn is chained after the caller's modifier, so it only raises the minimum width within
    // any constraints that modifier already sets.
    TextButton(
        onClick = onClick,
        modifier = modifier.sizeIn(
            minWidth = Size.FindWifi.BUTTON_SIZE
        ),
    ) {
        // No colour is passed here, so the text takes the content colour that TextButton provides.
        Text(
            text = text,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
