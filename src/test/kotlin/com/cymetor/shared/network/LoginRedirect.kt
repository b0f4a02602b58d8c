package com.cymetor.shared.network

import android.net.Uri
import com.cymetor.shared.network.oauth.OAuth2Config
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * What the sign-in web page does for AuthenticationViewModel: opens the login URL it builds (OAuth2Config's
 * authorization URI with client id, redirect URI, response type and state) and returns the code of the redirect to
 * the app's redirect URI, after checking that the redirect carries the state sent.
 */
internal fun codeFromLoginRedirect(): String {
    val state = UUID.randomUUID().toString()
    val url = Uri.parse(OAuth2Config.AuthorizationUri.BASE).buildUpon()
        .appendQueryParameter("client_id", OAuth2Config.CLIENT_ID)
        .appendQueryParameter("redirect_uri", OAuth2Config.REDIRECT_URI)
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("state", state)
        .build()
        .toString()
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    try {
        check(connection.responseCode / 100 == 3) { "login page answered ${connection.responseCode}" }
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        check(redirect.toString().startsWith(OAuth2Config.REDIRECT_URI)) { "redirected to $redirect" }
        check(redirect.getQueryParameter("state") == state) { "state not returned" }
        return checkNotNull(redirect.getQueryParameter("code")) { "no code in $redirect" }
    } finally {
        connection.disconnect()
    }
}
