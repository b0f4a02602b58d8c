/*
 * Describes a screen as immutable data: an ordered list of cards, each one of several card kinds,
 * where list cards hold rows that are either items or segmented controls. Click actions and the
 * divider are carried as lambdas, so the data holds both content and callbacks.
 */
package com.cymetor.app.ui.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.state.ButtonState

data class CardListState(val cards: kotlin.collections.List<Card>) {

    /**
     * Inside this class the name List means this interface, so plain Kotlin lists are written as
     * kotlin.collections.List.
     */
    sealed interface List {
        /**
         * Only text is required; every other field defaults to null.
         */
        data class Item(
            @DrawableRes val drawable: Int? = null,
            @DrawableRes val trailingDrawable: Int? = null,
            val drawableTint: Color? = null,
            @StringRes val text: Int,
            @StringRes val secondaryText: Int? = null,
            @StringRes val onClickLabel: Int? = null,
            val onClick: (() -> Unit)? = null
        ) : List

        /**
         * selectedIndex has no default, so each caller must pass it, even if the value is null.
         */
        data class SegmentedControl(
            val buttons: kotlin.collections.List<ButtonState>,
            val enabled: Boolean = true,
            val selectedIndex: Int?,
            val label: String? = null,
            val subLabel: String? = null,
            val labelWeight: Float = 0.5f,
            val divider: (@Composable () -> Unit)? = null
        ) : List
    }

    sealed interface Card {
        data class Button(
            val text: String = "",
            val contentColor: Color? = null,
            val backgroundColor: Color? = null,
            val enabled: Boolean = true,
            val onClick: () -> Unit
        ) : Card

        data class Text(
            @StringRes val placeholder: Int? = null,
            val text: String? = null
        ) : Card

        data class VerticalSpace(
            val height: Dp? = 20.dp
        ) : Card

        /**
         * Rows are typed as CardListState.List to tell them apart from this Card.List. Any
         * Iterable of rows is accepted.
         */
        data class List(
            @StringRes val title: Int? = null,
            val uppercaseTitle: Boolean = false,
            val items: Iterable<CardListState.List>,
            val showDivider: Boolean = true,
            val elevation: Dp = Size.Card.ELEVATION
        ) : Card

        /**
         * Only text and textStyle are required. Alignment defaults to centred and colour to
         * CymetorColors.CONGRUENCE.
         */
        data class InfoText(
            val text: String,
            val textStyle: TextStyle,
            val textAlign: TextAlign? = TextAlign.Center,
            val textColor: Color = CymetorColors.CONGRUENCE,
            val modifier: Modifier = Modifier
        ) : Card
    }
}
