/*
 * Holds the Application instance in a companion property so code can reach a Context without one
 * being passed in. It also registers process-wide SmartRefreshLayout defaults: layout tuning, a
 * themed MaterialHeader and a custom footer.
 */
package cn.net.cyratix.study

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.RefreshFooter

class App : MultiDexApplication() {
    companion object {
        /**
         * Being lateinit, reading context before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var appContext: Context
        val context: Context
            get() {
                return appContext
            }
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this;
        initSmartRefresh()
    }

    private fun initSmartRefresh() {
        // The footer trigger rate is 100f / 50f = 2.0 times the 50 footer height, so load-more
        // fires after a 100 drag.
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            //设置回弹动画时长
            layout.setReboundDuration(300)
            //设置下拉头高度
            layout.setHeaderHeight(80f)
            //设置下拉尾高度
            layout.setFooterHeight(50f)
            //设置拖动阻尼比率
            layout.setDragRate(0.4f)
            //设置触发加载更多的高度
            layout.setFooterTriggerRate(100f / 50f)
        }
        // 头部创建委托
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setEnableHeaderTranslationContent(true)
            // Colors are read from Theme each time a header is created, so each new header takes
            // the current theme's primary and secondary colors.
            val mat = MaterialHeader(context)
                .setColorSchemeColors(
                    Theme.instance().color(R.color.primary),
                    Theme.instance().color(R.color.secondary)
                )
            mat.setShowBezierWave(false)
            // The header circle is kept fixed, with no bezier wave drawn behind it.
            mat.setSize(50)
            return@setDefaultRefreshHeaderCreator mat
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            return@setDefaultRefreshFooterCreator RefreshFooter(context)
        }
    }
}
