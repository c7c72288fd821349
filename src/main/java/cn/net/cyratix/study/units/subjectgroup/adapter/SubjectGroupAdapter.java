/*
 * Shows a list of subject groups, each row a profession title over a three-column grid of its
 * child subjects as buttons. Each outer row owns one nested SubjectGroupChildAdapter. A button
 * click sends the child's position up through that adapter's item-click listener. The outer row
 * then turns it into the parent group bean and the child bean for the OnSubjectGroupClickListener
 * set on the outer adapter. If no listener is set, clicks do nothing.
 */
package cn.net.cyratix.study.units.subjectgroup.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.SubjectGroupBean;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SubjectGroupAdapter extends RecyclerArrayAdapter<SubjectGroupBean> {
    private OnSubjectGroupClickListener onSubjectGroupClickListener;

    public void setOnSubjectGroupClickListener(OnSubjectGroupClickListener onSubjectGroupClickListener) {
        this.onSubjectGroupClickListener = onSubjectGroupClickListener;
    }

    public SubjectGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<SubjectGroupBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Inner, not static, so setData can read the outer adapter's listener and getItem.
     */
    class ViewHolder extends BaseViewHolder<SubjectGroupBean> {
        @BindView(R.id.tv_profession)
        TextView tvProfession;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        private SubjectGroupChildAdapter adapter;

        /**
         * The grid layout manager and the child adapter are created once per holder and reused for
         * every group the recycled holder later shows.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_subject_group);
            ButterKnife.bind(this, itemView);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            adapter = new SubjectGroupChildAdapter(getContext());
        }

        @Override
        public void setData(SubjectGroupBean data) {
            tvProfession.setText(data.name);
            recyclerView.setAdapter(adapter);
            // Clearing before addAll replaces the children of the group this holder showed before,
            // instead of appending to them.
            adapter.clear();
            adapter.addAll(data.child);
            // The listener is set again on each bind. It looks the group up by getDataPosition()
            // at click time rather than keeping data, so it reports the row's current item. For
            // example, tapping the third button gives i = 2 and passes that group's child.get(2).
            adapter.setOnItemClickListener(i -> {
                if (onSubjectGroupClickListener != null) {
                    onSubjectGroupClickListener.onSubjectGroupClick(getItem(getDataPosition()), getItem(getDataPosition()).child.get(i));
                }
            });
        }
    }

    /**
     * Static, so it needs no outer instance. Its ViewHolder is an inner class so it can reach
     * mItemClickListener, the item-click listener this adapter inherits.
     */
    public static class SubjectGroupChildAdapter extends RecyclerArrayAdapter<SubjectGroupBean.ChildBean> {

        public SubjectGroupChildAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<SubjectGroupBean.ChildBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<SubjectGroupBean.ChildBean> {
            @BindView(R.id.btn_subject_group)
            SuperButton btnSubjectGroup;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_subject_group_child);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(SubjectGroupBean.ChildBean data) {
                btnSubjectGroup.setText(data.name);
                // Reports getDataPosition(), the index into this adapter's data, which matches the
                // index into the group's child list that was added in setData.
                btnSubjectGroup.setOnClickListener(view -> {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(getDataPosition());
                    }
                });
            }
        }
    }

    /**
     * Receives the tapped child together with the group that contains it.
     */
    public interface OnSubjectGroupClickListener {
        void onSubjectGroupClick(SubjectGroupBean parent, SubjectGroupBean.ChildBean child);
    }
}
