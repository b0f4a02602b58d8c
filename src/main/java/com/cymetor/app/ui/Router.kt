/*
 * Declares the navigation operations available to screens: forward moves with optional argument
 * pairs, back moves, replacing or resetting the stack, opening external URLs, and checking whether
 * a destination is on the back stack.
 */
package com.cymetor.app.ui

interface Router {

    fun goTo(
        destination: Destination,
        arguments: Collection<Pair<Destination.Argument, Any?>> = emptyList()
    )

    fun goBack()

    fun goBackTo(destination: Destination, shouldPopBackStack: Boolean = false)

    fun replaceDestination(destination: Destination)

    fun replaceWith(
        destination: Destination,
        arguments: Collection<Pair<Destination.Argument, Any?>> = emptyList()
    )

    fun resetTo(
        destination: Destination,
        arguments: Collection<Pair<Destination.Argument, Any?>> = emptyList()
    )

    fun openUrl(externalUrl: String)

    fun isDestinationInStack(destination: Destination): Boolean
}
