package com.cymetor.app.analytics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cymetor.analytics.EventTrackerUser
import com.cymetor.analytics.FocusesSelectedEvent
import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.usecase.ConsentCategory
import com.segment.analytics.kotlin.core.Analytics
import com.segment.analytics.kotlin.core.BaseEvent
import com.segment.analytics.kotlin.core.RequestFactory
import com.segment.analytics.kotlin.core.TrackEvent
import com.segment.analytics.kotlin.core.platform.Plugin
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

/**
 * Events tracked through the app's EventTracker (TwilioSegmentEventTracker, as KoinInitializer makes it
 * and view models call it) reach the Segment client's pipeline with their name and properties, observed by a
 * plugin this test adds to the tracker's Analytics instance; while no consent category is granted the consent
 * manager (stubs/lib) drops them.
 *
 * The tracker starts Segment only with a real project token, and BuildKonfig holds the placeholder, so the tests
 * that need a running tracker give BuildKonfig a token the way a real build would ([ShadowBuildKonfig]); the
 * tracker's own token check runs unchanged. Segment's HTTP requests (settings CDN, event upload) are refused in
 * these tests ([ShadowSegmentRequestFactory]): no outside host is contacted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    instrumentedPackages = ["com.cymetor.shared.config", "com.segment.analytics.kotlin.core"],
    shadows = [ShadowBuildKonfig::class, ShadowSegmentRequestFactory::class],
)
class TwilioSegmentEventTrackerTest {

    private var analytics: Analytics? = null

    @After
    fun shutDown() {
        analytics?.shutdown()
        ShadowBuildKonfig.segmentToken = null
    }

    @Test
    fun placeholderTokenLeavesTheTrackerOff() {
        assertEquals("<CHANGE-THIS>", BuildKonfig.TWILIO_SEGMENT_PROJECT_TOKEN)
        val tracker = TwilioSegmentEventTracker(ApplicationProvider.getApplicationContext())
        tracker.initialize()

        assertNull("no Segment client without a token", segmentOf(tracker))
        tracker.track(FocusesSelectedEvent(TrackingDeviceType.VIEW_PLUS, 2))
        assertEquals(EventTrackerUser.Blank, tracker.getUser())
    }

    @Test
    fun trackedEventReachesSegmentWithNameAndProperties() {
        val (tracker, recorder) = startedTracker()
        // What UpdateTrackingDefaultsUseCaseImpl hands on with advanced tracking off: each category's default.
        tracker.notifyConsentChanged(ConsentCategory.entries.associate { it.toString() to it.defaultValue })

        tracker.track(FocusesSelectedEvent(TrackingDeviceType.VIEW_PLUS, 3))

        val event = recorder.await("focuses_selected")
        assertNotNull("the event reached the Segment pipeline", event)
        assertEquals(JsonPrimitive("VIEW_PLUS"), event!!.properties["device_category"])
        assertEquals("3", event.properties["selected_count"]?.jsonPrimitive?.content)
        val preferences = event.context["consent"]?.jsonObject?.get("categoryPreferences")?.jsonObject
        assertEquals(JsonPrimitive(true), preferences?.get("Statistics"))
        assertEquals(JsonPrimitive(false), preferences?.get("Marketing"))
        // Segment asked its settings CDN for this project and was refused here: nothing left this machine.
        assertTrue(ShadowSegmentRequestFactory.refused.any { it.endsWith("/projects/test-write-key/settings") })
    }

    @Test
    fun eventIsBlockedWhileItsConsentCategoryIsNotGranted() {
        val (tracker, recorder) = startedTracker()
        tracker.notifyConsentChanged(ConsentCategory.entries.associate { it.toString() to it.defaultValue })
        tracker.track(FocusesSelectedEvent(TrackingDeviceType.WAVE_PLUS, 1))
        assertNotNull(recorder.await("focuses_selected"))

        // The user withdraws every category, Statistics included.
        tracker.notifyConsentChanged(ConsentCategory.entries.associate { it.toString() to false })
        tracker.track(FocusesSelectedEvent(TrackingDeviceType.WAVE_MINI, 4))

        Thread.sleep(2_000)
        val seen = recorder.events.filter { it.event == "focuses_selected" }
        assertEquals(listOf("WAVE_PLUS"), seen.map { it.properties["device_category"]?.jsonPrimitive?.content })
    }

    private fun startedTracker(): Pair<TwilioSegmentEventTracker, Recorder> {
        ShadowBuildKonfig.segmentToken = "test-write-key"
        val tracker = TwilioSegmentEventTracker(ApplicationProvider.getApplicationContext())
        tracker.initialize()
        val segment = checkNotNull(segmentOf(tracker)) { "tracker did not start Segment" }
        analytics = segment
        val recorder = Recorder()
        segment.add(recorder)
        // Segment sets up its user state in the background once made (an event tracked before that is lost); the
        // app starts the tracker at launch, long before its first event. Ready: the tracker reports its anonymous user.
        val until = System.currentTimeMillis() + 10_000
        while (runCatching { tracker.getUser() }.getOrNull() !is EventTrackerUser.Anonymous) {
            check(System.currentTimeMillis() < until) { "Segment did not start" }
            Thread.sleep(20)
        }
        return tracker to recorder
    }

    /** The tracker's Segment client (read only; null while the tracker is off). */
    private fun segmentOf(tracker: TwilioSegmentEventTracker): Analytics? =
        TwilioSegmentEventTracker::class.java.getDeclaredField("segmentAnalytics")
            .apply { isAccessible = true }
            .get(tracker) as Analytics?

    /** A Segment plugin that runs after the destinations and keeps the track events that got there. */
    class Recorder : Plugin {
        override val type: Plugin.Type = Plugin.Type.After
        override lateinit var analytics: Analytics
        val events = CopyOnWriteArrayList<TrackEvent>()

        override fun execute(event: BaseEvent): BaseEvent? {
            if (event is TrackEvent) events += event
            return event
        }

        fun await(name: String, timeoutMillis: Long = 10_000): TrackEvent? {
            val end = System.currentTimeMillis() + timeoutMillis
            while (System.currentTimeMillis() < end) {
                events.firstOrNull { it.event == name }?.let { return it }
                Thread.sleep(20)
            }
            return null
        }
    }
}

/** BuildKonfig as a build with a Segment project token would generate it; without one set, BuildKonfig's own value. */
@Implements(BuildKonfig::class, isInAndroidSdk = false)
class ShadowBuildKonfig {
    @RealObject
    lateinit var real: BuildKonfig

    @Implementation
    fun getTWILIO_SEGMENT_PROJECT_TOKEN(): String =
        segmentToken ?: Shadow.directlyOn(real, BuildKonfig::class.java, "getTWILIO_SEGMENT_PROJECT_TOKEN")

    companion object {
        @Volatile
        var segmentToken: String? = null
    }
}

/** Segment's request factory, refusing every connection (settings CDN, batch upload) so tests stay on this machine. */
@Implements(RequestFactory::class, isInAndroidSdk = false)
class ShadowSegmentRequestFactory {
    @Implementation
    fun openConnection(url: String): HttpURLConnection {
        refused += url
        throw IOException("no outside host in tests: $url")
    }

    companion object {
        val refused = CopyOnWriteArrayList<String>()
    }
}
