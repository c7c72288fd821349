/*
 * Builds the home goods block as a single shared instance from init, dropped by destory. bindUI
 * loads products from p.home_block.physicalgoods through Block.products, which applies the
 * canShowHome and canShow filters. It then binds them in one column with a fresh
 * StoresItemAdapter.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.units.home.model.BlockType;
import cn.net.cyratix.study.units.stores.adapter.StoresItemAdapter;

/**
 * Singleton block: the goods of p.home_block.physicalgoods; a tap opens the product page.
 */
public class PhysicalGoods extends Block {
    private static PhysicalGoods instance;

    public PhysicalGoods(Context context) {
        super(context);
    }

    public static synchronized PhysicalGoods init(Context context) {
        if (instance == null) instance = new PhysicalGoods(context);
        return instance;
    }

    public static synchronized PhysicalGoods getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent));
    }

    public boolean bindUI(ViewHolder vh, BlockType blockType) {
        StoresItemAdapter adapter = new StoresItemAdapter(context);
        adapter.setOnItemClickListener(position -> Pdu.cmd.run(context, "openUnit://stores_product?no=" + adapter.getItem(position).no));
        return bind(vh, blockType.blockID, adapter, products("physicalgoods"), 1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
