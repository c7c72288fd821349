/*
 * Shows an empty vertical list: it inflates the shared list layout and gives its RecyclerView a
 * linear layout manager, but sets no adapter and loads no data, so the list stays blank.
 */
package cn.net.cyratix.study.units.favorite.page

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment

class FavoriteNewsFragment : BaseFragment() {

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle, so no values are passed in.
         */
        fun newInstance(): FavoriteNewsFragment {
            val args  = Bundle()
            val fragment = FavoriteNewsFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            // 创建线性布局管理器
            layoutManager = LinearLayoutManager(this@FavoriteNewsFragment.context)
        }
    }

    override fun initListener() {
    }
}
