/*
 * Supplies the menu row of the exercise page from a TPConfig: the unfolded menus, plus a synthetic
 * "more" entry when folded menus exist. Every created holder is kept in a shared list and made
 * non-recyclable, so bindQuestion, cover and loadTheme can reach all rows at once to refresh the
 * collect icon and the tint. Binding a "timer" row stores its TimeRunTextView on the menu item.
 * startTimer, pauseTimer and destoryTimer find it there by scanning the items. Row clicks go to
 * the OnOperateListener, but while covered only the timer row passes through.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.model.TPConfig;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeModel;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;
import cn.net.cyratix.study.widget.TimeRunTextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class ExercisesMenuAdapter extends RecyclerArrayAdapter<TPConfig.Menu> {

    /**
     * While true, non-timer icons are tinted at factor 0.5, and clicks on rows other than the
     * timer are not forwarded to operateListener; it starts true.
     */
    private boolean cover = true;
    /**
     * Holds each holder made by OnCreateViewHolder; a copy-on-write list lets the loops started
     * from timers iterate while the UI thread adds holders, without a
     * ConcurrentModificationException.
     */
    private List<ViewHolder> viewHolders = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Null until a TQuestion is passed to bindQuestion; while null, the collect icon is hidden.
     */
    private TQuestion question;
    public OnOperateListener operateListener;
    private TPConfig config;

    public ExercisesMenuAdapter(Context context, TPConfig config) {
        super(context);
        this.config = config;
        // Unfolded menus come first, so the synthetic "more" entry, added only when folded menus
        // exist, ends up last in the list.
        addAll(config.getUnflodMenus());
        if (config.getFlodMenus().size() > 0) {
            TPConfig.Menu menu = new TPConfig.Menu();
            menu.type = "more";
            menu.unflod =true;
            add(menu);
        }

        // Deferred by 200 ms so that holders created by then get tinted; loadTheme posts its work
        // to each view, so running on an io thread is allowed.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    loadTheme();
                });
    }

    /**
     * An argument that is not a TQuestion, null included, keeps the stored question, and the
     * collect rows are redrawn from that one. loadTheme then re-tints, so a swapped collect bitmap
     * takes the current colour and cover factor.
     */
    public void bindQuestion(Object object) {
        if (object instanceof TQuestion) {
            TQuestion q = (TQuestion) object;
            this.question = q;
        }

        for (ViewHolder viewHolder : viewHolders) {
            if (TextUtils.equals(viewHolder.data.type, "collect")) {
                if(question==null){
                    viewHolder.ivIco.setVisibility(View.GONE); //无题时不显示收藏
                } else if (question.getCollect()) {
                    viewHolder.ivIco.setVisibility(View.VISIBLE);
                    viewHolder.ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                } else {
                    viewHolder.ivIco.setVisibility(View.VISIBLE);
                    viewHolder.ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                }
            }
        }
        loadTheme();
    }

    public void cover(boolean cover) {

        this.cover = cover;
        // The flag is stored at once, so clicks obey it immediately, while re-tinting waits 200 ms
        // and then runs on each icon's own thread via post.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .subscribe(aLong -> {

                    for (ViewHolder viewHolder : viewHolders) {
                        viewHolder.ivIco.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: with cover true, a "collect" row gets the app-bar
                                // colour at factor 0.5, while the "timer" row, or any row once
                                // cover is false, gets the full colour.
                                if (cover && !TextUtils.equals(viewHolder.data.type, "timer")) {
                                    ThemeModel.Companion.tintImage(viewHolder.ivIco,
                                            ThemeShapeUtils.getTranColor1(ThemeModel.Companion
                                                    .instance()
                                                    .getExerciseColors().getAppBarContent(), 0.5f));
                                } else {
                                    ThemeModel.Companion.tintImage(viewHolder.ivIco,
                                            ThemeModel.Companion
                                                    .instance()
                                                    .getExerciseColors().getAppBarContent());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Applies the app-bar content colour to the icon, timer icon and timer text of every holder,
     * using the 0.5-factor colour for non-timer icons while covered, as in cover.
     * Each change is posted, so callers may be on any thread.
     */
    public void loadTheme() {
        for (ViewHolder viewHolder : viewHolders) {
            if (viewHolder != null) {
                viewHolder.ivIco.post(new Runnable() {
                    @Override
                    public void run() {
                        // A holder not yet bound has null data and is treated as a non-timer row
                        // here.
                        if (cover && !TextUtils.equals(viewHolder.data == null ? null : viewHolder.data.type, "timer")) {
                            ThemeModel.Companion.tintImage(viewHolder.ivIco,
                                    ThemeShapeUtils.getTranColor1(ThemeModel.Companion
                                            .instance()
                                            .getExerciseColors().getAppBarContent(), 0.5f));
                        } else {
                            ThemeModel.Companion.tintImage(viewHolder.ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                        }
                        ThemeModel.Companion.tintImage(viewHolder.ivTimer, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                        viewHolder.tvTimer.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                    }
                });
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Recording the holder and disabling recycling keeps each row's views tied to one holder;
        // bindQuestion, cover and loadTheme reach rows only through this list.
        ViewHolder vh = new ViewHolder(parent);
        viewHolders.add(vh);
        vh.setIsRecyclable(false);
        return vh;
    }


    /**
     * Row holder whose four view fields are filled by the generated binding class; data is the
     * menu item last passed to setData.
     */
    class ViewHolder extends BaseViewHolder<TPConfig.Menu> {
        @BindView(R.id.ic) ImageView ivIco;
        @BindView(R.id.iv_timer) ImageView ivTimer;
        @BindView(R.id.tv_timer) TimeRunTextView tvTimer;
        @BindView(R.id.linear_timer) LinearLayout linearTimer;
        public TPConfig.Menu data;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_menu);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TPConfig.Menu data) {
            // Resets everything one type may have turned on: both the icon and the timer group are
            // hidden, the timer listeners are detached and data.timer is cleared. Only the branch
            // for data.type shows its views again, and a type not listed stays fully hidden.
            this.data = data;
            ivIco.setVisibility(View.GONE);
            linearTimer.setVisibility(View.GONE);
            tvTimer.setTimeViewListener(null);
            tvTimer.setOnTimeRunningListener(null);
            data.timer = null;
            switch (data.type) {
                case "deaft":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_deaft));
                    break;
                case "sheet":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_sheet));
                    break;
                case "collect":
                    ivIco.setVisibility(View.VISIBLE);
                    // A null question hides the icon again; otherwise the bitmap follows the
                    // question's collect flag, the same rule bindQuestion applies.
                    if(question==null){
                        ivIco.setVisibility(View.GONE); //无题时不显示收藏
                    } else if (question.getCollect()) {
                        ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                    } else {
                        ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                    }
                    break;
                case "share":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_share));
                    break;
                case "more":
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_more));
                    break;
                case "timer":
                    linearTimer.setVisibility(View.VISIBLE);
                    ivTimer.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_timer));

                    tvTimer.setTimeViewListener(new TimeRunTextView.OnTimeViewListener() {
                        @Override
                        public void onTimeStart() {
                        }

                        @Override
                        public void onTimeEnd() {
                            if (operateListener != null) {
                                operateListener.onTimerFinished(data);
                            }
                        }
                    });
                    // Each running callback calls addSubmitTimerDate on the menu item.
                    tvTimer.setOnTimeRunningListener(second -> {
                        data.addSubmitTimerDate();
                    });
                    // Timer type "up" calls startTime with false, "down" counts down from
                    // getSurplusDate, and any other value calls startTime with true; both
                    // startTime calls begin from getTimerDate.
                    switch (data.getTimerType()) {
                        case "up":

                            tvTimer.startTime(false, data.getTimerDate());
                            break;
                        case "down":

                            tvTimer.countdown(data.getSurplusDate());
                            break;
                        default:
                            tvTimer.startTime(true, data.getTimerDate());
                    }

                    // Stored on the menu item, this view is how startTimer, pauseTimer and
                    // destoryTimer reach the running timer.
                    data.timer = tvTimer;
                    break;
                default://theme font
            }
            // For "collect", the question's flag is toggled and the icons refreshed before the
            // listener check, so toggling happens even while covered. The listener gets the item
            // only when cover is false or the row is the timer.
            itemView.setOnClickListener(view -> {

                switch (data.type) {
                    case "collect":
                        Log.e("ok", " 收藏 ");
                        question.setCollect(!question.getCollect());
                        bindQuestion(question);

                        break;
                }

                if (operateListener != null && (!cover || TextUtils.equals(data.type, "timer"))) {
                    operateListener.onItemClick(data);
                }
            });
            // Tinted here as well because loadTheme runs only when called. This tint ignores
            // cover, so the 0.5 factor appears only after a later loadTheme or cover call.
            ThemeModel.Companion.tintImage(ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            ThemeModel.Companion.tintImage(ivTimer, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            tvTimer.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
        }
    }

    public void startTimer() {
        // After 100 ms, looks up the timer item and starts its view if a row has bound one; errors
        // from the timer are ignored.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                TPConfig.Menu menu = null;
                // The loop keeps the last match, so with several "timer" items only the last one
                // is started.
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).type.equals("timer")) {
                        menu = getItem(i);
                    }
                }
                if (menu != null && menu.timer != null) {
                    menu.timer.start();
                }
            }
        });

    }

    public void pauseTimer() {
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                TPConfig.Menu menu = null;
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).type.equals("timer")) {
                        menu = getItem(i);
                    }
                }
                // Pausing also needs getTimerCanPause to be true, so a timer whose menu forbids
                // pausing keeps running.
                if (menu != null && menu.timer != null&&menu.getTimerCanPause()) {
                    menu.timer.pause();
                }
            }
        });

    }

    /**
     * Runs at once, unlike start and pause, and cancels the bound view of the last "timer" item,
     * if any.
     */
    public void destoryTimer() {
        TPConfig.Menu menu = null;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).type.equals("timer")) {
                menu = getItem(i);
            }
        }
        if (menu != null && menu.timer != null) {
            menu.timer.cancle();
        }
    }

    /**
     * Callbacks from the rows: onTimerFinished when the timer view reports its end, onItemClick
     * for clicks that pass the cover rule.
     */
    public interface OnOperateListener {
        void onTimerFinished(TPConfig.Menu data);

        void onItemClick(TPConfig.Menu data);
    }

    public void setOperateListener(OnOperateListener onOperateListener) {
        this.operateListener = onOperateListener;
    }

    /**
     * Adds a 6 dp right offset only to the item whose layout position equals the adapter count
     * minus one; every other offset is zero. Example: with 5 items, position 4 gets right =
     * dip2px(6) and positions 0 to 3 get none. The RecyclerView's adapter must be a
     * RecyclerArrayAdapter for the cast to succeed.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private Context context;
        public SpaceItemDecoration(Context context) {

            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;

            outRect.top = 0;
            if (parent.getChildLayoutPosition(view)
                    == ((RecyclerArrayAdapter) parent.getAdapter()).getCount()-1) {
                outRect.right = DisplayUtil.dip2px(context, 6.0F);
            } else {
                outRect.bottom = 0;
            }

        }
    }

}
