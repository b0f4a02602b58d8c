/*
 * Maps AirPurifierLedMode to and from a plain string for kotlinx.serialization. Reading hands the
 * decoded text to AirPurifierLedMode.decode, whose result may be null. Writing emits toString() of
 * the value, so toString and decode must agree for a value to round-trip.
 */
package com.cymetor.shared.network.serializer

import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AirPurifierLedModeSerializer : KSerializer<AirPurifierLedMode?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): AirPurifierLedMode? {
        return AirPurifierLedMode.decode(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: AirPurifierLedMode?) {
        if (value != null) {
            encoder.encodeString(value.toString())
            return
        }
        // A null value is written as an explicit null rather than being omitted.
        encoder.encodeNull()
    }
}
