/*
 * onCreate reads the chat target from the launch extras and registers for wallet events. onResume
 * stores that target for the payment screen and reloads the whole conversation into messages. Each
 * successful send reloads it again, and the adapter draws every message as one of four row types
 * from the same list. A tap on a wallet row records that message in tappedWallet so a later event
 * can mark it.
 */
package com.calranor.shibei.hxChat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.entity.wallet.ChatSendWalletInfo;
import com.calranor.shibei.holder.WalletReceiveHolder;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信单聊：和一个用户的消息列表、发文字（带表情面板）、发红包。
 * 红包由 WalletChatSingleActivity 发出，付款成功后 NotifyUtils 在 EventBus 上发
 * ChatSendWalletInfo（mode 1），这里把它变成一条带 reId、userId 属性的消息（文字是留言）。
 * 点红包消息交给 WalletReceiveHolder：它查红包详情，弹出领取框或打开详情页
 * （详情页里的领取记录行是 ReceiveChatWalletHolder / SendChatWalletHolder）。
 * 领到后它发 mode 2，这里把点过的那条红包标成已领取。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private static final int TYPE_TEXT_ME = 0;
    private static final int TYPE_TEXT_OTHER = 1;
    private static final int TYPE_WALLET_ME = 2;
    private static final int TYPE_WALLET_OTHER = 3;
    /** 相邻两条消息隔这么久以上才显示时间 */
    private static final long TIME_GAP = 5 * 60 * 1000;
    /** 红包消息上只在本机记的属性：领过了 */
    private static final String ATTR_GOT = "got";

    /**
     * Chat target from the launch extras; it is non-empty whenever onCreate gets past its check.
     */
    private String toUserId;
    private String toUserName;
    private String toAvatar;
    private String myId;
    private EditText etInput;
    private ListView lvMessages;
    private FaceView faceView;
    /**
     * Filled only by loadMessages; the adapter reads it directly.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private ChatAdapter adapter;
    private DisplayImageOptions avatarOptions;
    /** 最近点开的红包消息，mode 2 到来时标成已领取 */
    private EMMessage tappedWallet;

    /**
     * Starting an activity from a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void actionStart(Context context, String userId, String userName, String avatar) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("avatar", avatar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_chat_activity);

        toUserId = getIntent().getStringExtra("userId");
        toUserName = getIntent().getStringExtra("userName");
        toAvatar = getIntent().getStringExtra("avatar");
        // Without a target the screen closes before it registers with EventBus; onDestroy mirrors
        // this by unregistering only when toUserId is set.
        if (TextUtils.isEmpty(toUserId)) {
            ToastUtils.toastShort(context, "聊天对象不存在");
            finish();
            return;
        }
        myId = shareUtils.getUserId();
        avatarOptions = ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang);

        ((TextView) findViewById(R.id.tv_header_title)).setText(toUserName);
        etInput = (EditText) findViewById(R.id.et_chat_input);
        lvMessages = (ListView) findViewById(R.id.lv_chat_messages);
        findViewById(R.id.btn_header_back).setOnClickListener(this);
        findViewById(R.id.btn_chat_face).setOnClickListener(this);
        findViewById(R.id.btn_chat_wallet).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        etInput.setOnClickListener(this);
        faceView = new FaceView(this, etInput);

        adapter = new ChatAdapter();
        lvMessages.setAdapter(adapter);
        // Registration lasts until onDestroy, so wallet events are still received while this
        // screen is paused behind the payment screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 发红包的付款页用它作收红包的人；别的聊天页可能改过，回到这里时再设一次
        shareUtils.setChatToUserId(toUserId);
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(toUserId)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebuilds the list from all messages in the conversation and scrolls to the newest. It runs
     * on each resume and after each successful send.
     */
    private void loadMessages() {
        messages.clear();
        messages.addAll(EMChatManager.getInstance().getConversation(toUserId).getAllMessages());
        adapter.notifyDataSetChanged();
        // Skipped for an empty conversation, where size - 1 would be -1.
        if (!messages.isEmpty()) {
            lvMessages.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.btn_chat_face:
                faceView.clickFaceBtn();
                break;
            case R.id.et_chat_input:
                faceView.hideFaceView();
                break;
            case R.id.btn_chat_wallet:
                // The payment screen is given only the nickname; the receiver is the chat target
                // stored in onResume.
                Intent intent = new Intent(context, WalletChatSingleActivity.class);
                intent.putExtra("toChatUserNickName", toUserName);
                startActivity(intent);
                break;
            case R.id.btn_chat_send:
                sendText();
                break;
            default:
                break;
        }
    }

    private void sendText() {
        String text = etInput.getText().toString();
        // Whitespace-only input is refused, but accepted text is sent untrimmed.
        if (text.trim().length() == 0) {
            ToastUtils.toastShort(context, "不能发送空消息");
            return;
        }
        // The input is cleared only after a successful send, so a failed send keeps the typed
        // text.
        if (send(new EMMessage(new TextMessageBody(text)))) {
            etInput.setText("");
        }
    }

    private boolean send(EMMessage message) {
        // Every outgoing message, text or wallet, goes to the current chat target.
        message.setReceipt(toUserId);
        try {
            EMChatManager.getInstance().sendMessage(message);
        } catch (EaseMobException e) {
            ToastUtils.toastShort(context, "您还未登录，不能聊天");
            return false;
        }
        loadMessages();
        return true;
    }

    /**
     * 红包事件：mode 1 自己发出的红包付款成功，发一条红包消息给当前聊天对象；
     * mode 2 自己领了别人的红包，把点开的那条标成已领取
     */
    public void onEventMainThread(ChatSendWalletInfo event) {
        switch (event.getMode()) {
            case ChatSendWalletInfo.MODE_PAY_SINGLE_WALLET:
                // 多个聊天页都活着时，只有收款人是它的那一页发
                if (!toUserId.equals(shareUtils.getChatToUserId()) || TextUtils.isEmpty(event.getReId())) {
                    return;
                }
                String leaveMsg = TextUtils.isEmpty(event.getLeaveMsg()) ? "恭喜发财！大吉大利！" : event.getLeaveMsg();
                EMMessage message = new EMMessage(new TextMessageBody(leaveMsg));
                // The reId attribute is what makes isWallet treat the message as a wallet. userId
                // falls back to myId when the event carries none, and the text is the leave
                // message or the default greeting.
                message.setAttribute("reId", event.getReId());
                message.setAttribute("userId", TextUtils.isEmpty(event.getUserId()) ? myId : event.getUserId());
                send(message);
                break;
            case ChatSendWalletInfo.I_GOT_SOMEONT_WALLET:
                // Only the most recently tapped wallet is marked. tappedWallet is then cleared, so
                // a second mode 2 event changes nothing.
                if (tappedWallet != null) {
                    tappedWallet.setAttribute(ATTR_GOT, "1");
                    tappedWallet = null;
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A message is a wallet exactly when a reId string attribute can be read from it.
     */
    private static boolean isWallet(EMMessage message) {
        return attribute(message, "reId") != null;
    }

    /**
     * Any EaseMobException from the lookup yields null, so callers test for null instead of
     * catching.
     */
    private static String attribute(EMMessage message, String name) {
        try {
            return message.getStringAttribute(name);
        } catch (EaseMobException e) {
            return null;
        }
    }

    /**
     * A message with no sender is drawn on the other side.
     */
    private boolean isMine(EMMessage message) {
        return message.getFrom() != null && message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
    }

    /**
     * 四种行：自己的文字、对方的文字、自己的红包、对方的红包；自己的在右边
     */
    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the four TYPE_ constants so ListView keeps a separate recycling pool for
            // each row type.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The wallet check comes first; within each kind, the sender decides the side.
            EMMessage message = messages.get(position);
            if (isWallet(message)) {
                return isMine(message) ? TYPE_WALLET_ME : TYPE_WALLET_OTHER;
            }
            return isMine(message) ? TYPE_TEXT_ME : TYPE_TEXT_OTHER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = messages.get(position);
            int type = getItemViewType(position);
            boolean mine = type == TYPE_TEXT_ME || type == TYPE_WALLET_ME;
            boolean wallet = type == TYPE_WALLET_ME || type == TYPE_WALLET_OTHER;
            // A recycled view has the same type, and so the same me or other layout. Wallet and
            // text rows share that layout and differ only in which views are visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        mine ? R.layout.hx_chat_row_me : R.layout.hx_chat_row_other, parent, false);
            }
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
            ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_chat_avatar);
            TextView tvText = (TextView) convertView.findViewById(R.id.tv_chat_text);
            View walletView = convertView.findViewById(R.id.ll_chat_wallet);

            // The first row is compared with 0, so its time shows for any message time more than
            // five minutes after the epoch. For example, messages at 10:00, 10:04 and 10:10 show a
            // time on the first and third rows: 4 minutes is not over TIME_GAP, but 6 minutes is.
            long previous = position == 0 ? 0 : messages.get(position - 1).getMsgTime();
            if (message.getMsgTime() - previous > TIME_GAP) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.toShortTime(message.getMsgTime()));
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // The own avatar comes from the stored user data; the other side's comes from the
            // launch extras.
            String avatar = mine ? shareUtils.getImageAvator() : toAvatar;
            imageLoader.displayImage(ImageURLUtil.getRealURLPath(avatar), ivAvatar, avatarOptions);

            String body = message.getBody().getMessage();
            if (wallet) {
                tvText.setVisibility(View.GONE);
                walletView.setVisibility(View.VISIBLE);
                ((TextView) walletView.findViewById(R.id.tv_chat_wallet_msg)).setText(body);
                String state;
                // Own wallets always read as view-only. Others' wallets read as received only
                // after the local got attribute is set to "1".
                if (mine) {
                    state = "查看红包";
                } else if ("1".equals(attribute(message, ATTR_GOT))) {
                    state = "红包已领取";
                } else {
                    state = "领取红包";
                }
                ((TextView) walletView.findViewById(R.id.tv_chat_wallet_state)).setText(state);
                walletView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembered so that a later mode 2 event marks this message.
                        tappedWallet = message;
                        // 查红包详情后弹领取框或打开详情页
                        new WalletReceiveHolder(ChatActivity.this).setData(message);
                    }
                });
            } else {
                walletView.setVisibility(View.GONE);
                // A recycled wallet view would keep its listener, so the listener is cleared for
                // text rows.
                walletView.setOnClickListener(null);
                tvText.setVisibility(View.VISIBLE);
                // Text rows render the body through AtUserGoto.parseAtFaceSet instead of setting
                // it directly.
                AtUserGoto.parseAtFaceSet(context, body, tvText);
            }
            return convertView;
        }
    }
}
