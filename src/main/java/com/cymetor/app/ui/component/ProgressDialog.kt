/*
 * Shows a modal dialog with a caption above a spinning progress indicator. ProgressDialog puts the
 * shared DialogContent into a window, and the preview renders that content on its own. Neither the
 * back button nor a tap outside closes the dialog, so it stays until the caller stops composing
 * ProgressDialog.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cymetor.app.ui.res.Size

@Composable
fun ProgressDialog(text: String) {
    // The two disabled DialogProperties flags keep back presses and outside taps from dismissing
    // the dialog, and the empty callback ignores any dismiss request that still arrives.
    Dialog(
        onDismissRequest = { /* Do nothing. Dialog is not dismissible. */ },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        DialogContent(text)
    }
}

@Composable
private fun DialogContent(text: String) {
    Surface(
        shape = RoundedCornerShape(size = Size.Card.CORNER_RADIUS)
    ) {
        // The background is applied before the padding, so the white fill also covers the padded
        // margin inside the Surface's rounded shape.
        Box(
            modifier = Modifier
                .background(Color.White)
                .padding(Size.DOUBLE_SPACING),
            contentAlignment = Alignment.Center
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = text,
                    style = MaterialTheme.typography.headlineSmall
                )

                // The Column aligns its children to the start, so this child overrides that to sit
                // centred under the caption, with top padding as the gap.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = Size.DOUBLE_SPACING)
                )
            }
        }
    }
}

@Preview
@Composable
private fun DialogContentPreview() {
    DialogContent("Waiting for something...")
}
