/*
 * Holds preview content for the title app bar components, with each sample built once through
 * composableLambdaInstance and stored as a property of this object. The samples cover TitleAppBar
 * with a plain title, with an icon action and with a text action; TitleAppBarNew with a composable
 * title slot and actions on both sides; and a single DropdownMenuItem. The lambda stored at
 * `lambda$_102030637` is also passed on as the title slot of the `lambda$1166059542` sample. Every
 * click callback is an empty lambda, so nothing happens when the preview is tapped.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.devices.AppBarTitle
import com.cymetor.shared.domain.model.Home

// Preview content for the title app bar components, held as static composable lambdas.
object `ComposableSingletons$TitleAppBarKt` {
    /**
     * Minimal case: only the title string is passed, so every other TitleAppBar parameter takes
     * its default.
     */
    internal val `lambda$_1591212047`: @Composable () -> Unit =
        composableLambdaInstance(
            -1591212047,
            false,
            @Composable {
                TitleAppBar(title = "Preview")
            }
        ) as @Composable () -> Unit

    internal val `lambda$_102030637`: @Composable () -> Unit =
        composableLambdaInstance(
            -102030637,
            false,
            `ComposableSingletons$TitleAppBarKt$1`.INSTANCE
        ) as @Composable () -> Unit

    internal val `lambda$_1461281338`: @Composable () -> Unit =
        composableLambdaInstance(
            -1461281338,
            false,
            @Composable {
                // Adds a back handler and a right icon action. The icon description is resolved
                // from a string resource through asString, the same way the real screen would
                // label the add button.
                TitleAppBar(
                    title = "Icon Action Preview",
                    onBackClick = {},
                    rightAction = TitleAppBarAction.IconAction(
                        iconResId = R.drawable.ic_add_plus,
                        iconDescription = R.string.addDeviceButtonTitle.asString(),
                        onClick = {}
                    )
                )
            }
        ) as @Composable () -> Unit

    internal val `lambda$_1281602259`: @Composable () -> Unit =
        composableLambdaInstance(
            -1281602259,
            false,
            `ComposableSingletons$TitleAppBarKt$2`.INSTANCE
        ) as @Composable () -> Unit

    internal val `lambda$1166059542`: @Composable () -> Unit =
        composableLambdaInstance(
            1166059542,
            false,
            @Composable {
                // Unlike TitleAppBar, TitleAppBarNew takes its title as a composable slot rather
                // than a String. This sample fills that slot with the stored lambda above and
                // places icon actions on both sides.
                TitleAppBarNew(
                    title = `lambda$_102030637`,
                    modifier = Modifier.fillMaxWidth(),
                    leftAction = TitleAppBarAction.IconAction(
                        iconResId = R.drawable.ic_referral_gift,
                        iconDescription = "",
                        onClick = {}
                    ),
                    rightAction = TitleAppBarAction.IconAction(
                        iconResId = R.drawable.ic_add_plus,
                        iconDescription = R.string.addDeviceButtonTitle.asString(),
                        onClick = {}
                    )
                )
            }
        ) as @Composable () -> Unit

    internal val `lambda$2034414074`: @Composable () -> Unit =
        composableLambdaInstance(
            2034414074,
            false,
            @Composable {
                // A single home with a deliberately long name checks how AppBarTitle handles text
                // within its 300.dp maxWidth. Calling first() cannot throw here because the list
                // is built with exactly one element.
                val listOf = listOf(Home("1", "very very long name of home"))
                // The title slot is built inline here. Because onHomeSelected and onAddHomeClicked
                // are empty, choosing a home in the preview does not change selectedHome.
                TitleAppBarNew(
                    title = {
                        AppBarTitle(
                            maxWidth = 300.dp,
                            homes = listOf,
                            selectedHome = listOf.first(),
                            onHomeSelected = { },
                            onAddHomeClicked = { }
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    leftAction = TitleAppBarAction.IconAction(
                        iconResId = R.drawable.ic_referral_gift,
                        iconDescription = "",
                        onClick = {}
                    ),
                    rightAction = TitleAppBarAction.IconAction(
                        iconResId = R.drawable.ic_add_plus,
                        iconDescription = R.string.addDeviceButtonTitle.asString(),
                        onClick = {}
                    )
                )
            }
        ) as @Composable () -> Unit

    internal val `lambda$1104178457`: @Composable () -> Unit =
        composableLambdaInstance(
            1104178457,
            false,
            @Composable {
                // The same string resource supplies both the visible text and the
                // contentDescription, and the icon is tinted with OSLO_GREY.
                DropdownMenuItem(
                    text = R.string.addDeviceButtonTitle2.asString(),
                    icon = R.drawable.ic_device_view,
                    contentDescription = R.string.addDeviceButtonTitle2.asString(),
                    iconTint = CymetorColors.OSLO_GREY,
                    onClick = {}
                )
            }
        ) as @Composable () -> Unit

    internal val `lambda$1182250362`: @Composable () -> Unit =
        composableLambdaInstance(
            1182250362,
            false,
            @Composable {
                // TextAction takes display text and a contentDescription in place of an icon
                // resource, so this shows the right slot rendered as text.
                TitleAppBar(
                    title = "Text Action Preview",
                    onBackClick = {},
                    rightAction = TitleAppBarAction.TextAction(
                        text = "Cancel",
                        contentDescription = "",
                        onClick = {}
                    )
                )
            }
        ) as @Composable () -> Unit
}
