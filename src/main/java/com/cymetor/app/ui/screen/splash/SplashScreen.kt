package com.cymetor.app.ui.screen.splash

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.res.CymetorTheme
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SplashScreen(
    router: Router,
    model: SplashViewModel = koinViewModel(),
) {
    val startDestination by model.startDestination.collectAsState()
    // While null, only the blank background is shown.
    LaunchedEffect(startDestination) {
        if (startDestination != null) {
            // The !! is needed because delegated properties cannot be smart-cast, and this call
            // runs once each time the value changes, not on every recomposition.
            router.resetTo(startDestination!!)
        }
    }

    SplashScreen()
}

@Composable
private fun SplashScreen() {
    Surface(color = MaterialTheme.colorScheme.background) {
    }
}

@Preview
@Composable
private fun SplashScreenPreview() {
    CymetorTheme {
        SplashScreen()
    }
}
