/*
 * Centered popup for the exercise page's extra menu. bindMenus sorts the config's folded menus:
 * the font and theme entries only switch on their fixed choice rows, and the rest become list
 * rows. bindQuestion decides whether collect can be toggled. These and the listener have to be set
 * before the popup is created, because onCreate reads them once. Each choice dismisses the popup
 * and then reports to OnItemClickListener; a font choice also saves the new scale first.
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.model.TPConfig;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.utils.theme.ThemeModel;

import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of the exercise page: the folded menus (collect, share, ...) as rows, plus the
 * font size and day/night rows when the folded menus hold "font" / "theme".
 */
public class MoreDialog extends CenterPopupView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_font_s)
    TextView tvFontS;
    @BindView(R.id.tv_font_m)
    TextView tvFontM;
    @BindView(R.id.tv_font_b)
    TextView tvFontB;
    @BindView(R.id.linear_font)
    LinearLayout linearFont;
    @BindView(R.id.tv_theme_night)
    TextView tvThemeNight;
    @BindView(R.id.tv_theme_day)
    TextView tvThemeDay;
    @BindView(R.id.linear_theme)
    LinearLayout linearTheme;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;

    /**
     * Keeps the list rows in config order. Each bindMenus call appends to this list, and the font
     * and theme flags are only ever set to true, never cleared.
     */
    private final List<TPConfig.Menu> menus = new ArrayList<>();
    private boolean font, theme;
    private TQuestion question;
    private OnItemClickListener onItemClickListener;

    public MoreDialog(Context context) {
        super(context);
    }

    public MoreDialog bindMenus(TPConfig config) {
        for (TPConfig.Menu menu : config.getFlodMenus()) {
            if (TPConfig.Menu.FONT.equals(menu.type)) font = true;
            else if (TPConfig.Menu.THEME.equals(menu.type)) theme = true;
            else menus.add(menu);
        }
        return this;
    }

    /** Non-question pages (covers) leave collect unavailable. */
    public MoreDialog bindQuestion(Object question) {
        // Any other object, such as a cover page, stores null, which later makes a collect click
        // do nothing.
        this.question = question instanceof TQuestion ? (TQuestion) question : null;
        return this;
    }

    public MoreDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_more;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        ThemeModel.ExerciseColors colors = ThemeModel.Companion.instance().getExerciseColors();
        linearParent.setBackgroundColor(colors.getBackground());
        linearFont.setVisibility(font ? VISIBLE : GONE);
        linearTheme.setVisibility(theme ? VISIBLE : GONE);
        // Each fixed choice is highlighted by exact equality with one of the stored constants. A
        // scale that matches none of the three leaves no font choice highlighted.
        float scale = TPConfig.Menu.getFontScale(getContext());
        bindChoice(tvFontS, scale == TPConfig.Menu.FONT_SCALE_1, v -> font(TPConfig.Menu.FONT_SCALE_1));
        bindChoice(tvFontM, scale == TPConfig.Menu.FONT_SCALE_2, v -> font(TPConfig.Menu.FONT_SCALE_2));
        bindChoice(tvFontB, scale == TPConfig.Menu.FONT_SCALE_3, v -> font(TPConfig.Menu.FONT_SCALE_3));
        int mode = ThemeModel.Companion.instance().getThemeModel();
        bindChoice(tvThemeDay, mode == ThemeModel.Companion.getTHEME_DAY(), v -> theme(ThemeModel.Companion.getTHEME_DAY()));
        bindChoice(tvThemeNight, mode == ThemeModel.Companion.getTHEME_DARK(), v -> theme(ThemeModel.Companion.getTHEME_DARK()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView text = new TextView(getContext());
                // The padding is in raw pixels, not dp.
                text.setPadding(24, 20, 24, 20);
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TPConfig.Menu menu = menus.get(position);
                TextView text = (TextView) holder.itemView;
                text.setText(label(menu));
                // The colours are the ones captured in onCreate, so a theme change while the popup
                // is open does not recolour the rows.
                text.setTextColor(colors.getCommon333());
                text.setOnClickListener(v -> {
                    dismiss();
                    // The popup is already dismissed at this point. With no question bound, a
                    // collect click returns before the listener, so the page is never told of it.
                    if (TPConfig.Menu.COLLECT.equals(menu.type)) {
                        if (question == null) return;
                        // The flag is toggled before the listener runs, so the listener sees the
                        // new collect state.
                        question.setCollect(!question.getCollect());
                    }
                    if (onItemClickListener != null) onItemClickListener.onItemClick(menu);
                });
            }

            @Override
            public int getItemCount() {
                return menus.size();
            }
        });
    }

    private String label(TPConfig.Menu menu) {
        if (TPConfig.Menu.COLLECT.equals(menu.type))
            return question != null && question.getCollect() ? "取消收藏" : "收藏";
        if (TPConfig.Menu.SHARE.equals(menu.type)) return "分享";
        if (TPConfig.Menu.SHEET.equals(menu.type)) return "答题卡";
        if (TPConfig.Menu.DEAFT.equals(menu.type)) return "草稿";
        // Any type without a known label shows its raw type string.
        return menu.type;
    }

    private void bindChoice(TextView view, boolean selected, OnClickListener onClick) {
        ThemeModel.ExerciseColors colors = ThemeModel.Companion.instance().getExerciseColors();
        view.setTextColor(selected ? colors.getPrimary() : colors.getCommon666());
        view.setOnClickListener(onClick);
    }

    private void font(float scale) {
        // The scale is stored before the listener is called, so a listener that reads getFontScale
        // gets the new value.
        TPConfig.Menu.setFontScale(getContext(), scale);
        dismiss();
        if (onItemClickListener != null) onItemClickListener.onFontClick(scale);
    }

    private void theme(int mode) {
        // Unlike font, this does not store the chosen mode. Only the listener receives it.
        dismiss();
        if (onItemClickListener != null) onItemClickListener.onThemeClick(mode);
    }

    public interface OnItemClickListener {
        void onItemClick(TPConfig.Menu menu);

        void onFontClick(float scale);

        void onThemeClick(int mode);
    }
}
