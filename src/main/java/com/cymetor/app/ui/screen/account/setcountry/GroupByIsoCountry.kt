/*
 * Pairs a leading character with the list of countries filed under it.
 */
package com.cymetor.app.ui.screen.account.setcountry

data class GroupByIsoCountry(
    val firstChar: Char,
    val countries: List<IsoCountry>
)
