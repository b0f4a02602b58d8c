/*
 * Wraps a coordinate that may be null in a one-field data class.
 */
package com.cymetor.shared.usecase

import com.cymetor.core.model.Coordinate

data class CoordinateToUpdate(val coordinate: Coordinate?)
