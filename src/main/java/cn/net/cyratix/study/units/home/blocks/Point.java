/*
 * Builds the home-screen block of practice points for the user's current subject. The shared
 * instance is tied to a HomeFragment and creates a BlockPointItemAdapter and the block holder in
 * getViewHolder. bindUI picks a subject key and fills the adapter from the point list stored for
 * it. It also wires subject switching, exercise starts, progress resets, purchases and
 * share-to-unlock. API calls and navigation go through the fragment, and a subject change or a
 * successful unlock runs bindUI again on the holder kept in tragetViewHolder.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.PointItemBean;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.pdu.base.ApiResult;
import cn.net.cyratix.study.units.home.page.HomeFragment;
import cn.net.cyratix.study.units.question.adapter.BlockPointItemAdapter;
import cn.net.cyratix.study.utils.ApiHelper;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widget.dialog.BottomSubjectDialog;
import cn.net.cyratix.study.widget.dialog.ResetProgressDialog;
import cn.net.cyratix.study.widget.dialog.ShareDialog;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Point {
    private Context context;
    /**
     * Replaced by init on later calls, so dialogs, routes and API calls use the latest fragment.
     */
    private HomeFragment fragment;
    private BlockPointItemAdapter adapter;

    /**
     * Holder from the last bindUI call. The unlock callback in callShare2lock rebinds it, because
     * that callback is not given a holder of its own.
     */
    private ViewHolder tragetViewHolder;


    private static Point instance;

    public ViewHolder viewHolder;

    public Point(Context context, HomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * The first call fixes the context; later calls keep the instance and update only the
     * fragment.
     */
    public static synchronized Point init(Context context, HomeFragment fragment) {
        if (instance == null) {
            instance = new Point(context, fragment);
        } else {
            instance.setFragment(fragment);
        }

        return instance;
    }

    public void setFragment(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static synchronized Point getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    /**
     * 初始化视图
     *
     * @param parent
     * @return
     */
    public ViewHolder getViewHolder(ViewGroup parent) {

        // Creates a new adapter and holder on each call. bindUI and refresh use whichever adapter
        // was made last.
        adapter = new BlockPointItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_point, parent, false));
        return viewHolder;
    }

    /**
     * 绑定视图数据
     *
     * @param vh
     */
    public boolean bindUI(final ViewHolder vh) {
        tragetViewHolder = vh;
        vh.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        vh.recyclerView.setAdapter(adapter);

        // Subject choice: the profile's subject key, else the key of the first entry from
        // SubjectBean.getWithUserSubjectGroup. If neither gives a key, the whole block is hidden
        // and bindUI returns false.
        String subjectKey = Pdu.dp.get("p.user.profile.subject");
        if (TextUtils.isEmpty(subjectKey)) {
            List<SubjectBean> subjectBeans = SubjectBean.getWithUserSubjectGroup();
            if (subjectBeans.size() > 0) {
                subjectKey = subjectBeans.get(0).key;
            }
        }
        if (TextUtils.isEmpty(subjectKey)) {
            vh.itemView.setVisibility(View.GONE);
            return false;
        }
        vh.itemView.setVisibility(View.VISIBLE);

        // Subject and points are parsed from strings stored under keys built from the subject key.
        // For example, key math reads p.subject.math and p.point.math.
        SubjectBean subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject." + subjectKey), SubjectBean.class);
        List<PointItemBean> list = JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class);
        // Clearing first makes a rebind replace the rows rather than add to them.
        adapter.clear();
        adapter.addAll(list);
        adapter.refresh();

        // The empty panel shows only when the adapter holds no rows after the add.
        if (adapter.getCount() == 0) {
            vh.viewEmpty.setVisibility(View.VISIBLE);
        } else {
            vh.viewEmpty.setVisibility(View.GONE);
        }

        vh.tvPointSubject.setText(subject.name);

        // 切换专业
        vh.tvPointSubject.setOnClickListener(view -> {
            // The subject label and the change button open the same bottom subject dialog.
            // Choosing a subject calls bindUI again on this holder, which reads the subject key
            // afresh.
            new XPopup.Builder(context)
                    .asCustom(new BottomSubjectDialog(fragment, subject1 -> {
                        bindUI(vh);
                    }))
                    .show();
        });

        vh.tvChange.setOnClickListener(view -> {
            // 切换专业
            new XPopup.Builder(context)
                    .asCustom(new BottomSubjectDialog(fragment, subject1 -> {
                        bindUI(vh);
                    }))
                    .show();
        });


        // Replaced on every bind. All three callbacks use the context and fragment fields at the
        // time they fire.
        adapter.setOnOperationListener(new BlockPointItemAdapter.OnOperationListener() {

            @Override
            public void onItemClick(PointItemBean data) {
                // A point that needs a share opens the share dialog instead. Any other point gets
                // a progress dialog with its name and whether exercise is nonzero.
                if (data.needShare()) {
                    callShare2lock(data);
                } else {
                    ResetProgressDialog progressDialog = new ResetProgressDialog(context);
                    progressDialog.bindData(data.name, data.exercise != 0);
                    progressDialog.setOnOperateListener(new ResetProgressDialog.OnOperateListener() {
                        @Override
                        public void onStart() {
                            // Route parameters: type point, the point's key as no and its name as
                            // title; onExrciseClick builds the same set.
                            Map<String, Object> routeParams = new ArrayMap<>();
                            routeParams.put("type", "point");
                            routeParams.put("no", data.key);
                            routeParams.put("title", data.name);
                            ApiHelper.Companion.getInstance(fragment).toExercise(fragment.routeHelper, routeParams);
                        }

                        @Override
                        public void onReset() {
                            // A reset sends only type and no. On success it refreshes the adapter
                            // instead of rebinding the whole block.
                            Map<String, Object> params = new ArrayMap<>();
                            params.put("type", "point");
                            params.put("no", data.key);
                            fragment.doApi("do_exercises/resetSchedule", JSON.toJSONString(params), new ApiResult() {
                                @Override
                                public void onSuccess(String result) {
                                    // 刷新本页面数据
                                    adapter.refresh();
                                }
                            });
                        }
                    });

                    new XPopup.Builder(context)
                            .asCustom(progressDialog).show();
                }
            }

            @Override
            public void onPointBuy(PointItemBean data) {
                // Buying is handed entirely to the fragment.
                fragment.pointBuy(data);
            }

            @Override
            public void onExrciseClick(PointItemBean data) {
                // Uses the same share check as onItemClick, but goes straight to the exercise
                // without a progress dialog.
                if (data.needShare()) {
                    callShare2lock(data);
                } else {
                    Map<String, Object> routeParams = new ArrayMap<>();
                    routeParams.put("type", "point");
                    routeParams.put("no", data.key);
                    routeParams.put("title", data.name);

                    ApiHelper.Companion.getInstance(fragment).toExercise(fragment.routeHelper, routeParams);
                }
            }
        });

        return true;
    }

    /**
     * 销毁单例
     */
    public static void destory() {
        // Drops the shared instance, so the next init builds a new one with that call's context
        // and fragment.
        instance = null;
    }


    /**
     * Holder for the block's views. Its fields are package-private so the binding class in this
     * package can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.tv_point_subject)
        TextView tvPointSubject;
        @BindView(R.id.tv_point_continue)
        TextView tPointContinue;
        @BindView(R.id.tv_change)
        TextView tvChange;
        @BindView(R.id.view_empty)
        LinearLayout viewEmpty;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Opens a share dialog. Only after a share succeeds does it post the point's key to
     * share/point_unlock, and only after that call succeeds does it rebind the holder in
     * tragetViewHolder so the block shows the new state.
     */
    private void callShare2lock(PointItemBean data) {
        new XPopup.Builder(context)
                .asCustom(new ShareDialog(fragment, "share", "", "").setShareSuccessListener(() -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("no", data.key);
                    fragment.doApi("share/point_unlock", JSON.toJSONString(params), new ApiResult() {
                        @Override
                        public void onSuccess(String result) {
                            bindUI(tragetViewHolder);
                        }
                    });
                })).show();
    }

    /**
     * 刷新数据
     */
    public void refresh(){
        // Needs getViewHolder to have run first, because adapter is null until then.
        adapter.refresh();
    }
}
