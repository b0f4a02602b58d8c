/*
 * Wraps a pollen list that may be null, unlike an empty list.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.Pollen

data class PollenData(val pollens: List<Pollen>?)
