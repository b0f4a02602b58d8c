/*
 * Draws a bottom-sheet layout on the PURITY background, with a header row above whatever column
 * content the caller supplies. BottomSheet passes its title and callbacks straight to the private
 * top bar. That bar shows a back button only when a back callback is given, puts the title in the
 * middle, and always shows a close button. The sheet holds no state of its own, so every user
 * action goes back to the caller through the callbacks.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.Size

@Composable
fun BottomSheet(title: String?, onBackClicked: (() -> Unit)? = null, onCloseClicked: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.background(color = CymetorColors.PURITY),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomSheetTopBar(title, onBackClicked, onCloseClicked)
        content()
    }
}

@Composable
private fun BottomSheetTopBar(title: String?, onBackClicked: (() -> Unit)?, onCloseClicked: () -> Unit) {
    Row(
        modifier = Modifier.padding(
            start = when (onBackClicked) {
                // With no back button, the row starts at twice DOUBLE_SPACING; when the button is
                // present it sits at the start edge, so only SPACING is kept.
                null -> Size.DOUBLE_SPACING * 2
                else -> Size.SPACING
            },
            top = Size.DOUBLE_SPACING
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The back IconButton exists only when onBackClicked is non-null, and that same value
        // chooses the start padding above.
        onBackClicked?.let {
            IconButton(
                onClick = { it() },
                modifier = Modifier.size(Size.TitleAppBarIcon.SIZE)
            ) {
                Icon(
                    painterResource(R.drawable.ic_arrow_back),
                    asString(R.string.accessibilityGoBack)
                )
            }
        }
        // weight(1f) gives the title all the width left between the buttons, so it is centred
        // within that gap; a null title shows as empty text.
        Text(
            text = title.orEmpty(),
            modifier = Modifier.weight(1f),
            color = CymetorColors.SHARK,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center
        )
        // The close button is drawn in every case and keeps SPACING from the end edge.
        Box(
            modifier = Modifier.padding(end = Size.SPACING),
            contentAlignment = Alignment.TopStart
        ) {
            IconButton(
                onClick = onCloseClicked,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    modifier = Modifier.align(Alignment.Center),
                    contentDescription = asString(R.string.accessibilityCloseBottomSheet),
                    tint = MaterialTheme.colorScheme.surfaceTint
                )
            }
        }
    }
}
