/*
 * Pairs a consent with the title and subtitle text shown for it.
 */
package com.cymetor.shared.ui.screen.consents

import com.cymetor.shared.domain.model.Consent

data class ConsentDetails(
    val consent: Consent,
    val title: String,
    val subtitle: String
)
