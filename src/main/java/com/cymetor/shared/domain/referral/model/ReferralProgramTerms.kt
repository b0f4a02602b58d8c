/*
 * Holds a program's terms section; the title and the list of term lines may each be null.
 */
package com.cymetor.shared.domain.referral.model

data class ReferralProgramTerms(
    val title: String?,
    val content: List<String>?,
)
