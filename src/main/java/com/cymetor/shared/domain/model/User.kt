/*
 * Bundles a user's id, name, email, preferred units and support hash.
 */
package com.cymetor.shared.domain.model

data class User(
    val userId: UserId,
    val name: String,
    val email: String,
    val units: UserUnits,
    val supportHash: String,
)
