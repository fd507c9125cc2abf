/*
 * A ListView that appends a footer for loading more rows. Loading starts either when the footer is
 * tapped or when scrolling comes to rest at the bottom. Both paths go through loadMore, which sets
 * a loading flag, switches the footer to its loading state and calls the OnMoreListener once.
 * Further triggers are ignored until onLoadComplete or showFooter clears the flag. hideFooter
 * stops all loading, since loadMore also requires the footer to be visible.
 */
package com.hm.live.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.live.R;

public class MoreListView extends ListView {
    private View footerView;
    private TextView footerText;
    private ProgressBar loadingBar;

    private boolean loading;

    private OnMoreListener listener;

    /**
     * This is the only constructor, and it adds the footer, so the footer is in place before any
     * adapter can be set.
     */
    public MoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.widgets_listview_pull_down_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.pulldown_footer_loading);

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footerView);

        setOnScrollListener(new OnScrollListener() {
            // Hold the last values from onScroll, which are read when scrolling becomes idle.
            private int scrollState = SCROLL_STATE_IDLE;
            private int firstVisibleItem = 0;
            private int visibleItemCount = 0;
            private int totalItemCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Repeated reports of the same scroll state are ignored.
                if (this.scrollState == scrollState)
                    return;
                this.scrollState = scrollState;

                // scrolling stopped with the last item in view
                if (scrollState == SCROLL_STATE_IDLE) {
                    // totalItemCount includes the footer, since ListView counts footer views.
                    // Example: with 20 items, 8 visible and the first visible at 12, 20 - 8 == 12,
                    // so the footer is on screen and loading starts. When every row fits on
                    // screen, nothing fires and only a footer tap loads.
                    if (totalItemCount > 0 && totalItemCount > visibleItemCount) {
                        if (totalItemCount - visibleItemCount == firstVisibleItem) {
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    private void loadMore() {
        // Blocks a second request while one is running, and any request while the footer is
        // hidden.
        if (!loading && footerView.getVisibility() == VISIBLE) {
            loading = true;
            footerText.setText(getResources().getString(R.string.loading));
            loadingBar.setVisibility(VISIBLE);

            if (listener != null)
                listener.onLoadMore();
        }
    }

    /**
     * Must be called after each onLoadMore, or no further load can start. Footer visibility is
     * left unchanged.
     */
    public void onLoadComplete() {
        loading = false;

        footerText.setText(getResources().getString(R.string.more));
        loadingBar.setVisibility(GONE);
    }

    /**
     * A hidden footer also blocks loadMore, so this stops further loading.
     */
    public void hideFooter() {
        footerView.setVisibility(GONE);
    }

    /**
     * Also clears the loading flag, so it can reset a load that never completed.
     */
    public void showFooter() {
        footerView.setVisibility(VISIBLE);

        footerText.setText(getResources().getString(R.string.more));
        loadingBar.setVisibility(GONE);

        loading = false;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        this.listener = listener;
    }

    public interface OnMoreListener {
        void onLoadMore();
    }
}
