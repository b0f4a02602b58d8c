/*
 * Draws the app's top bars on Material 3 app bars, each with a title, an optional back icon and
 * optional actions. The two overloads that take a String title build a title column and pass
 * everything to the overload that takes a composable title, which renders a centered bar.
 * TitleAppBarNew instead renders a start-aligned bar with up to two trailing actions and applies
 * only the top window inset. Every action slot goes through compose, which picks a text button, an
 * icon button or a dropdown trigger from the action's subtype. Without caller colors the bar is
 * transparent with onPrimary content, and createTopAppBarColors fills any missing color from the
 * theme.
 */
package com.cymetor.app.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.subtitle

/**
 * @param title the bar title
 * @param subtitle the bar subtitle
 * @param modifier the modifier to apply to the appbar
 * @param onBackClick the back icon click action if you need to show the icon
 * @param action the [TitleAppBarAction] action icon if you need to show the action icon
 * @param showNavigationIcon [Boolean] if the back icon should be shown
 * @param navigationIconRes @DrawableRes if the back icon should be shown, default [R.drawable.ic_arrow_back]
 * @param colors the colors to apply to the bar (by default transparent background)
 */
@Composable
fun TitleAppBar(
    title: String,
    subtitle: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    action: TitleAppBarAction? = null,
    showNavigationIcon: Boolean = false,
    @DrawableRes navigationIconRes: Int = R.drawable.ic_arrow_back,
    colors: TopAppBarColors? = null
) = TitleAppBar(
    title = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Title and subtitle slot are stacked in a column centered horizontally; the action
            // argument is passed on as endAction, so this overload never sets a leading action.
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge
            )
            // The subtitle slot draws its own content in its own style; if it emits nothing, only
            // the title shows.
            subtitle()
        }
    },
    modifier = modifier,
    onBackClick = onBackClick,
    endAction = action,
    showNavigationIcon = showNavigationIcon,
    navigationIconRes = navigationIconRes,
    colors = colors
)

/**
 * @param title the bar title
 * @param subtitle the bar subtitle
 * @param modifier the modifier to apply to the appbar
 * @param onBackClick the back icon click action if you need to show the icon
 * @param action the [TitleAppBarAction] action icon if you need to show the action icon
 * @param showNavigationIcon [Boolean] if the back icon should be shown
 * @param navigationIconRes @DrawableRes if the back icon should be shown, default [R.drawable.ic_arrow_back]
 * @param colors the colors to apply to the bar (by default transparent background)
 */
@Composable
fun TitleAppBar(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    action: TitleAppBarAction? = null,
    showNavigationIcon: Boolean = false,
    @DrawableRes navigationIconRes: Int = R.drawable.ic_arrow_back,
    colors: TopAppBarColors? = null
) = TitleAppBar(
    title = {
        Column(horizontalAlignment = Alignment.Start) {
            // The column itself aligns to Start, but this align modifier from the column scope
            // centers each text on its own, so both lines are centered over the wider of the two.
            val textModifier = Modifier.align(Alignment.CenterHorizontally)
            Text(
                text = title,
                modifier = textModifier,
                style = MaterialTheme.typography.titleLarge
            )
            // A null or empty subtitle adds no second line, so subtitle = null and subtitle = ""
            // render the same title-only bar.
            subtitle?.let {
                if (it.isNotEmpty()) {
                    // Uses the app's subtitle text style rather than the title style.
                    Text(
                        text = it,
                        modifier = textModifier,
                        style = MaterialTheme.typography.subtitle
                    )
                }
            }
        }
    },
    modifier = modifier,
    onBackClick = onBackClick,
    endAction = action,
    showNavigationIcon = showNavigationIcon,
    navigationIconRes = navigationIconRes,
    colors = colors
)

/**
 * It accommodates title with leading and trailing actions (icon, text, dropdown menu)
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    leadingAction: TitleAppBarAction? = null,
    endAction: TitleAppBarAction? = null,
    showNavigationIcon: Boolean = false,
    @DrawableRes navigationIconRes: Int = R.drawable.ic_arrow_back,
    colors: TopAppBarColors? = null,
) {
    // Theme color used for the title and icons when no colors object is given, and the fallback
    // icon tint when one is given but leaves a color unset.
    val defaultColor = MaterialTheme.colorScheme.onPrimary
    // Without caller colors the container is transparent, so whatever lies behind the bar shows
    // through; with caller colors the bar uses them as given, and the icon tints below read from
    // the same object.
    val appBarColors = colors ?: TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = Color.Transparent,
        navigationIconContentColor = defaultColor,
        titleContentColor = defaultColor,
        actionIconContentColor = defaultColor
    )

    // CenterAlignedTopAppBar centers the title between the navigation slot and the actions row.
    CenterAlignedTopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = {
            if (colors?.let { it.navigationIconContentColor }?.isSpecified == true ||
                showNavigationIcon
            ) {
                // The back icon is drawn when showNavigationIcon is true or when the caller's
                // colors carry a specified navigation icon color. createTopAppBarColors fills that
                // color from the theme's onPrimary when it isn't given, so passing such colors
                // shows the icon even with showNavigationIcon false. Without onBackClick the icon
                // still shows, but a tap does nothing.
                TitleAppBarIcon(
                    iconDescription = asString(R.string.backArrowButtonTitle),
                    tintColor = colors?.navigationIconContentColor ?: defaultColor,
                    onClick = onBackClick ?: { },
                    iconResId = navigationIconRes
                )
            } else if (leadingAction != null) {
                // Reached only when the back icon is not drawn, so a leading action and the back
                // icon never share the navigation slot; it is tinted with the navigation icon
                // color.
                compose(
                    action = leadingAction,
                    tintColor = colors?.let { it.navigationIconContentColor } ?: defaultColor
                )
            } else {
                // Takes no width, leaving the navigation slot visibly empty.
                Spacer(modifier = Modifier.width(0.dp)) // Hack
            }
        },
        actions = {
            compose(
                action = endAction,
                tintColor = colors?.actionIconContentColor ?: defaultColor
            )
        },
        colors = appBarColors
    )
}

/**
 * It accommodates title and trailing actions (icon, text, dropdown menu)
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleAppBarNew(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    action: TitleAppBarAction? = null,
    endAction: TitleAppBarAction? = null,
    showNavigationIcon: Boolean = false,
    @DrawableRes navigationIconRes: Int = R.drawable.ic_arrow_back,
    colors: TopAppBarColors? = null,
) {
    // Same color defaults as TitleAppBar: a transparent container with onPrimary for the title and
    // icons.
    val defaultColor = MaterialTheme.colorScheme.onPrimary
    val appBarColors = colors ?: TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = Color.Transparent,
        navigationIconContentColor = defaultColor,
        titleContentColor = defaultColor,
        actionIconContentColor = defaultColor
    )
    // Only the top side is kept, so the bar pads for the status bar but ignores left, right and
    // bottom insets.
    val windowInsets = TopAppBarDefaults.windowInsets.only(WindowInsetsSides.Top)

    // TopAppBar places the title at the start rather than centered, so callers give the title its
    // own padding, as the previews do. Both action and endAction go into the trailing row in that
    // order, each tinted with the action icon color; a null one is skipped.
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = {
            if (colors?.let { it.navigationIconContentColor }?.isSpecified == true ||
                showNavigationIcon
            ) {
                // Same back-icon rule as TitleAppBar, but this bar has no leading action: the slot
                // holds either the back icon or nothing.
                TitleAppBarIcon(
                    iconDescription = asString(R.string.backArrowButtonTitle),
                    tintColor = colors?.navigationIconContentColor ?: defaultColor,
                    onClick = onBackClick ?: { },
                    iconResId = navigationIconRes
                )
            } else {
                Spacer(modifier = Modifier.width(0.dp)) // Hack
            }
        },
        actions = {
            compose(
                action = action,
                tintColor = colors?.let { it.actionIconContentColor } ?: defaultColor
            )
            compose(
                action = endAction,
                tintColor = colors?.let { it.actionIconContentColor } ?: defaultColor
            )
        },
        windowInsets = windowInsets,
        colors = appBarColors
    )
}
/**
 * An icon button at the fixed title bar icon size; the description is exposed to accessibility
 * services and the tint is applied to the drawable.
 */
@Composable
@Suppress("LongParameterList")
fun TitleAppBarIcon(
    iconDescription: String,
    tintColor: Color,
    onClick: () -> Unit,
    @DrawableRes iconResId: Int,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(Size.TitleAppBarIcon.SIZE)
    ) {
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = iconDescription,
            tint = tintColor
        )
    }
}

/**
 * Renders a TextAction as a text button on a transparent container. It takes no tint, so its text
 * color comes from the button colors rather than from the bar's colors.
 */
@Composable
private fun TitleAppBarActionText(action: TitleAppBarAction.TextAction) {
    // The 50 is a percent, so each corner is rounded by half the button's height, which gives the
    // button fully round ends.
    val roundedCornerShape = RoundedCornerShape(50)
    val buttonColors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
    // The outer clickable carries onClickLabel for accessibility services; the button inside has
    // its own handler that calls the same onClick.
    val modifier = Modifier.clickable(
        onClickLabel = action.onClickLabel,
        onClick = action.onClick
    )
    TextButton(
        onClick = action.onClick,
        modifier = modifier,
        shape = roundedCornerShape,
        colors = buttonColors
    ) {
        Text(
            text = action.text,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Renders an IconAction at the same fixed size as the back icon, tinted by the caller.
 */
@Composable
private fun TitleAppBarActionIcon(action: TitleAppBarAction.IconAction, tintColor: Color) {
    IconButton(
        onClick = action.onClick,
        modifier = Modifier.size(Size.TitleAppBarIcon.SIZE)
    ) {
        Icon(
            painter = painterResource(id = action.iconResId),
            contentDescription = action.iconDescription,
            tint = tintColor
        )
    }
}

/**
 * Renders a DropdownAction as an icon that opens a menu of its items; the open flag lives in this
 * composable and starts closed whenever it enters the composition.
 */
@Composable
private fun TitleAppBarActionDropdownMenu(action: TitleAppBarAction.DropdownAction, tintColor: Color) {
    // remember keeps the flag across recompositions, so the menu stays open while the bar redraws.
    var dropDownMenuIsShown by remember { mutableStateOf(false) }
    // The Box anchors the menu to the icon's position; the menu is then shifted by the configured
    // X and Y offsets.
    Box(contentAlignment = Alignment.TopStart) {
        IconButton(
            onClick = {
                dropDownMenuIsShown = true
            },
            modifier = Modifier.size(Size.TitleAppBarIcon.SIZE)
        ) {
            Icon(
                painter = painterResource(id = action.iconResId),
                contentDescription = action.iconDescription,
                tint = tintColor
            )
        }
        // Dismissing the menu, by tapping outside it or pressing back, resets the flag so that the
        // next tap on the icon opens it again.
        DropdownMenu(
            expanded = dropDownMenuIsShown,
            onDismissRequest = {
                dropDownMenuIsShown = false
            },
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            offset = DpOffset(
                Size.TitleAppBarDropDown.X_OFFSET,
                Size.TitleAppBarDropDown.Y_OFFSET
            )
        ) {
            action.items.forEach { item ->
                DropDownItem(
                    text = item.text,
                    iconResId = item.iconResId,
                    iconDescription = item.iconDescription,
                    tintColor = tintColor
                ) {
                    // The menu is closed before the item's action runs, so it is already hidden
                    // whatever the action does next.
                    dropDownMenuIsShown = false
                    item.action()
                }
                // A divider follows each item except the last: three items give two dividers, and
                // a single item gives none. Items are compared by equality, so an earlier item
                // equal to the last one also gets no divider.
                if (action.items.size > 1 && item != action.items.last()) {
                    Divider(thickness = 1.dp)
                }
            }
        }
    }
}

/**
 * One menu row, with text and a leading icon that takes the same tint as the trigger icon.
 */
@Composable
@Suppress("LongParameterList")
private fun DropDownItem(
    text: String,
    @DrawableRes iconResId: Int,
    iconDescription: String?,
    tintColor: Color,
    onClick: () -> Unit
) {
    // Only the text color is overridden; the other item colors keep the Material defaults.
    val buttonColors = MenuDefaults.itemColors(
        textColor = MaterialTheme.colorScheme.onPrimary
    )
    // The icon's width is fixed first and its start padding is then taken from inside that width,
    // so the drawable gets ICON_WIDTH minus the side padding.
    DropdownMenuItem(
        text = {
            Box(contentAlignment= Alignment.Center) {
                // The text gets MENU_TEXT_PADDING at the start and the shared side padding at the
                // end.
                Text(
                    text = text,
                    modifier =  Modifier.padding(
                        start = Size.TitleAppBarDropDown.MENU_TEXT_PADDING,
                        end = Size.TitleAppBarDropDown.MENU_SIDE_PADDING
                    ),
                    style = MaterialTheme.typography.headlineSmall
                )
            }
        },
        onClick = onClick,
        leadingIcon = {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = iconDescription,
                modifier = Modifier.width(Size.TitleAppBarDropDown.ICON_WIDTH)
                    .padding(start = Size.TitleAppBarDropDown.MENU_SIDE_PADDING),
                tint = tintColor
            )
        },
        colors = buttonColors
    )
}

/**
 * Preview of a title with a subtitle on a surface container; because the colors fill in a
 * navigation icon color, the back icon is drawn too.
 */
@Preview(showSystemUi = true)
@Composable
private fun TitleAppBarPreview() = CymetorTheme {
    Scaffold(
        topBar = {
            TitleAppBar(
                "balhjasfkd",
                subtitle = "somne subtitle",
                colors = createTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { }
}

/**
 * Preview of a text action on the default transparent bar; no back icon shows, because neither
 * colors nor showNavigationIcon is given.
 */
@Preview(showSystemUi = true)
@Composable
private fun TitleAppBarWithTextActionPreview() = CymetorTheme {
    Scaffold(
        topBar = {
            TitleAppBar(
                "balhjasfkd",
                subtitle = "somne subtitle",
                action = TitleAppBarAction.TextAction(
                    text = "Text Action",
                    onClick = { /* do something */ }
                )
            )
        }
    ) { }
}

/**
 * Preview of an icon action in the trailing slot of the centered bar.
 */
@Preview(showSystemUi = true)
@Composable
private fun TitleAppBarWithIconActionPreview() = CymetorTheme {
    Scaffold(
        topBar = {
            TitleAppBar(
                "balhjasfkd",
                subtitle = "somne subtitle",
                action = TitleAppBarAction.IconAction(
                    onClick = { /* do something */ },
                    iconDescription = "test",
                    iconResId = R.drawable.more_vert
                )
            )
        }
    ) { }
}

/**
 * Preview of the start-aligned bar with a back icon and one trailing icon action.
 */
@Preview(showSystemUi = true)
@Composable
private fun TitleAppBarWithIconActionNewPreview() = CymetorTheme {
    Scaffold(
        topBar = {
            TitleAppBarNew(
                title = {
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = "Color (°C)",
                    )
                },
                onBackClick = { /* do something */ },
                showNavigationIcon = true,
                action = TitleAppBarAction.IconAction(
                    onClick = { /* do something */ },
                    iconDescription = "test",
                    iconResId = R.drawable.more_vert
                )
            )
        }
    ) { }
}

/**
 * Preview of a long title placed between the back icon and two trailing icon actions.
 */
@Preview(showSystemUi = true)
@Composable
private fun TitleAppBarWithIconActionLongNewPreview() = CymetorTheme {
    Scaffold(
        topBar = {
            TitleAppBarNew(
                title = {
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = "Long title for AppBar which can merge maybe to seveal lines",
                    )
                },
                onBackClick = { /* do something */ },
                showNavigationIcon = true,
                action = TitleAppBarAction.IconAction(
                    onClick = { /* do something */ },
                    iconDescription = "test",
                    iconResId = R.drawable.more_vert
                ),
                endAction = TitleAppBarAction.IconAction(
                    onClick = { /* do something */ },
                    iconDescription = "test",
                    iconResId = R.drawable.more_vert
                )
            )
        }
    ) { }
}

/**
 * Preview of a single menu row shown outside any menu, with an empty icon description.
 */
@Preview(showSystemUi = true)
@Composable
private fun DropDownItemPreview() = CymetorTheme {
    DropDownItem("testttt", R.drawable.ic_info, "", MaterialTheme.colorScheme.onSurface) {}
}

/**
 * Preview of a leading text action together with an end icon action, which still shows in the
 * trailing row.
 */
@Preview(showSystemUi = true)
@Composable
private fun TitleAppBarWithLeftIconActionPreview() = CymetorTheme {
    // With a navigation icon color set, the back icon takes the navigation slot and the leading
    // text action is not drawn.
    Scaffold(
        topBar = {
            TitleAppBar(
                title = {
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = "Actions as text",
                        style = MaterialTheme.typography.titleLarge
                    )
                },
                leadingAction = TitleAppBarAction.TextAction(
                    text = "Text Action",
                    onClick = { /* do something */ }
                ),
                endAction = TitleAppBarAction.IconAction(
                    onClick = { /* do something */ },
                    iconDescription = "test",
                    iconResId = R.drawable.more_vert
                ),
                colors = createTopAppBarColors(
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { }
}

/**
 * @param action can be [TitleAppBarAction.IconAction], [TitleAppBarAction.TextAction]
 * or [TitleAppBarAction.DropdownAction]
 */
@Composable
internal fun compose(action: TitleAppBarAction?, tintColor: Color) {
    // Picks the composable from the action's subtype; only the icon and dropdown kinds use
    // tintColor.
    when (action) {
        is TitleAppBarAction.TextAction -> TitleAppBarActionText(action)
        is TitleAppBarAction.IconAction -> TitleAppBarActionIcon(action, tintColor)
        is TitleAppBarAction.DropdownAction -> TitleAppBarActionDropdownMenu(action, tintColor)
        // A null action draws nothing, so callers can pass optional actions straight through.
        null -> Unit
    }
}

/**
 * Builds TopAppBarColors and takes each omitted color from the theme: surface for the container,
 * surfaceContainer once scrolled, and onPrimary for the rest. Because the navigation icon color is
 * always filled in, colors from here make both bars show the back icon whenever that color is
 * specified.
 */
@Composable
fun createTopAppBarColors(
    containerColor: Color? = null,
    scrolledContainerColor: Color? = null,
    navigationIconContentColor: Color? = null,
    titleContentColor: Color? = null,
    actionIconContentColor: Color? = null
) = TopAppBarColors(
    containerColor = containerColor ?: MaterialTheme.colorScheme.surface,
    scrolledContainerColor = scrolledContainerColor ?: MaterialTheme.colorScheme.surfaceContainer,
    navigationIconContentColor = navigationIconContentColor ?: MaterialTheme.colorScheme.onPrimary,
    titleContentColor = titleContentColor ?: MaterialTheme.colorScheme.onPrimary,
    actionIconContentColor = actionIconContentColor ?: MaterialTheme.colorScheme.onPrimary
)
