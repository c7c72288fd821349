/*
 * Shows an expandable three-level exercise list built from a JSON array, plus a bottom popup of
 * per-item options. setParam supplies the array, the exercise-button config, confirm-dialog text
 * and the popup option list. onAttach reads that option list and builds the popup.
 * onActivityCreated turns the array into ExerBean0/1/2 nodes through getData, merging progress
 * stored in Pdu.dp, and hands them to ZjtExerChapterAdapter. A list click either opens a buy
 * dialog or records a command and shows the popup; picking a popup option then opens the reset
 * confirm or runs that recorded command.
 */
package cn.net.cyratix.study.units.exer_chapter.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.SkbApp;
import cn.net.cyratix.study.model.PopOptionsBtnBean;
import cn.net.cyratix.study.pdu.utils.Style;
import cn.net.cyratix.study.pdu.widget.Confirm;
import cn.net.cyratix.study.ui.adapter.PopOptionsAdapter;
import cn.net.cyratix.study.ui.base.BaseFragment;
import cn.net.cyratix.study.units.exer_chapter.adapter.ZjtExerChapterAdapter;
import cn.net.cyratix.study.units.exer_chapter.model.ExerBean0;
import cn.net.cyratix.study.units.exer_chapter.model.ExerBean1;
import cn.net.cyratix.study.units.exer_chapter.model.ExerBean2;
import cn.net.cyratix.study.utils.DensityUtil;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.ScreenUtils;
import cn.net.cyratix.study.widgets.dialog.BottomBuyDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class ChapterFragment extends BaseFragment implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Argument keys read in onCreate; ARG_PARAM3 is not read there, and the index argument uses
     * the literal key "index".
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";
    RecyclerView recyclerView;
    /**
     * Top-level chapter array that getData walks; replaced by setParam, by onCreate arguments or
     * by refresh.
     */
    JSONArray array;
    ZjtExerChapterAdapter adapter;
    ExerChapterActivity2 activity;
    /**
     * Current tree roots given to the adapter; only ExerBean0 objects are added here, and their
     * descendants hang off them as sub-items.
     */
    private ArrayList<MultiItemEntity> list;
    /**
     * Passed to the adapter together with index; this class only forwards them.
     */
    JSONObject btnDoexerciseJsonObj;
    int index = 0;
    private PopupWindow popupWindow;
    /**
     * Popup option list as raw JSON, read by onAttach; only setParam assigns it, so setParam must
     * run before the fragment attaches for the popup to be filled.
     */
    String popListStr;
    private int screenHeight;
    private PopOptionsAdapter popOptionsAdapter;
    private TextView tvPopTitle;
    /**
     * Command and parameter captured from the last list click, run when the popup's doexercise
     * option is picked.
     */
    private String doexerParam;
    private String doexerCmdType;
    private TextView tvExer;
    private String maxNum;
    /**
     * Confirm-dialog title and buttons JSON taken from setParam's third argument, used by the
     * reset_data option.
     */
    private String confirmTitle;
    private String confirmBtns;
    /**
     * Root layout kept so onActivityCreated can find the RecyclerView after onCreateView returns.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rv_zjt, null);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they replace whatever array, button config and index setParam
        // stored before this point; confirm text and popup options come only from setParam.
        if (getArguments() != null) {
            array = JsonUtil.toJSONArray(getArguments().getString(ARG_PARAM1));
            btnDoexerciseJsonObj = JsonUtil.toJSONObject(getArguments().getString(ARG_PARAM2));
            index = getArguments().getInt("index");
        }
    }

    /**
     * param3 must parse to an object holding a btns array, since its title and btns are read
     * without a null check; param4 is kept raw for onAttach.
     */
    public void setParam(String param1, String param2, String param3, String param4, int index) {
        array = JsonUtil.toJSONArray(param1);
        btnDoexerciseJsonObj = JsonUtil.toJSONObject(param2);
        this.index = index;

        JSONObject jsonObject = JsonUtil.toJSONObject(param3);
        confirmTitle = jsonObject.getString("title");
        JSONArray btns = jsonObject.getJSONArray("btns");
        confirmBtns = btns.toJSONString();
        popListStr = param4;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ExerChapterActivity2, or this cast throws ClassCastException.
        activity = (ExerChapterActivity2) context;
        screenHeight = ScreenUtils.getScreenHeight();
        View view = View.inflate(getActivity(), R.layout.view_pop_exer_options, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) view.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) view.findViewById(R.id.erv_btn);
        ll.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The option list is 15% of screen height, for example 288 px on a 1920 px screen; -1 is
        // MATCH_PARENT width.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (screenHeight * 0.15f)));
        ervBtn.addItemDecoration(new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(getActivity(), 44), 0));

        // A retained adapter is reused on re-attach; its items are cleared and refilled below
        // either way.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(getActivity());
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        ervBtn.setAdapter(popOptionsAdapter);
        popOptionsAdapter.setOnItemClickListener(ChapterFragment.this);
        // Full width and content height; focusable and outside-touchable so a tap outside or the
        // back key closes it.
        popupWindow = new PopupWindow(view, -1, -2);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Undoes the 0.5 dimming applied by showPopWin whenever the popup closes, however it
        // closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        Log.e("ok", "popListStr = " + popListStr);
        // The type of each parsed PopOptionsBtnBean is what onItemClick(int) switches on.
        List<PopOptionsBtnBean> beans = JsonUtil.toJSONArray(popListStr, PopOptionsBtnBean.class);
        popOptionsAdapter.clear();
        popOptionsAdapter.addAll(beans);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // The tree is built before the adapter, which receives the list in its constructor and
        // again through setNewData.
        list = getData();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ZjtExerChapterAdapter(list, btnDoexerciseJsonObj, activity, index);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClick(new ZjtExerChapterAdapter.OnItemClick() {
            @Override
            public void onClick(final String product, final String no, String des1, String des2, String des3) {
                // Buy path: a bottom dialog shows the three descriptions; its window is sized
                // after show(), full width and content height.
                BottomBuyDialog dialog = new BottomBuyDialog(activity, R.style.bottom_dialog);
                dialog.setDes(des1, des2, des3);
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = -1;
                layoutParams.height = -2;
                window.setAttributes(layoutParams);
                dialog.setBuyClick(new BottomBuyDialog.buyClick() {
                    @Override
                    public void buy() {
                        // Template openUnit command; the clicked item's product and number are
                        // written into constructParam as product and case before it runs.
                        JSONObject jsonObject = JsonUtil.toJSONObject("{\"unitKey\":\"user_transaction\",\"options\":{\"constructParam\":{\"mode\":\"product\",\"action\":\"transaction\"}}}");
                        if(jsonObject != null) {
                            JSONObject constructParam = jsonObject.getJSONObject("options").getJSONObject("constructParam");
                            constructParam.put("product", product);
                            constructParam.put("case", no);
                            String jsonString = jsonObject.toJSONString();
                            Pdu.cmd.run(activity, "openUnit", jsonString);
                        }
                    }
                });
            }

            // Option path: stores the point key on the host activity, titles and shows the popup,
            // then saves the command, parameter, text view and maxNum for the popup's choice. As
            // showPopWin toggles, a click while the popup is open closes it, yet these fields are
            // still replaced.
            @Override
            public void onItemClick(String param, String pointKey, String title, String cmdType, TextView tv, String maxNum) {
                ((ExerChapterActivity2) getActivity()).pointKey = pointKey;
                tvPopTitle.setText(title);
                showPopWin();
                doexerParam = param;
                doexerCmdType = cmdType;
                tvExer = tv;
                ChapterFragment.this.maxNum = maxNum;
            }
        });

    }



    private void showPopWin() {
        // Acts as a toggle: a call while showing closes the popup instead of reopening it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dimming waits 300 ms and runs on the main thread; it is skipped if the popup closed
            // or the fragment detached in the meantime, so a popup closed within 300 ms leaves the
            // window undimmed.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (popupWindow.isShowing() && getActivity() != null) {
                                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                                lp.alpha = 0.5f;
                                getActivity().getWindow().setAttributes(lp);
                            }
                        }
                    });
        }
    }


    @Override
    public void onDestroyView() {
        // Closes the popup together with the fragment's view; the dismiss listener then restores
        // the window alpha.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Needs onActivityCreated to have run, since adapter is used unchecked; progress counts are
     * re-read from Pdu.dp on every rebuild.
     */
    public void refresh(String jsonArrS) {
        array = JsonUtil.toJSONArray(jsonArrS);
        list = getData();
        adapter.setNewData(list);
    }

    private ArrayList<MultiItemEntity> getData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        // A null array yields an empty list. Each top-level object and each section must carry
        // usability and a child array, as both are used without null checks.
        for (int i = 0; array != null && i < array.size(); i++) {
            ExerBean0 exerBean0 = new ExerBean0();
            JSONObject jsonObject = array.getJSONObject(i);
            exerBean0.key = jsonObject.getString("key");
            exerBean0.questiontotal = jsonObject.getString("questiontotal");
            exerBean0.name = jsonObject.getString("name");
            exerBean0.associated_no = jsonObject.getString("associated_no");
            exerBean0.usability = jsonObject.getString("usability");
            // Paid nodes take id, price and period from the first case_list entry; price gets a ￥
            // prefix, so amount 30 becomes ￥30. Free nodes keep these null.
            if (!exerBean0.usability.equals("free")) {
                if (jsonObject.getJSONArray("case_list") != null) {
                    exerBean0.id = jsonObject.getJSONArray("case_list").getJSONObject(0).getString("id");
                    exerBean0.price = "￥" + jsonObject.getJSONArray("case_list").getJSONObject(0).getString("amount");
                    exerBean0.info = jsonObject.getJSONArray("case_list").getJSONObject(0).getString("period_value");
                }
            }
            exerBean0 = trimExer0(exerBean0);
            // Stored progress is applied before children are added, so each node's final count is
            // its own stored value plus the totals of its children.
            JSONArray jsonArray = jsonObject.getJSONArray("child");

            for (int j = 0; j < jsonArray.size(); j++) {
                JSONObject jso = jsonArray.getJSONObject(j);
                ExerBean1 exerBean1 = new ExerBean1();
                exerBean1.key = jso.getString("key");
                exerBean1.name = jso.getString("name");
                exerBean1.p_key = jso.getString("p_key");
                exerBean1.associated_no = jso.getString("associated_no");
                exerBean1.questiontotal = jso.getString("questiontotal");
                exerBean1.product_key = jso.getString("product_key");
                exerBean1.usability = jso.getString("usability");
                if (!exerBean1.usability.equals("free")) {
                    if (jso.getJSONArray("case_list") != null) {
                        exerBean1.id = jso.getJSONArray("case_list").getJSONObject(0).getString("id");
                        exerBean1.price = "￥" + jso.getJSONArray("case_list").getJSONObject(0).getString("amount");
                        exerBean1.info = jso.getJSONArray("case_list").getJSONObject(0).getString("period_value");
                        // The section's purchase label is the chapter name, a hyphen, then the
                        // section name.
                        exerBean1.buyName = exerBean0.name + "-" + exerBean1.name;
                    }
                }
                exerBean1 = trimExer1(exerBean1);
                JSONArray jsonArr = jso.getJSONArray("child");
                for (int k = 0; k < jsonArr.size(); k++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(k);
                    ExerBean2 exerBean2 = new ExerBean2();
                    exerBean2.key = jsonObj.getString("key");
                    exerBean2.name = jsonObj.getString("name");
                    exerBean2.p_key = jsonObj.getString("p_key");
                    exerBean2.usability = jsonObj.getString("usability");
                    exerBean2.product_key = jsonObj.getString("product_key");
                    // A paid leaf has no price of its own: it copies it from the section when the
                    // section's product_key is the section key, or from the chapter when it is the
                    // chapter key; if neither matches, its purchase fields stay null.
                    if (!exerBean2.usability.equals("free")) {
                        if (exerBean1.product_key.equals(exerBean1.key)) {
                            exerBean2.id = exerBean1.id;
                            exerBean2.price = exerBean1.price;
                            exerBean2.info = exerBean1.info;
                            exerBean2.buyName = exerBean0.name + "-" + exerBean2.name;
                            exerBean2.associated_no = exerBean1.associated_no;
                        }
                        if (exerBean1.product_key.equals(exerBean0.key)) {
                            exerBean2.id = exerBean0.id;
                            exerBean2.price = exerBean0.price;
                            exerBean2.info = exerBean0.info;
                            exerBean2.buyName = exerBean0.name + "-" + exerBean2.name;
                            exerBean2.associated_no = exerBean0.associated_no;
                        }
                    }
                    exerBean2.questiontotal = jsonObj.getString("questiontotal");

                    exerBean2 = trimExer2(exerBean2);

                    // Example: leaves with stored done 3 and 4 under a section whose stored done
                    // is 1 give the section 8; the chapter then adds 8 to its own stored value.
                    exerBean1.done += exerBean2.done;
                    exerBean1.wrong += exerBean2.wrong;
                    exerBean1.consolidate += exerBean2.consolidate;
                    exerBean1.addSubItem(exerBean2);


                }
                // Records how many children the JSON listed, equal to the number of sub-items
                // added above.
                exerBean1.childSize = jsonArr.size();

                exerBean0.done += exerBean1.done;
                exerBean0.wrong += exerBean1.wrong;
                exerBean0.consolidate += exerBean1.consolidate;

                exerBean0.addSubItem(exerBean1);
            }
            exerBean0.childSize = jsonArray.size();
            res.add(exerBean0);
        }
        return res;
    }

    private ExerBean0 trimExer0(ExerBean0 exerBean0) {
        // Progress is kept under a fixed prefix followed by the node key; when found it overwrites
        // done, consolidate and wrong, and getIntValue gives 0 for a missing field. With no record
        // the counts stay 0, since the node has no children yet.
        JSONObject jsonObject = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point." + exerBean0.key);
        if (jsonObject != null) {
            int done = jsonObject.getIntValue("done");
            int consolidate = jsonObject.getIntValue("consolidate");
            int wrong = jsonObject.getIntValue("wrong");
            exerBean0.done = done;
            exerBean0.consolidate = consolidate;
            exerBean0.wrong = wrong;
        }

        return exerBean0;

    }

    private ExerBean1 trimExer1(ExerBean1 exerBean1) {
        // Same lookup as trimExer0, for a section node.
        JSONObject jsonObject = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point." + exerBean1.key);
        if (jsonObject != null) {
            int done = jsonObject.getIntValue("done");
            int consolidate = jsonObject.getIntValue("consolidate");
            int wrong = jsonObject.getIntValue("wrong");
            exerBean1.done = done;
            exerBean1.consolidate = consolidate;
            exerBean1.wrong = wrong;
        }

        return exerBean1;

    }

    private ExerBean2 trimExer2(ExerBean2 exerBean2) {

        // Same lookup as trimExer0, for a leaf; leaves gain nothing from below, so this is their
        // whole count.
        JSONObject jsonObject = Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point." + exerBean2.key);
        if (jsonObject != null) {
            int done = jsonObject.getIntValue("done");
            int consolidate = jsonObject.getIntValue("consolidate");
            int wrong = jsonObject.getIntValue("wrong");
            exerBean2.done = done;
            exerBean2.consolidate = consolidate;
            exerBean2.wrong = wrong;
        }

        return exerBean2;

    }

    @Override
    public void onItemClick(int position) {
        // Dispatches on the option type from popListStr; types other than the two below do
        // nothing.
        switch (((PopOptionsBtnBean) popOptionsAdapter.getItem(position)).type) {
            case "reset_data":
                // Opens the confirm built from setParam's third argument before closing the popup.
                Confirm.open(getActivity(), confirmTitle, "", confirmBtns);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case "doexercise":
                // Runs the command and parameter saved by the last list click.
                Pdu.cmd.run(getActivity(), doexerCmdType, doexerParam);
                popupWindow.dismiss();
                break;
        }
    }
}
