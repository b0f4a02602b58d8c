/*
 * Models the tracker's user as blank, anonymous or identified. toString() gives the bare id, or
 * (blank) when no user is set.
 */
package com.cymetor.analytics

sealed interface EventTrackerUser {
    fun isAnonymous(): Boolean = this is Anonymous

    fun isIdentified(): Boolean = this is Identified

    data object Blank : EventTrackerUser {
        override fun toString(): String = "(blank)"
    }

    data class Anonymous(val id: String) : EventTrackerUser {
        override fun toString(): String = id
    }

    data class Identified(val id: String) : EventTrackerUser {
        override fun toString(): String = id
    }
}
