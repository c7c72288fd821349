/*
 * A bottom popup that lists the sort options passed to the constructor and reports the one the
 * user taps. onCreate builds the adapter, binds it to a vertical RecyclerView and fills it from
 * mutableList. A tap dismisses the popup and then calls the optional listener with that option.
 * The setter returns the dialog, so calls can be chained.
 */
package cn.net.cyratix.study.units.course_list.dialog

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.units.course_list.adapter.OrderFilterItemAdapter
import cn.net.cyratix.study.units.course_list.viewmodel.CourseListViewModel

import com.lxj.xpopup.core.BottomPopupView

/**
 * 排序方式选择弹窗
 */
class OrderFilterDialog(context: Context,var mutableList: MutableList<CourseListViewModel.Order.Content> ) : BottomPopupView(context) {
    lateinit var adapter:OrderFilterItemAdapter
    lateinit var recyclerView: RecyclerView



    override fun onCreate() {
        super.onCreate()

        // The adapter and recyclerView are created here, so both lateinit fields are unset until
        // the popup is created.
        adapter=OrderFilterItemAdapter(context)

        recyclerView= findViewById(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.adapter = adapter

        // Clearing before addAll keeps a recreated popup from listing the options twice.
        adapter.clear()
        adapter.addAll(mutableList)


        adapter.setOnItemClickListener {
            // Dismisses before notifying; with no listener set, a tap only closes the popup.
            dismiss()
            onItemSelectedListener?.onItemSelected(adapter.getItem(it))
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getImplLayoutId(): Int {
        // The popup body uses the generic list layout, which must contain R.id.recyclerView for
        // onCreate's lookup.
        return R.layout.item_list
    }
    // 接口回调
    interface OnItemSelectedListener {
        fun onItemSelected(data: CourseListViewModel.Order.Content)
    }

    // 接口实例
    private var onItemSelectedListener: OnItemSelectedListener? = null

    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener): OrderFilterDialog {
        this.onItemSelectedListener = onItemSelectedListener
        return this  // 返回当前对象实例
    }

    companion object
}
