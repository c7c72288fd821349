/*
 * A bottom popup shows a PointCaseBean's name, price, period and explanation. The commit button
 * calls the caller's onSure and then dismisses. The popup spans the full window width and is at
 * most 80% of the screen height.
 */
package cn.net.cyratix.study.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.PointCaseBean;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.widget.adapter.SubjectChooseAdapter;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class PointBuyDialog extends BottomPopupView {
    private SubjectChooseAdapter adapter;
    PointCaseBean caseBean;
    MyClick click;


    public PointBuyDialog(Context context, PointCaseBean caseBean, MyClick click ) {
        super(context);
        this.click = click;
        this.caseBean = caseBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These views are found directly rather than through ButterKnife. All four ids must exist
        // in pop_point_buy, or the setText calls below throw NullPointerException.
        TextView tvName = (TextView) findViewById(R.id.tv_title);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView tvPeriod = (TextView) findViewById(R.id.tv_period);
        TextView tvExplain = (TextView) findViewById(R.id.tv_explain);

        tvName.setText(caseBean.name);
        // The amount is appended after the currency sign, so an amount of 30 shows as ￥30.
        tvPrice.setText("￥"+caseBean.amount);
        tvPeriod.setText(caseBean.period_value);
        tvExplain.setText(caseBean.explain);
        // An explanation that is null or empty is hidden with GONE, so the layout collapses
        // instead of leaving a blank row.
        if (TextUtils.isEmpty(caseBean.explain)){
            tvExplain.setVisibility(View.GONE);
        }else {
            tvExplain.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tv_commit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // click may be null; the popup still dismisses either way.
                if (click != null){
                    click.onSure();
                }
                dismiss();
            }
        });

    }
    @Override
    protected int getPopupWidth(){
        return DisplayUtil.getWindowWidth(getContext());
    }
    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }
    @Override
    protected int getMaxHeight() {
        // On a 2000-pixel screen this caps the height at 1600; the cast drops any fraction.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .8f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_point_buy;
    }

    /**
     * Callback for the commit button, called just before dismiss.
     */
    public interface MyClick {
        void onSure();
    }
}
