package com.cymetor.app.ui.screen.home

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/** Tab icon; the selected variant while the tab is selected. Tinted by the NavigationBarItem colors. */
@Composable
internal fun BottomNavigationBarIcon(state: TabState) {
    Icon(
        painter = painterResource(if (state.isSelected) state.selectedIconId else state.unselectedIconId),
        contentDescription = null,
    )
}

@Composable
internal fun BottomNavigationBarLabel(state: TabState) {
    Text(
        text = stringResource(state.labelId),
        style = MaterialTheme.typography.labelMedium,
    )
}
