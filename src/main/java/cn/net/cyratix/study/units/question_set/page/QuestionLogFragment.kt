/*
 * Lists a product's sources, with each group source followed by its children, and routes clicks to
 * practice or exam screens. newInstance stores the product in the arguments. initData reads it
 * back and builds the adapter with an ownership flag taken from the host activity. initView fills
 * the adapter, and onResume refreshes it by product number. A practice row opens a dialog to reset
 * or start it. An exam row, and either row's button, opens the target screen directly.
 */
package cn.net.cyratix.study.units.question_set.page

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.model.ProductSourceBean
import cn.net.cyratix.study.units.do_exercises.page.cover.ExamCoverActivity
import cn.net.cyratix.study.units.question_set.adapter.QuestionSetLogAdapter
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.dialog.ResetProgressDialog

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup

import cn.net.cyratix.study.pdu.base.ApiResult

class QuestionLogFragment : BaseFragment() {

    /**
     * Read from the arguments in initData; every later method uses its no and source fields.
     */
    internal lateinit var product: ProductBean
    internal lateinit var adapter: QuestionSetLogAdapter
    companion object {
        /**
         * The product is stored under the "product" key, which initData reads back. A fragment
         * built without this bundle fails in requireArguments.
         */
        fun newInstance(product: ProductBean): QuestionLogFragment {
            val bundle = Bundle();
            val fragment = QuestionLogFragment();
            bundle.putSerializable("product", product);
            fragment.arguments = bundle;
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list;
    }

    override fun initData() { // 初始化适配器
        product = requireArguments().getSerializable("product") as ProductBean;
        // Uses the "jump" value from the host QuestionSetActivity's baseUnit.param when there is
        // such a host with a non-null baseUnit; in every other case an empty string is passed.
        val jsonData = if(activity is QuestionSetActivity) {
            if((activity as QuestionSetActivity).baseUnit != null) {
                JsonUtil.getJsonData((activity as QuestionSetActivity).baseUnit.param,"jump")
            } else {
                ""
            }
        } else {
            ""
        };
        // The result of product.isOwn for that value is the flag the adapter is built with.
        var of = product.isOwn(jsonData);
        adapter = QuestionSetLogAdapter(context, of);
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context);
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter;
        // Flattens one level: sources [A(group 1, children B and C), D] become [A, B, C, D].
        // Children of sources whose group is not 1 are left out.
        val sourceArray = ArrayList<ProductSourceBean>()
        for (source in product.source) {
            sourceArray.add(source);
            if(source.group == 1 && source.child.size > 0) {
                sourceArray.addAll(source.child);
            }
        }
        // Clears first so that running initView again replaces the rows instead of appending
        // duplicates.
        adapter.clear();
        adapter.addAll(sourceArray);
    }

    override fun onResume() { // 加载数据
        super.onResume()
        // Refreshes on every resume, so progress changed on an exercise or exam screen is shown on
        // return.
        adapter.refresh(product.no);
    }

    override fun initListener() {
        adapter.setOnItemOperateListener(object : QuestionSetLogAdapter.OnItemOperateListener {
            override fun onItemClick(data : ProductSourceBean) {
                // Source types other than "practice" and "exam" do nothing on click.
                when (data.type) {
                    "practice" -> {
                        if(data.type.equals("practice")) {
                            // The dialog gets the set's name and whether its done count is
                            // nonzero.
                            XPopup.Builder(context)
                                    .asCustom(ResetProgressDialog(context)
                                            .bindData(data.name, data.done != 0)
                                            .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                                // Sends the resetSchedule request with type, set
                                                // number and product number. Only success is
                                                // handled: it refreshes the list.
                                                override fun onReset() {
                                                    val params = mutableMapOf<String ,Any>();
                                                    params["type"] = "qv";
                                                    params["no"] = data.no;
                                                    params["item_no"] = product.no;
                                                    doApi("do_exercises/resetSchedule", JSON.toJSONString(params), object : ApiResult {
                                                        override fun onSuccess(result: String) {
                                                            adapter.refresh(product.no);
                                                        }
                                                    });
                                                }

                                                // Starting passes the same three parameters plus the
                                                // title to toExercise.
                                                override fun onStart() {
                                                    val params = mutableMapOf<String ,Any>();
                                                    params["type"] = "qv";
                                                    params["no"] = data.no;
                                                    params["item_no"] = product.no;
                                                    params["title"] = data.name;
                                                    ApiHelper.getInstance(this@QuestionLogFragment).toExercise(routeHelper, params);
                                                }
                                            }))
                                    .show();
                        }
                    }
                    "exam" -> {
                        if(data.type.equals("exam")) { // 跳转到试卷
                            // Opens the exam cover with the exam's number as "no" and the
                            // product's number as "pno".
                            val builder = routeHelper.builder();
                            builder.setCls(ExamCoverActivity::class.java)
                                    .addParams("no", data.no)
                                    .addParams("pno", product.no)
                                    .build().forward();
                        }
                    }
                }
            }

            // The button skips the reset dialog and starts the practice or opens the exam cover
            // directly.
            override fun onItemButtonClick(data : ProductSourceBean) {
                when (data.type) {
                    "practice" -> {
                      if(data.type.equals("practice")) {
                            val params = mutableMapOf<String ,Any>();
                            params["type"] = "qv";
                            params["no"] = data.no;
                            params["item_no"] = product.no;
                            params["title"] = data.name;
                            ApiHelper.getInstance(this@QuestionLogFragment).toExercise(routeHelper, params);
                      }
                    }
                    "exam" -> {
                      if(data.type.equals("exam")) { // 跳转到试卷
                            val builder = routeHelper.builder();
                            builder.setCls(ExamCoverActivity::class.java)
                                    .addParams("no", data.no)
                                    .addParams("pno", product.no)
                                    .build().forward();
                      }
                    }
                }
            }
        })
    }

    /**
     * Passes the result of product.isOwn() with no argument, whereas onResume passes product.no.
     */
    fun refresh() {
        if (adapter != null) {
            adapter.refresh(product.isOwn());
        }
    }
}
