/*
 * Holds a home's identifier and name, plus an optional address string.
 */
package com.cymetor.shared.domain.model

data class HomeInfo(
    val id: String,
    val name: String,
    val address: String?,
)
