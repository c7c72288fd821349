/*
 * Shows a bottom sheet listing the subjects in the user's subject group and submits the one the
 * user taps. onCreate reads the group's keys, loads each subject's JSON from Pdu.dp, and marks the
 * profile's current subject as checked, or the first entry if none is set. A tap posts the chosen
 * key to point/submit through whichever of the activity or fragment was given, then passes the
 * subject to the MyClick callback and closes the sheet.
 */
package cn.net.cyratix.study.widget.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.pdu.base.BaseUnitFragment;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.adapter.SubjectChooseAdapter;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomSubjectDialog extends BottomPopupView {
    /**
     * Each constructor sets only one of activity or fragment; the click handler uses activity when
     * present, else fragment.
     */
    MyClick click;
    BaseActivity activity;
    BaseUnitFragment fragment;
    private SubjectChooseAdapter adapter;
    TextView tvTitle;
    public BottomSubjectDialog(BaseActivity mActivity, MyClick click) {
        super(mActivity);
        this.click = click;
        this.activity = mActivity;
    }


    public BottomSubjectDialog(BaseUnitFragment fragment, MyClick click) {
        super(fragment.getContext());
        this.click = click;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        List<SubjectBean> subject_data = new ArrayList<>();
        List<String> groupbox = new ArrayList<>(DataStructureHelper.getInstance(getContext()).getUserSubjectGroup().subject);
        String subject = Pdu.dp.get("p.user.profile.subject");
        for (int i1 = 0; i1 < groupbox.size(); i1++) {
            String  subjectStr = Pdu.dp.get("p.subject." + groupbox.get(i1));
            SubjectBean subjectBean;
            // Keys with no stored entry, beans that parse to null, and beans without a key are
            // skipped, so list positions count only the subjects shown.
            if (!TextUtils.isEmpty(subjectStr)) {
                subjectBean = JSON.parseObject(subjectStr, SubjectBean.class);
                if (subjectBean == null||TextUtils.isEmpty(subjectBean.key)){
                    continue;
                }
                subject_data.add(subjectBean);
                // The bean is already in the list, so setting check here still reaches the
                // adapter; a matching key takes priority over the first-entry default below.
                if (subjectBean.key.equals(subject))
                    subjectBean.check = true;
            }
        }
        if (TextUtils.isEmpty(subject) && subject_data.size() > 0)
            subject_data.get(0).check = true;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置分割线
        recyclerView.addItemDecoration(new SubjectChooseAdapter.SpaceItemDecoration(
                getContext(), DisplayUtil.dip2px(getContext(), 0.6f)));
        adapter = new SubjectChooseAdapter((getContext()));
        recyclerView.setAdapter(adapter);
        adapter.clear();
        adapter.addAll(subject_data);
        // position indexes subject_data, the same list the adapter was filled with.
        adapter.setOnItemClickListener(position -> {
            Map<String, String> param = new HashMap<>();
            param.put("subject_key", subject_data.get(position).key);
            if (activity != null) {
                activity.doApi(true, "point/submit", JSON.toJSONString(param), result -> {
                    if (click != null) click.onSelect(subject_data.get(position));
                    dismiss();
                });
            } else {
                fragment.doApi(true, "point/submit", JSON.toJSONString(param), result -> {
                    if (click != null) click.onSelect(subject_data.get(position));
                    dismiss();
                });
            }
        });
            tvTitle = findViewById(R.id.tv_title);
        tvTitle.setTextColor(Theme.instance().color(R.color.common333));
    }

    @Override
    protected int getPopupWidth() {
        // Full window width for both preferred and maximum width, so the sheet spans the screen
        // edge to edge.
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at half the screen height, e.g. 1000 px on a 2000 px tall screen.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .5f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_list;
    }

    public interface MyClick {
        void onSelect(SubjectBean subjectBean);
    }
}
