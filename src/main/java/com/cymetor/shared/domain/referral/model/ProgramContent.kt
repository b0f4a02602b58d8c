/*
 * Defines the body blocks of a referral program, which are paragraphs or titled list items.
 */
package com.cymetor.shared.domain.referral.model

sealed interface ProgramContent {
    data class Paragraph(
        val description: String,
    ): ProgramContent
    data class ListItem(
        val title: String,
        val description: String
    ): ProgramContent
}
