/*
 * Shows a comment input screen over a post, collects text with emoji and @-mentions, and posts it
 * to the comment endpoint. actionStart packs the post and recipient ids into the intent, and
 * onCreate reads them back, wires the buttons and keeps submit enabled only while the trimmed text
 * is non-empty. Picking a user in AtActivity returns through onActivityResult, which inserts the
 * mention and records its text and id in two parallel lists. Submitting converts the text using
 * those lists, then loadData sends it; success broadcasts the post id, sets shared refresh flags
 * and closes the screen, while failure re-enables submit.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.FaceView;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.tools.CommonTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogActivity1 extends BaseActivity implements View.OnClickListener{
    private LinearLayout rootView;
    private EditText commentEdt;
    private Button submitBtn;
    private View blankView;
    private String postId;
    private String receiveUser;
    private String content;
    private String serverString;
    private int reciveType;
    private String commentId;
    private String zanReciveUser;
    private CheckBox isShare;
    private int toViewpoint;
    private ShareUtils su;
    private String accessToken;
    private List<String> atList;
    private List<String> idList;
    private static final int AT_REQUEST = 0;
    private Button imgBtn;
    private Button atBtn;
    private Button faceBtn;
    private FaceView faceView;
    protected int REQUESTCODE = 21;
    private Dialog mConnectServerDialog;
    private void findView(){
        rootView = (LinearLayout) findViewById(R.id.comment_box);
        commentEdt = (EditText) findViewById(R.id.commentEdt);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        blankView = (View) findViewById(R.id.blankView);
        isShare = (CheckBox) findViewById(R.id.isShare);
        imgBtn = (Button) findViewById(R.id.img_btn);
        atBtn = (Button) findViewById(R.id.at_btn);
        faceBtn = (Button) findViewById(R.id.emoji_btn);
    }
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_activity);
        // Progress dialog shown while the request runs; both callbacks cancel it if it is still
        // showing.
        mConnectServerDialog = DialogUtil.getLoginDialogSmall(this, "发表中...");
        findView();
        imgBtn.setVisibility(View.GONE);
        isShare.setVisibility(View.INVISIBLE);
        faceView = new FaceView(context, commentEdt);
        faceBtn.setOnClickListener(this);
        atList = new ArrayList<String>();
        idList = new ArrayList<String>();
        CommonTools.AutoInput(commentEdt);
        // getExtras() is dereferenced directly, so the screen needs extras to start; actionStart
        // always supplies them, and string keys that are absent come back null.
        postId = getIntent().getExtras().getString("postId");
        receiveUser = getIntent().getExtras().getString("receiveUser");
        reciveType = getIntent().getExtras().getInt("reciveType", 0);
        commentId = getIntent().getExtras().getString("commentId");
        zanReciveUser = getIntent().getExtras().getString("zanReciveUser");
        su = new ShareUtils(this);
        accessToken = su.getAccessToken();
        // An empty token only shows a warning; the screen stays open, and a later submit that
        // fails with code -7 sends the user to login.
        if(accessToken.equals("")){
        	ToastUtils.toastShort(this, "请到个人中心登录");
        }
        commentEdt.setOnClickListener(this);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        atBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(context, AtActivity.class);
    			startActivityForResult(intent, REQUESTCODE);
            }
        });
        // Submit starts disabled, with 0.8 alpha as the dimmed look, until the text watcher sees
        // input.
        submitBtn.setEnabled(false);
        submitBtn.setAlpha(0.8f);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn.setAlpha(0.8f);
                content = commentEdt.getText().toString().trim();
                // The trimmed text is rewritten with the collected mention names and ids before
                // sending, so mentions typed and later deleted may still be in the lists.
                serverString = AtUserGoto.getServerString(content, atList, idList);
                toViewpoint = isShare.isChecked()?1:0;
                mConnectServerDialog.show();
                loadData();
                // Disabled once the request starts, so a second tap cannot send a duplicate while
                // it is pending; onFailure turns it back on, and success closes the screen.
                submitBtn.setEnabled(false);
            }
        });
        commentEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change enables submit here; afterTextChanged runs next and disables it again
				// when the trimmed text is empty, so "   " leaves the button off.
				submitBtn.setEnabled(true);
				submitBtn.setAlpha(1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(commentEdt.getText().toString().trim().length() == 0){
					submitBtn.setEnabled(false);
					submitBtn.setAlpha(0.8f);
				}
				// A trailing @ opens the user picker; for "hi @" AtActivity is launched, and the @
				// is removed when a user is returned.
				if(commentEdt.getText().toString().endsWith("@")){
					Intent intent = new Intent(context, AtActivity.class);
					startActivityForResult(intent, AT_REQUEST);
				}
				
			}
		});
        
        // Replaces the listener set earlier on atBtn, so tapping it launches the picker with
        // AT_REQUEST, the code onActivityResult handles.
        atBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(context, AtActivity.class);
				startActivityForResult(intent, AT_REQUEST);
            }
        });
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Runs when the screen comes back after being stopped, for example on return from the
    	// picker, to show the keyboard on the comment box again.
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(commentEdt, 0);
    }
    
	@Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled picker returns no data and changes nothing.
        if(resultCode==RESULT_OK){
        	switch (requestCode) {
			case AT_REQUEST:
				String userId = data.getExtras().getString("userId");
					String userName = data.getExtras().getString("userName");
					// Drops the typed @ so the inserted mention does not double it: "hi @" becomes
					// "hi " before the mention is appended.
					if(commentEdt.getText().toString().endsWith("@")){
						commentEdt.getText().delete(commentEdt.length() - 1, commentEdt.length());
					}
					AtUserGoto.parseAtFaceAppend(context, AtUserGoto.pingjieAt(userId, userName), commentEdt);
					// Checks keep repeat picks of the same user from adding a second entry to
					// either list.
					if(!atList.contains("@" + userName)){
						atList.add("@" + userName);
					}
					
					if(!idList.contains(userId)){
						idList.add(userId);
					}
					break;

			default:
				break;
			}
        }
    }
	
    
    private void loadData(){
        String path = PropUtil.getProperty("commentUrl");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("receiveUser", receiveUser);
		jsonObject.put("postId", postId);
		jsonObject.put("sendContent", serverString);
		jsonObject.put("reciveType", reciveType);
		// The extra field depends on the type: 0 sends neither, 1 adds commentId, 2 adds
		// zanReciveUser.
		if(reciveType == 1){
			jsonObject.put("commentId", commentId);
		}else if(reciveType == 2){
			jsonObject.put("zanReciveUser", zanReciveUser);
		}
		jsonObject.put("toViewpoint", 1);
		// Posts through the helper that requires login; a not-logged-in answer arrives in
		// onFailure as code -7.
		HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// Two broadcasts carry the post id so listeners elsewhere can update their views
				// of this post.
				Intent intent = new Intent("com.calranor.shibei.common.comment");
				intent.putExtra("postId", postId);
				sendBroadcast(intent);
				
				Intent intnet2 = new Intent("com.calranor.shibei.fragment.DynamicFragment.ADD");
				intnet2.putExtra("postId", postId);
				sendBroadcast(intnet2);
				
				//通知评论列表刷新
				PublicStatic.isCommentSuccess = 1;
				PublicStatic.isRefreshCommentlList = 1;
				// Picks the analytics event name from the shared current post type; a type with no
				// matching case logs nothing.
				switch(PublicStatic.current_posttype){
				//动态
				case 1:
					MobclickAgent.onEventValue(context, "dynamic_comment", null, 1);
					break;
					
				//理财资讯
				case 2:
					MobclickAgent.onEventValue(context, "zixun_comment", null, 1);
					break;
					
				//宝宝理财
				case 9:
					MobclickAgent.onEventValue(context, "baby_platform_comment", null, 1);
					break;
					
				//网贷理财
				case 7:
					MobclickAgent.onEventValue(context, "wangdai_platform_comment", null, 1);
					break;
					
				//银行理财
				case 8:
					MobclickAgent.onEventValue(context, "bank_platform_comment", null, 1);
					break;
					
				//宝宝理财
				case 5:
					MobclickAgent.onEventValue(context, "baby_comment", null, 1);
					break;
					
				//网贷理财
				case 4:
					MobclickAgent.onEventValue(context, "wangdai_comment", null, 1);
					break;
					
				//银行理财
				case 6:
					MobclickAgent.onEventValue(context, "bank_comment", null, 1);
					break;
				}
				
				ToastUtils.toastShort(CommentDialogActivity1.this, "评论成功！！");
				if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}
				finish();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Code -7 opens the login screen but keeps this screen open, so the text survives
				// for a retry.
				if(code == -7){
					PersonalLoginActivity.actionStart(context);
					ToastUtils.toastShort(context, "您还未登录，请先登录！");
				}else{
					ToastUtils.toastShort(context, "评论提交失败，请重试！");
				}
				submitBtn.setEnabled(true);
				if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}
			}
		});
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
	    	case R.id.emoji_btn:
	    		faceView.clickFaceBtn();
	    		break;
	    	case R.id.commentEdt:
	    		// A root-to-box height gap under 100 is taken as the keyboard not using space;
	    		// tapping the text then hides an open emoji panel so the keyboard can take its
	    		// place.
	    		if(getDifHeight() < 100 && faceView.getFaceVisibility() == View.VISIBLE){
	    			faceView.hideFaceView();
	    		}
		}
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch(event.getKeyCode()){
			// Back closes the screen directly; the event is still passed on to the default
			// handling.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	public static void actionStart(Context context, String postId, String receiveUser, int reciveType, String commentId, String zanReciveUser) {
		Intent intent = new Intent(context, CommentDialogActivity1.class);
		intent.putExtra("postId", postId);
		intent.putExtra("receiveUser", receiveUser);
		intent.putExtra("reciveType", reciveType);
		intent.putExtra("commentId", commentId);
		intent.putExtra("zanReciveUser", zanReciveUser);
		context.startActivity(intent);
	}
	
	//软键盘和表情框切换，判断是否显示表情
		public int getDifHeight(){
			// Difference between the window's root view height and this layout's height, e.g. 1920
			// - 1880 = 40, which onClick treats as under the 100 limit.
			return rootView.getRootView().getHeight() - rootView.getHeight();
		}
		
}
