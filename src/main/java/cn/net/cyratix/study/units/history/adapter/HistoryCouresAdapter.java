/*
 * Shows a list of history entries as course rows. Each ViewHolder inflates item_history_course,
 * binds its views, and tints them with the theme's primary color. setData fills the names,
 * optional type badge and description. It then uses source.type to choose between a play button,
 * an exercise progress ring, or neither. Clicks on the row and on btnHandle go to a single
 * listener set on the adapter, which receives the row's data position.
 */
package cn.net.cyratix.study.units.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.history.model.HistoryBean;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.CircleProgress;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class HistoryCouresAdapter extends RecyclerArrayAdapter<HistoryBean.Item> {

    public HistoryCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder.
        return new ViewHolder(parent);
    }

    /**
     * Inner (non-static) class, so the click lambdas can read the adapter's current listener.
     */
    class ViewHolder extends BaseViewHolder<HistoryBean.Item> {
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_item_desc)
        TextView tvItemDesc;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.btn_handle)
        LinearLayout btnHandle;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_history_course);
            // Binding must come before the theming below, which dereferences the bound fields.
            ButterKnife.bind(this, itemView);

            // Theme colors and icons are applied once per holder, not on every setData.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));

        }

        @Override
        public void setData(HistoryBean.Item data) {
            super.setData(data);

            tvName.setText(data.name);
            // An unknown item type yields "", which hides the badge instead of showing an empty
            // one.
            tvType.setVisibility(TextUtils.isEmpty(data.typeName()) ? View.GONE : View.VISIBLE);
            tvType.setText(data.typeName());
            tvItemName.setText(data.source.name);
            // Reloads exercise, wrong and consolidate from stored progress, so the counts read
            // below are current. The returned string is not used here.
            data.source.buildDesc();
            tvItemDesc.setVisibility(TextUtils.isEmpty(data.itemDesc()) ? View.GONE : View.VISIBLE);

            tvItemDesc.setText(data.itemDesc());

            // source and source.type must be non-null, because a string switch on null throws
            // NullPointerException.
            switch (data.source.type) {

                // "vod" falls through to "voice". Both show the play button, as "live" does.
                case "vod":

                case "voice":

                    btnPlay.setVisibility(View.VISIBLE);
                    btnExercise.setVisibility(View.GONE);

                    break;

                case "live":

                    btnPlay.setVisibility(View.VISIBLE);
                    btnExercise.setVisibility(View.GONE);

                    break;

                case "practice":

                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.VISIBLE);
                    // question_number is a string and must parse as an integer. With "20" and
                    // exercise 7, the ring shows 7 of 20.
                    progressExercise.setMax(Integer.parseInt(data.source.question_number));
                    progressExercise.setProgress(data.source.exercise);

                    break;

                // Unrecognized types hide both controls.
                default:

                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.GONE);

                    break;
            }

            // The listener is read at click time, so a listener set after binding still takes
            // effect.
            btnHandle.setOnClickListener(v -> {
                if (onOperationListener != null)
                    onOperationListener.onItemClick(getDataPosition());
            });

            // A tap on the row and a tap on btnHandle call different listener methods with the
            // same position.
            itemView.setOnClickListener(v -> {
                if (onOperationListener != null)
                    onOperationListener.onClick(getDataPosition());
            });


        }
    }

    /**
     * May stay null. Both click paths check for that and do nothing.
     */
    private OnOperationListener onOperationListener;

    public void setOnOperationListener(OnOperationListener listener) {
        this.onOperationListener = listener;
    }

    public interface OnOperationListener {
        /**
         * Called for a tap anywhere on the row.
         */
        void onClick(int position);

        /**
         * Called for a tap on the btnHandle area.
         */
        void onItemClick(int position);
    }
}
