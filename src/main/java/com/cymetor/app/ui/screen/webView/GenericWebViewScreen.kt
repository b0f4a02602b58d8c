/*
 * Shows a web page inside a Compose Scaffold by wrapping an Android WebView, and sends back
 * presses through the WebView's own history before leaving the screen. GenericWebViewScreen holds
 * the WebView reference, a canGoBack flag and the current page URL as state. WebViewComposable
 * builds the view, hands it back through onWebViewCreated, and reports each visited URL through
 * onUrlChanged, which refreshes both flags. The system back button and the app bar arrow share one
 * onBack lambda, while the close icon calls onBackClicked directly.
 */
package com.cymetor.app.ui.screen.webView

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.forceDarkMode

@Composable
fun GenericWebViewScreen(startingUrl: String, onBackClicked: () -> Unit) {
    // Stays null until the AndroidView factory runs, so every use goes through a safe call and
    // falls back to false.
    var webView by remember { mutableStateOf<WebView?>(null) }

        // Set up a WebView to monitor the web history, and act anytime it changes by updating a state
        val canGoBack = remember { mutableStateOf<Boolean>(webView?.canGoBack() ?: false) }

        // When we pop the back, we want any back navigation within the WebView to behave normally
        val onBack: () -> Unit = remember(onBackClicked) {{
            // Example: after opening a second page, canGoBack is true, so a press returns to the
            // first page and the flag is read again from the WebView. Once it is false, the next
            // press calls onBackClicked.
            if (canGoBack.value) {
                webView?.goBack()
                canGoBack.value = webView?.canGoBack() ?: false
            }
            else { onBackClicked() }
        }}
        // Because the handler is always enabled, it intercepts every system back press, and
        // leaving happens only through onBack's else branch.
        BackHandler(
                enabled = true
        ) { onBack() }

        // Update the webpage URL when the open webpage changes
        val pageUrl = remember { mutableStateOf(startingUrl) }

        // Scaffold Configuration
        val topBar: @Composable () -> Unit = { TopAppBar(onBackClicked, canGoBack.value, onBack) }
        val surfaceColor = MaterialTheme.colorScheme.surface

        // Scaffold content
        val content: @Composable (scaffoldPadding: PaddingValues) -> Unit = {
                Box(contentAlignment = Alignment.TopStart) {
                    Column(
                            modifier = Modifier.padding(it).padding(bottom = Size.DOUBLE_SPACING),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center) {
                        // onUrlChanged writes back the URL the WebView already shows, so the
                        // recomposition it triggers finds them equal and does not reload the page.
                        WebViewComposable(
                            url = pageUrl.value,
                            onWebViewCreated = { webView = it },
                            onUrlChanged = {
                                canGoBack.value = webView?.canGoBack() == true
                                pageUrl.value = it
                            },

                        )
                    }
                }
        }

        // Create Scaffold
        Scaffold(
            topBar = topBar,
            containerColor = surfaceColor,
            content = content,
        )
}

@Composable
private fun TopAppBar(onBackClicked: () -> Unit, canGoBack: Boolean = false, onBack: () -> Unit = {}) {
        val escTitle = asString(R.string.backArrowButtonTitle)
        // The close icon ignores the WebView history and leaves at once, unlike onBack.
        val escAction = TitleAppBarAction.IconAction(iconResId = R.drawable.ic_close, iconDescription = escTitle, onClick = { onBackClicked() })
        // showNavigationIcon follows canGoBack, so the arrow appears only when onBack would move
        // back inside the WebView rather than leave.
        TitleAppBar(
                {},
                onBackClick = { onBack() },
                endAction =  escAction,
                showNavigationIcon = canGoBack
        )
}

@Composable
private fun WebViewComposable(url: String, onWebViewCreated: (WebView) -> Unit, onUrlChanged: (String) -> Unit) {
    // The update block runs loadUrl only when pageUrl differs from the page already shown.
    AndroidView(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        factory = { context ->
            WebView(context).apply {
                // Runs inside the factory, so the parent's state receives the view as soon as it
                // is built and before any page loads.
                onWebViewCreated(this)
                // Height wraps content because the view sits in a vertical scroll modifier, which
                // measures its child with unbounded height.
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                this.forceDarkMode(context)
                // Reports every page the WebView navigates to
                webViewClient = object : WebViewClient() {
                    // Also fires for back navigations and reloads, which makes it the single place
                    // where canGoBack and pageUrl are refreshed.
                    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                        super.doUpdateVisitedHistory(view, url, isReload)
                        // Null URLs are dropped, so pageUrl always holds a non-null String.
                        if (url != null) {
                            onUrlChanged(url)
                        }
                    }
                }
                // JavaScript and DOM storage are enabled for pages that need scripts and web
                // storage to render.
                this.settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
            }
        },
        update = {
            if (it.url != url) it.loadUrl(url)
        }
    )
}
