/*
 * Registers a navigation destination that shows its content in a Material 3 modal bottom sheet
 * inside a dialog, so sheets get routes, arguments and deep links like screens. The dialog
 * supplies the back stack entry, which is passed unchanged to the content. Dismissing the sheet
 * pops the destination through the router.
 */
package com.cymetor.app.ui.screen.navigation

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog
import com.cymetor.app.ui.Router

@OptIn(ExperimentalMaterial3Api::class)
internal fun NavGraphBuilder.bottomSheet(
    router: Router,
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    dialogProperties: DialogProperties = DialogProperties(),
    disableCloseOnDrag: Boolean = false,
    fullScreen: Boolean = false,
    content: @Composable (backStackEntry: NavBackStackEntry) -> Unit,
) {
    // Partial expansion is skipped, so the sheet opens fully. With disableCloseOnDrag, any state
    // change to Hidden is refused, so a downward drag snaps the sheet back.
    dialog(
        route,
        arguments,
        deepLinks,
        dialogProperties
    ) { backStackEntry ->
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { !(disableCloseOnDrag && it == SheetValue.Hidden) }
        )
        // Dismiss requests call router.goBack() to pop this dialog. The empty drag handle removes
        // the default grip.
        ModalBottomSheet(
            onDismissRequest = { router.goBack() },
            modifier = Modifier.statusBarsPadding().then(if (fullScreen) Modifier.fillMaxHeight() else Modifier),
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surface,
            dragHandle = {},
        ) {
            content(backStackEntry)
        }
    }
}
