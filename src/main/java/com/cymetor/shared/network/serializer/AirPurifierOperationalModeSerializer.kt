/*
 * Maps AirPurifierOperationalMode to and from a plain string for kotlinx.serialization. Reading
 * passes the decoded text through AirPurifierOperationalMode.decode, which may yield null. Writing
 * sends toString() of the mode, so that text must be something decode accepts for a value to
 * survive a round trip.
 */
package com.cymetor.shared.network.serializer

import com.cymetor.shared.domain.model.airPurifier.AirPurifierOperationalMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AirPurifierOperationalModeSerializer : KSerializer<AirPurifierOperationalMode?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.cymetor.shared.domain.model.airPurifier.AirPurifierOperationalMode",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): AirPurifierOperationalMode? {
        return AirPurifierOperationalMode.decode(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: AirPurifierOperationalMode?) {
        if (value != null) {
            encoder.encodeString(value.toString())
            return
        }
        // A missing mode is written as an explicit null.
        encoder.encodeNull()
    }
}
