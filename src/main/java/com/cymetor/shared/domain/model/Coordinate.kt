/*
 * Lets domain code name core's Coordinate without importing the core package.
 */
package com.cymetor.shared.domain.model

typealias Coordinate = com.cymetor.core.model.Coordinate
