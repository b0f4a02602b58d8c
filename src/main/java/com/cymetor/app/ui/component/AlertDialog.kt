/*
 * Shows a modal alert as a centered card with a title, a message and a row of buttons. AlertDialog
 * builds the full-width dialog window, a tap-catching box and the themed card, then passes button
 * drawing to DialogButtons, which adds an optional dismiss button beside the confirm button. Back
 * presses, dismiss taps and taps on the box all end in the caller's callbacks. Confirm only calls
 * onConfirmClicked, so closing the dialog is left to the caller.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * Custom styled alert dialog.
 * Supports optional dismiss button.
 */
@Composable
fun AlertDialog(
    title: String,
    message: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirmClicked: () -> Unit,
    dismissText: String? = null,
    confirmButtonBackgroundColor: Color = CymetorColors.PERSIAN_RED,
    confirmButtonContentColor: Color = Color.White,
    dismissButtonBackgroundColor: Color = Color.LightGray,
    dismissButtonContentColor: Color = Color.Black,
    onDismissRequest: (() -> Unit)? = null
) {
    // When onDismissRequest is null, back presses and other platform dismiss requests fall back to
    // onDismiss. Turning off usePlatformDefaultWidth lets the content span the whole window. The
    // side margins come from the TRIPLE_SPACING padding below.
    Dialog(
        onDismissRequest = onDismissRequest ?: onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // This source is remembered so one instance outlives recompositions. It is paired with
        // indication = null, so taps on the box show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Padding comes before clickable in the chain, so only the area inside the horizontal
        // margins reacts to taps and calls onDismiss. The margin strips do not.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Size.TRIPLE_SPACING)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismiss
                )
        ) {
            // With fillMaxSize and Center arrangement, the card sits vertically centered in the
            // window however tall its content is.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val currentTheme = LocalTheme.current
                // The key on currentTheme recomputes the flag only when the theme changes. Any
                // theme other than Theme.DARK gets the light background.
                val isDarkMode = remember(currentTheme) {
                    currentTheme == Theme.DARK
                }

                val backgroundColor = if (isDarkMode) {
                    CymetorColors.DARK_MODE_SURFACE
                } else {
                    CymetorColors.WHITE_SMOKE
                }

                // The background is drawn before padding, so the medium shape covers the padded
                // area. The title, message and buttons sit DOUBLE_SPACING inside the card's edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(backgroundColor, MaterialTheme.shapes.medium)
                        .padding(Size.DOUBLE_SPACING),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The text colors come from MaterialTheme's color scheme, while the card color
                    // comes from LocalTheme, so the two are chosen independently.
                    Text(
                        title,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Spacer(Modifier.height(Size.DOUBLE_SPACING))
                    Text(
                        message,
                        color = MaterialTheme.colorScheme.onSecondary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(Size.DOUBLE_SPACING))
                    DialogButtons(
                        confirmText = confirmText,
                        dismissText = dismissText,
                        confirmButtonBackgroundColor = confirmButtonBackgroundColor,
                        confirmButtonContentColor = confirmButtonContentColor,
                        dismissButtonBackgroundColor = dismissButtonBackgroundColor,
                        dismissButtonContentColor = dismissButtonContentColor,
                        onDismiss = onDismiss,
                        onConfirmClicked = onConfirmClicked
                    )
                }
            }
        }
    }
}

/**
 * Lays out the buttons in a Row where each button has weight 1f. Two buttons split the row's width
 * equally around the DOUBLE_SPACING gap, and a lone confirm button takes the whole width.
 * AlertDialog always passes every color, so these defaults apply only to other callers in this
 * file.
 */
@Composable
private fun DialogButtons(
    confirmText: String,
    dismissText: String?,
    confirmButtonBackgroundColor: Color = CymetorColors.PERSIAN_RED,
    confirmButtonContentColor: Color = Color.White,
    dismissButtonBackgroundColor: Color = Color.LightGray,
    dismissButtonContentColor: Color = Color.Black,
    onDismiss: () -> Unit,
    onConfirmClicked: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Size.DOUBLE_SPACING),
        verticalAlignment = Alignment.Top
    ) {
        // Only show dismiss button if dismissText is provided
        dismissText?.let { text ->
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = dismissButtonBackgroundColor,
                    contentColor = dismissButtonContentColor
                )
            ) {
                Text(text, style = MaterialTheme.typography.labelLarge)
            }
        }
        // The confirm button is always drawn. It follows the dismiss button in row order, so it
        // sits at the end of the row.
        TextButton(
            onClick = onConfirmClicked,
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(
                containerColor = confirmButtonBackgroundColor,
                contentColor = confirmButtonContentColor
            )
        ) {
            Text(confirmText, style = MaterialTheme.typography.labelLarge)
        }
    }
}
