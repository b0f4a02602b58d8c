/*
 * Opens help content through the Intercom SDK's shared client. The help center and the messenger
 * open directly. The other six methods each map to one fixed IntercomArticle and go through a
 * single private helper. A new article-backed method only needs to pass its IntercomArticle to
 * present.
 */
package com.cymetor.app

import com.cymetor.shared.IntercomArticle
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomContent
import io.intercom.android.sdk.IntercomSpace

class IntercomDelegateImpl : IntercomDelegate {

    /**
     * Show the Help Center.
     */
    override fun displayHelpCenter() {
        Intercom.client().present(IntercomSpace.HelpCenter)
    }

    /**
     * Show Intercom messenger
     */
    override fun displaySupport() {
        Intercom.client().present()
    }

    /**
     * Show article about location permission
     */
    override fun displayLocationInfo() {
        present(IntercomArticle.LOCATION_PERMISSION)
    }

    /**
     * Show article about security check
     */
    override fun displaySecurityInfo() {
        present(IntercomArticle.SECURITY_CHECK)
    }

    override fun displayWifiInfo() {
        present(IntercomArticle.WIFI_NOT_SHOWING)
    }

    override fun displayHubInfo() {
        present(IntercomArticle.ACTIVATE_HUB)
    }

    override fun displayHubSupport() {
        present(IntercomArticle.WHAT_IS_HUB)
    }

    override fun displayDeviceNotFoundSupport() {
        present(IntercomArticle.DEVICE_NOT_FOUND)
    }

    private fun present(article: IntercomArticle) {
        // Turns the article into its ID with articleId(false) and wraps that ID as Intercom
        // article content before presenting it.
        Intercom.client().presentContent(IntercomContent.Article(article.articleId(false)))
    }
}
