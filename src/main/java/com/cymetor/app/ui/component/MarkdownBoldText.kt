/*
 * Renders text in which runs wrapped in double asterisks are shown bold with the asterisks
 * removed. The composable builds one base span style from its parameters. parseMarkdown splits the
 * raw string around each regex match, appending plain runs in that style and matched runs in a
 * bold copy of it. The built string is cached with remember.
 */
package com.cymetor.app.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import com.cymetor.app.ui.res.CymetorTheme

@Composable
fun MarkdownBoldText(
    rawText: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    fontWeight: FontWeight = FontWeight.W400,
    color: Color = Color.Unspecified,
) {
    val regularStyle = SpanStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
    )

    // The keys cover rawText and every input of regularStyle, so the string is rebuilt whenever
    // any of them changes.
    val annotated = remember(rawText, fontSize, fontWeight, color) {
        parseMarkdown(rawText, regularStyle)
    }

    Text(
        text = annotated,
        modifier = modifier,
    )
}

/**
 * The lazy .+? stops at the first closing pair, so "**a** and **b**" gives two bold runs. At least
 * one character is required, so "****" has no match, and the dot does not cross line breaks.
 */
private val boldRegex = Regex("""\*\*(.+?)\*\*""")

private fun parseMarkdown(
    rawText: String,
    baseStyle: SpanStyle,
) = buildAnnotatedString {
    var cursor = 0
    for (match in boldRegex.findAll(rawText)) {
        if (cursor < match.range.first) {
            withStyle(baseStyle) {
                append(rawText.substring(cursor, match.range.first))
            }
        }

        withStyle(baseStyle.copy(fontWeight = FontWeight.Bold)) {
            append(match.groupValues[1])
        }

        // In "a **b** c" the match spans 2..6, so cursor becomes 7 and the trailing " c" is
        // appended by the final step.
        cursor = match.range.last + 1
    }

    if (cursor < rawText.length) {
        withStyle(baseStyle) {
            append(rawText.substring(cursor, rawText.length))
        }
    }
}

@CymetorPreview
@Composable
private fun MarkdownBoldTextPreview() {
    CymetorTheme {
    }
}
