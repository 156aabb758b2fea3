/*
 * Runs a one-to-one chat with the partner whose id, name and avatar come from the intent extras
 * set by actionStart. On start it fetches up to 15 history messages into chatList, which backs the
 * adapter. Sending adds the message to the list at once, then posts it; on server success the
 * partner is saved to the local UserDB with the sent text and time. The activity adds itself to
 * PushReceiver's static listener list in onCreate and removes itself in onDestroy, and meanwhile
 * appends incoming messages from the partner. An emoji panel from FaceView is opened by the add
 * button and closed by tapping the input or the list.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.MessageLinkmanAdapter;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.entity.chat.ChatUser;
import com.calranor.shibei.entity.chat.dao.UserDB;
import com.calranor.shibei.entity.message.MessageChat;
import com.calranor.shibei.entity.message.PushMessage;
import com.calranor.shibei.entity.message.weixinGZH;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.receiver.PushReceiver;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MessageChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PushReceiver.onNewMessageListener {

    private ImageView iv_back;
    private TextView top_title;
    private PullToRefreshListView chatListView;
    private MessageLinkmanAdapter adapter;
    private MessageChat publishMsg;
    private EditText editText;
    private Button sendBtn;
    private ImageView other_addBtn;
    private ImageView image_face;
    private ImageView chat_bottom_add;
    private FaceView faceView;
    private weixinGZH wx;
    private ChatUser newUser;
    private SimpleDateFormat sd;
    private ShareUtils shareUtils;
    /**
     * The logged-in user's id from ShareUtils. The adapter gets it to tell the user's own messages
     * from the partner's.
     */
    private String MeID = "";
    /**
     * Sent with the history request. It is empty for the first load and afterwards holds the msgId
     * of the first entry in chatList.
     */
    private String lastMsgId = "";
    private List<MessageChat> chatList;
    /**
     * Partner id, name and avatar, read from the extras set by actionStart.
     */
    private String sendUserId;
    private String sendUserName;
    private String sendUserAvater;
    private List<View> views = new ArrayList<View>();

    private void initView() {
        chat_bottom_add = (ImageView) findViewById(R.id.chat_bottom_add);
        top_title = (TextView) findViewById(R.id.top_title);
        iv_back = (ImageView) findViewById(R.id.message_linkman_iv_back);
        // Dims the back icon while pressed. Returning false lets the click still reach onClick.
        iv_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
        other_addBtn = (ImageView) findViewById(R.id.other_addBtn);
        editText = (EditText) findViewById(R.id.chat_bottom_edittext);
        chatListView = (PullToRefreshListView) findViewById(R.id.chat_list);
        sendBtn = (Button) findViewById(R.id.sendBtn);

        // FaceView is bound to the input field and owns chat_face_container, the panel that
        // onClick and onItemClick show or hide.
        faceView = new FaceView(context, editText);

        chat_bottom_add.setOnClickListener(this);
        editText.setOnClickListener(this);
        chatListView.setOnItemClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_linkman);
        // Lets PushReceiver call onNewMessage. The entry must be removed in onDestroy, or the
        // static list would keep holding this finished activity.
        PushReceiver.msgListeners.add(this);
        shareUtils = new ShareUtils(MessageChatActivity.this);
        // The extras are read before loadData because the history request sends sendUserId.
        sendUserId = getIntent().getStringExtra("sendUserId");
        sendUserName = getIntent().getStringExtra("sendUserName");
        sendUserAvater = getIntent().getStringExtra("sendUserAvater");
        MeID = shareUtils.getUserId();
        loadData();
        initView();
        top_title.setText(sendUserName);

        iv_back.setOnClickListener(this);

        chatList = new ArrayList<MessageChat>();
        // The adapter keeps this list object, so later adds and clears show after
        // notifyDataSetChanged.
        adapter = new MessageLinkmanAdapter(MessageChatActivity.this, chatList, MeID, shareUtils);
        chatListView.setAdapter(adapter);

        sendBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with "" turns the Editable into a String.
                final String myWord = ("" + editText.getText()).toString();
                // Only empty input is ignored; text made only of spaces is still sent.
                if (myWord.length() == 0) {
                    return;
                }

                editText.setText("");
                // The message is added to the list before the request, so it stays on screen even
                // if sending fails.
                publishMsg = new MessageChat();
                publishMsg.setSendUserId(MeID);
                publishMsg.setSendContent(myWord);
                chatList.add(publishMsg);
                adapter.notifyDataSetChanged();
                ((ListView) chatListView.getRefreshableView()).setSelection(chatList.size() - 1);

                //发送消息
                LogUtil.e("发送消息", myWord);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("receiveUser", sendUserId);
                jsonObject.put("sendContent", myWord);
                jsonObject.put("deviceType", 3);

                String url = PropUtil.getProperty("messageChatUrl");
                HttpHelper.needloginPost(url, MessageChatActivity.this.context, jsonObject.toJSONString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        // Reads the "data" field of the raw response text. The contact is saved
                        // only when it is "success".
                        String dataString = JSON.parseObject(msg).getString("data");
                        if (dataString.equals("success")) {
                            // Saves the partner with the sent text, the current time and zero
                            // unread messages, so the conversation appears among recent contacts.
                            newUser = new ChatUser();
                            newUser.setUserId(sendUserId);
                            newUser.setUserAvater(sendUserAvater);
                            newUser.setAcceptTime(System.currentTimeMillis());
                            newUser.setUserName(sendUserName);
                            newUser.setAcceptContent(myWord);
                            newUser.setUnReadCount(0);
                            UserDB userDb = new UserDB();
                            userDb.addUser(newUser);
                            PublicStatic.isRefreshMessage = 1;
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        // A failure only shows a network toast; the message added locally stays.
                        ToastUtils.toastLong(MessageChatActivity.this.context, "请检查网络连接");
                    }
                });
            }
        });


        other_addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //清除新消息计数
        if (PushReceiver.mNewNum > 0) {
            BaseApplication.getInstance().getNotificationManager().cancel(0);
            PushReceiver.mNewNum = 0;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        JSONObject param = new JSONObject();
        // Asks for at most 15 messages of the conversation with sendUserId.
        param.put("size", 15);
        param.put("receivedUserId", sendUserId);
        param.put("lastMsgId", lastMsgId);
        String url = PropUtil.getProperty("messageHistoryUrl");

        HttpHelper.needloginPost(url, context, param.toJSONString(), new HttpCallBack() {
            public void onSuccess(int code, String msg, JSONObject data) {
                if (data != null) {
                    JSONArray messages = data.getJSONArray("chatMsgLists");//消息列表
                    // Each load replaces the whole list instead of adding to it.
                    chatList.clear();
                    // Walks the array backwards, so chatList holds the server order reversed and
                    // the list is then scrolled to its last entry.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        JSONObject message = messages.getJSONObject(i);
                        // Null or empty entries are skipped and not parsed.
                        if (message != null && !message.isEmpty()) {
                            MessageChat messageChat = FastJsonUtil.getObject(message.toJSONString(), MessageChat.class);
                            chatList.add(messageChat);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    ((ListView) chatListView.getRefreshableView()).setSelection(chatList.size() - 1);
                    // The cursor changes only when something was loaded, so an empty result keeps
                    // the previous lastMsgId.
                    if (chatList.size() != 0) {
                        lastMsgId = chatList.get(0).getMsgId();
                    }
                }
            }

            // Failures are ignored and the list stays as it was.
            public void onFailure(int code, String msg, JSONObject data) {

            }
        });
    }

    /**
     * The receiver* parameters are stored under the sendUser* extra keys that onCreate reads.
     */
    public static void actionStart(Context context, String receiveUserId, String receiverUsername, String receiverUserAvater) {
        Intent intent = new Intent(context, MessageChatActivity.class);
        intent.putExtra("sendUserId", receiveUserId);
        intent.putExtra("sendUserName", receiverUsername);
        intent.putExtra("sendUserAvater", receiverUserAvater);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_bottom_add:
                faceView.clickFaceBtn();
                break;
            case R.id.chat_bottom_edittext:
                // Tapping the input closes the emoji panel so the keyboard can take its place.
                if (faceView.chat_face_container.getVisibility() == View.VISIBLE)
                    faceView.chat_face_container.setVisibility(View.GONE);
                break;
            case R.id.message_linkman_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputView() {
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus.
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a message closes both the keyboard and the emoji panel.
        hideSoftInputView();
        if (faceView.chat_face_container.getVisibility() == View.VISIBLE)
            faceView.chat_face_container.setVisibility(View.GONE);
    }

    @Override
    public void onNewMessage(PushMessage msg) {
        // Only messages from this chat's partner belong here.
        if (!sendUserId.equals(msg.getSendUserId())) {
            return;
        }
        // The incoming message is shown right away, so the partner's stored unread count is reset
        // to 0.
        UserDB userDb = new UserDB();
        ChatUser chatUser = userDb.getUser(msg.getSendUserId());
        if (chatUser != null) {
            chatUser.setUnReadCount(0);
            userDb.update(chatUser);
        }

        // The pushed message has no msgId set here, so lastMsgId does not change.
        MessageChat ms = new MessageChat();
        ms.setSendAvatar(msg.getSendAvatar());
        ms.setSendContent(msg.getSendContent());
        ms.setSendNickName(msg.getSendUsername());
        ms.setSendUserId(msg.getSendUserId());
        ms.setSendUsername(msg.getSendUsername());
        chatList.add(ms);
        adapter.notifyDataSetChanged();
        chatListView.getRefreshableView().setSelection(chatList.size() - 1);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so PushReceiver stops calling this activity.
        PushReceiver.msgListeners.remove(this);
        super.onDestroy();
    }
}
