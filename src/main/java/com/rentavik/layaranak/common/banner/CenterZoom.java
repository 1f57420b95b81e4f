package com.rentavik.layaranak.common.banner;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoom extends LinearLayoutManager {
    public CenterZoom(Context context) {
        super(context);
    }

    /**
     * After each pass this holds the last child scaled.
     */
    View scaledChild;

    // Scales each child between 1.0 and 0.9 depending on its distance from the middle of the row.
    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2.0f;
            // Children this far from the middle or farther get the minimum scale of 0.9.
            float d0 = 0.15f * midpoint;
            for (int i = 0; i < getChildCount(); i++) {
                this.scaledChild = getChildAt(i);
                float childMidpoint =
                        (getDecoratedLeft(this.scaledChild)
                        +
                        getDecoratedRight(this.scaledChild))
                                        / 2.0f;
                // Clamping d to d0 keeps the scale between 0.9 and 1.0.
                float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                // Linear mapping, scale = 1 - 0.1·d/d0. With midpoint 500, d0 is 75; a child 30
                // away scales to 0.96, and one 75 or more away scales to 0.9.
                float scale = 1f + ((d - 0.0f) * (0.9f - 1.0f) / (d0 - 0.0f));
                this.scaledChild.setScaleX(scale);
                this.scaledChild.setScaleY(scale);
            }
            return scrolled;
        }
        // When the check fails, no scroll is reported and child scales stay as they are.
        return 0;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            float midpoint = getHeight() / 2.0f;
            float d0 = 0.15f * midpoint;
            for (int i = 0; i < getChildCount(); i++) {
                this.scaledChild = getChildAt(i);
                float childMidpoint =
                        (getDecoratedTop(this.scaledChild)
                                +
                                getDecoratedBottom(this.scaledChild))
                                        / 2.0f;
                float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                // Same linear mapping as the horizontal pass, from 1.0 at the middle down
                // to 0.9 at d0.
                float scale = 1f + ((d - 0.0f) * (0.9f - 1.0f) / (d0 - 0.0f));
                this.scaledChild.setScaleX(scale);
                this.scaledChild.setScaleY(scale);
            }
            return scrolled;
        }
        return 0;
    }
}
