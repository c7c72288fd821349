/*
 * Chat panel for a live room, built from a ChatRoom.Data passed through the "chatRoom" argument.
 * initData initializes the shared TIMHelper with that data, initView joins the group room, and
 * initListener registers callbacks. That order must hold, because every later
 * TIMHelper.getInstance() call and the lateinit fields depend on it. Sent and received
 * ChatRoomBean items go into ChatRoomAdapter and the list scrolls to the newest one. Text is sent
 * from the keyboard's send action. Images are sent from the PictureSelector result matched by
 * request code 21. onDestroy calls editGroupRoom on the same TIMHelper instance.
 */
package cn.net.cyratix.study.units.study.page

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.units.study.adapter.ChatRoomAdapter
import cn.net.cyratix.study.units.study.helper.TIMHelper
import cn.net.cyratix.study.units.study.model.ChatRoomBean
import cn.net.cyratix.study.units.study.model.StudyBaseBean
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.HeightProvider
import cn.net.cyratix.study.utils.KeyboardUtil
import cn.net.cyratix.study.widget.dialog.ShareDialog
import com.lxj.xpopup.XPopup
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector

/**
 * <p>================================================
 * <p>                    直播间聊天
 * <p>================================================
 */
class LiveChatRoomFragment : BaseFragment() {

    /**
     * These lateinit fields throw if read before initData and initView assign them.
     */
    lateinit var chatRoom : StudyBaseBean.ChatRoom.Data
    lateinit var adapter: ChatRoomAdapter
    lateinit var linearLayoutManager : LinearLayoutManager

    companion object {

        /**
         * The "chatRoom" key must match the one read in initData, and the data is stored with
         * putSerializable.
         */
        fun newInstance(chatRoom : StudyBaseBean.ChatRoom.Data): LiveChatRoomFragment {
            val args = Bundle()
            val liveChatRoomFragment = LiveChatRoomFragment()
            args.putSerializable("chatRoom",chatRoom)
            liveChatRoomFragment.arguments = args
            return liveChatRoomFragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_chat_room
    }

    override fun initData() {
        adapter = ChatRoomAdapter(context)
        chatRoom = requireArguments().getSerializable("chatRoom") as StudyBaseBean.ChatRoom.Data

        TIMHelper.init(context,chatRoom)
    }

    override fun initView() {
        linearLayoutManager = LinearLayoutManager(context)
        // stackFromEnd keeps a short message list pinned to the bottom of the view, as chat lists
        // are.
        linearLayoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        TIMHelper.getInstance().login2groupRoom()
    }

    override fun initListener() {
        HeightProvider(activity).init()
            .setHeightListener(object :
                HeightProvider.HeightListener{
                override fun onHeightChanged(height: Int) {
                    // Moves the input bar up by the reported height, so a height of 300 sets
                    // translationY to -300.
                    requireView().findViewById<LinearLayout>(R.id.linear_input).translationY = (-height).toFloat()
                }
            })

        TIMHelper.getInstance().setMessageSendListener(object : TIMHelper.OnMessageSendListener{
            override fun onSendSuccess(bean: ChatRoomBean) {
                adapter.add(bean)
                adapter.notifyDataSetChanged()
                KeyboardUtil.closeKeyboard(activity)
                requireView().findViewById<EditText>(R.id.edit_message).setText("")
                // Int.MIN_VALUE is LinearLayoutManager's unset offset, so this only brings the
                // last message into view without a custom offset.
                linearLayoutManager.scrollToPositionWithOffset(adapter.count - 1, Int.MIN_VALUE)
            }
        })

        TIMHelper.getInstance().setNewMessageListener(object : TIMHelper.OnNewMessageListener{
            override fun onNewMessage(list: MutableList<ChatRoomBean>) {
                // Incoming messages are appended in one batch and the view jumps to the last one.
                adapter.addAll(list)
                linearLayoutManager.scrollToPositionWithOffset(adapter.count - 1, Int.MIN_VALUE)
            }

        })

        requireView().findViewById<ImageView>(R.id.btn_chat_share).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v : View) {
                XPopup.Builder(context)
                    .asCustom(ShareDialog(activity as BaseActivity?))
                    .show()
            }
        })


        requireView().findViewById<EditText>(R.id.edit_message).setOnEditorActionListener(object : TextView.OnEditorActionListener{

            override fun onEditorAction(v : TextView, actionId : Int, event : KeyEvent?) : Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Blank input returns early, so no empty message is sent.
                    if (HUtil.ValueOf(requireView().findViewById<EditText>(R.id.edit_message)).isNullOrEmpty()){
                        return false
                    }

                    TIMHelper.getInstance().sendTextMessage(HUtil.ValueOf(requireView().findViewById<EditText>(R.id.edit_message)))
                }
                // Every path returns false, so the editor action is never marked as consumed.
                return false
            }

        })

        requireView().findViewById<ImageView>(R.id.btn_chat_image).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v : View) {
                // Request code 21 is the value onActivityResult checks to recognize the picked
                // image.
                PictureSelector.create(this@LiveChatRoomFragment, 21).selectPicture(true, -1, -1, -1, -1)
            }
        })
    }

    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request 21 that carry data are handled. The PictureBean's path is then
        // sent as an image message.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<Parcelable>(PictureSelector.PICTURE_RESULT) as PictureBean
            TIMHelper.getInstance().sendImageMessage(pictureBean.path)
        }
    }

    override fun onDestroy() {
        // Calls editGroupRoom before the base teardown, pairing with login2groupRoom in initView.
        TIMHelper.getInstance().editGroupRoom()
        super.onDestroy()
    }
}
