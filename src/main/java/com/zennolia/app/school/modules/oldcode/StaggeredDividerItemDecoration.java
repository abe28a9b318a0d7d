/*
 * Gives every cell of a RecyclerView grid the same gap on the outer edges and between columns,
 * splitting each column's share so all columns stay equally wide.
 */
package com.zennolia.app.school.modules.oldcode;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流的间距：列与列、行与行之间以及四周都留 space dp，每列宽度相同
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public StaggeredDividerItemDecoration(Context context, float spaceDp, int spanCount) {
        // Converts dp to pixels with rounding. For example, 8 dp at density 2.75 gives 22 + 0.5 =
        // 22.5, which truncates to 22.
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        // Adapter order gives a fallback column. For staggered layouts the real span index
        // replaces it, because items there do not fill columns in adapter order.
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Column c gets left = space − c·space/n and right = (c+1)·space/n. With space 22 and n 2,
        // column 0 gets 22 and 11, column 1 gets 11 and 22, so the outer edges get 22 and the
        // middle gap is 11+11 = 22.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first spanCount adapter positions get a top gap. Later rows rely on the bottom
        // gap of the row above.
        outRect.top = position < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
