/*
 * An adapter that turns SearchBean results into two-line rows. The constructor routes row taps to
 * a listener that can be set later. Each row's title and description are picked through first and
 * rendered from HTML.
 */
package cn.net.cyratix.study.units.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.home.model.SearchBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Search results: a question's text, a point's name or a news title, with the summary or content
 * below; a tap goes to the listener.
 */
public class SearchAdapter extends RecyclerArrayAdapter<SearchBean> {
    private OnOperateListener onOperateListener;

    public interface OnOperateListener {
        void onItemClick(SearchBean bean);
    }

    public SearchAdapter(Context context) {
        super(context);
        // The listener is read at tap time, so setting it after construction works. With none set,
        // taps are ignored.
        setOnItemClickListener(position -> {
            if (onOperateListener != null) onOperateListener.onItemClick(getItem(position));
        });
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<SearchBean>(parent, R.layout.item_text_line) {
            @Override
            public void setData(SearchBean data) {
                // Order of preference is the question text, then title, then name. Example: an
                // empty question and title "News" give "News".
                String title = first(data.getQuestion(), data.title, data.name);
                // The description is the summary, else the content, else empty.
                String desc = first(data.summary, data.getContent(), "");
                ((TextView) $(R.id.tv_title)).setText(Html.fromHtml(title));
                ((TextView) $(R.id.tv_desc)).setText(Html.fromHtml(desc));
                // An empty description hides its line, so the row shows the title alone.
                $(R.id.tv_desc).setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            }
        };
    }

    private static String first(String a, String b, String c) {
        // Null and "" both count as missing for the first two values. The third is taken as is,
        // with null turned into "", so first never returns null.
        return !TextUtils.isEmpty(a) ? a : !TextUtils.isEmpty(b) ? b : c == null ? "" : c;
    }
}
