/*
 * Draws the home list's header card: a ringed circular launcher icon, a centered bold title and a
 * justified description, stacked in a column on a surfaceContainer background. The ring colour
 * comes from the constructor, and the description is read through the constructor's Context.
 * Nothing in the header reacts to input, so it needs no state.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * color is used only for the ring stroke around the icon. context only supplies the description
 * string.
 */
class HomeHeaderItem(private val color: Color, private val context: Context) {
    @Composable
    fun renderHeaderItem(item: LazyItemScope) {
        // Padding is set on the start, top and end only, so the card has no bottom inset of its
        // own.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp
                ),
            shape = RectangleShape,
            color = MaterialTheme.colorScheme.surfaceContainer,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(8.dp))
                // Circular icon with a ring drawn over its content
                val headerModifier = Modifier
                    .height(100.dp)
                    .align(Alignment.CenterHorizontally)
                    .padding(7.dp)
                    .clip(CircleShape)
                    .drawWithContent {
                        // The content is drawn first, so the ring is painted on top of the image;
                        // swapping these calls would let the image cover the ring. The modifier
                        // chain is height 100 dp, then 7 dp of padding on each side, which leaves
                        // an 86 dp tall area for the clipped circle.
                        drawContent()
                        // drawCircle defaults to the centre and to half of the smaller side, so
                        // the ring traces the clip edge. Stroke takes pixels, and 3.dp.value is
                        // the raw float 3f, so the stroke is 3 px wide at any density. Because
                        // clip(CircleShape) comes before drawWithContent, the outer half of the
                        // stroke is clipped away.
                        drawCircle(
                            color = color,
                            style = Stroke(width = 3.dp.value)
                        )
                    }
                Surface(
                    modifier = headerModifier,
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.surfaceContainer,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_launcher_foreground),
                        contentDescription = null
                    )
                }
                // The title uses stringResource, which resolves through the composition's
                // LocalContext.
                Text(
                    text = stringResource(R.string.home_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                )
                // The description resolves through the constructor's Context instead. Its 25 dp
                // side insets are wider than the title's 16 dp.
                Text(
                    text = context.getString(R.string.home_description),
                    modifier = Modifier.padding(
                        start = 25.dp,
                        top = 5.dp,
                        end = 25.dp,
                        bottom = 25.dp
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Justify,
                )
            }

        }
    }
}
