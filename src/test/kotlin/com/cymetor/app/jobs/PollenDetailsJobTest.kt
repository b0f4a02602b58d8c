/*
 * Builds the stub cloud from the default seed plus a hazel peaking today, then walks the Insights
 * tab through the intros, an address search, the forecast and the tree card's details. The seed is
 * edited as a JSON tree and decoded back into a Seed before the server is created, and the
 * expected level on the details screen follows from the hazel's seeded peak.
 */
package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.CloudState
import com.cymetor.stubserver.Seed
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The pollen forecast's tree card opens the details, with the level of each tree the server reports. */
@RunWith(RobolectricTestRunner::class)
class PollenDetailsJobTest {

    private val server = CloudStandIn(CloudState(seedWithHazelPeakingToday()))
    private val app get() = AppHost.application

    /** The seed, with a tree at its peak today (the seeded seasons leave autumn and winter without pollen). */
    private fun seedWithHazelPeakingToday(): Seed {
        val seed = CloudStandIn.JSON.parseToJsonElement(File(Seed.DEFAULT).readText()).jsonObject
        val hazel = JsonObject(mapOf("plant" to JsonPrimitive("Hazel"), "type" to JsonPrimitive("TREE"),
            "peakDay" to JsonPrimitive(LocalDate.now(ZoneOffset.UTC).dayOfYear % 365), "halfWidthDays" to JsonPrimitive(30),
            "peak" to JsonPrimitive(4)))
        // Adding a pair to the map replaces the "pollen" key with the old list plus the hazel and
        // keeps every other key.
        val json = JsonObject(seed + ("pollen" to JsonArray(seed.getValue("pollen").jsonArray + hazel)))
        return CloudStandIn.JSON.decodeFromJsonElement(Seed.serializer(), json)
    }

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
    fun treeCardShowsTheLevelOfEachTree() {
        JobUi.launch()
        JobUi.waitFor("Insights", 45)
        JobUi.click("Insights")
        JobUi.waitFor(app.getString(R.string.pollenOnboardingFirstPageTitle2))
        // The loop has no bound: it clicks Next, each click settling the looper, until Got it
        // appears.
        while (app.getString(R.string.gotItButtonTitle) !in JobUi.texts()) JobUi.click(app.getString(R.string.nextButtonTitle))
        JobUi.click(app.getString(R.string.gotItButtonTitle))
        JobUi.type("Storgata")
        // The result is not checked; if no suggestion comes, the click below fails with the
        // screen's texts.
        JobUi.until { JobUi.texts().any { it.startsWith("Storgata 1") } }
        JobUi.click("Storgata 1", partial = true)
        JobUi.waitFor(app.getString(R.string.pollenForecastSubtitle))
        JobUi.scrollTo("Tree")
        JobUi.click("Tree")
        JobUi.waitFor(app.getString(R.string.pollenDetailsTitle, "Tree"))
        // Each tree with the level the server gives it today (the hazel at its peak).
        val level = app.getString(R.string.pollenLevel)
        // The 4 is the hazel's seeded peak; texts() joins a node's text parts with spaces, so one
        // string holds the label, the ratio and the word.
        JobUi.waitFor("$level ${app.getString(R.string.pollenLevelRatio, 4)} Very high")
        JobUi.waitFor("Birch")
    }
}
