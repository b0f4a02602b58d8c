/*
 * Renders a themed snackbar built on the Material 3 Snackbar: a one-line message, an optional
 * sub-heading, an optional leading icon or spinner, and an optional trailing icon or text.
 * SnackbarHostDataState connects it to a SnackbarDataState. The hostState decides which message is
 * showing, while onClick, action, leading and the sub-heading settings are read from the
 * SnackbarDataState itself, so they apply to every message that host shows. SnackbarContent fills
 * the Material content slot with the leading element and the text column.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

@Composable
fun Snackbar(
    message: String,
    modifier: Modifier = Modifier,
    subHeading: String? = null,
    subHeadlineColor: Color? = null,
    action: Action? = null,
    leading: Leading? = null,
    onClick: (() -> Unit)? = null,
) {
    // DOUBLE_SPACING is both the horizontal outer margin and, at the shape below, the corner
    // radius.
    val margins = Size.DOUBLE_SPACING
    val topMargin = Size.HALF_SPACING

    // Padding comes before clickable, so the tap area is inside the margins; with a null onClick
    // the padded modifier is passed on without any click handling.
    val clickableModifier = modifier
        .padding(horizontal = margins, vertical = topMargin)
        .let {
            onClick?.let { onClick ->
                it.clickable { onClick() }
            } ?: it
        }

    val shape = RoundedCornerShape(margins)

    // The full package name reaches the Material 3 Snackbar rather than this file's own function
    // of the same name.
    androidx.compose.material3.Snackbar(
        modifier = clickableModifier,
        action = {
            when (action) {
                is Action.VectorIcon -> Icon(
                    painter = painterResource(action.resId),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = Size.SPACING),
                    tint = MaterialTheme.colorScheme.surfaceTint,
                )
                is Action.Text -> Text(
                    text = action.resId.asString(),
                    modifier = Modifier.padding(horizontal = Size.SPACING)
                )
                // With no action the slot emits nothing, and since dismissAction is null the
                // snackbar has no trailing controls at all.
                null -> {
                    // No op
                }
            }
        },
        dismissAction = null,
        actionOnNewLine = false,
        shape = shape,
        containerColor = MaterialTheme.colorScheme.onSurfaceVariant,
        content = { SnackbarContent(message, subHeading, subHeadlineColor, leading) }
    )
}

@Composable
private fun SnackbarContent(
    message: String,
    subHeading: String?,
    subHeadlineColor: Color?,
    leading: Leading?,
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading element sits before the text column, and its end padding separates it from
        // the text; the spinner is fixed to a DOUBLE_SPACING square.
        when (leading) {
            is Leading.VectorIcon -> {
                Image(
                    imageVector = ImageVector.vectorResource(leading.resId),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = Size.DOUBLE_SPACING)
                        .align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint),
                )
            }
            is Leading.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = Size.DOUBLE_SPACING)
                        .size(size = Size.DOUBLE_SPACING)
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.secondary,
                )
            }
            null -> {
                // No op
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The message is cut to one line with an ellipsis, so a long message never wraps,
            // while the sub-heading below has no line limit.
            Text(
                text = message,
                color = CymetorColors.PURITY,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.headlineSmall,
            )
            // The sub-heading falls back to CONGRUENCE when no colour is given, and the bottom
            // padding exists only when a sub-heading is shown.
            subHeading?.let { subheading ->
                Text(
                    text = subheading,
                    modifier = Modifier.padding(bottom = Size.SPACING),
                    color = subHeadlineColor ?: CymetorColors.CONGRUENCE,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }
}

@Composable
fun SnackbarHostDataState(
    snackbarHost: SnackbarDataState,
    modifier: Modifier = Modifier
) {
    // SnackbarHost calls this lambda for its current data; only the message text comes from that
    // data, and everything else comes from the same SnackbarDataState fields each time.
    SnackbarHost(
        hostState = snackbarHost.hostState,
        modifier = modifier
    ) { data ->
        Snackbar(
            message = data.visuals.message,
            onClick = snackbarHost.onClick,
            action = when (val action = snackbarHost.action) {
                is Action.Text -> Action.Text(action.resId)
                is Action.VectorIcon -> Action.VectorIcon(action.resId)
                null -> null
            },
            subHeadlineColor = snackbarHost.subHeadlineColor,
            subHeading = snackbarHost.subHeading,
            leading = snackbarHost.leading
        )
    }
}

/**
 * Stacks three variants to compare them: a leading icon only, a text action with a click handler,
 * and a chevron action on a clickable snackbar.
 */
@Preview
@Composable
private fun CustomSnackbarsPreview() {
    // The same no-op callback is the onClick for both clickable variants, which only turns on the
    // clickable modifier.
    val noOp = noOpFunction()
    CymetorTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Snackbar(
                message = "This is an info text",
                subHeading = "Have a nice day",
                leading = Leading.VectorIcon(R.drawable.ic_attention)
            )

            Snackbar(
                message = "Oh noes",
                subHeading = "Something went wrong",
                action = Action.Text(R.string.tryAgainButtonTitle),
                leading = Leading.VectorIcon(R.drawable.ic_attention),
                onClick = noOp,
            )

            Snackbar(
                message = "I'm clickable",
                subHeading = "But my chevron is not",
                action = Action.VectorIcon(R.drawable.ic_chevron_right),
                leading = Leading.VectorIcon(R.drawable.ic_sparkles),
                onClick = noOp
            )
        }
    }
}

/**
 * Shows the leading-icon variant alone, with a message and a sub-heading on two lines.
 */
@Preview
@Composable
private fun CustomMultiLineSnackbarPreview() {
    CymetorTheme {
        Snackbar(
            message = "This is an info text",
            subHeading = "Have a nice day",
            leading = Leading.VectorIcon(R.drawable.ic_attention)
        )
    }
}

/**
 * Passes only a message, so there is no leading element, sub-heading or action, and the long text
 * is cut to one line.
 */
@Preview
@Composable
private fun CustomSingleLineSnackbarPreview() {
    CymetorTheme {
        Snackbar(
            message = "Here is some text that doesn't leave an empty space between lines."
        )
    }
}
