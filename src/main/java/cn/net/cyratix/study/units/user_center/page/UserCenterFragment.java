/*
 * Builds the "Me" tab: a profile header and a list of line buttons from UserCenterViewModel, each
 * running its own cmd through Pdu.cmd. initView creates the adapter and initListener attaches
 * click handlers to it, so initListener depends on initView having run first. onConstructUnitData
 * reloads the view model and repaints the header and the list. onResume calls it again once the
 * view exists, so coming back shows any changed profile values.
 */
package cn.net.cyratix.study.units.user_center.page;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseMainFragment;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.user_center.User_center;
import cn.net.cyratix.study.units.user_center.viewmodel.UserCenterViewModel;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.StatusBarHelper;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * "Me" tab: the user's profile (avatar, nickname, mobile, sign) above the rows of
 * u.user_center.main.list; a row runs its command.
 */
public class UserCenterFragment extends BaseMainFragment {
    private UserCenterViewModel viewModel;
    private RecyclerArrayAdapter<UserCenterViewModel.LineButton> adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new User_center();
    }

    @Override
    protected void initData() {
        viewModel = new UserCenterViewModel();
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarViewHeight(view.findViewById(R.id.view_status_bar));
        // An anonymous adapter with a single holder that inflates item_icon_line and sets the icon
        // and name on each bind.
        adapter = new RecyclerArrayAdapter<UserCenterViewModel.LineButton>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<UserCenterViewModel.LineButton>(parent, R.layout.item_icon_line) {
                    @Override
                    public void setData(UserCenterViewModel.LineButton data) {
                        ((ImageView) $(R.id.iv_icon)).setImageBitmap(data.getTypeIcon());
                        ((TextView) $(R.id.tv_name)).setText(data.name);
                    }
                };
            }
        };
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Each row runs its own command string, so what a row does comes from its data.
        adapter.setOnItemClickListener(position -> Pdu.cmd.run(context, adapter.getItem(position).cmd));
        // Tapping the profile header opens the settings unit on its userinfo type.
        view.findViewById(R.id.linear_user).setOnClickListener(v -> Pdu.cmd.run(context, "openUnit://settings?type=userinfo"));
    }

    @Override
    protected View loadingTarget() {
        return view.findViewById(R.id.loading_target);
    }

    @Override
    public void onConstructUnitData(boolean isServer, String data) {
        viewModel.load();
        // With no profile, the header views keep whatever they showed before.
        if (viewModel.userProfile != null) {
            ImageLoad.loadCircle(context, (ImageView) view.findViewById(R.id.iv_avatar), viewModel.userProfile.icon);
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(viewModel.userProfile.nickname);
            ((TextView) view.findViewById(R.id.tv_mobile)).setText(viewModel.userProfile.mobile);
        }
        TextView sign = view.findViewById(R.id.tv_sign);
        sign.setText(viewModel.sign);
        // An empty or null sign hides the view, so no blank line is left.
        sign.setVisibility(TextUtils.isEmpty(viewModel.sign) ? View.GONE : View.VISIBLE);
        // Clearing first keeps repeated calls from onResume from duplicating rows; a null list
        // leaves the list empty.
        adapter.clear();
        if (viewModel.list != null) adapter.addAll(viewModel.list);
    }

    /**
     * Shows the profile again when coming back, e.g. after the nickname was edited.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The guard skips the first onResume, which can come before the views exist. The false and
        // null arguments are not read by onConstructUnitData's body.
        if (isViewInitiated) onConstructUnitData(false, null);
    }
}
