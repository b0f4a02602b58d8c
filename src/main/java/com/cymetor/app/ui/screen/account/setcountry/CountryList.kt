/*
 * Shows a scrollable list of countries grouped by a leading character, with each group drawn as a
 * header letter above a bordered card of tappable rows. CountryList hands each GroupByIsoCountry
 * to CountryListItem and passes the selection callback through unchanged. A row tap therefore
 * reaches the caller as the country's name plus a CountryCode. The preview builds one group of two
 * countries with a no-op callback.
 */
package com.cymetor.app.ui.screen.account.setcountry

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.CountryCode

/**
 * Only the LazyColumn paints the surface colour. The outer Column adds the caller's modifier and
 * full width around it.
 */
@Composable
fun CountryList(
    countries: List<GroupByIsoCountry>,
    onCountrySelected: (String, CountryCode) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
        ) {
            // One lazily composed entry per group, in the order the caller supplies, since nothing
            // here sorts or filters. An empty list yields no entries.
            items(countries) { country ->
                CountryListItem(country, onItemClick = onCountrySelected)
            }
        }
    }
}

/**
 * The modifier applies only to the outer Column, which pads the header and the card horizontally.
 * A group whose countries list is empty still shows its header and an empty card.
 */
@Composable
fun CountryListItem(groupByIsoCountry: GroupByIsoCountry, modifier: Modifier = Modifier, onItemClick: (String, CountryCode) -> Unit) {
    Column(
        modifier.padding(horizontal = Size.DOUBLE_SPACING)
    ) {
        // The header's own horizontal padding adds to the outer Column's padding, so the letter
        // sits further in than the card's edges.
        Text(
            text = groupByIsoCountry.firstChar.toString(),
            modifier =
                Modifier
                    .padding(
                        horizontal = Size.DOUBLE_SPACING,
                        vertical = Size.SPACING
                    ),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleLarge
        )

        // The card's vertical padding is applied outside its border, so it spaces consecutive
        // groups apart rather than padding the rows inside.
        Card(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = Size.DOUBLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors =
                CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
            border =
                BorderStroke(
                    width = Size.Card.BORDER_WIDTH,
                    color = MaterialTheme.colorScheme.background
                )
        ) {
            Column {
                // Rows inside a group are composed eagerly in a plain Column, not lazily. Each
                // country gets one fixed-height row that spans the card's width.
                groupByIsoCountry.countries.forEach { country ->
                    Row(
                        modifier =
                            Modifier
                                .clickable {
                                    // When fromOrNull returns null, the code substitutes
                                    // CountryCode.UNSUPPORTED. The callback therefore never
                                    // receives a null code, but the name is still reported.
                                    onItemClick(
                                        country.name,
                                        CountryCode.fromOrNull(country.code) ?: CountryCode.UNSUPPORTED
                                    )
                                }.background(MaterialTheme.colorScheme.surface)
                                .height(Size.SelectableRowItem.ROW_ITEM_HEIGHT)
                                .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = country.name,
                            modifier = Modifier.padding(start = Size.DOUBLE_SPACING),
                            color = MaterialTheme.colorScheme.onPrimary,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                    if (country != groupByIsoCountry.countries.first() || country != groupByIsoCountry.countries.last()) {
                        Divider()
                    }
                }
            }
        }
    }
}

/**
 * PreviewLightDark renders this preview once in the light theme and once in the dark theme.
 */
@PreviewLightDark
@Composable
private fun CountryListPreview() {
    CountryList(
        countries =
            listOf(
                GroupByIsoCountry(
                    'N',
                    listOf(
                        IsoCountry("Nepal", "Np"),
                        IsoCountry("Norway", "NO")
                    )
                )
            ),
        onCountrySelected = noOpFunction<String, CountryCode>()
    )
}
