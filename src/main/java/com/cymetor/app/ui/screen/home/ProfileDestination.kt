/*
 * Profile destination that gets a ProfileViewModel from Koin and hands it to ProfileScreen,
 * together with the bottom-sheet close and welcome-screen navigation callbacks; it reads no
 * argument from the back stack entry.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.screen.profile.ProfileScreen
import com.cymetor.app.ui.screen.profile.ProfileViewModel
import org.koin.androidx.compose.koinViewModel

internal class ProfileDestination(
    private val closeBottomSheet: () -> Unit,
    private val navigateToWelcomeScreen: () -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val viewModel: ProfileViewModel = koinViewModel()

        ProfileScreen(viewModel, closeBottomSheet, navigateToWelcomeScreen)
    }
}
