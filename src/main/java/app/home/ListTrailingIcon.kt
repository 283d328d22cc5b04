package app.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight

/** The arrow at the end of a Home row (HomeLambda4). */
val Icons.Outlined.ListTrailingIcon: VectorImage
    get() = VectorImage(Icons.AutoMirrored.Outlined.KeyboardArrowRight)
