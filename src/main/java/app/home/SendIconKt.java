/*
 * Builds the outlined send arrow as a 24 by 24 vector image and keeps it in a static field. The
 * first call traces three sub-paths into a PathBuilder and adds them with the default fill, stroke
 * cap and join. Every later call returns the stored image.
 */
package app.home;

import androidx.compose.material.icons.Icons;
import androidx.compose.ui.graphics.vector.PathBuilder;

import kotlin.jvm.internal.Intrinsics;

public abstract class SendIconKt {
    public static VectorImage cachedSendIcon;

    // Built on first access and cached afterwards.
    public static final VectorImage getSendIcon(Icons.Outlined outlined) {
        Intrinsics.checkNotNullParameter(outlined, "<this>");
        if (cachedSendIcon != null) {
            Intrinsics.checkNotNull(cachedSendIcon);
            return cachedSendIcon;
        }
        VectorImage.Builder builder = new VectorImage.Builder("Outlined.Send", Dps.of(24.0f), Dps.of(24.0f), 24.0f, 24.0f, 0L, 0, 96, null);
        int fillType = VectorDefaults.defaultFillType();
        SolidColorFill fill = new SolidColorFill(ColorValues.COMPANION.defaultFill(), null);
        int strokeCap = StrokeCapValues.COMPANION.defaultCap();
        int strokeJoin = StrokeJoinValues.COMPANION.defaultJoin();
        PathBuilder path = new PathBuilder();
        // First sub-path: from (4.01, 6.03) by (7.51, 3.22) to (11.52, 9.25), by (-7.52, -1) to
        // (4.0, 8.25), then by (0.01, -2.22) back to the start.
        path.moveTo(4.01f, 6.03f);
        path.lineToRelative(7.51f, 3.22f);
        path.lineToRelative(-7.52f, -1.0f);
        path.lineToRelative(0.01f, -2.22f);
        // Second sub-path starts at (11.51, 14.75), offset from (4.01, 6.03). It goes to (4,
        // 17.97), drops 2.22 to (4, 15.75), and steps by (7.51, -1) back to its start.
        path.moveToRelative(7.5f, 8.72f);
        path.lineTo(4.0f, 17.97f);
        path.verticalLineToRelative(-2.22f);
        path.lineToRelative(7.51f, -1.0f);
        // Outer outline: (2.01, 3) to (2, 10), (17, 12), (2, 14), (2.01, 21), the tip at (23, 12)
        // and back to (2.01, 3).
        path.moveTo(2.01f, 3.0f);
        path.lineTo(2.0f, 10.0f);
        path.lineToRelative(15.0f, 2.0f);
        path.lineToRelative(-15.0f, 2.0f);
        path.lineToRelative(0.01f, 7.0f);
        path.lineTo(23.0f, 12.0f);
        path.lineTo(2.01f, 3.0f);
        path.close();
        VectorImage icon = VectorImage.Builder.addPathWithDefaults(builder, path.getNodes(), fillType, "", fill, 1.0f, null, 1.0f, 1.0f, strokeCap, strokeJoin, 1.0f, 0.0f, 0.0f, 0.0f, 14336, null).build();
        // Stored before returning, so later calls skip the build.
        cachedSendIcon = icon;
        Intrinsics.checkNotNull(icon);
        return icon;
    }
}
