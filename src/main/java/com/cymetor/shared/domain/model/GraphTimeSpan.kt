/*
 * Time spans a graph can show, ordered from shortest to longest.
 */
package com.cymetor.shared.domain.model

enum class GraphTimeSpan {
    THREE_HOURS,
    DAY,
    WEEK,
    MONTH,
    YEAR;
}
