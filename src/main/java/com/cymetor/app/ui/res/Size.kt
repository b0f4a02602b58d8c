/*
 * Holds the app's shared layout sizes as one object of dimension constants, with nested objects
 * grouping the values each screen or widget reads. Most values are fixed `Dp` or `sp` amounts.
 * Some are derived from `SPACING`, so changing that base value rescales them all. Others are plain
 * numbers such as fractions, weights or angles. Two composable helpers read the current screen
 * size from `LocalConfiguration`. A third measures one composable before laying out a second one
 * that receives the measured width.
 */
package com.cymetor.app.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

object Size {
    /**
     * Base unit for the derived spacings below. `HALF_SPACING` is 4dp, `DOUBLE_SPACING` is 16dp
     * and `TRIPLE_SPACING` is 24dp.
     */
    val SPACING = 8.dp
    val PADDING_ZERO = 0.dp
    val HALF_SPACING = SPACING / 2
    val EXTRA_SMALL_SPACING = 2.dp
    val DOUBLE_SPACING = SPACING * 2
    val TRIPLE_SPACING = SPACING * 3
    val LARGE_SPACING = 30.dp
    /**
     * Plain Float multiplier rather than a `Dp`, so 50 * `PERCENT` gives 0.5f.
     */
    const val PERCENT = .01f
    val SMALL_SEARCH_PROGRESS_INDICATOR = 15.dp
    /**
     * Scales `SPACING` by a Float: 1.5f * 8dp gives 12dp.
     */
    val CARD_CORNER_RADIUS = 1.5f * SPACING
    val CARD_BORDER_SIZE = 1.dp
    val THIN_PROGRESS_INDICATOR_STROKE_WIDTH = 1.dp
    val OUTLINE_CARD_BORDER = (0.4f).dp
    val SENSOR_ICON_SIZE = 30.dp
    val SELECTABLE_BUTTON_ICON_HEIGHT = 20.dp
    val FOCUS_ICON_SIZE = 20.dp
    val STAY_CLOSE_INFO_ICON_SIZE = 14.dp

    val DEFAULT_ICON_WIDTH = 25.dp
    val TINY_ICON_WIDTH = 18.dp

    /**
     * Maximum number of values shown on the sleep chart.
     */
    const val MAX_VALUES_TO_SHOWN_ON_SLEEP_CHART = 6
    val MAX_SLEEP_BAR_WIDTH = 20.dp

    /**
     * Reads `LocalConfiguration`, so a configuration change makes callers recompose with the new
     * value. The result is a bare Int count of dp, not a `Dp` value.
     */
    @Composable
    fun screenHeight(): Int {
        val configuration = LocalConfiguration.current
        return configuration.screenHeightDp
    }

    /**
     * Same as `screenHeight`, using the configuration's width in dp, returned as a bare Int.
     */
    @Composable
    fun screenWidth(): Int {
        val configuration = LocalConfiguration.current
        return configuration.screenWidthDp
    }


    /**
     * These are Doubles and an Int, not Floats, so Float math at the call site needs an explicit
     * conversion. `VALUE_BAR_MINIMUM_LEVEL_PERCENT` is folded at compile time to 0.23f.
     */
    const val NIGHT_SUMMARY_ITEM_WIDTH_PERCENT = .75
    const val BUTTON_CORNER_RADIUS = 50
    const val SLEEP_CHART_HEIGHT_OF_SCREEN = .2
    const val VALUE_BAR_MINIMUM_LEVEL_PERCENT = 23f / 100f

    const val DEFAULT_TEXT_WIDTH_IN_CARD_ITEM = .60f

    /**
     * Measures [viewToMeasure] without constraints and passes its width to [content].
     */
    @Composable
    fun MeasureUnconstrainedViewWidth(
        viewToMeasure: @Composable () -> Unit,
        content: @Composable (measuredWidth: Dp) -> Unit
    ) {
        // Runs two subcomposition passes in one layout step, and the second pass depends on the
        // first. The slot ids "viewToMeasure" and "content" must stay distinct so each pass keeps
        // its own composition across recompositions.
        SubcomposeLayout { constraints ->
            val measuredWidth =
                subcompose("viewToMeasure", viewToMeasure)[0].measure(Constraints()).width.toDp()

            // Composed only after the width is known, so `content` can size itself from it. Only
            // its first child is measured, and it gets the parent's real constraints.
            val contentPlaceable = subcompose("content") {
                content(measuredWidth)
            }[0].measure(constraints)

            // The layout takes exactly the size of the content placeable and draws it at the
            // top-left corner. Any other children `content` emits are neither measured nor placed.
            layout(contentPlaceable.width, contentPlaceable.height) {
                contentPlaceable.place(0, 0)
            }
        }
    }

    object AddDeviceScreen {
        /**
         * Separate value from the top-level `SMALL_SEARCH_PROGRESS_INDICATOR` and the one in
         * `FindWifi`. Editing one does not change the others.
         */
        val SMALL_SEARCH_PROGRESS_INDICATOR = 15.dp
    }

    object AirPurifierConfirmOwnershipScreen {
        val VERTICAL_SPACING = 48.dp
    }

    object AirPurifierScreen {
        val BUTTON_SIZE = 48.dp
        val FAN_SPEED_BUTTON_SIZE = 36.dp
        val BUTTON_BORDER_SIZE = 1.dp
        val BUTTON_SPACING = 16.dp
    }

    object BatteryBar {
        val HEIGHT = 16.dp
        val WIDTH = 32.dp
        /**
         * Plain Floats with no `Dp` unit, so screen density does not scale them. For `START_ANGLE`
         * and `SWEEP_ANGLE`, the arc spans 180 degrees starting at 270.
         */
        const val ARCH_WIDTH = 6f
        const val ARCH_HEIGHT = 20f
        const val START_ANGLE = 270f
        const val SWEEP_ANGLE = 180f
        val STROKE_WIDTH = 1.dp
        val LEVEL_CORNER_RADIUS = 2.dp
        val INNER_PADDING = 2.dp
        val CANVAS_WIDTH = 2.dp
    }

    object BondScreen {
        val PROGRESS_INDICATOR_SIZE = 24.dp
    }

    object BottomSheet {
        val CARD_CORNER_RADIUS = 34.dp
    }

    object BottomSheetPage {
        val IMAGE_VERTICAL_PADDING = 16.dp
        /**
         * Qualified with `Size.` and derived: 8dp * 4 gives 32dp.
         */
        val BUTTONS_TOP_PADDING = Size.SPACING * 4
    }

    object Card {
        val CORNER_RADIUS = 16.dp
        val ELEVATION = 0.dp
        val OUTER_PADDING = 0.dp
        val INNER_PADDING = 8.dp
        val BORDER_WIDTH = 1.dp
        val REFERRAL_CARD_RADIUS = 14.dp
    }

    object ConfirmSelection {
        /**
         * Float fraction, not a `Dp`.
         */
        const val COLUMN_HEIGHT = .45f
    }

    object ConsentsScreen {
        val BUTTON_FONT_SIZE = 17.sp
        val BUTTON_LINE_HEIGHT = 22.sp
    }

    object DeviceSensorScreen {
        /**
         * 8dp * 4 gives 32dp. `OVERVIEW_STATUS_INDICATOR_WIDTH` follows `HALF_SPACING`, which is
         * 4dp.
         */
        val ICON_ON_GRAPH_SIZE = Size.SPACING * 4
        val OVERVIEW_STATUS_INDICATOR_WIDTH = Size.HALF_SPACING
        val CALENDAR_ICON_WIDTH = 20.dp
    }

    object DeviceSettingScreen {
        val LEADING_ICON_BOX_WIDTH = 30.dp
        /**
         * Unitless Float weight.
         */
        const val DEVICE_LIST_ITEM_WEIGHT = .6f
    }

    object DevicesFound {
        val BUTTON_PADDING = 20.dp
    }

    object DevicesScreen {
        val SENSOR_STATUS_WIDTH = 56.dp
        val TRAILING_COLUMN_WIDTH = 36.dp
        /**
         * Shadows `Size.SPACING` inside `DevicesScreen`. Unqualified `SPACING` in this object
         * means 15dp, not 8dp.
         */
        val SPACING = 15.dp
        val STATUS_TEXT_PADDING_TOP = 4.dp
        /**
         * Fraction of the available width, kept between 0 and 1.
         */
        const val DROP_DOWN_MAX_WIDTH_FRACTION = 0.8f
    }

    object DisplayScreen {
        val DISPLAY_SCREEN_WIDTH = 375.dp
        val DISPLAY_SCREEN_HEIGHT = 210.dp
        val DISPLAY_SCREEN_CONTENT_WIDTH = 300.dp
        val DISPLAY_SCREEN_CONTENT_HEIGHT = 130.dp
        val DISPLAY_TOP_PADDING_INSIDE_SHADOW = 176.dp
        val DISPLAY_SCREEN_CONTENT_TOP_PADDING = 40.dp
        val LARGE_DISPLAY_SCREEN_WIDTH = 250.dp
        val DISPLAY_SCREEN_HEIGHT_INSIDE = 90.dp
        val MEDIUM_DISPLAY_SCREEN_WIDTH = 120.dp
        val SMALL_DISPLAY_SCREEN_HEIGHT = 45.dp
        val SINGLE_SENSOR_ICON_SIZE = 84.dp
        val MULTIPLE_SENSOR_ICON_SIZE = 32.dp
        /**
         * Font-size names, but these are declared as `Dp`, not `sp`, so they do not follow the
         * user's font scale unless the caller converts them.
         */
        val DUAL_SENSOR_TYPE_PREVIEW_FONT_SIZE = 16.dp
        val ITEM_LIST_BOTTOM_PADDING = 60.dp
        val PREVIEW_WIDTH = 250.dp
        val SINGLE_SENSOR_DIVIDER_WIDTH = 20.dp
        val SINGLE_SENSOR_DIVIDER_THICKNESS = 1.dp
        val SINGLE_SENSOR_TYPE_PREVIEW_FONT_SIZE = 20.dp
        val MEDIUM_SENSOR_TYPE_PREVIEW_FONT_SIZE = 36.dp
        val SUFFIX_PREVIEW_FONT_SIZE = 24.dp
        val SINGLE_UNIT_PREVIEW_FONT_SIZE = 16.dp
        val SINGLE_VALUE_PREVIEW_FONT_SIZE = 48.dp
        val AIR_GOOD_TOP_PADDING = 80.dp
        val TWO_DOTS_VERTICAL_PADDING = 52.dp
        val CONTENT_TOP_PADDING = 60.dp
    }

    object EditHome {
        val START_PADDING = 40.dp
    }

    object EditSelectedDevice {
        val EDIT_INFO_TEXT_START_PADDING = 40.dp
    }

    object EnterWifiPassword {
        val START_PADDING = 40.dp
    }

    object ErrorScreen {
        val TITLE_TOP_PADDING = 48.dp
        /**
         * Unitless Int factor.
         */
        const val BUTTON_SCALE_FACTOR = 5
        val IMAGE_MAX_HEIGHT = 512.dp
    }

    object FeatureOnboardingScreen {
        val BUTTON_SIZE = 48.dp
        /**
         * Float ratio with no unit.
         */
        const val VIEWPORT_ASPECT_RATIO = 0.9f
    }

    object FindWifi {
        val SMALL_SEARCH_PROGRESS_INDICATOR = 15.dp
        val BUTTON_SIZE = 48.dp
        val START_PADDING = 40.dp
    }

    object FocusDetailScreen {
        val SPACING_ABOVE_CLOSE_BUTTON = 48.dp
    }

    object Graph {
        val LINE_WIDTH = 6.dp
        val MIN_HEIGHT = 200.dp
        val BOTTOM_SPACING = 6.dp
        val BOTTOM_PADDING = 12.dp
        val Y_LABEL_HORIZONTAL_PADDING = 10.dp
        val LIMIT_LABEL_HORIZONTAL_PADDING = 4.dp
        val LIMIT_LABEL_VERTICAL_PADDING = 2.dp
        val RIGHT_AXIS_PADDING = 6.dp
        val LABEL_CORNER_RADIUS = 10.dp
        val GRID_LINE_PADDING = 12.dp
        val DASHED_LINE_LENGTH = 4.dp
        val DASHED_LINE_WIDTH = (0.5f).dp
        /**
         * Fractional `Dp` values such as 1.6dp are allowed and give sub-pixel strokes on
         * low-density screens.
         */
        val OVER_VIEW_CARD_BORDER = (1.6f).dp

        object Marker {
            val CIRCLE_RADIUS = 20.dp
            val CIRCLE_BORDER_WIDTH = 3.dp
            val CIRCLE_ELEVATION = 8.dp
            val INDICATOR_SIZE = 15.dp
            val INDICATOR_PADDING_TOP = 10.dp
            val INDICATOR_PADDING_BOTTOM = 50.dp
        }
    }

    object HintBar {
        val ICON_SIZE = 12.dp
    }

    object HomeScreen {
        /**
         * Doubles an already-doubled spacing: 16dp * 2 gives 32dp.
         */
        val NAVIGATION_EDGE_SPACING = Size.DOUBLE_SPACING * 2
    }

    object InnerSurface {
        val HEIGHT = 56.dp
    }

    object InsightsScreen {
        val DAY_TOP_PADDING = 20.dp
        val DAY_BOTTOM_PADDING = 22.dp
        val LABEL_FONT_SIZE = 20.sp
        val LABEL_LINE_HEIGHT = 30.sp

        object RadonCard {
            val DEVICE_NAME_FONT_SIZE = 13.sp
            val DEVICE_NAME_LINE_HEIGHT = 18.sp
            val LOCATION_NAME_FONT_SIZE = 12.sp
            val LOCATION_NAME_LINE_HEIGHT = 16.sp
            /**
             * Bare Ints rather than `FontWeight` objects, so a caller must wrap them in
             * `FontWeight`.
             */
            const val TITLE_FONT_WEIGHT = 600
            const val LOCATION_FONT_WEIGHT = 400
            val DATA_GAPS_WARNING_FONT_SIZE = 13.sp
            val DATA_GAPS_WARNING_LINE_HEIGHT = 18.sp
            val TREND_BAR_WIDTH = 32.dp
            val TREND_BARS_GAP_WIDTH = 86.dp
            val TREND_BAR_HEIGHT = 100.dp
            val TREND_BAR_SENSOR_FONT_SIZE = 20.sp
            val TREND_BAR_UNIT_FONT_SIZE = 13.sp
            val TITLE_FONT_SIZE = 17.sp
            val TITLE_LINE_HEIGHT = 22.sp
            val DIAGNOSIS_FONT_SIZE = 15.sp
            val DIAGNOSIS_LINE_HEIGHT = 20.sp
            val BUTTON_FONT_SIZE = 16.sp
            val BUTTON_LINE_HEIGHT = 22.sp
        }
    }

    object MarkDownBoldText {
        val FONT_SIZE = 16.sp
    }

    object NoInstrumentFound {
        /**
         * 8dp * 3 gives 24dp.
         */
        val IMAGE_PADDING = Size.SPACING * 3
    }

    object NotificationsScreen {
        val SENSOR_TYPE_LABEL_FONT_SIZE = 14.sp
        val ROW_HEIGHT = 80.dp
        val SENSOR_TYPE_DESCRIPTION_FONT_SIZE = 12.sp
        val SENSOR_TYPE_DESCRIPTION_LINE_HEIGHT = 16.sp
    }

    object Onboarding {
        val CONTENT_HORIZONTAL_PADDING = 30.dp
        val PAGE_COUNT_FONT_SIZE = 14.sp
        val PAGE_COUNT_LINE_HEIGHT = 12.sp
    }

    object RadonEducationCard {
        val WIDTH = 142.dp
        val HEIGHT = 175.dp
    }

    object RadonInsightsShimmer {
        val TITLE_BOX_HEIGHT = 20.dp
        val CONTENT_BOX_HEIGHT = 300.dp
        val SEARCH_BAR_HEIGHT = 56.dp
        val SHIMMER_WIDTH = 200.dp
    }

    object ReferralProgramScreen {
        val BUTTON_WIDTH = 200.dp
    }

    object ScanningDevices {
        val SPACING_ABOVE_TEXT = 40.dp
        val SPACING_BELOW_TITLE_TEXT = 20.dp
    }

    object SegmentedArcIndicator {
        /**
         * Bare Ints with no unit.
         */
        const val EXTRA_OUTER_CIRCLE_RADIUS = 20
        const val EXTRA_INNER_CIRCLE_RADIUS = 6
        val AVERAGE_RANGE_FONT_SIZE = 40.sp
        val AVERAGE_TITLE_FONT_SIZE = 18.sp
        val AVERAGE_LABEL_FONT_SIZE = 16.sp
        val LINE_HEIGHT = 14.sp
        val UNIT_FONT_SIZE = 14.sp
    }

    object SelectableRowItem {
        val LEADING_ICON_BOX_WIDTH = 60.dp
        val ROW_ITEM_HEIGHT = 52.dp
        val HEADING_TEXT_BOTTOM_PADDING = 0.dp
        val HEADING_TEXT_START_PADDING = 50.dp
    }

    object SetSleepScheduleDialog {
        val SURFACE_CORNER_RADIUS = 16.dp
        val SURFACE_PADDING = 40.dp
        val DROPDOWN_MAX_HEIGHT = 160.dp
    }

    object SetupCompleted {
        val START_PADDING = 40.dp
    }

    object SimpleRoundedButton {
        val ELEVATION = 0.dp
        val WIDTH = 200.dp
    }

    object SimpleRowItem {
        val ICON_SIZE = 40.dp
    }

    object SimpleSegmentedControl {
        /**
         * Unqualified `SPACING` resolves to `Size.SPACING` because this object declares none. 8dp
         * * 5 / 8 gives 5dp, and `CORNER_RADIUS` gives 8dp * 6 / 8 = 6dp.
         */
        val EDGE_SPACING = SPACING * 5f / 8f
        val BORDER_WIDTH = 1.dp
        val CORNER_RADIUS = SPACING * 6f / 8f
        /**
         * Fraction of the control's height.
         */
        const val SEPARATOR_FILL_HEIGHT_FRACTION = 0.65f
    }

    object Sparkline {
        val LINE_WIDTH = 3.dp
        val CIRCLE_RADIUS = (2.5f).dp
        val SMALL_CIRCLE_RADIUS = 1.dp
    }

    object SyncingCenter {
        val CORNER_RADIUS = 30.dp
        val BLUR = 24.dp
    }

    object TextWithIcon {
        /**
         * Declared in `sp` although it names an icon size, so it scales with the user's font
         * setting.
         */
        val DEFAULT_ICON_SIZE = 16.sp
    }

    object ThresholdsScreen {
        val ITEM_TOP_PADDING = 26.dp
        val CIRCLE_DIAMETER = 16.dp
    }

    object TitleAppBarDropDown {
        val ICON_WIDTH = 25.dp
        val X_OFFSET = 15.dp
        /**
         * Negative, so it shifts upward.
         */
        val Y_OFFSET = (-10).dp
        val MENU_TEXT_PADDING = 15.dp
        val MENU_SIDE_PADDING = 5.dp
    }

    object TitleAppBarIcon {
        /**
         * 16dp * 3 gives 48dp.
         */
        val SIZE = Size.DOUBLE_SPACING * 3
    }

    object ValueBar {
        val WIDTH = 56.dp
        /**
         * Named as a weight but typed as `Dp` (1.dp), so passing it to a weight modifier needs its
         * `.value`.
         */
        val COLUMN_WEIGHT = 1.dp
        val HEIGHT = 13.dp
        val THRESHOLD_MARKER_RADIUS = 2.dp
        /**
         * Plain Int with no unit attached.
         */
        const val ANIMATION_DURATION = 1_000
    }

    object WelcomeScreen {
        val BUTTON_WIDTH = 200.dp
        /**
         * Float weight in parentheses; the parentheses have no effect.
         */
        const val BUTTON_CONTAINER_WEIGHT = (0.4f)
    }
}
