/*
 * Builds a string with an icon placed before or after the given text, then hands it to a
 * caller-supplied text composable. The string carries an inline-content marker under a fixed id.
 * The map binds that same id to a placeholder box, sized by the icon width and height, that draws
 * the icon. Both must be passed on together, because the marker only finds its icon through the
 * matching key.
 */
package com.cymetor.app.ui.util.compose

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.TextUnit

import com.cymetor.app.ui.res.Size

/**
 * One shared id is used for both the marker and the map key, so the string has one icon slot.
 */
private const val INLINE_TEXT_CONTENT_ID = "inlineContent"
private const val ICON_PLACEHOLDER_TEXT = "[icon]"

@Composable
fun TextWithIcon(
    composeIcon: @Composable () -> Unit,
    composeText: @Composable (text: AnnotatedString, inlineContent: Map<String, InlineTextContent>) -> Unit,
    text: String,
    placeholderVerticalAlign: PlaceholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
    position: IconHorizontalPosition = IconHorizontalPosition.Left,
    iconSize: TextUnit = Size.TextWithIcon.DEFAULT_ICON_SIZE,
    iconWidth: TextUnit = iconSize,
    iconHeight: TextUnit = iconSize,
) {

    val annotatedString =
        buildAnnotatedString {
            when (position) {
                IconHorizontalPosition.Left -> {
                    appendInlineContent(
                        id = INLINE_TEXT_CONTENT_ID,
                        alternateText = ICON_PLACEHOLDER_TEXT
                    )
                    // The space keeps the icon apart from the text. For example, Left with "Save"
                    // gives the icon, a space, then Save.
                    append(' ')
                    append(text)
                }
                IconHorizontalPosition.Right -> {
                    append(text)
                    append(' ')
                    appendInlineContent(
                        id = INLINE_TEXT_CONTENT_ID,
                        alternateText = ICON_PLACEHOLDER_TEXT
                    )
                }
            }
        }

    // Width and height both default to iconSize, so setting only iconSize gives a square box.
    val inlineContent = mapOf(
        INLINE_TEXT_CONTENT_ID to
                InlineTextContent(
                    Placeholder(
                        width = iconWidth,
                        height = iconHeight,
                        placeholderVerticalAlign = placeholderVerticalAlign
                    )
                ) {
                    // The icon is drawn inside the placeholder box and aligned by
                    // placeholderVerticalAlign.
                    composeIcon()
                }
    )

    // The caller chooses the text component, which must accept inline content to show the icon.
    composeText(annotatedString, inlineContent)
}
