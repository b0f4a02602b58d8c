package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import kotlinx.serialization.json.jsonPrimitive
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.usecase.ShowFeatureOnboardingUseCase
import org.junit.After
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** After a purifier is added, its feature intro is shown on the first use of its controls and then noted as presented. */
@RunWith(RobolectricTestRunner::class)
class AirPurifierIntroJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application
    private val purifier get() = server.state.devices.single { it.serialNumber == "4100000303" }.purifier!!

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

    private fun openControls() {
        JobUi.scrollTo(app.getString(R.string.airPurifierControlsButton))
        JobUi.click(app.getString(R.string.airPurifierControlsButton))
    }

    private fun closeIntro() {
        JobUi.waitFor(app.getString(R.string.renewOnboardingCard1Title))
        repeat(3) { JobUi.click(app.getString(R.string.nextButtonTitle)) }
        JobUi.click(app.getString(R.string.gotItButtonTitle))
        JobUi.waitGone(app.getString(R.string.renewOnboardingCard1Title))
    }

    @Test
    fun introIsShownOnFirstUseOnly() {
        // The purifier was just added through the app (RegisterDeviceUseCase notes it for the intro).
        app.getSharedPreferences("cymetor", android.content.Context.MODE_PRIVATE).edit()
            .putBoolean("hummingbird-onboarding-added", true).commit()
        JobUi.launch()
        JobUi.waitFor("Basement")
        openControls()
        closeIntro()
        JobUi.waitFor(app.getString(R.string.airPurifierControlsFanSpeed))
        // The intro is noted as presented: the next use of the controls goes straight to them.
        assertFalse(GlobalContext.get().get<ShowFeatureOnboardingUseCase>().shouldPresentOnboardingView(DeviceType.AIR_PURIFIER))
    }
}
