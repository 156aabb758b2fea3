/*
 * Shows the details of one red packet the user sent, using a ChatWalletInfo passed in the intent
 * under "info". initView inflates the layout and keeps the views; setListeners styles the title
 * bar; afterSetListeners fills the sender's avatar, name, message and amount, then lists who
 * received the packet. Each row of that list is drawn by a SendChatWalletHolder through
 * ReceiveAdapter.
 */
package com.calranor.shibei.hxChat.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.WalletBaseActivity;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.SendChatWalletHolder;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletGetInfo;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletInfo;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;

import java.util.List;

public class WalletSingleDetailSendActivity extends WalletBaseActivity {
    /**
     * Read from the intent in afterSetListeners; every later line there uses it without a null
     * check, so the extra must be present.
     */
    private ChatWalletInfo info;
    private CircleImage iv_header;
    private TextView tv_username;
    private TextView tv_leave_msg;
    private TextView tv_wallet_count;
    private ListView plv_wallet_receive;
    private List<ChatWalletGetInfo> lists;
    @Override
    public View initView() {
        View view = inflateView(R.layout.activity_wallet_s_send);
        iv_header = (CircleImage) view.findViewById(R.id.iv_header);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_leave_msg = (TextView) view.findViewById(R.id.tv_leave_msg);
        tv_wallet_count = (TextView) view.findViewById(R.id.tv_wallet_count);
        plv_wallet_receive = (ListView) view.findViewById(R.id.plv_wallet_receive);
        return view;
    }


    @Override
    public void setListeners() {
        rl_title_root.setBackgroundColor(getResources().getColor(R.color.chat_wallet_title));
        tv_wallet_title.setText("拾贝红包");
    }

    /**
     * Uses the views found in initView, so initView must have run before this.
     */
    @Override
    public void afterSetListeners() {
        //获取必要参数数据添入控件
        info = (ChatWalletInfo) getIntent().getSerializableExtra("info");
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(info.getAvatar()),iv_header,getHeaderConfig());
        tv_leave_msg.setText(info.getComment());
        tv_username.setText(info.getUserName()+"的红包");

        lists = info.getReLists();
        // An isGetRe of 0 adds the not-yet-claimed note with the 24-hour retention text; any other
        // value shows only the amount, e.g. an amount of 5 gives "一个红包共5元".
        if(info.getIsGetRe()==0) {
            tv_wallet_count.setText("一个红包共" + info.getReAmount() + "元 未被领取 红包共保留24小时");
        }else{
            tv_wallet_count.setText("一个红包共" + info.getReAmount() + "元");
        }

        //设置领取列表
        if(lists != null && lists.size()!=0){
            ReceiveAdapter adapter = new ReceiveAdapter(info.getReLists());
            plv_wallet_receive.setAdapter(adapter);
        }else {
            ToastUtils.toastLong(context,"红包还未被领取");
        }
    }

    /**
     * MyBaseAdapter gets each row's holder from getHolder, and a new SendChatWalletHolder is
     * returned on each call.
     */
    public class ReceiveAdapter extends MyBaseAdapter<ChatWalletGetInfo>{
        public ReceiveAdapter(List<ChatWalletGetInfo> mDatas) {
            super(mDatas);
        }

        @Override
        public BaseHolder getHolder() {
            return new SendChatWalletHolder();
        }
    }

}
