/*
 * Shows the products of one store category as a vertical list and opens a product unit when one is
 * tapped. The category arrives through the fragment arguments set by newInstance and is read in
 * initData. initView builds the adapter and the list, and onConstructUnitData then fills them from
 * the shared StoresViewModel instance.
 */
package cn.net.cyratix.study.units.stores.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.units.course_list.Course_list
import cn.net.cyratix.study.units.stores.adapter.StoresItemAdapter
import cn.net.cyratix.study.units.stores.viewmodel.StoresViewModel
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class StoresItemFragment : BaseUnitFragment() {

    lateinit var adapter: StoresItemAdapter
    lateinit var category: StoresViewModel.Category
    lateinit var viewModel: StoresViewModel

    override fun unitInstance(): BaseUnit = Course_list()

    override fun getLayout(): Int = R.layout.fragment_list

    override fun initData() {
        // This needs arguments created by newInstance under the same "category" key; the cast
        // fails if the stored value has another type.
        category = requireArguments().getSerializable("category") as StoresViewModel.Category
    }

    override fun initView() {
        adapter = StoresItemAdapter(context)

        var layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        // Avoid stacking spacing decorations when the view is rebuilt
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0)
        }
        // The 8dp gap is converted to pixels for the screen density before it is handed to the
        // decoration.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                StoresItemAdapter.SpaceItemDecoration(
                    DisplayUtil.dip2px(
                        getContext(), 8f
                    )
                )
            )

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

    override fun initListener() {
    }

    override fun loadingTarget(): View {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        // Products come from the instance returned by StoresViewModel.getInstance(), not from a
        // view model created here, and are filtered by this page's category.
        viewModel = StoresViewModel.getInstance()

        // Clearing before adding keeps a repeated call from duplicating the list.
        adapter.clear()
        adapter.addAll(viewModel.getProductByCate(category))
        // An empty result swaps the list for the empty-state view; otherwise the loaded list is
        // shown.
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                Pdu.cmd.run(
                    context,
                    "openUnit://stores_product?no=" + (adapter.getItem(position) as ProductBean).no + "&st_id=" + category.id
                )
            }

        })

    }

    companion object {
        fun newInstance(category: StoresViewModel.Category): StoresItemFragment {
            val bundle = Bundle()
            val fragment = StoresItemFragment()
            // The category must be Serializable to be stored here; initData reads it back under
            // the same key.
            bundle.putSerializable("category", category)
            fragment.arguments = bundle
            return fragment

        }
    }
}
