/*
 * Builds child_lock_pressed, recording the given Boolean under is_locked.
 */
package com.cymetor.analytics

class ChildLockPressedEvent(isLocked: Boolean) : TrackingEvent(
    name = "child_lock_pressed",
    properties = mapOf("is_locked" to isLocked)
)
