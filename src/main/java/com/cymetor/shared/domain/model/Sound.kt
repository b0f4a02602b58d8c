/*
 * Lists sound levels; each constant carries a string equal to its name, which toString returns.
 */
package com.cymetor.shared.domain.model

enum class Sound(
    internal val value: String,
) {
    SOUND_OFF("SOUND_OFF"),
    SOUND_LOW("SOUND_LOW"),
    SOUND_MEDIUM("SOUND_MEDIUM"),
    SOUND_HIGH("SOUND_HIGH"),
    SOUND_AUTO("SOUND_AUTO"),
    ;

    override fun toString(): String = value
}
