/*
 * Fills the download screen's title and product from values looked up by string key through
 * Pdu.dp. load(String) records the product number before that lookup runs.
 */
package cn.net.cyratix.study.units.download.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

public class DownloadViewModel extends ApiStructure {
    public String title;
    public ProductBean product;
    public String productNo;

    public void load(String productNo) {
        this.productNo = productNo;

        load();
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.download.choose.topbar.title");
        // Calling load() before load(String) leaves productNo null, so the key becomes
        // "p.product.null".
        this.product = JsonUtil.toJSONObject(Pdu.dp.get("p.product."+productNo), ProductBean.class);
    }
}
