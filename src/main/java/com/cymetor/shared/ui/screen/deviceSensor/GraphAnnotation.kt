/*
 * Pairs an Instant with an AnnotationType so that point in time can be marked on a graph.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import kotlinx.datetime.Instant

data class GraphAnnotation(
    val timestamp: Instant,
    val type: AnnotationType
)
