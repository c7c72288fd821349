/*
 * Wraps the Tencent IM SDK for one live study chat room. It logs the user in, joins the room's
 * group, sends text, image and join-notice messages, and turns incoming SDK messages into
 * ChatRoomBean objects for the UI. One shared instance is created by init and fetched with
 * getInstance. That instance keeps the room data, the profile nickname and avatar read at
 * construction, and the group conversation, which only exists after login2groupRoom succeeds in
 * joining. The send methods refuse to send while that conversation is null, so login2groupRoom
 * must run and finish first, and results reach callers only through three optional listeners.
 */
package cn.net.cyratix.study.units.study.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.units.study.model.ChatRoomBean;
import cn.net.cyratix.study.units.study.model.StudyBaseBean;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 腾讯云通信消息的收发、登录、加入群聊、退出群聊
 */

public class TIMHelper implements TIMMessageListener {

    /**
     * Shared instance, set by the first init call; getInstance returns null until then.
     */
    private static TIMHelper helper;
    /**
     * Application context, so an instance held in a static field does not keep the caller's
     * activity alive.
     */
    private Context context;
    /**
     * Room data: its user account and sig are used for login, and its chatroom id is the group id
     * for joining, quitting, the conversation and member-count queries.
     */
    private StudyBaseBean.ChatRoom.Data chatRoom;

    /**
     * Group conversation for the room. It stays null until joining succeeds, and every send method
     * checks it before sending.
     */
    private TIMConversation conversation;

    /**
     * Optional callbacks. Each is checked for null before use, so an unset one simply drops its
     * event.
     */
    private OnNewMessageListener newMessageListener;
    private OnMessageSendListener messageSendListener;
    private OnGroupMemberChangedListener onGroupMemberChangedListener;

    /**
     * Profile name and avatar, read once in the constructor; sendJoinTips uses this nickname,
     * while the text and image paths reread the profile.
     */
    private String nickname;
    private String avatar;

    /**
     * Copies the room data and reads the current user's profile at construction time.
     */
    public TIMHelper(Context context, StudyBaseBean.ChatRoom.Data chatRoom) {
        this.context = context.getApplicationContext();
        this.chatRoom = chatRoom;

        // The profile stored under p.user.profile is parsed as JSON, and its nickname and icon
        // fields fill the two fields below.
        JSONObject user = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        nickname = user.getString("nickname");
        avatar = user.getString("icon");
    }

    /**
     * Synchronized so that concurrent first calls make a single instance. Any later call returns
     * the existing instance, and its context and chatRoom arguments have no effect.
     */
    public static synchronized TIMHelper init(Context context, StudyBaseBean.ChatRoom.Data chatRoom) {
        if (helper == null) {
            helper = new TIMHelper(context, chatRoom);
        }
        return helper;
    }

    public static TIMHelper getInstance() {
        return helper;
    }

    /**
     * 第一步：登录云通信直播聊天室，等待回调
     */
    public void login2groupRoom() {

        // Logs in with the room's account and sig. The rest of the join sequence runs inside this
        // callback chain, so it is asynchronous and the method returns at once.
        TIMManager.getInstance().login(chatRoom.user.account, chatRoom.user.sig, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                // Two specific error codes get their own alert text, and any other code gets the
                // generic retry alert; nothing is retried automatically.
                switch (code) {
                    case 6200:
                        Alert.open("登录失败，当前无网络");
                        break;
                    case 6208:
                        Alert.open("离线状态下被其他终端踢下线");
                        break;
                    default:
                        Alert.open("登录聊天室失败，请稍后重试");
                        break;
                }
            }

            @Override
            public void onSuccess() {

                Logger.d("tim login success ->" + chatRoom.chatroom);
                // Pushes the profile nickname and avatar to the IM profile after login, so other
                // members see the sender nickname that onNewMessages reads.
                updateUserName();

                // Requests to join the room's group with an empty reason; this only runs after a
                // successful login.
                TIMGroupManager.getInstance().applyJoinGroup(chatRoom.chatroom, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                           /* 加群出错回调
                            * code: 错误码
                             * desc: 错误信息*/
                        Toast.makeText(context, "加入聊天室失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    //加群成功回调
                    @Override
                    public void onSuccess() {
                        Logger.e("tim applyJoinGroup success");
                        // The conversation is fetched only after joining, which makes the send
                        // methods usable from this point on.
                        conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.Group,    //会话类型：群组
                                chatRoom.chatroom);           //群Id

                        // Registers for incoming messages only now, so onNewMessages never runs
                        // before the group is joined.
                        TIMManager.getInstance().addMessageListener(TIMHelper.this);
                        // Announces the join to the room as soon as the conversation exists.
                        sendJoinTips();
                    }
                });
            }
        });
    }


    /**
     * 退出直播聊天室
     */
    public void editGroupRoom() {
        // Leaves the group, and both outcomes are only logged; the conversation field and the
        // message listener registration are left as they are.
        TIMGroupManager.getInstance().quitGroup(chatRoom.chatroom, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码 code 和错误描述 desc，可用于定位请求失败原因
                        Logger.d("quitGroup error");
                    }

                    @Override
                    public void onSuccess() {
                        Logger.d("quitGroup success");
                    }
                }
        );
    }

    /**
     * 通知聊天区域显示用户加入信息
     */
    public void sendJoinTips() {
        // The join notice is sent as a custom element rather than text. onNewMessages decodes
        // custom elements back as a UTF-8 string, so both sides must keep that encoding.
        TIMMessage msg = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();

        // For example, the nickname abc gives "abc 加入直播互动".
        final String tipsMessage = nickname + " 加入直播互动";

        try {
            elem.setData(tipsMessage.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 向消息中添加一个元素
        if (msg.addElement(elem) != 0) {
            // addElement returns nonzero on failure, and the message is then dropped with no
            // alert.
            return;
        }

        // This check is reached with a null conversation when the method is called before joining
        // has succeeded.
        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Logger.d("send message success.");
                // The local echo is built from the already-known text, not from the returned
                // message, and is typed Custom to match incoming join notices.
                ChatRoomBean chatRoomBean = new ChatRoomBean();
                chatRoomBean.type = TIMElemType.Custom;
                chatRoomBean.name = nickname;
                chatRoomBean.text = tipsMessage;

                if (null != messageSendListener) {
                    messageSendListener.onSendSuccess(chatRoomBean);
                }
            }
        });
    }


    /**
     * 发送文本消息
     */
    public void sendTextMessage(final String message) {
        // A null or empty text is ignored without any alert.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        TIMMessage msg = new TIMMessage();

        TIMTextElem elem = new TIMTextElem();
        elem.setText(message);

        // 向消息中添加一个元素
        if (msg.addElement(elem) != 0) {
            return;
        }

        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }
        // The listener is told only after the server accepts the message, so a failed send shows
        // an alert and never reaches the chat view.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Logger.d("send message success. ");

                ChatRoomBean chatRoomBean = new ChatRoomBean();
                // The profile is read again here instead of using the nickname field, so the local
                // echo shows the current profile name.
                JSONObject user = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
                String nickname = user.getString("nickname");
                user.getString("icon");
                chatRoomBean.type = TIMElemType.Text;
                chatRoomBean.name = nickname;
                chatRoomBean.text = message;
                if (null != messageSendListener) {
                    messageSendListener.onSendSuccess(chatRoomBean);
                }
            }
        });
    }


    /**
     * 发送图片消息
     */
    public void sendImageMessage(final String imagePath) {
        // A null or empty path is ignored without any alert.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        Logger.d(imagePath);

        TIMMessage msg = new TIMMessage();

        //添加图片
        TIMImageElem elem = new TIMImageElem();
        // The SDK sends the image from this local file path.
        elem.setPath(imagePath);
        // 设置图片发送等级
        elem.setLevel(1);

        // 向消息中添加一个元素
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        } else {
            // Shows a sending notice before the send starts.
            Alert.open("正在发送...");
        }

        // The bean carries the local path rather than a server URL. It is handed to the listener
        // before sendMessage is called, so the image appears locally at once, and a later failure
        // only produces an alert.
        final ChatRoomBean chatRoomBean = new ChatRoomBean();
        JSONObject user = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        String nickname = user.getString("nickname");
        user.getString("icon");
        chatRoomBean.type = TIMElemType.Image;
        chatRoomBean.name = nickname;
        chatRoomBean.image = new ChatRoomBean.Image(imagePath);

        if (null != messageSendListener) {
            messageSendListener.onSendSuccess(chatRoomBean);
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Logger.d("send message success. ");
                // Success only shows an alert here, because the listener was already notified
                // above.
                Alert.open("发送成功");
            }
        });
    }


    /**
     * Replaces the SDK user config with one whose group event listener re-queries the member count
     * on every group tips event.
     */
    public void refreshGroupNumber() {
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                getGroupNumber();
            }
        });
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Queries details for a one-item list holding the room's group id, so the first entry of the
     * result is this room.
     */
    private void getGroupNumber() {
        List<String> groupList = new ArrayList<>();
        groupList.add(chatRoom.chatroom);

        // Errors are ignored, and the listener is then simply not called.
        TIMGroupManager.getInstance().getGroupInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                if (null != onGroupMemberChangedListener) {
                    // The member count is read only when a listener is set.
                    long num = timGroupDetailInfoResults.get(0).getMemberNum();
                    onGroupMemberChangedListener.onChanged(num);
                }
            }
        });
    }


    /**
     * 修改本人的用户资料
     */
    private void updateUserName(){
        // Maps the profile's nickname and icon onto the IM nick and image profile tags. A failure
        // is only logged, and the join sequence goes on regardless.
        JSONObject user = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));

        String nickname = user.getString("nickname");
        String icon = user.getString("icon");

        HashMap<String, Object> profileParam = new HashMap<>();
        profileParam.put("Tag_Profile_IM_Nick", nickname);
        profileParam.put("Tag_Profile_IM_Image", icon);

        TIMFriendshipManager.getInstance().modifySelfProfile(profileParam, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.d("upload user profile failed");
            }

            @Override
            public void onSuccess() {

            }
        });
    }


    /**
     * Flattens each message's elements into beans in order, so one message holding a text and an
     * image element gives two beans with the same sender name. Sound, group-system and any other
     * element type produce no bean.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> timMessages) {
        List<ChatRoomBean> chatRoomBeans = new ArrayList<>();
        for (TIMMessage msg : timMessages) {
            for (int i = 0; i < msg.getElementCount(); ++i) {
                TIMElem elem = msg.getElement(i);
                TIMElemType type = elem.getType();
                Logger.d("type:" + elem.getType() + ";sender:" + msg.getSenderNickname());
                if (type == TIMElemType.Text) { //处理文本消息
                    TIMTextElem textElem = (TIMTextElem) elem;
                    ChatRoomBean chatRoomBean = new ChatRoomBean();
                    chatRoomBean.type = elem.getType();
                    chatRoomBean.name = msg.getSenderNickname();
                    chatRoomBean.text = textElem.getText();
                    chatRoomBeans.add(chatRoomBean);
                } else if (type == TIMElemType.Image) { //处理图片消息
                    TIMImageElem textElem = (TIMImageElem) elem;
                    ChatRoomBean chatRoomBean = new ChatRoomBean();
                    chatRoomBean.type = elem.getType();
                    chatRoomBean.name = msg.getSenderNickname();
                    // Uses the URL of the first entry in the image list.
                    chatRoomBean.image = new ChatRoomBean.Image(textElem.getImageList().get(0).getUrl());
                    chatRoomBeans.add(chatRoomBean);
                } else if (type == TIMElemType.Sound) {

                } else if (type == TIMElemType.GroupSystem) {

                } else if (type == TIMElemType.Custom) {
                    TIMCustomElem textElem = (TIMCustomElem) elem;
                    ChatRoomBean chatRoomBean = new ChatRoomBean();
                    chatRoomBean.type = elem.getType();
                    chatRoomBean.name = msg.getSenderNickname();
                    try {
                        // Decodes the custom data as UTF-8, matching how sendJoinTips encodes it.
                        chatRoomBean.text = new String(textElem.getData(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    chatRoomBeans.add(chatRoomBean);
                }
            }
        }

        // Every incoming batch also triggers a member count refresh, even a batch that produced no
        // beans.
        getGroupNumber();

        // The listener gets the whole batch as one list, which can be empty.
        if (null != newMessageListener) {
            newMessageListener.onNewMessage(chatRoomBeans);
        }
        return false;
    }

    /**
     * Each setter replaces any earlier listener, and passing null turns that event off.
     */
    public void setMessageSendListener(OnMessageSendListener listener) {
        messageSendListener = listener;
    }

    public void setNewMessageListener(OnNewMessageListener listener) {
        this.newMessageListener = listener;
    }

    public void setOnGroupMemberChangedListener(OnGroupMemberChangedListener onGroupMemberChangedListener) {
        this.onGroupMemberChangedListener = onGroupMemberChangedListener;
    }

    /**
     * Called with a bean for the user's own message. For join and text messages this happens after
     * the server accepts them; for images it happens before sending.
     */
    public interface OnMessageSendListener {

        public void onSendSuccess(ChatRoomBean chatRoomBean);
    }

    /**
     * Receives each incoming batch, already converted to beans.
     */
    public interface OnNewMessageListener {

        public void onNewMessage(List<ChatRoomBean> chatRoomBeans);
    }

    /**
     * Receives the room's member count from a group info query.
     */
    public interface OnGroupMemberChangedListener {

        public void onChanged(long num);
    }
}
