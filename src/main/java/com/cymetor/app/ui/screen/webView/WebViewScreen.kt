/*
 * Shows a web page inside a Compose screen with a top bar, and shows an error view in place of the
 * page while the view model reports an error. The public entry reads the title and the e-commerce
 * flag from the view model and passes the router's goBack as the exit action. The private screen
 * keeps the WebView instance and a back flag in remembered state. Back presses step back through
 * the page history before leaving, while the close icon always leaves. The WebViewClient reports
 * page starts and main-frame errors to the model, and each page start refreshes the back flag and
 * the stored URL.
 */
package com.cymetor.app.ui.screen.webView

import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.forceDarkMode
import com.cymetor.app.ui.util.preview.NoOpRouter

@Composable
fun WebViewScreen(router: Router, viewModel: WebViewViewModel) {
    val title = viewModel.screenTitle
    val eCommerce = viewModel.isECommerce
    WebViewScreen(model = viewModel, title = title, eCommerce = eCommerce, onBackClicked = { router.goBack() })
}

@Composable
private fun WebViewScreen(model: WebViewViewModel, title: Int, eCommerce: Boolean, onBackClicked: () -> Unit) {
    val error by model.error.collectAsStateWithLifecycle()
    var webView: WebView? by remember { mutableStateOf(null) }
    // On first composition webView is still null, so this starts false. It is refreshed on every
    // page start and after each goBack.
    var browserCanGoBack: Boolean by remember { mutableStateOf(webView?.canGoBack() ?: false) }

    val handleBackNavigation = {
        if (browserCanGoBack) {
            webView?.goBack()
            // Re-read after going back so the bar's back icon and the next press follow the
            // remaining history, and the screen is left once none is left.
            browserCanGoBack = webView?.canGoBack() ?: false
        } else {
            onBackClicked()
        }
    }

    // Always enabled, so the system back gesture also goes through the history check instead of
    // popping the screen directly.
    BackHandler(enabled = true) { handleBackNavigation() }

    // Last URL reported by the WebView when a page starts loading
    var loadingUrl: String by remember { mutableStateOf(model.loadingUrl.toString()) }

    Scaffold(
        topBar = { TopAppBar(title, onBackClicked, browserCanGoBack, handleBackNavigation) },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(bottom = Size.DOUBLE_SPACING),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // While an error is set, the AndroidView leaves composition. When the error
                // clears, the factory builds a new WebView that loads loadingUrl, the last page
                // that started.
                error?.let {
                    // Connectivity is read at composition time and picks between the generic error
                    // and the network error.
                    val isInternetAvailable = model.networkObserver.currentState.isConnected()
                    ErrorScreen(isInternetAvailable, model::tryAgain)
                } ?: WebViewComposable(loadingUrl, model, { webView = it }, { url ->
                    browserCanGoBack = webView?.canGoBack() ?: false
                    loadingUrl = url
                }, eCommerce)
            }
        }
    }
}

@Composable
private fun TopAppBar(title: Int, onBackClicked: () -> Unit, canGoBack: Boolean = false, onBack: () -> Unit = {}) {
    val actionCross = TitleAppBarAction.IconAction(
        R.drawable.ic_close, iconDescription = asString(R.string.backArrowButtonTitle),
        onClick = onBackClicked,
    )

    TitleAppBar(
        title = { Text(text = asString(title), color = MaterialTheme.colorScheme.onPrimary) },
        onBackClick = onBack,
        endAction = actionCross,
        showNavigationIcon = canGoBack,
    )
}

@Composable
private fun WebViewComposable(
    url: String,
    model: WebViewViewModel,
    onWebView: (WebView) -> Unit,
    onUrlUpdated: (String) -> Unit,
    isECommerce: Boolean
) {
    // An e-commerce page fills the height and scrolls itself. Other pages wrap their content
    // inside a Compose vertical scroll.
    val modifier = if (isECommerce) {
        Modifier
    } else {
        Modifier.verticalScroll(rememberScrollState())
    }
    val height = if (isECommerce) {
        ViewGroup.LayoutParams.MATCH_PARENT
    } else {
        ViewGroup.LayoutParams.WRAP_CONTENT
    }

    // The factory has no update block, so a later change to url does not reload an existing
    // WebView. The url only matters when a new WebView is built.
    AndroidView(
        factory = { context ->
            WebView(context).also { webView ->
                onWebView(webView)

                webView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )

                webView.forceDarkMode(context)

                webView.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        val uri = Uri.parse(url)
                        model.onLoaded(uri)

                        // A null URL is not reported, so loadingUrl keeps its previous value.
                        url?.let(onUrlUpdated)
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        // Only handle main frame errors
                        if (request?.isForMainFrame == true && error != null) {
                            // Failed subresources are ignored. Only a failing main page switches
                            // the screen to the error view.
                            model.onError(request, error)
                        }
                    }
                }
                // These settings are applied before loadUrl, so the first page already runs with
                // JavaScript and DOM storage enabled.
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.loadUrl(url)
            }
        },
        modifier = modifier
    )
}

@Composable
private fun ErrorScreen(connected: Boolean, onTryAgain: () -> Unit) {
    if (connected) {
        // Both error views retry through the same onTryAgain. The network view does nothing on
        // resume.
        GenericError(
            onTryAgain = onTryAgain,
            subtitle = asString(R.string.errorGenericSubtitle)
        )
    } else {
        NetworkError(
            onTryAgain = onTryAgain,
            onResume = { }
        )
    }
}

@Preview
@Composable
private fun WebViewScreen_CymetorHomepage_Preview() {
    val router = NoOpRouter()

    // The preview uses a router that does nothing and a view model built for UrlName.TIPS.
    WebViewScreen(router, WebViewViewModel(UrlName.TIPS))
}
