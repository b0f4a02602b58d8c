package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

// Card asking the user to share their location so the pollen forecast can be shown.
@Composable
private fun SharedLocationPermission(onSharedLocationClicked: () -> Unit = {}) {
    // The border uses the container colour, so it adds its width without showing a separate
    // outline.
    Card(
        modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = CymetorColors.SCOTCH_MIST),
        border = BorderStroke(Size.Card.BORDER_WIDTH, CymetorColors.SCOTCH_MIST)
    ) {
        Column(
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The first argument is null, and the error subtitle is passed in its place.
                PollenForecastInfo(
                    null,
                    R.string.pollenForecastSubtitleError,
                    CymetorColors.SHARK,
                    CymetorColors.STRONGHOLD
                )
                Box(
                    modifier = Modifier.padding(Size.DOUBLE_SPACING),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_shared_location),
                        contentDescription = "Shared location"
                    )
                }
                // Overrides the column's centre alignment, so the title lines up with the start
                // edge while the image above stays centred.
                Text(
                    text = R.string.pollenLocationNotSharedTitle.asString(),
                    modifier = Modifier.align(alignment = Alignment.Start),
                    color = CymetorColors.SHARK,
                    style = MaterialTheme.typography.headlineSmall
                )
                // Padding on an empty Spacer acts as a height of Size.SPACING.
                Spacer(modifier = Modifier.padding(top = Size.SPACING))
                ListItemText(
                    text = R.string.pollenLocationNotSharedTip.asString(),
                    textColor = CymetorColors.STRONGHOLD,
                    textStyle = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))
                // The button reuses the title string as its label. With the default no-op
                // callback, the card still renders but the button does nothing when tapped.
                SimpleRoundedButton(
                    onClick = onSharedLocationClicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Size.DOUBLE_SPACING),
                    title = R.string.pollenLocationNotSharedTitle.asString(),
                    titleColor = CymetorColors.BLACK,
                    containerColor = CymetorColors.SUNLIGHT
                )
                // A padded empty Spacer takes up the padding as its height. This adds to the inner
                // padding of the outer column, so the bottom gap is larger than the side gaps.
                Spacer(modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING))
            }
        }
    }
}
