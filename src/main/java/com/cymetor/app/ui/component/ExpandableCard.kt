/*
 * Renders a card whose middle section slides in and out under an expanded flag. The public
 * function wraps everything in a Material surface and passes all arguments to a private layout,
 * which stacks the top, animated middle and bottom sections vertically. The expanded state is not
 * stored here: the caller owns it and must pass the new value back through expanded, or clicks
 * report a change but nothing moves.
 */
package com.cymetor.app.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun ExpandableCard(
    topContent: @Composable () -> Unit,
    expandedContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit = {},
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onExpandedChange: ((Boolean) -> Unit)? = null
) {
    // The caller's modifier goes to the inner column, not to the Surface, so size and padding
    // apply inside the surface.
    Surface {
        ExpandableCardContent(
            modifier = modifier,
            onExpandedChange = onExpandedChange,
            expanded = expanded,
            topContent = topContent,
            expandedContent = expandedContent,
            bottomContent = bottomContent,
        )
    }
}

/**
 * The top content toggles the expansion when a change handler is given; the expanded content is
 * shown between the top and bottom content while expanded.
 */
@Composable
private fun ExpandableCardContent(
    modifier: Modifier,
    onExpandedChange: ((Boolean) -> Unit)?,
    expanded: Boolean,
    topContent: @Composable () -> Unit,
    expandedContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        Column(
            modifier = if (onExpandedChange != null) {
                // Reports the negated current value, so false becomes true.
                Modifier.clickable { onExpandedChange(!expanded) }
            } else {
                Modifier
            }
        ) {
            topContent()
        }
        // Hidden content leaves composition once its exit animation ends.
        AnimatedVisibility(visible = expanded) {
            Column { expandedContent() }
        }
        bottomContent()
    }
}

@Composable
@Preview(showBackground = true, showSystemUi = true, device = "id:pixel_9")
private fun ExpandableCardPreview() {
    // The preview gives no handler and keeps expanded false, so only the top and bottom text show.
    ExpandableCard(
        topContent = {
            Text("Top content")
        },
        expandedContent = {
            Text("Expanded content")
        },
        bottomContent = {
            Text("Bottom content")
        }
    )
}
