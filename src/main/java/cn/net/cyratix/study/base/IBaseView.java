package cn.net.cyratix.study.base;

import android.os.Bundle;
import android.view.View;

/**
 * BaseActivity calls initData with the intent extras, which may be null, then initView, then
 * doBusiness.
 */
public interface IBaseView {

   public int bindLayout();

    /**
     * 初始化View
     * @param savedInstanceState savedInstanceState
     * @param contentView contentView
     */
    public void initView(
            final Bundle savedInstanceState,
            final View contentView);

    /**
     * 业务操作
     */
    public void doBusiness();

    /**
     * 初始化Data数据
     * @param bundle bundle数据
     */
    public void initData(final Bundle bundle);
}
