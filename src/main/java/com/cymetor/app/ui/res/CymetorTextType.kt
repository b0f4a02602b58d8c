/*
 * Builds text styles by taking a Material typography slot from the current theme and replacing its
 * font size and line height with a CymetorFontSize. The underlined variant adds decoration on top
 * of that.
 */
package com.cymetor.app.ui.res

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Font size and line height of a text type.
 */
enum class CymetorFontSize(val fontSize: TextUnit, val lineHeight: TextUnit) {
    MEDIUM(14.sp, 18.sp),
}

/**
 * A Material typography slot, sized with a CymetorFontSize.
 */
enum class CymetorTextType {
    LABEL_LARGE;

    @Composable
    fun getNormal(size: CymetorFontSize): TextStyle =
        style().copy(fontSize = size.fontSize, lineHeight = size.lineHeight)

    @Composable
    fun getUnderlined(size: CymetorFontSize): TextStyle =
        getNormal(size).copy(textDecoration = TextDecoration.Underline)

    /**
     * The when has no else branch, so each new CymetorTextType constant must add its slot here.
     */
    @Composable
    private fun style(): TextStyle = when (this) {
        LABEL_LARGE -> MaterialTheme.typography.labelLarge
    }
}
