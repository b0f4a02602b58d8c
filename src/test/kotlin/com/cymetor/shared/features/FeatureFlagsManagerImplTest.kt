package com.cymetor.shared.features

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cymetor.shared.Platform
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagState
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.CloudState
import com.cymetor.stubserver.Seed
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** FeatureFlagsManagerImpl on the Unleash stand-in, reading the toggles of the stand-in server started here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureFlagsManagerImplTest {

    private lateinit var server: CloudStandIn

    @Before
    fun startServer() {
        // The seed with two of the app's flags as its toggles: referral on, in-app rating off.
        val seed = Json.parseToJsonElement(File(Seed.DEFAULT).readText()).jsonObject
        val toggles = Json.parseToJsonElement(
            """[{"name":"enable_referral","enabled":true,"variant":{"name":"disabled","enabled":false}},
                {"name":"enable_in_app_rating","enabled":false,"variant":{"name":"disabled","enabled":false}}]"""
        )
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        // Adding the "toggles" pair to the seed's map replaces any toggles entry the seed already
        // has.
        file.writeText(JsonObject(seed + ("toggles" to toggles)).toString())
        server = CloudStandIn(CloudState(Seed.load(file.path)))
        server.start()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun reportsOneToggleEnabledAndAnotherDisabled() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Platform.context is assigned before the manager is constructed.
        Platform.context = context
        val manager = FeatureFlagsManagerImpl(context)

        manager.setUserData("user-1", "user@example.com")

        // enable_referral is enabled in the seed and enable_in_app_rating is not, so the two
        // queries are expected to give ENABLED and DISABLED.
        assertEquals(FeatureFlagState.ENABLED, manager.query(FeatureFlag.ENABLE_REFERRAL))
        assertEquals(FeatureFlagState.DISABLED, manager.query(FeatureFlag.ENABLE_IN_APP_RATING))
        // clearUserContext runs only if both assertions pass.
        manager.clearUserContext()
    }
}
