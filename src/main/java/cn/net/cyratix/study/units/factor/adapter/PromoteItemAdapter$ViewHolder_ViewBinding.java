/*
 * Binds the five views of a promoter row's ViewHolder by id from the row layout: avatar, name,
 * commission button, tag line and arrow. unbind sets them to null so the holder no longer refers
 * to them.
 */
package cn.net.cyratix.study.units.factor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class PromoteItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PromoteItemAdapter.ViewHolder target;

    public PromoteItemAdapter$ViewHolder_ViewBinding(PromoteItemAdapter.ViewHolder target,
                                                     View source) {
        this.target = target;

        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        // Looked up as a SuperButton, so the layout must declare that type under
        // tv_commission_rate or binding fails.
        target.tvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tv_commission_rate, "field 'tvCommissionRate'", SuperButton.class);
        target.tvUserTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'tvUserTag'", TextView.class);
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        PromoteItemAdapter.ViewHolder target = this.target;
        // Throws on a second call, since target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserAvatar = null;
        target.tvUserName = null;
        target.tvCommissionRate = null;
        target.tvUserTag = null;
        target.ivArrowRight = null;
    }
}
