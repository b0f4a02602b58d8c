/*
 * Edits the selected display options of a loaded DisplayPreviewConfig and derives the label shown
 * for each option. Every edit acts only on an AsyncOperationState.Success: it copies the selected
 * list, changes the copy and wraps a rebuilt config in a new Success, and it returns an unchanged
 * copy for any other state or for inputs it cannot apply. supportedNumberOfSensors caps how many
 * options can be selected and decides how selectedValue labels each position.
 */
@file:JvmName("DisplayScreenStateKt")

package com.cymetor.shared.ui.screen.settings.display

import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.DisplayPreviewOption
import com.cymetor.shared.ui.AsyncOperationState

fun DisplayScreenState.selectOption(
    optionClicked: DisplayPreviewOption,
): DisplayScreenState {
    if (displayPreviewConfigState is AsyncOperationState.Success) {
        val currentDataState = displayPreviewConfigState.data
        val userSelectedOptions: MutableList<DisplayPreviewOption> =
            currentDataState.selectedDisplayOptions.toMutableList()

        // With one sensor the clicked option always becomes the sole selection, even if it was
        // already selected, so this list never becomes empty here.
        if (currentDataState.supportedNumberOfSensors == 1) {
            // Single-select: replace the list with the clicked option
            userSelectedOptions.clear()
            userSelectedOptions.add(optionClicked)
        } else {
            // Multi-select: toggle the clicked option
            if (userSelectedOptions.contains(optionClicked)) {
                userSelectedOptions.remove(optionClicked)
            } else if (userSelectedOptions.size < currentDataState.supportedNumberOfSensors) {
                userSelectedOptions.add(optionClicked)
            }
        }

        return copy(displayPreviewConfigState = AsyncOperationState.Success(
            DisplayPreviewConfig(
                displayOptions = currentDataState.displayOptions,
                selectedDisplayOptions = userSelectedOptions,
                supportedNumberOfSensors = currentDataState.supportedNumberOfSensors,
            )
        ))
    }

    return copy()
}

fun DisplayScreenState.reorderSelectedOptions(
    from: DisplayPreviewOption,
    to: DisplayPreviewOption,
): DisplayScreenState {
    if (displayPreviewConfigState is AsyncOperationState.Success) {
        val currentDataState = displayPreviewConfigState.data
        val reorderAbleOptions = currentDataState.selectedDisplayOptions.toMutableList()
        val fromIndex = reorderAbleOptions.indexOf(from)
        val toIndex = reorderAbleOptions.indexOf(to)

        // Swaps the two positions rather than moving one item: [A, B, C] with from=A and to=C
        // gives [C, B, A], and an unselected option leaves the state unchanged.
        return if (fromIndex != -1 && toIndex != -1) {
            reorderAbleOptions[fromIndex] = to
            reorderAbleOptions[toIndex] = from

            copy(
                displayPreviewConfigState = AsyncOperationState.Success(
                    DisplayPreviewConfig(
                        displayOptions = currentDataState.displayOptions,
                        selectedDisplayOptions = reorderAbleOptions,
                        supportedNumberOfSensors = currentDataState.supportedNumberOfSensors,
                    )
                ),
            )

        } else {
            copy()
        }
    }

    return copy()
}

fun DisplayScreenState.replace(
    option: DisplayPreviewOption,
    onIndex: Int,
): DisplayScreenState {
    if (displayPreviewConfigState is AsyncOperationState.Success) {
        val currentDataState = displayPreviewConfigState.data

        val reorderAbleOptions = currentDataState.selectedDisplayOptions.toMutableList()
        // The list keeps its size; an index outside 0 until size returns an unchanged copy.
        return if (onIndex >= 0 && onIndex < reorderAbleOptions.size) {
            reorderAbleOptions[onIndex] = option

            copy(
                displayPreviewConfigState = AsyncOperationState.Success(
                    DisplayPreviewConfig(
                        displayOptions = currentDataState.displayOptions,
                        selectedDisplayOptions = reorderAbleOptions,
                        supportedNumberOfSensors = currentDataState.supportedNumberOfSensors,
                    )
                )
            )
        } else {
            copy()
        }
    }

    return copy()
}

fun DisplayPreviewConfig.selectedValue(
    option: DisplayPreviewOption,
): String? {
    // The first match sets the label. With a cap of 3, the second selected option gives "2", and
    // one sensor gives a check mark. A cap below 1 or an unselected option gives null.
    val currentIndex = selectedDisplayOptions.indices.firstOrNull { selectedDisplayOptions[it] == option }
    return if (currentIndex != null) {
        when {
            supportedNumberOfSensors == 1 -> "✓"
            supportedNumberOfSensors > 1 -> "${currentIndex + 1}"
            else -> null
        }
    } else {
        null
    }
}
