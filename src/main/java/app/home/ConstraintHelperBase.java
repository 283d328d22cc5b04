/*
 * Constraint-layout helper base that lets a helper hand its own visibility and elevation on to the
 * views it references. init reads the helper's XML attributes and records which of the two were
 * given. onAttachedToWindow then acts on those flags for each referenced sibling in the parent
 * ConstraintLayout. Later setVisibility or setElevation calls go through applyLayoutFeatures so
 * the new value reaches those views again. Subclasses supply layoutChild.
 */
package app.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.core.widgets.VirtualLayout;
import androidx.constraintlayout.widget.ConstraintHelper;

public abstract class ConstraintHelperBase extends ConstraintHelper {
    /**
     * Each flag turns true only when its attribute appears on the helper in XML; while false, the
     * matching view property is left alone on attach.
     */
    public boolean applyElevation;
    public boolean applyVisibility;

    public ConstraintHelperBase(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        // A helper built with null attrs keeps both flags false, so attaching it changes no
        // referenced view.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutHelper);
            int N = typedArray.getIndexCount();
            // Walks only the indices that carry a value, so a flag is set only for an attribute
            // actually supplied.
            for (int i = 0; i < N; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.LayoutHelper_android_visibility) {
                    applyVisibility = true;
                } else if (attr == R.styleable.LayoutHelper_android_elevation) {
                    applyElevation = true;
                }
            }
            // The TypedArray must be recycled once read and is not used after this.
            typedArray.recycle();
        }
    }

    public abstract void layoutChild(VirtualLayout layoutHelper, int i, int i2);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Propagate this helper's visibility and elevation to the referenced views.
        if (applyVisibility || applyElevation) {
            ViewParent parent = getParent();
            if (parent != null && (parent instanceof androidx.constraintlayout.widget.ConstraintLayout)) {
                androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // mIds holds mCount referenced ids; an id with no matching view in this container
                // is skipped.
                for (int i = 0; i < mCount; i++) {
                    View view = container.getViewById(mIds[i]);
                    if (view != null) {
                        if (applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added to the view's current translationZ rather than
                        // assigned: a view at 2 with helper elevation 4 ends at 6. Zero or
                        // negative elevation leaves it unchanged.
                        if (applyElevation && elevation > 0.0f) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        // super changes only the helper itself; applyLayoutFeatures carries the new value on to
        // the referenced views.
        applyLayoutFeatures();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyLayoutFeatures();
    }
}
