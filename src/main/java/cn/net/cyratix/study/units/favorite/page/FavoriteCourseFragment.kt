/*
 * Shows the user's favorite courses in a spaced vertical list, with an empty-state view when there
 * are none. initData creates the adapter. initView registers the empty callback, sets up the
 * RecyclerView, fills the adapter from FavoriteViewModel().getFavorite("course") and chooses the
 * empty or success view from the item count. The listener sends both click callbacks to the course
 * page. On remove, it passes the item to ApiHelper.collect and drops the row locally.
 */
package cn.net.cyratix.study.units.favorite.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.units.favorite.adapter.FavoriteCouresAdapter
import cn.net.cyratix.study.units.favorite.viewmodel.FavoriteViewModel
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FavoriteCourseFragment : BaseFragment() {
    private lateinit var adapter: FavoriteCouresAdapter

    override fun getLayout():Int {
        return R.layout.fragment_list
    }

    override fun initListener() {
    }

    override fun loadingTarget():View? {
        // requireView throws if the fragment has no view yet, so this works only after the layout
        // is inflated.
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun initData() {
        adapter = FavoriteCouresAdapter(context)
    }

    override fun initView() {
        // Registered here so that the showCallback calls below and in onRemove have an empty view
        // to show.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_collect, "暂无收藏"))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Theme.instance().color(R.color.backgroundGray))

        //绑定adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(FavoriteCouresAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16.0f)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // A new FavoriteViewModel is created for this read rather than reusing the activity's
        // instance.
        adapter.clear()
        adapter.addAll(FavoriteViewModel().getFavorite("course"))
        if(adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }
        adapter.setOnOperationListener(object : FavoriteCouresAdapter.OnOperationListener{
            override fun onClick(adapterPosition: Int) {
                // Items are cast to ProductBean, and any other item type throws
                // ClassCastException.
                routeHelper.forwardCourse(adapter.getItem(adapterPosition) as ProductBean)
            }
            override fun onRemove(adapterPosition: Int) {
                // The result callback is empty, so the row below is removed whatever the request
                // returns.
                ApiHelper.getInstance(instance).collect(adapter.getItem(adapterPosition) as ProductBean, object : ApiResult {
                    override fun onSuccess(result: String?) {
                    }
                })
                adapter.remove(adapterPosition)
                // Checked after each removal. Removing the only remaining item leaves count at 0
                // and switches to the empty view.
                if(adapter.count == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
            }

            override fun onClickStart(adapterPosition:Int) {
                routeHelper.forwardCourse(adapter.getItem(adapterPosition) as ProductBean)
            }
        })
    }

    companion object {
        /**
         * The arguments are an empty Bundle, so the fragment receives no parameters.
         */
        fun newInstance(): FavoriteCourseFragment {
            val args = Bundle()
            val fragment = FavoriteCourseFragment();
            fragment.arguments = args
            return fragment
        }
    }
}
