/*
 * Lists the reading materials attached to a question, one row per TQuestion.Material, all using
 * the same item layout. Each row renders its material text as rich text with images, scaled by the
 * user's font setting and colored from the current exercise theme. Tapping an image opens it in a
 * single-photo viewer.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.model.ExercisePageBuildHelper;
import cn.net.cyratix.study.units.do_exercises.model.TPConfig;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.units.do_exercises.widget.CusImageFixCallback;
import cn.net.cyratix.study.utils.theme.ThemeModel;
import cn.net.cyratix.study.widget.PhotoBrowse;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

public class ExerciseMaterialAdapter extends RecyclerArrayAdapter<TQuestion.Material> {
    public ExerciseMaterialAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TQuestion.Material> {

        @BindView(R.id.tv_material)
        TextView tvMaterial;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_material);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TQuestion.Material data) {
            tvMaterial.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            // With a font scale of 1.2, the material text is 18 sp.
            float fontSize = TPConfig.Menu.getFontScale(getContext());
            tvMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * fontSize);
            // The text goes through buildUrl before RichText parses it; unlike the option rows,
            // clickable is not set here, so the library's default applies, while image taps still
            // open the tapped URL.
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getText())).scaleType(ImageHolder.ScaleType.center)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position) -> PhotoBrowse.showSingle(getContext(), imageUrls.get(position)).show())
                    .into(tvMaterial);
        }
    }
}
