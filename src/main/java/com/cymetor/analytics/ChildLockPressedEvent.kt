package com.cymetor.analytics

/**
 * is_locked takes the Boolean exactly as it is passed in.
 */
class ChildLockPressedEvent(isLocked: Boolean) : TrackingEvent(
    eventName = "child_lock_pressed",
    eventParameters = mapOf("is_locked" to isLocked)
)
