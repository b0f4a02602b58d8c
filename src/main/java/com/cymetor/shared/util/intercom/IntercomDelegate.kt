/*
 * Actions that open general support, the help center, or help on one specific topic.
 */
package com.cymetor.shared.util.intercom

interface IntercomDelegate {
    fun displaySupport()
    fun displayDeviceNotFoundSupport()
    fun displayHelpCenter()
    fun displayHubInfo()
    fun displayHubSupport()
    fun displayLocationInfo()
    fun displaySecurityInfo()
    fun displayUnsupportedRegion()
    fun displayWifiInfo()
}
