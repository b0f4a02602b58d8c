/*
 * Holds composable content that is built once and reused: spacing at the end of a lazy list, plus
 * sample renderings of device card headers, a setup item and an air purifier control, all given
 * literal values and callbacks from noOpFunction() or empty lambdas. Each field wraps its body
 * with composableLambdaInstance under a fixed key that matches the number in the field name. Every
 * body first tests the changed bitmask together with composer.skipping and, when both allow it,
 * calls skipToGroupEnd so the earlier output stays in place; otherwise it emits its content.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.IaqRating

/**
 * The fields are internal vals, so each lambda instance is built once when the object initializes
 * and the same instance is handed out on every use.
 */
object `ComposableSingletons$DeviceListKt` {
    // Bottom padding item at the end of the device list
    internal val `lambda$_403108405`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -403108405,
            false
        ) { lazyItemScope: LazyItemScope, composer: Composer, i: Int ->
            // Nothing changed since the last composition
            if ((i and 0x11) == 16 && composer.skipping) {
                // The mask keeps bits 0 and 4 of i, so skipping needs bit 4 set and bit 0 clear: i
                // = 16 can skip, i = 17 cannot, and a skip keeps the spacer from the last pass.
                composer.skipToGroupEnd()
            } else {
                // The spacer has a fixed 100 dp height and no width, so it adds vertical room
                // after the last row and draws nothing.
                Spacer(
                    Modifier.height(100.dp), composer,
                    6
                )
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    // Preview of device card headers in different states
    internal val `lambda$_825997378`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -825997378,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.skipping) {
            // Here the mask keeps bits 0 and 1: i = 2 lets the preview skip when the composer
            // allows it, while i = 0 or i = 3 always re-runs the column.
            composer.skipToGroupEnd()
        } else {
            // The headers stack top to bottom in call order and sit against the start edge; the
            // plain Modifier adds no size or padding.
            Column(
                Modifier,
                Arrangement.Top,
                Alignment.Start,
                { scope: ColumnScope, columnComposer: Composer, changed: Int ->
                    scope.DeviceCardHeader(
                        "My Precious",
                        0.9f,
                        IaqRating.FAIR,
                        "5 min ago",
                        false,
                        false,
                        null,
                        noOpFunction(),
                        false,
                        false,
                        0.0f,
                        R.drawable.ic_chevron_right,
                        null,
                        noOpFunction(),
                        noOpFunction(),
                        columnComposer,
                        28086,
                        0,
                        6000
                    )
                    // This call matches the first header except that its second argument is null,
                    // so these two rows show the header with and without that value.
                    scope.DeviceCardHeader(
                        "My Precious",
                        null,
                        IaqRating.FAIR,
                        "5 min ago",
                        false,
                        false,
                        null,
                        noOpFunction(),
                        false,
                        false,
                        0.0f,
                        R.drawable.ic_chevron_right,
                        null,
                        noOpFunction(),
                        noOpFunction(),
                        columnComposer,
                        28086,
                        0,
                        6000
                    )
                    // The second argument stays null while the rating moves to POOR and the time
                    // text to 10 min ago.
                    scope.DeviceCardHeader(
                        "My Precious",
                        null,
                        IaqRating.POOR,
                        "10 min ago",
                        false,
                        false,
                        null,
                        noOpFunction(),
                        false,
                        false,
                        0.0f,
                        R.drawable.ic_chevron_right,
                        null,
                        noOpFunction(),
                        noOpFunction(),
                        columnComposer,
                        28086,
                        0,
                        6000
                    )
                    // With the rating set to GOOD, the trailing icon switches from
                    // ic_chevron_right to ic_chevron_down, so the last two rows show the other
                    // icon.
                    scope.DeviceCardHeader(
                        "My Precious",
                        null,
                        IaqRating.GOOD,
                        "10 min ago",
                        false,
                        false,
                        null,
                        noOpFunction(),
                        false,
                        false,
                        0.0f,
                        R.drawable.ic_chevron_down,
                        null,
                        noOpFunction(),
                        noOpFunction(),
                        columnComposer,
                        28086,
                        0,
                        6000
                    )
                    // The rating is UNKNOWN with the down chevron, so across the five rows the
                    // rating changes while the name and callbacks stay fixed.
                    scope.DeviceCardHeader(
                        "My Precious",
                        null,
                        IaqRating.UNKNOWN,
                        "10 min ago",
                        false,
                        false,
                        null,
                        noOpFunction(),
                        false,
                        false,
                        0.0f,
                        R.drawable.ic_chevron_down,
                        null,
                        noOpFunction(),
                        noOpFunction(),
                        columnComposer,
                        28086,
                        0,
                        6000
                    )
                },
                composer,
                0,
                0
            )
        }
    } as Function2<Composer, Int, Unit>

    internal val `lambda$106940485`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            106940485,
            false
        ) { composer: Composer, i: Int ->
            if ((i and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // This is a single setup row with a literal device name, and noOpFunction() is
                // passed as its callback.
                DeviceSetupItem("Device name", noOpFunction(), composer, 6)
            }
        } as Function2<Composer, Int, Unit>

    internal val `lambda$937637944`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            937637944,
            false
        ) { composer: Composer, i: Int ->
            if ((i and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The empty lambda {} is the button's action, so pressing the button runs no code.
                AirPurifierControlButton({}, composer, 6)
            }
        } as Function2<Composer, Int, Unit>
}
