/*
 * Puts space pixels before every RecyclerView item except position 0, which sits flush with the
 * start edge; all other sides are zero, so items are separated without a leading margin.
 */
package com.elveza.tuya2.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StartSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public StartSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = 0;
        outRect.bottom = 0;
        outRect.top = 0;

        if (parent.getChildPosition(view) == 0) {
            outRect.left = 0;
        }
    }
}
