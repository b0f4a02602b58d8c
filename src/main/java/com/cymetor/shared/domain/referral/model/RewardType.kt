/*
 * Lists the referral reward kinds; toString returns the stored value, which equals the constant's
 * name.
 */
package com.cymetor.shared.domain.referral.model

enum class RewardType(private val value: String) {
    SINGLE_SIDED("SINGLE_SIDED"),
    DOUBLE_SIDED("DOUBLE_SIDED");

    override fun toString(): String {
        return value
    }
}
