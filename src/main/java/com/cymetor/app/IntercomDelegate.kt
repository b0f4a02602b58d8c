/*
 * Operations for opening help content and support views; none of them takes arguments or returns a
 * value.
 */
package com.cymetor.app

interface IntercomDelegate {

    fun displayHelpCenter()

    fun displaySupport()

    fun displayLocationInfo()

    fun displaySecurityInfo()

    fun displayWifiInfo()

    fun displayHubInfo()

    fun displayHubSupport()

    fun displayDeviceNotFoundSupport()
}
