/*
 * Defines a parameterless tracking event named buy_filters_tapped, with no properties.
 */
package com.cymetor.analytics

object BuyFiltersTappedEvent :
    TrackingEvent(
        name = "buy_filters_tapped"
    )
