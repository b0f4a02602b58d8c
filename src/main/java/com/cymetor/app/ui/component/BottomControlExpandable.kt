package com.cymetor.app.ui.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * Displays bottom control with animated expandable additional content.
 *
 * State is stored using [rememberSaveable]
 *
 * @param[bottomControl] bottom control with always displayed content
 * @param[expandedContent] additional content which is displayed if
 * [initiallyExpanded] is true or the state is changed by user's action
 * @param[initiallyExpanded] specifies whether additional content should be displayed
 * on initial composition
 * @param[expandedLabel] click label of the bottom control while expanded
 * @param[collapsedLabel] click label of the bottom control while collapsed
 */
@Composable
fun BottomControlExpandable(
    bottomControl: @Composable (isExpanded: Boolean) -> Unit,
    expandedContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    initiallyExpanded: Boolean = false,
    expandedLabel: String? = null,
    collapsedLabel: String? = null,
) {
    // Saved across configuration changes and process recreation, so initiallyExpanded is read only
    // on first composition; later changes to it have no effect.
    val expanded = rememberSaveable { mutableStateOf(initiallyExpanded) }

    // Animates the height change when expandedContent is added or removed.
    Column(
        modifier = modifier.animateContentSize(),
    ) {
        // Expanded content is placed above the bottom control in the column.
        if (expanded.value) {
            expandedContent.invoke()
        }

        // A null label leaves the click action without a custom accessibility label.
        val a11yLabel = if (expanded.value) {
            expandedLabel
        } else {
            collapsedLabel
        }
        // Keyed on the state holder, which stays the same across recompositions, so one toggle
        // lambda is reused.
        val onClick = remember(expanded) { { expanded.value = !expanded.value } }

        Box(
            modifier =
            Modifier.clickable(
                onClick = onClick,
                onClickLabel = a11yLabel,
            ),
        ) {
            bottomControl.invoke(expanded.value)
        }
    }
}

@Preview
@Composable
private fun BottomControlExpandablePreview() {
    BottomControlExpandable(
        bottomControl = { Text(text = "Bottom control content") },
        expandedContent = { Text(text = "Additional content") },
    )
}
