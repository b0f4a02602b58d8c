/*
 * Shows a theme-mode picker inside a bottom sheet. The first overload gets its view model from
 * Koin, hands `model.onStart` to `StartEffect`, and passes the view model's `screenState` and
 * `selectThemeMode` to the stateless overload. The stateless overload draws a `Scaffold` whose
 * title bar has a close icon that calls `closeBottomSheet`. Below it is one row per option. A tap
 * on a row reports that row's `ThemeMode` back through `onThemeModeSelected`, and the radio marks
 * only change when new state arrives.
 */
package com.cymetor.app.ui.screen.settings.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel

import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.ThemeModeOption
import com.cymetor.app.ui.theme.ThemeModeSelectorScreenState
import com.cymetor.app.ui.theme.ThemeModeSelectorViewModel
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.shared.domain.model.ThemeMode

@Composable
fun ThemeModeSelectorScreen(model: ThemeModeSelectorViewModel = koinViewModel(), closeBottomSheet: () -> Unit) {
    StartEffect { model.onStart() }

    val screenState = model.screenState
    // This call resolves to the stateless overload below, because it passes `screenState` and
    // `onThemeModeSelected`, which the wrapper's own parameter list lacks.
    ThemeModeSelectorScreen(
        screenState = screenState,
        closeBottomSheet = closeBottomSheet,
        onThemeModeSelected = model::selectThemeMode,
    )
}

@Composable
fun ThemeModeSelectorScreen(
    screenState: ThemeModeSelectorScreenState,
    closeBottomSheet: () -> Unit,
    onThemeModeSelected: (ThemeMode) -> Unit,
    modifier: Modifier = Modifier,
) = Scaffold(
    modifier = modifier,
    topBar = {
        TitleAppBar(
            title = R.string.themeModeSelectorTitle.asString(),
            action = TitleAppBarAction.IconAction(
                R.drawable.ic_close,
                R.string.closeButtonTitle.asString(),
                closeBottomSheet,
            ),
        )
    },
    containerColor = MaterialTheme.colorScheme.secondaryContainer,
) { padding ->
    Column(
        modifier = Modifier.padding(padding),
    ) {
        // Options are drawn in the order the state lists them. An 8dp spacer follows every option,
        // including the last one. An empty list leaves the column blank.
        screenState.options.forEach { option ->
            ThemeModeOption(option, onThemeModeSelected = onThemeModeSelected)
            Spacer(Modifier.height(8.dp))
        }
    }
}

@Composable
fun ThemeModeOption(
    option: ThemeModeOption,
    modifier: Modifier = Modifier,
    onThemeModeSelected: (ThemeMode) -> Unit,
) {
    // Both the whole row and the radio button call the same callback, so tapping the label or the
    // circle has the same effect. The checked state comes only from `option.isSelected`.
    Row(
        modifier = modifier
            .padding(
                start = Size.SPACING,
                end = Size.SPACING,
            )
            .clickable { onThemeModeSelected(option.themeMode) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Radio button indicator
        RadioButton(
            selected = option.isSelected,
            onClick = { onThemeModeSelected(option.themeMode) },
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
            ),
        )
        Spacer(Modifier.width(8.dp))
        // `weight(1f)` lets the label take all the row width left after the radio button and the
        // 8dp gap.
        Text(
            text = asString(option.themeMode),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * This `when` has no `else` branch, so it must cover every `ThemeMode` value. Adding a mode means
 * adding a label here, or this stops compiling.
 */
@Composable
private fun asString(mode: ThemeMode) = when (mode) {
    ThemeMode.FORCED_LIGHT -> R.string.themeModeLight
    ThemeMode.FORCED_DARK -> R.string.themeModeDark
    ThemeMode.SYSTEM_DEFAULT -> R.string.themeModeSystemDefault
}.asString()

@Composable
@Preview
private fun ThemeModeSelectorScreenPreview() {
    CymetorTheme {
        ThemeModeSelectorScreen(
            screenState = ThemeModeSelectorScreenState(
                options = ThemeMode.entries.map {
                    ThemeModeOption(themeMode = it, isSelected = it == ThemeMode.SYSTEM_DEFAULT)
                },
            ),
            closeBottomSheet = {},
            onThemeModeSelected = {},
        )
    }
}
