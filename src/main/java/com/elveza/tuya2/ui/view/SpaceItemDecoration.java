/*
 * Pads every RecyclerView item with horizontalSpace on the left and right and verticalSpace below;
 * only the first two positions also get verticalSpace on top.
 */
package com.elveza.tuya2.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;

        // Later items rely on the bottom gap of the item above. With horizontalSpace 8, neighbours
        // end up 16 apart.
        if (parent.getChildPosition(view) == 0
                || parent.getChildPosition(view) == 1) {
            outRect.top = verticalSpace;
        }
    }
}
