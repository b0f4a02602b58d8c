/*
 * Builds a list of every ISO country code known to the JVM, each paired with its name in the
 * default locale, then optionally filters that list by name, sorts it and groups it under each
 * name's first character.
 */
package com.cymetor.app.ui.util

import com.cymetor.app.ui.screen.account.setcountry.GroupByIsoCountry
import com.cymetor.app.ui.screen.account.setcountry.IsoCountry
import java.util.Locale

fun getISOCountries(): List<IsoCountry> {
    val countries = Locale.getISOCountries()
    return countries.map {
        val local = Locale("", it)
        IsoCountry(
            name = local.displayName,
            code = local.country,
        )
    }
}

fun getCountryGroupByFirstChar(searchText: String?): List<GroupByIsoCountry> {
    val countries = getISOCountries().let { list ->
        if (searchText.isNullOrEmpty()) list else {
            // The match is a case-insensitive substring search, so "ger" keeps Germany, Algeria
            // and Niger.
            list.filter { country ->
                country.name.contains(searchText, ignoreCase = true)
            }
        }
    }.sortedBy {
        it.name
    }
    // groupBy keeps the order in which keys first appear, so the groups come out alphabetical
    // because the list was sorted just before.
    val groupByFirstChar = countries.groupBy { it.name.first() }
    return groupByFirstChar.entries.map {
        GroupByIsoCountry(
            firstChar = it.key,
            countries = it.value
        )
    }
}
