/*
 * Handles an incoming red-packet chat message: each refresh reads the packet id and the sender id
 * from the message and fetches the packet details from the server. Depending on who the viewer is
 * and whether the packet was already claimed, it opens a detail screen or shows a claim dialog.
 * The dialog's content is the view built by initView, and this holder is the click listener for
 * the close and claim buttons. A successful claim opens the detail screen and posts a mode-2 event
 * on EventBus for the chat screen. The context must be a BaseActivity, because the loading dialog
 * is shown and hidden through it.
 */
package com.calranor.shibei.holder;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.ChatSendWalletInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletInfo;
import com.calranor.shibei.hxChat.ui.WalletSingleDetailActivity;
import com.calranor.shibei.hxChat.ui.WalletSingleDetailSendActivity;
import com.calranor.shibei.hxChat.utils.WalletDialogUtils;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.AnimationCustumUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 
 * ***************************************** 
 * @功能 说明：接收红包信息
 ***************************************** 
 */
public class WalletReceiveHolder extends BaseHolder<EMMessage> implements View.OnClickListener{

    private Context context;
    private Dialog dialog;
    private CircleImage iv_header;
    private TextView tv_leave_msg,tv_username;
    private ImageView iv_delete,iv_get_wallet;
    private ObjectAnimator anim;
    /**
     * Both are read from message attributes in refreshView; if that lookup throws, they keep their
     * earlier values.
     */
    private String reId,userId;
    private ShareUtils shareUtils;
    /**
     * Packet details from the last fetch; they are passed to the detail screens and used for the
     * name in the claim event.
     */
    private ChatWalletInfo info;
    /**
     * The message body's text becomes the leave-message shown in the claim dialog.
     */
    private TextMessageBody body;

    public WalletReceiveHolder(Context context){
        this.context = context;
    }
    @Override
    public void refreshView() {
        // Binding triggers a network request and may start an activity or show a dialog, so every
        // refresh has that effect.
        body = (TextMessageBody) mData.getBody();
        shareUtils = new ShareUtils(context);
        try {
            reId = mData.getStringAttribute("reId");
            userId = mData.getStringAttribute("userId");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        loadWalletInfoFromNet();
    }

    /**
     * 从网络中加载红包的信息
     */
    private void loadWalletInfoFromNet() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reId",reId);
        ((BaseActivity)context).showLoadingDialog();
        HttpHelper.needloginPost(PropUtil.getProperty("chatSingleWalletDetailUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                info = FastJsonUtil.getObject(data.toJSONString(), ChatWalletInfo.class);
                // If the viewer sent the packet, the sender's detail screen opens whatever the
                // claim state is.
                if(shareUtils.getUserId().equals(userId)){
                    Intent intent= new Intent(context, WalletSingleDetailSendActivity.class);
                    intent.putExtra("info",info);
                    context.startActivity(intent);
                }else{
                    switch (info.getIsGetRe()) {//是否已经领取，0是未领取，1是已经领取
                        case 0:
                            // The view inflated by initView becomes the dialog content, and its
                            // fields are filled only after initDialog has looked them up.
                            initDialog(getRootView());
                            tv_leave_msg.setText(body.getMessage());	//留言设定
                            tv_username.setText(info.getUserName());	//名字
                            // The avatar URL is the server base URL followed by the returned
                            // avatar path.
                            ImageLoader.getInstance().displayImage(Constants.SERVER_URL()+info.getAvatar(), iv_header, getHeaderConfig());
                            break;
                        case 1:
                            // 已经领取了红包，跳转到已经领取的红包详情页面
                            Intent intent= new Intent(context, WalletSingleDetailActivity.class);
                            intent.putExtra("info",info);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
                ((BaseActivity)context).hideLoadingDialog();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                ((BaseActivity)context).hideLoadingDialog();
            }
        });
    }

    @Override
    public View initView() {
        // The holder's root view is the claim dialog layout, not a list row; initDialog hands it
        // to the dialog.
        View view = inflate(R.layout.dialog_wallet_get);
        return view;
    }

    /**
     * 初始化弹出框
     */
    private void initDialog(View view){
        // The widgets are looked up through the dialog, so they refer to the view that is actually
        // shown.
        dialog = WalletDialogUtils.getWalletDialog(context, view);
        iv_header = (CircleImage) dialog.findViewById(R.id.iv_header);
        iv_delete = (ImageView) dialog.findViewById(R.id.iv_delete);
        iv_get_wallet = (ImageView) dialog.findViewById(R.id.iv_get_wallet);
        tv_username = (TextView) dialog.findViewById(R.id.tv_username);
        tv_leave_msg = (TextView) dialog.findViewById(R.id.tv_leave_msg);
        iv_delete.setOnClickListener(this);
        iv_get_wallet.setOnClickListener(this);
        dialog.show();
    }

    /**
     * 隐藏弹框
     */
    private void dismissDialog(){
        // Safe to call before any dialog exists or after it has closed.
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                dismissDialog();
                break;
            case R.id.iv_get_wallet:
                // The claim button spins while the request runs; the animator is kept so the
                // success callback can stop it.
                anim = AnimationCustumUtils.startRotateYAnim(iv_get_wallet);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("reId",reId);
                HttpHelper.needloginPost(PropUtil.getProperty("chatWalletGetUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        data.getString("reAmount");	//获得红包金额
                        // Both the packet id and the fetched info go to the detail screen.
                        Intent intent= new Intent(context, WalletSingleDetailActivity.class);
                        intent.putExtra("reId",reId);
                        intent.putExtra("info",info);
                        context.startActivity(intent);

                        // The mode-2 event names the claimer (the viewer's nickname) and the
                        // sender, so the chat screen can mark the packet as claimed.
                        ChatSendWalletInfo sendWalletInfo = new ChatSendWalletInfo();
                        sendWalletInfo.setMode(2);
                        sendWalletInfo.setUserGotUserName(shareUtils.getnickName());
                        sendWalletInfo.setUserBeenGotUserName(info.getUserName());
                        EventBus.getDefault().post(sendWalletInfo);	//要给聊天界面的红包发送一个通知，领取者已经领取了红包
                        dismissDialog();

                        //重新放回
                        anim.cancel();
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        dismissDialog();
                        // A failure code of 0 shows the server message; any other code shows a
                        // generic failure text.
                        if(0 == code){
                            ToastUtils.toastLong(context, "领取失败："+msg);
                        }else{
                            ToastUtils.toastLong(context, "领取失败");
                        }
                    }
                });

                break;
        }
    }
}
