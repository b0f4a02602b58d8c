/*
 * Carries out navigation on a NavController, using each destination's toString() as its route.
 * goTo turns a route template into a concrete route by filling placeholders from argument pairs.
 * replaceWith and resetTo pop the back stack first and then call goTo. goBack and
 * replaceDestination pass through withDelay, which uses one shared timestamp to drop calls that
 * come too close together.
 */
package com.cymetor.app.ui

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import io.ktor.http.encodeURLPathPart

internal class RouterImpl(
    private val navController: NavController
) : Router {

    /**
     * The time of the last call that withDelay let through, shared by goBack and
     * replaceDestination.
     */
    private var lastClickTime = 0L

    override fun goBack() = withDelay {
        navController.popBackStack()
    }

    override fun goBackTo(
        destination: Destination,
        shouldPopBackStack: Boolean
    ) {
        navController.navigate(
            route = destination.toString()
        ) {
            launchSingleTop = true
            // Pops every entry above the existing one for this route. With shouldPopBackStack that
            // entry is popped too, so the navigation adds a fresh copy.
            popUpTo(destination.toString()) {
                inclusive = shouldPopBackStack
            }
        }
    }

    override fun replaceDestination(destination: Destination) = withDelay(700) {
        navController.navigate(
            route = destination.toString()
        ) {
            // Pops back to the graph's start destination and saves the popped screens' state, so
            // restoreState can bring it back when this route is opened again.
            popUpTo(
                navController.graph.findStartDestination().id
            )
            {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }

    override fun goTo(
        destination: Destination,
        arguments: Collection<Pair<Destination.Argument, Any?>>
    ) {
        val template: String = destination.toString()
        // Placeholders of the route that still need a value
        val notify: MutableList<String> = mutableListOf()
        // Collects every {name} placeholder in the template. Each one that no argument removes
        // causes the exception below.
        notify.addAll(Regex("\\{(.*?)\\}").findAll(template).map(MatchResult::value))
        val route: String = arguments.fold(template) { acc: String, argument: Pair<Destination.Argument, Any?> ->
            val parameter: Destination.Argument = argument.first
            notify.remove(parameter.routeValue)
            // For example, an argument whose routeValue is "{serial}" with value "a b" turns
            // "device/{serial}" into "device/a%20b". A null value or an empty string gives
            // "device/-" instead.
            val value: String = argument.second
                ?.toString()
                ?.encodeURLPathPart()
                ?.takeIf { encoded -> encoded.isNotEmpty() }
                ?: "-" // We cannot have nullable values in routings - it doesn't work. Therefore we use '-'
            val replaced = acc.replace(
                /* oldValue = */ parameter.routeValue,
                /* newValue = */ value
            )
            // An unchanged string means the placeholder is absent or already filled, for example
            // when the same argument is passed twice.
            if (acc == replaced) {
                throw IllegalStateException(
                    /* message = */ "The routing parameter '$parameter' is unknown!"
                )
            }
            replaced
        }
        if (notify.isNotEmpty()) {
            throw IllegalStateException(/* message = */ "The routing parameter ${notify.first()} is unused, maybe deprecated?")
        }
        navController.navigate(
            route = route
        ) {
            launchSingleTop = true
        }
    }

    override fun replaceWith(
        destination: Destination,
        arguments: Collection<Pair<Destination.Argument, Any?>>
    ) {
        navController.popBackStack()
        goTo(destination, arguments)
    }

    override fun resetTo(
        destination: Destination,
        arguments: Collection<Pair<Destination.Argument, Any?>>
    ) {
        while (navController.popBackStack());
        // The loop above pops until popBackStack returns false, so goTo starts from an empty back
        // stack.
        goTo(destination, arguments)
    }

    override fun openUrl(externalUrl: String) {
        navController.context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(externalUrl)
            )
        )
    }

    /**
     * Compares against each entry's route template, so argument values play no part.
     */
    override fun isDestinationInStack(destination: Destination) =
        navController.currentBackStack.value.any { it.destination.route == destination.toString() }

    /**
     * Runs block only if more than delayMillis have passed since the last accepted call. For
     * example, goBack at t, t+500 and t+1200 runs at t and t+1200. Dropped calls are not queued.
     */
    private fun withDelay(delayMillis: Int = 1000, block: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime
            block.invoke()
        }
    }
}
