// Stands in for the Segment consent destination's ConsentManager (com.segment.analytics.kotlin.destinations.consent,
// not served here): a plugin added to analytics-kotlin that applies the consent categories a ConsentCategoryProvider
// gives. start() reads the provider's categories into the store, notifyConsentChanged() reads them again. Every
// event then carries them in its context (consent.categoryPreferences); an event is dropped while no category is
// granted, and before start().
package com.segment.analytics.kotlin.destinations.consent

import com.segment.analytics.kotlin.core.Analytics
import com.segment.analytics.kotlin.core.BaseEvent
import com.segment.analytics.kotlin.core.platform.Plugin
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import sovran.kotlin.State
import sovran.kotlin.SynchronousStore

class ConsentManager(
    private val store: SynchronousStore,
    private val consentProvider: ConsentCategoryProvider,
) : Plugin {
    override val type: Plugin.Type = Plugin.Type.Before
    override lateinit var analytics: Analytics

    /** The categories in force: name → granted. */
    class ConsentState(val categories: Map<String, Boolean>) : State

    fun start() {
        store.provide(ConsentState(consentProvider.getCategories()))
    }

    fun notifyConsentChanged() {
        store.provide(ConsentState(consentProvider.getCategories()))
    }

    override fun execute(event: BaseEvent): BaseEvent? {
        val categories = store.currentState(ConsentState::class)?.categories ?: return null
        if (categories.values.none { it }) return null
        val preferences = JsonObject(categories.mapValues { JsonPrimitive(it.value) })
        event.context = JsonObject(event.context + ("consent" to JsonObject(mapOf("categoryPreferences" to preferences))))
        return event
    }
}
