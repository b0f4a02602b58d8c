/*
 * Describes what a title app bar slot can show: an icon that opens dropdown items, a single icon
 * button, or a text button.
 */
package com.cymetor.app.ui.component

sealed interface TitleAppBarAction {
    data class DropdownAction(
        val iconResId: Int,
        val iconDescription: String,
        val items: List<DropdownItem>,
    ) : TitleAppBarAction

    data class IconAction(
        val iconResId: Int,
        val iconDescription: String,
        val onClick: () -> Unit,
    ) : TitleAppBarAction

    /**
     * onClickLabel is optional and defaults to null.
     */
    data class TextAction(
        val text: String,
        val onClickLabel: String? = null,
        val onClick: () -> Unit,
    ) : TitleAppBarAction
}
