/*
 * Base for every analytics event: a name plus a property map that is empty by default. Events
 * compare by value, so two separately built events with equal data match.
 */
package com.cymetor.analytics

public abstract class TrackingEvent(
    public val name: String,
    public val properties: Map<String, Any?> = emptyMap(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs the exact same class, so events of different subclasses never match, even when
        // their name and properties are equal.
        if (javaClass != other?.javaClass) return false
        other as TrackingEvent
        if (name != other.name) return false
        if (properties != other.properties) return false
        return true
    }

    override fun hashCode(): Int = name.hashCode() * 31 + properties.hashCode()

    override fun toString(): String = "TrackingEvent(name='$name', properties=$properties)"
}
