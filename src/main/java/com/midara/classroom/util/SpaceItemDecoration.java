/*
 * Adds fixed spacing around each item of a RecyclerView, with the same gap on the left and right
 * and a gap only below, so stacked items are spaced by the vertical gap.
 */
package com.midara.classroom.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each item of a list: horizontal on both sides, vertical below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The order is left, top, right, bottom; with (16, 8), each item gets 16 at each side, 0
        // on top and 8 below, so items side by side sit 32 apart.
        outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace);
    }
}
