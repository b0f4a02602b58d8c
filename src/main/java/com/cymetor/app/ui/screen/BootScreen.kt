/*
 * Hands the router to the boot view model, then starts the boot check once, on first composition.
 */
package com.cymetor.app.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.cymetor.app.ui.Router
import org.koin.androidx.compose.koinViewModel

@Composable
fun BootScreen(
    router: Router,
    viewModel: BootViewModel = koinViewModel()
) {
    // This runs on every recomposition, and it always runs before boot reads the router.
    viewModel.router = router

    LaunchedEffect(Unit) {
        viewModel.boot()
    }
}
