package com.cymetor.app.ui.screen.account.setcountry

/**
 * A country as the system lists it: its display name and its ISO 3166-1 alpha-2 code.
 */
data class IsoCountry(
    val name: String,
    val code: String,
)
