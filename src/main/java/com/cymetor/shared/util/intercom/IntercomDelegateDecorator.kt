/*
 * Wraps another IntercomDelegate and forwards every call to it unchanged. Only general support
 * adds work: it logs the request and the device details first, and then delegates. The decorator
 * keeps no state beyond the wrapped reference.
 */
package com.cymetor.shared.util.intercom

class IntercomDelegateDecorator(
    private val intercomDelegate: IntercomDelegate,
) : IntercomDelegate {
    /**
     * Logging runs before the delegate call, so the device details are recorded even if the
     * wrapped call throws.
     */
    override fun displaySupport() {
        logger.info("Displaying support.")
        logger.logDeviceInformation()
        intercomDelegate.displaySupport()
    }
    override fun displayDeviceNotFoundSupport() = intercomDelegate.displayDeviceNotFoundSupport()
    override fun displayHelpCenter() = intercomDelegate.displayHelpCenter()
    override fun displayHubInfo() = intercomDelegate.displayHubInfo()
    override fun displayHubSupport() = intercomDelegate.displayHubSupport()
    override fun displayLocationInfo() = intercomDelegate.displayLocationInfo()
    override fun displaySecurityInfo() = intercomDelegate.displaySecurityInfo()
    override fun displayUnsupportedRegion() = intercomDelegate.displayUnsupportedRegion()
    override fun displayWifiInfo() = intercomDelegate.displayWifiInfo()
}
