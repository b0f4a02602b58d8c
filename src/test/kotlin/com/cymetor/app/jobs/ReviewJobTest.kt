package com.cymetor.app.jobs

import android.content.Context
import com.cymetor.app.AppHost
import com.cymetor.stubserver.CloudStandIn
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Once the review is due (the server's in-app rating flag on, the first-use delay passed), the devices tab asks
 * the store for the review flow (the review API's own FakeReviewManager stands in for the store) and the next
 * prompt is put off by the interval.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application
    private val key = "app-rating-initial-trigger-timestamp"

    @Before
    fun start() {
        JobUi.framesOnClock()
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun dueReviewIsRequestedFromTheDevicesTabAndPutOff() {
        // Installed 31 days ago: the first prompt became due yesterday.
        val prefs = app.getSharedPreferences("cymetor", Context.MODE_PRIVATE)
        prefs.edit().putLong(key, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit()
        JobUi.launch()
        GlobalContext.get().loadModules(listOf(module { single<ReviewManager> { FakeReviewManager(app) } }), allowOverride = true)
        JobUi.waitFor("Basement")
        val putOff = JobUi.until { prefs.getLong(key, 0) > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(100) }
        assertTrue("next prompt not put off: ${prefs.all}", putOff)
    }
}
