/*
 * Web view destination that turns the URL_NAME argument from the back stack entry into a Koin
 * parameter for WebViewViewModel. The screen also receives the inner router for navigation.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.webView.WebViewScreen
import com.cymetor.app.ui.screen.webView.WebViewViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.parameter.parametersOf

@OptIn(KoinExperimentalAPI::class)
internal class WebViewDestination(private val innerRouter: Router) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val parameters = remember(backStackEntry) {
            {
                // Runs only when Koin invokes the lambda to create the view model. A view model
                // already stored for this entry keeps the value it was built with.
                parametersOf(backStackEntry.requireString(Destination.Argument.URL_NAME))
            }
        }
        val viewModel: WebViewViewModel = koinViewModel(parameters = parameters)
        WebViewScreen(innerRouter, viewModel)
    }
}
