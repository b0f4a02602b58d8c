/*
 * Says whether a marker or a card triggered graph marker deselection.
 */
package com.cymetor.shared.domain.model

enum class GraphMarkerDeselectionTrigger {
    MARKER,
    CARD,
}
