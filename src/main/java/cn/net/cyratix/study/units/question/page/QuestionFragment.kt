/*
 * Builds the question home page: initData creates the view model, initView themes the fixed views,
 * and onConstructUnitData loads the view model, then fills the top bar and attaches the list
 * adapter. The adapter is rebuilt on every resume, and the previous adapter's blocks are released
 * first; onDestroy releases the last one. onStart and onPause start and pause the Adverts
 * singleton. onConstructUnitData reads viewModel, so initData must have run before it.
 */
package cn.net.cyratix.study.units.question.page

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseMainFragment
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.question.Question
import cn.net.cyratix.study.units.question.adapter.QuestionAdapter
import cn.net.cyratix.study.units.question.blocks.Adverts
import cn.net.cyratix.study.units.question.viewmodel.QuestionViewModel
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils

class QuestionFragment : BaseMainFragment() {

   /**
    * Assigned in initData; as a lateinit property, reading it before then throws
    * UninitializedPropertyAccessException.
    */
   lateinit var viewModel: QuestionViewModel;
   /**
    * Replaced both in onConstructUnitData and on every resume, so it always refers to the adapter
    * currently attached to the list.
    */
   lateinit var adapter: QuestionAdapter;

   override fun unitInstance(): BaseUnit {
      return Question();
   }

   override fun getLayout(): Int {
      return R.layout.fragment_question;
   }

   override fun initData() {
      viewModel = QuestionViewModel();
   }

   override fun initView() {
      // Sizes the placeholder view to the status bar height so the top bar starts below it.
      StatusBarHelper.setStatusBarViewHeight(view!!.findViewById(R.id.view_status_bar));
      view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context);
      view!!.findViewById<TextView>(R.id.tv_profession_name).setTextColor(Theme.instance().color(R.color.common333));
      view!!.findViewById<ImageView>(R.id.btn_menu).setImageBitmap(Theme.instance().icon(R.drawable.ic_home_menu));
      view!!.findViewById<ImageView>(R.id.btn_service).setImageBitmap(Theme.instance().icon(R.drawable.ic_user_center_top_service));
      // Tints the service icon with the same color used for the title text.
      ThemeShapeUtils.tintImage(view!!.findViewById<ImageView>(R.id.btn_service), Theme.instance().color(R.color.common333));
   }

   override fun initListener() {

   }

   override fun loadingTarget(): View {
      return view!!.findViewById<LinearLayout>(R.id.loading_target);
   }

   override fun onConstructUnitData(isServer: Boolean, unitData: String) {
      // Loads first, because topBar is read right after this call.
      viewModel.load();
      adapter = QuestionAdapter(context, this);
      view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter;

      view!!.findViewById<TextView>(R.id.tv_profession_name).text = viewModel.topBar.title.text;
      view!!.findViewById<TextView>(R.id.tv_profession_name).text = viewModel.topBar.title.text;
      // The title and the tag icon next to it run the same command.
      view!!.findViewById<TextView>(R.id.tv_profession_name).setOnClickListener {
         Pdu.cmd.run(context, viewModel.topBar.title.cmd);
      }
      view!!.findViewById<ImageView>(R.id.iv_profession_tag).setOnClickListener {
         Pdu.cmd.run(context, viewModel.topBar.title.cmd);
      }
      // The menu button is shown only when topBar.progress is non-null, so its click handler is
      // only reachable in that case.
      view!!.findViewById<ImageView>(R.id.btn_menu).visibility = if(null == viewModel.topBar.progress) View.GONE else View.VISIBLE;
      view!!.findViewById<ImageView>(R.id.btn_menu).setOnClickListener {
         Pdu.cmd.run(context, viewModel.topBar.progress.cmd);
      }
      view!!.findViewById<ImageView>(R.id.btn_service).setOnClickListener {
         // A null or empty contact value shows an alert and returns before any intent is built.
         var qq = Pdu.dp.get("c.other.contact.qq.value");
         if(qq.isNullOrEmpty()) {
            Alert.open("客户服务尚未开通");
            return@setOnClickListener;
         }
         // Puts the contact value into the uin query parameter of a chat URI.
         var url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
         // startActivity throws when no installed app handles this URI scheme; the catch turns
         // that into an alert.
         try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)));
         } catch (e:Exception) {
            Alert.open("未安装手Q或安装的版本不支持");
         }
      }
   }

   override fun onResume() {
      super.onResume();
      // Every resume releases the previous adapter's blocks and attaches a newly built adapter to the list.
      if (this::adapter.isInitialized) adapter.destoryBlocks();
      adapter = QuestionAdapter(context, this);
      view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter;
   }

   override fun onStart() {
      super.onStart()
      // Starts the adverts only when the singleton exists.
      if (null != Adverts.getInstance()) Adverts.getInstance().start();
   }

   override fun onPause() {
      super.onPause()
      Adverts.getInstance().pause();
   }

   override fun onDestroy() {
      // Releases the current adapter's blocks before the base class tears down the fragment.
      adapter.destoryBlocks();
      super.onDestroy()
   }
}
