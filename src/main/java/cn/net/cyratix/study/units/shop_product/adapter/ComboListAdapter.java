/*
 * Fills a list with a product's package contents. Each row shows its 1-based position, the item
 * name, and its amount prefixed with the currency string given at construction. ComboListHolder
 * builds the rows and sets all three labels to the same gray once, when the row is created.
 */
package cn.net.cyratix.study.units.shop_product.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.pdu.utils.Style;
import cn.net.cyratix.study.units.shop_productlist.model.ProductListBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 套餐详情列表适配器
 */
public class ComboListAdapter extends RecyclerArrayAdapter<ProductListBean.PackageContentBean> {
  private String currency;

  public ComboListAdapter(Context context, String currency) {
    super(context);
    this.currency = currency;
  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    return new ComboListHolder(parent);
  }

  class ComboListHolder extends BaseViewHolder<ProductListBean.PackageContentBean> {
    TextView tv_position, tv_name, tv_price;

    public ComboListHolder(ViewGroup parent) {
      super(parent, R.layout.item_combo_list);
      tv_position = $(R.id.tv_position);
      tv_name = $(R.id.tv_name);
      tv_price = $(R.id.tv_price);

      tv_price.setTextColor(Style.gray1);
      tv_position.setTextColor(Style.gray1);
      tv_name.setTextColor(Style.gray1);

    }

    @Override
    public void setData(ProductListBean.PackageContentBean data) {
      super.setData(data);
      // getDataPosition is zero-based, so the first item reads "1、" and the second "2、".
      tv_position.setText((getDataPosition() + 1) + "、");
      tv_name.setText(data.getName());
      // Plain string concatenation: currency "¥" with amount 99 shows "¥99".
      tv_price.setText(currency + data.getAmount());
    }
  }
}
