/*
 * The home screen fragment. initView themes the top-bar icons and gives the list a layout manager.
 * initData creates HomeViewModel, and it must run before onConstructUnitData, which loads the view
 * model and then builds the adapter and binds the top bar from viewModel.topBar. The adapter
 * exists only after that step, so onDestroy and both event handlers check that it is initialized
 * first. pointBuy opens a purchase dialog, and on confirmation it hands a product list to a Pdu
 * command.
 */
package cn.net.cyratix.study.units.home.page

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseMainFragment
import cn.net.cyratix.study.event.PayResultEvent
import cn.net.cyratix.study.event.PointEvent
import cn.net.cyratix.study.model.PointItemBean
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.home.Home
import cn.net.cyratix.study.units.home.adapter.HomeAdapter
import cn.net.cyratix.study.units.home.blocks.Adverts
import cn.net.cyratix.study.units.home.viewmodel.HomeViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.dialog.PointBuyDialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lxj.xpopup.XPopup

import java.util.LinkedHashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseMainFragment() {
    lateinit var adapter: HomeAdapter
    lateinit var viewModel: HomeViewModel
    override fun getLayout(): Int {
        return R.layout.fragment_home
    }

    override fun unitInstance(): BaseUnit {
        return Home()
    }

    override fun initData() {
        viewModel = HomeViewModel()
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<TextView>(R.id.tv_profession_name).setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<ImageView>(R.id.btn_search).setImageBitmap(Theme.instance().icon(R.drawable.ic_home_search))
        requireView().findViewById<ImageView>(R.id.btn_menu).setImageBitmap(Theme.instance().icon(R.drawable.ic_home_menu))
        requireView().findViewById<ImageView>(R.id.btn_service).setImageBitmap(Theme.instance().icon(R.drawable.ic_user_center_top_service))
        ThemeShapeUtils.tintImage(requireView().findViewById(R.id.btn_service), Theme.instance().color(R.color.common333))
    }

    override fun initListener() {

    }

    /**
     * Runs load() before anything reads viewModel.topBar, so the title, menu and exam-days values
     * come from the loaded data. The adapter is created here on each call, not in initView.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        adapter = HomeAdapter(context, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<TextView>(R.id.tv_profession_name).text = viewModel.topBar.title.text
        requireView().findViewById<TextView>(R.id.tv_profession_name).setOnClickListener {
            Pdu.cmd.run(context, viewModel.topBar.title.cmd)
        }
        requireView().findViewById<ImageView>(R.id.iv_profession_tag).setOnClickListener {
            Pdu.cmd.run(context, viewModel.topBar.title.cmd)
        }
        requireView().findViewById<ImageView>(R.id.btn_search).setOnClickListener {
            routeHelper.forward(SearchActivity::class.java)
        }

        // The menu button is hidden when topBar.progress is null, so its click handler, which
        // dereferences progress, can only fire while progress is set.
        requireView().findViewById<ImageView>(R.id.btn_menu).visibility = if (viewModel.topBar.progress == null) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_menu).setOnClickListener {
            Pdu.cmd.run(context, viewModel.topBar.progress.cmd)
        }
        requireView().findViewById<ImageView>(R.id.btn_service).visibility = View.GONE
        // The click handler reads the account from Pdu.dp, builds a mqqwpa chat URI and starts a
        // VIEW intent. A null or empty value shows an alert and stops there.
        requireView().findViewById<ImageView>(R.id.btn_service).setOnClickListener {
            // Opens a QQ chat with the configured customer service account
            val qq = Pdu.dp.get("c.other.contact.qq.value")

            if (qq == null || qq.isEmpty()) {
                Alert.open("客户服务尚未开通")
                return@setOnClickListener
            }

            val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qq&version=1"

            // startActivity throws when no installed app handles the mqqwpa scheme. That exception
            // is caught here and shown as an alert instead of crashing.
            try {
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            } catch (e: java.lang.Exception) {
                Alert.open("未安装手Q或安装的版本不支持")
            }

        }

        requireView().findViewById<TextView>(R.id.tv_exam_days).text = viewModel.topBar.examDaysRemain
        // Reads back the text just set through HUtil.ValueOf and hides the view when it is empty,
        // so a blank examDaysRemain leaves no empty label.
        requireView().findViewById<TextView>(R.id.tv_exam_days).visibility = if (TextUtils.isEmpty(HUtil.ValueOf(requireView().findViewById<TextView>(R.id.tv_exam_days)))) View.GONE else View.VISIBLE
    }

    override fun loadingTarget(): View {
        return requireView().findViewById<LinearLayout>(R.id.loading_target)
    }

    override fun onPause() {
        super.onPause()
        // Adverts is a shared instance that may be null, so it is paused here and restarted in
        // onStart only when it exists.
        if (Adverts.getInstance() != null) Adverts.getInstance().pause()
    }

    override fun onDestroy() {
        // Blocks are released before super.onDestroy. If onConstructUnitData never ran, no adapter
        // exists and nothing is released.
        if (this::adapter.isInitialized)
            adapter.destoryBlocks()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (Adverts.getInstance() != null) Adverts.getInstance().start()
    }

    /**
     * Returns without showing anything when case_list is null or empty. Otherwise it uses only the
     * first case and copies the item's name onto it for the dialog to display.
     */
    fun pointBuy(data: PointItemBean) {
        if (data.case_list == null || data.case_list.size <= 0) {
            return
        }
        val pointCaseBean = data.case_list.get(0)
        pointCaseBean.name = data.name
        XPopup.Builder(context).asCustom(PointBuyDialog(activity, pointCaseBean, object : PointBuyDialog.MyClick {
            override fun onSure() {
                // Builds a one-element array such as [{"no":<associated_no>,"case":<case
                // id>,"count":1}]. LinkedHashMap keeps the keys in insertion order, and the
                // array's string form is put into the command's products parameter.
                val products = JSONArray()
                val item = LinkedHashMap<String,Any>()
                item["no"] = data.associated_no
                item["case"] = pointCaseBean.id
                item["count"] = 1
                products.add(JSON.toJSON(item))
                Pdu.cmd.run(activity, "openUnit://user_transaction?action=transaction&products=$products")
            }
        })).show()
    }

    /**
     * The subscription is sticky and delivered on the main thread, so a PointEvent posted earlier
     * can arrive before the adapter is built. The isInitialized check drops it in that case.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PointEvent) {
        if (this::adapter.isInitialized) {
            adapter.refreshPoint()
        }
    }

    /**
     * A payment result triggers the same point refresh as a PointEvent, with the same guard
     * against an adapter that does not exist yet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        if (this::adapter.isInitialized) {
           adapter.refreshPoint()
        }
    }
}
