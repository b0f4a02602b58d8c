package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

/**
* &lt;h3&gt;App event type&lt;/h3&gt;
* &lt;ul&gt;
* &lt;li&gt;APP EVENT&lt;/li&gt;
* &lt;/ul&gt;
* Values: APP_EVENT
*/
@Serializable
enum class EventType(val value: kotlin.String){

    APP_EVENT("APP_EVENT");

    /**
     * encode and decode both go through toString, so changing it changes the strings they accept
     * and return.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
        * Get the String representation of a EventType. Used for serialization.
        *
        * @param data: the EventType.
        * @return the String representation, or null if data is not a EventType.
        */
        fun encode(data : Any?) : kotlin.String? {
            return if (data is com.cymetor.openapiApp.model.EventType) return data.toString()
            else null
        }

        /**
        * Create a EventType out of a value. Used for deserialization.
        * This function is case-insensitive.
        *
        * @param data: the value.
        * @return a EventType, or null if the value is invalid.
        */
        fun decode(data : Any?): com.cymetor.openapiApp.model.EventType? {
            if (data != null) {
                // Lowercasing both sides lets "app_event" or "App_Event" match APP_EVENT.
                val caseInsensitiveData = data.toString().lowercase()

                EventType.values().forEach {
                    // The identity check first lets an EventType instance pass straight through.
                    if (data == it) return it
                    else if (caseInsensitiveData == it.toString().lowercase()) return it
                }
            }

            // Null input and unmatched strings both give null; nothing is thrown.
            return null
        }
    }
}
