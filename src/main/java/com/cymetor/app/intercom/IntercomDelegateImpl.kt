/*
 * Routes help requests to the Intercom messenger: two methods open the help center or the default
 * messenger screen, and the rest each open one fixed IntercomArticle through the shared private
 * present helper.
 */
package com.cymetor.app.intercom

import com.cymetor.shared.util.intercom.IntercomArticle
import com.cymetor.shared.util.intercom.IntercomDelegate

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomContent
import io.intercom.android.sdk.IntercomSpace

class IntercomDelegateImpl : IntercomDelegate {
    override fun displayHelpCenter() {
        Intercom.client().present(IntercomSpace.HelpCenter)
    }

    override fun displaySupport() {
        Intercom.client().present()
    }

    override fun displayLocationInfo() {
        present(IntercomArticle.LOCATION_PERMISSION)
    }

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

    override fun displayUnsupportedRegion() {
        present(IntercomArticle.UNSUPPORTED_REGION)
    }

    /**
     * Builds an article content item from the article's id, always requesting the id with the
     * argument false, and presents it on the Intercom client, so Intercom must already be
     * initialized when any of these methods runs.
     */
    private fun present(article: IntercomArticle) {
        Intercom.client().presentContent(
            IntercomContent.Article(article.articleId(false))
        )
    }
}
