/*
 * Runs AddressesRepositoryImpl with a Places client and a Geocoder built on the Robolectric
 * application context. CloudStandIn is started before each test and stopped after it, so the
 * searches read that server's entries. Each repository call goes through onMainLooper. It runs the
 * suspend call on an IO coroutine while the test thread keeps idling the main looper, so the call
 * can finish.
 */
package com.cymetor.shared.network

import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cymetor.stubserver.CloudStandIn
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** AddressesRepositoryImpl on the Places stand-in, searching the addresses of the stand-in server started here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressesRepositoryImplTest {

    private val server = CloudStandIn()

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun addressSearchReturnsTheMatchingEntriesOfTheServersData() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Places.createClient needs Places.initialize to have run on this context first.
        Places.initialize(context, "test-key")
        val repository = AddressesRepositoryImpl(Places.createClient(context), AutocompleteSessionToken.newInstance(), Geocoder(context))

        val oslo = onMainLooper { repository.getAddressSuggestions("oslo") }
        // The results are compared as lists, so both the matching entries and their order are
        // checked. The partial query "Karl Joh" below must narrow the results to one entry.
        assertEquals(listOf("place-oslo-storgata-1", "place-oslo-karl-johans-gate-22"), oslo.map { it.placeId })
        val karl = onMainLooper { repository.getAddressSuggestions("Karl Joh") }
        assertEquals(listOf("place-oslo-karl-johans-gate-22"), karl.map { it.placeId })

        val details = onMainLooper { repository.getAddressDetails("place-bergen-bryggen-5") }!!
        assertEquals("Bryggen 5, 5003 Bergen, Norway", details.address)
        assertEquals("NO", details.countryCode)
        assertEquals(60.3975f, details.lat)
    }

    /** The Places tasks tell their listeners on the main looper, which runs here only while it is idled. */
    private fun <T> onMainLooper(block: suspend () -> T): T {
        // The block runs on an IO thread so that this thread stays free to idle the main looper
        // every 10 ms until the Deferred completes. runBlocking then only takes the finished
        // value, or rethrows the block's exception.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { result.await() }
    }
}
