/*
 * Maps AirPurifierSpeed to and from a plain string for kotlinx.serialization. Reading passes the
 * decoded text to AirPurifierSpeed.decode, which may return null. Writing emits toString() of the
 * speed, so toString and decode must agree for a value to round-trip.
 */
package com.cymetor.shared.network.serializer

import com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AirPurifierSpeedSerializer : KSerializer<AirPurifierSpeed?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): AirPurifierSpeed? {
        return AirPurifierSpeed.decode(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: AirPurifierSpeed?) {
        if (value != null) {
            encoder.encodeString(value.toString())
            return
        }
        // A null speed is written as an explicit null.
        encoder.encodeNull()
    }
}
