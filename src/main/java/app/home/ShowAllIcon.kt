package app.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List

/** The "show all" mark of the Home page's icon pack list (HomeLambda6). */
val Icons.Filled.ShowAllIcon: VectorImage
    get() = VectorImage(Icons.AutoMirrored.Filled.List)
