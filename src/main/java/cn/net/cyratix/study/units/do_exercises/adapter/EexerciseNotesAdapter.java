/*
 * Shows exercise notes as RecyclerView rows and reports praise and add-note taps to one optional
 * listener. Each ViewHolder binds its views when it is created. setData() then applies theme
 * colors, fills text and images from a TNotes item, and attaches click handlers. A praise tap
 * changes the TNotes item in place, redraws the list and then calls the listener, so the listener
 * sees the updated count and flag.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.model.TNotes;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EexerciseNotesAdapter extends RecyclerArrayAdapter<TNotes> {
    public EexerciseNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TNotes> {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.btn_add)
        ImageView btnAdd;
        @BindView(R.id.iv_praise_ico)
        ImageView ivPraiseIco;
        @BindView(R.id.tv_praise_number)
        TextView tvPraiseNumber;
        @BindView(R.id.linear_praise)
        LinearLayout linearPraise;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.view_border)
        View viewBorder;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_note);
            // Binding runs once per holder; setData() may run many times as the holder is reused
            // for other notes.
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(final TNotes data) {
            // Colors are applied again on every bind, so a reused holder picks up the current
            // theme.
            tvUserName.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            ThemeModel.Companion.tintImage(btnAdd, ThemeModel.Companion.instance().getExerciseColors().getPrimary());
            tvPraiseNumber.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            tvTime.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            viewBorder.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getDivider());

            ImageLoad.loadCircle(getContext(), ivAvatar, data.getPortrait());
            tvUserName.setText(data.getNickname());
            // Concatenating "" turns the numeric count into a String for setText.
            tvPraiseNumber.setText(data.getPraise() + "");
            tvTime.setText(data.getAddtime());
            tvContent.setText(data.getContent());

            // The user's own notes show the add button and hide praise; other users' notes show
            // praise and hide the add button.
            if (data.getSelf()) {
                btnAdd.setVisibility(View.VISIBLE);
                linearPraise.setVisibility(View.GONE);
            } else {
                btnAdd.setVisibility(View.GONE);
                linearPraise.setVisibility(View.VISIBLE);
            }

            ivPraiseIco.setImageBitmap(data.praised() ? Theme.instance().icon(R.drawable.ic_notes_praise_focus) : Theme.instance().icon(R.drawable.ic_notes_praise_normal));
            // Toggles praise on the shared TNotes object: a note with 5 praises, not praised,
            // becomes praised with 6, and a second tap returns it to unpraised with 5.
            // notifyDataSetChanged() redraws all rows so the icon and count refresh.
            linearPraise.setOnClickListener(v -> {
                if (data.praised()) {
                    data.set_praised(0);
                    data.setPraise(data.getPraise() - 1);
                } else {
                    data.set_praised(1);
                    data.setPraise(data.getPraise() + 1);
                }
                notifyDataSetChanged();

                // The listener field is read at click time, so a listener set after rows were
                // bound still gets taps. With no listener, a tap changes only local state.
                if (onOperateListener != null) {
                    onOperateListener.onPraise(data);
                }
            });

            btnAdd.setOnClickListener(v -> {
                if (onOperateListener != null) {
                    onOperateListener.onAddNote(data);
                }
            });
        }
    }

    public interface OnOperateListener {
        void onPraise(TNotes data);

        void onAddNote(TNotes data);
    }

    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }
}
