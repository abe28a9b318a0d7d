/*
 * Shows a caller's PagingAdapter as a horizontally paged grid: a two-span horizontal
 * GridLayoutManager lays cells out column by column, and an inner PageAdapter maps each grid
 * position to a data index in row-by-row order before delegating binding. The data list is padded
 * in place with getEmpty entries to a multiple of eight, on setAdapter and on every full change. A
 * custom PagerSnapHelper snaps flings to page starts, and a scroll listener works out the current
 * page when scrolling stops and updates the indicator.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Grid that pages sideways: each page shows ROWS rows of COLUMNS cells in reading order. The
 * adapter's list is padded with its empty entry to whole pages; taps report the data position.
 */
public class PageGridView extends RecyclerView {

    private static final int ROWS = 2;
    private static final int COLUMNS = 4;

    private PagingAdapter pagingAdapter;
    private OnItemClickListener onItemClickListener;
    private PageIndicator pageIndicator;
    /**
     * The page last reported to the indicator; the snap helper steps from it.
     */
    private int currentPage = 0;

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, ROWS, GridLayoutManager.HORIZONTAL, false));
        setOverScrollMode(OVER_SCROLL_NEVER);
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
                int page = currentPage;
                // Moves at most one page per fling and stays within 0 to getPageCount() - 1; the
                // result is the first grid position of the target page, so page 2 gives 16.
                if (velocityX > 0 && page < getPageCount() - 1) {
                    page++;
                } else if (velocityX < 0 && page > 0) {
                    page--;
                }
                return page * ROWS * COLUMNS;
            }

            @Override
            public int[] calculateDistanceToFinalSnap(@NonNull LayoutManager layoutManager, @NonNull View targetView) {
                // Column of the target within its page: grid position 13 is cell 5 of page 1,
                // which lies in column 2.
                int column = (layoutManager.getPosition(targetView) % (ROWS * COLUMNS)) / ROWS;
                // Left edge of that page, found by stepping back one cell width per column; every
                // cell is taken to have the target view's width.
                int pageStart = layoutManager.getDecoratedLeft(targetView)
                        - column * layoutManager.getDecoratedMeasuredWidth(targetView);
                // Scrolls so that the page start sits at the left padding, with no vertical move.
                return new int[]{pageStart - layoutManager.getPaddingLeft(), 0};
            }
        }.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && getWidth() > 0) {
                    // Treats one page as one view width: an offset of 1500 in a 1080 px view
                    // rounds 1.39 to page 1.
                    int page = Math.round((float) computeHorizontalScrollOffset() / getWidth());
                    selectPage(page);
                }
            }
        });
    }

    public void setAdapter(PagingAdapter adapter) {
        this.pagingAdapter = adapter;
        // Pads before wrapping, so the first layout already sees whole pages.
        padData();
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                padData();
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }
                initIndicator();
            }
        });
        super.setAdapter(new PageAdapter());
        currentPage = 0;
        initIndicator();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setPageIndicator(PageIndicator indicator) {
        this.pageIndicator = indicator;
        initIndicator();
    }

    public int getPageCount() {
        if (pagingAdapter == null || pagingAdapter.getData() == null) {
            return 0;
        }
        // Ceiling division: 9 entries give (9 + 7) / 8 = 2 pages, and an empty list gives 0.
        return (pagingAdapter.getData().size() + ROWS * COLUMNS - 1) / (ROWS * COLUMNS);
    }

    @SuppressWarnings("unchecked")
    private void padData() {
        List data = pagingAdapter.getData();
        // An empty list is left empty, so no blank page is shown.
        if (data == null || data.isEmpty()) {
            return;
        }
        int perPage = ROWS * COLUMNS;
        // Appends blank entries to the caller's own list: 9 entries grow to 16.
        while (data.size() % perPage != 0) {
            data.add(pagingAdapter.getEmpty());
        }
    }

    private void initIndicator() {
        if (pageIndicator == null) {
            return;
        }
        pageIndicator.InitIndicatorItems(getPageCount());
        if (getPageCount() > 0) {
            // Clamps the page when the data shrinks; page 3 with only 2 pages left becomes page 1.
            currentPage = Math.min(currentPage, getPageCount() - 1);
            pageIndicator.onPageSelected(currentPage);
        }
    }

    private void selectPage(int page) {
        // Ignores repeats and out-of-range pages, so the indicator sees each change once.
        if (page == currentPage || page < 0 || page >= getPageCount()) {
            return;
        }
        if (pageIndicator != null) {
            pageIndicator.onPageUnSelected(currentPage);
            pageIndicator.onPageSelected(page);
        }
        currentPage = page;
    }

    /**
     * Position in the horizontal grid (column by column) to position in the data (row by row).
     */
    private int toDataPosition(int gridPosition) {
        int perPage = ROWS * COLUMNS;
        int page = gridPosition / perPage;
        int inPage = gridPosition % perPage;
        int row = inPage % ROWS;
        int column = inPage / ROWS;
        // Example: grid position 3 is row 1, column 1 of page 0, so it shows data entry 1 * 4 + 1
        // = 5.
        return page * perPage + row * COLUMNS + column;
    }

    private class PageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return pagingAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The grid position, counted column by column, becomes the data index that the caller
            // binds and later receives on click.
            final int dataPosition = toDataPosition(position);
            pagingAdapter.onBindViewHolder(holder, dataPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(PageGridView.this, dataPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Same count as the caller's adapter; after padding it is a whole number of pages.
            return pagingAdapter.getItemCount();
        }
    }

    /**
     * Adapter of the cells; getData is the list it shows and getEmpty the entry of a blank cell.
     */
    public abstract static class PagingAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract List getData();

        public abstract Object getEmpty();
    }

    public interface OnItemClickListener {
        void onItemClick(PageGridView pageGridView, int position);
    }

    /**
     * Shows which page is on screen, e.g. a row of dots.
     */
    public interface PageIndicator {
        void InitIndicatorItems(int itemsNumber);

        void onPageSelected(int pageIndex);

        void onPageUnSelected(int pageIndex);
    }
}
