/*
 * Shows the courses that come with one membership product, and routes taps on them. newInstance
 * stores the product under "identity", and initData reads it back and builds the adapter. initView
 * uses that adapter, so initData must run before it; initView then wires the list and calls
 * refresh. refresh fills the list from the IdentityCourseViewModel singleton, using the product's
 * identity_source list. A tap opens the item directly when the membership is owned and the item is
 * a course or a question set; otherwise the item goes to routeHelper.forwardCourse.
 */
package cn.net.cyratix.study.units.identity.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseFragment;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.units.identity.adapter.IdentityCourseAdapter;
import cn.net.cyratix.study.units.identity.viewmodel.IdentityCourseViewModel;
import cn.net.cyratix.study.widget.loadsir.EmptyCallback;
import cn.net.cyratix.study.widget.loadsir.EmptyTransport;

import java.util.ArrayList;

/**
 * The courses a membership (identity product) gives. Members open them as owned (jump=identity).
 */
public class IdentityCourseFragment extends BaseFragment {
    /**
     * The membership product from the arguments; its isOwn flag picks how taps are routed, and its
     * identity_source feeds refresh.
     */
    private ProductBean identity;
    private IdentityCourseAdapter adapter;

    /**
     * The key "identity" must match the one initData reads back.
     */
    public static IdentityCourseFragment newInstance(ProductBean identity) {
        IdentityCourseFragment fragment = new IdentityCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("identity", identity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initData() {
        // requireArguments throws when the fragment has no arguments, so build the fragment
        // through newInstance.
        identity = (ProductBean) requireArguments().getSerializable("identity");
        adapter = new IdentityCourseAdapter(context);
    }

    @Override
    protected View loadingTarget() {
        return view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The empty page is registered here, before refresh may show it.
        loadService.setCallBack(EmptyCallback.class, new EmptyTransport(R.drawable.ic_no_content, "暂无课程"));
        refresh();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(position -> {
            ProductBean product = adapter.getItem(position);
            if (identity.isOwn() && (product.isTypeTrue(ProductBean.COURSE) || product.isTypeTrue(ProductBean.QUESTION_SET))) {
                Pdu.cmd.run(context, "openUnit://" + product.type + "?no=" + product.no + "&jump=" + ProductBean.IDENTITY);
            } else {
                routeHelper.forwardCourse(product);
            }
        });
    }

    public void refresh() {
        // Clearing first means repeated calls never duplicate rows.
        adapter.clear();
        IdentityCourseViewModel viewModel = IdentityCourseViewModel.getInstance();
        // With no singleton the list stays empty and the empty page shows; a null identity_source
        // is passed on as an empty list, not as null.
        if (viewModel != null) {
            adapter.addAll(viewModel.getSourse(identity.identity_source == null ? new ArrayList<>() : identity.identity_source));
        }
        if (adapter.getCount() == 0) loadService.showCallback(EmptyCallback.class);
        else loadService.showSuccess();
    }
}
