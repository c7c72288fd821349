/*
 * A SmartRefreshLayout footer that shows one centred TextView. The layout reports its state
 * through onStateChanged and its no-more-data flag through setNoMoreData, and each of these picks
 * the text to show.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Load-more footer of every SmartRefreshLayout: one line of text for the footer's state.
 */
public class RefreshFooter extends SimpleComponent implements com.scwang.smart.refresh.layout.api.RefreshFooter {
    private final TextView text;
    /**
     * While this is true, onStateChanged leaves the text alone, so the no-more-data text stays
     * until setNoMoreData(false).
     */
    private boolean noMoreData;

    public RefreshFooter(Context context) {
        super(context, null, 0);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("上拉加载更多");
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        text.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        // Returning true tells the layout that this footer shows the no-more-data state itself.
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            // Loading and ReleaseToLoad each get their own text; every other state falls back to
            // the pull-up text.
            text.setText(newState == RefreshState.Loading ? "正在加载..." : newState == RefreshState.ReleaseToLoad ? "释放立即加载" : "上拉加载更多");
        }
    }
}
