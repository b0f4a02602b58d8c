/*
 * Router whose navigation calls all do nothing, for previews where screens need a router but must
 * not move. Since no navigation ever happens, isDestinationInStack always answers false.
 */
package com.cymetor.app.ui.util.preview

import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router

class NoOpRouter : Router {
    override fun goBack() {
        // no op
    }

    override fun goTo(destination: Destination, arguments: Collection<Pair<Destination.Argument, Any?>>) {
        // no op
    }

    override fun replaceDestination(destination: Destination) {
        // no op
    }

    override fun replaceWith(destination: Destination, arguments: Collection<Pair<Destination.Argument, Any?>>) {
        // no op
    }

    override fun resetTo(destination: Destination, arguments: Collection<Pair<Destination.Argument, Any?>>) {
        // no op
    }

    override fun goBackTo(destination: Destination, shouldPopBackStack: Boolean) {
        // no op
    }

    /**
     * Opening an external URL is ignored as well, so a preview never leaves the app.
     */
    override fun openUrl(externalUrl: String) {
        // no op
    }

    override fun isDestinationInStack(destination: Destination) = false
}
