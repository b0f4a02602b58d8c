/*
 * Models the authentication screen as exactly one state: a web page to show, an error message, or
 * loading.
 */
package com.cymetor.app.ui.screen.account

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.annotation.StringRes

sealed interface AuthenticationScreenState {
    /**
     * Holds the page address as a plain string, plus callbacks for redirects and for load errors.
     */
    data class WebView(
        val uri: String,
        val onRedirect: (Uri) -> Boolean,
        val onError: (request: WebResourceRequest, error: WebResourceError) -> Unit,
    ) : AuthenticationScreenState

    data class Error(@StringRes val message: Int) : AuthenticationScreenState
    data object Loading : AuthenticationScreenState
}
