/*
 * Checks CountryCode lookup by text, its failure on an unknown code, coverage of every code in
 * Locale.getISOCountries(), and IsoCountry equality.
 */
package com.cymetor.shared.domain.model

import com.cymetor.app.ui.screen.account.setcountry.IsoCountry
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CountryCodeTest {

    @Test
    fun lookupIgnoresCaseAndKeepsTheCodeAsText() {
        // Lookup ignores case, so "no" and "Np" both resolve.
        assertEquals(CountryCode.NO, CountryCode.from("no"))
        assertEquals(CountryCode.NP, CountryCode.fromOrNull("Np"))
        assertEquals("GB", CountryCode.GB.toString())
        // UNSUPPORTED is itself found by name through from().
        assertEquals(CountryCode.UNSUPPORTED, CountryCode.from("UNSUPPORTED"))
    }

    @Test
    fun unknownCodeGivesNullOrThrows() {
        assertNull(CountryCode.fromOrNull("XX"))
        // runCatching keeps the exception, so its type can be checked.
        val thrown = runCatching { CountryCode.from("XX") }.exceptionOrNull()
        assertTrue(thrown is IllegalArgumentException)
    }

    @Test
    fun everyCountryTheSystemListsHasACode() {
        // Only the code is looked up. The display name is there to make a failure message
        // readable.
        val isoCountries = Locale.getISOCountries().map { code ->
            val locale = Locale("", code)
            IsoCountry(name = locale.displayName, code = locale.country)
        }
        val unknown = isoCountries.filter { CountryCode.fromOrNull(it.code) == null }

        // Comparing with an empty list makes a failure print every ISO country that has no code.
        assertEquals(emptyList<IsoCountry>(), unknown)
    }

    @Test
    fun isoCountriesCompareByNameAndCode() {
        assertEquals(IsoCountry("Norway", "NO"), IsoCountry("Norway", "NO"))
        assertTrue(IsoCountry("Norway", "NO") != IsoCountry("Nepal", "NP"))
    }
}
