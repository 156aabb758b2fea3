/*
 * Binds one comment to a list row: refreshView fills the avatar, name, short time, parsed content,
 * like state and a reply-or-delete button, then attaches the click listener. A click on the avatar
 * opens the user's own or another user's home page. The reply button either opens a confirm dialog
 * that posts a delete request or opens the comment dialog for a reply, and the like button posts a
 * toggle request. The like state lives in mData, and the like callback updates it only after the
 * server accepts. initView must run before refreshView, because refreshView writes to the views
 * that initView finds.
 */
package com.calranor.shibei.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.CommentDialogActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CommentListHolder extends BaseHolder<ZiXunComments> implements
		View.OnClickListener {
	/**
	 * Context used for resources, toasts and starting activities, and passed to the network calls.
	 */
	private Context mContext;
	public ImageView iv_avater;
	public TextView tv_nickname;
	public Button btn_zan;
	public Button btn_reply;
	public TextView tv_comment_data;
	public TextView tv_comment_content;
	public TextView comment_dataTxt;
	private View rootView;
	protected ImageLoader imageLoader;
	/**
	 * Avatar display options shared by every refresh: the default head drawable shows while
	 * loading, for an empty URI and on failure, and images are cached in memory and on disk and
	 * decoded as RGB_565, which uses half the memory of ARGB_8888.
	 */
	private DisplayImageOptions config;
	private BaseHolder<PersonalCollectListEntity> baseHolder;
	/**
	 * Delete-confirmation dialog; onClick sets it and the delete success callback dismisses it, so
	 * that callback expects it to be non-null.
	 */
	private MyDialog builder;

	/**
	 * The display options are built once here, so each refreshView reuses them instead of
	 * rebuilding.
	 */
	public CommentListHolder(Context mContext) {
		super();
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
		shareUtils = new ShareUtils(mContext);
		Drawable d = mContext.getResources().getDrawable(
				R.drawable.p_touxiang);
		config = new DisplayImageOptions.Builder().showImageOnLoading(d)
				.showImageForEmptyUri(d).showImageOnFail(d)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public void refreshView() {

		imageLoader.displayImage(
				ImageURLUtil.getRealURLPath(mData.getAvatar()), iv_avater,
				config);

		tv_nickname.setText(mData.getUsername());
		// postTime is a numeric string; Long.valueOf throws NumberFormatException if it is not.
		tv_comment_data.setText(DateUtil.toShortTime(Long.valueOf(mData
				.getPostTime())));
		AtUserGoto.parseAtFaceSet(mContext, mData.getContent(), tv_comment_content);
		setZan();
		String userId = mData.getUserId();
		// A comment by the logged-in user shows a delete action and any other shows a reply
		// action; userId must be non-null because equals is called on it, and onClick repeats the
		// same test to choose the action.
		if (userId.equals(shareUtils.getUserId())) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.comment_delete);
			// setCompoundDrawables uses the bounds exactly as given, so they are set to the
			// drawable's minimum size or nothing would be drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			btn_reply.setCompoundDrawables(drawable, null, null, null);
			btn_reply.setText("删除");
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.p_comment);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			btn_reply.setCompoundDrawables(drawable, null, null, null);
			btn_reply.setText("回复");
		}

		// Listeners are attached again on each refresh; this holder is the single listener and
		// dispatches by view id.
		initListeners();

	}

	private void initListeners() {

		iv_avater.setOnClickListener(this);
		btn_reply.setOnClickListener(this);
		btn_zan.setOnClickListener(this);
	}

	/**
	 * Takes the count text and the filled (isZan == 1) or empty icon only from mData, so calling
	 * this after a data change brings the button back in sync.
	 */
	public void setZan() {
		setZanNum();
		if (mData.getIsZan() == 1) {
			btn_zan.setCompoundDrawables(
					CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan2),
					null, null, null);
		} else {
			btn_zan.setCompoundDrawables(
					CommonTools.showCompoundDrawable(mContext, R.drawable.p_zan1),
					null, null, null);
		}
	}

	/**
	 * A positive count is shown as a number, e.g. 3 shows "3"; zero or a negative count shows the
	 * plain like label.
	 */
	private void setZanNum() {
		if (mData.getGoodsNum() > 0) {
			btn_zan.setText(mData.getGoodsNum() + "");
		} else {
			btn_zan.setText("赞");
		}
	}

	/**
	 * Posts a like toggle for this comment; the requested status is the inverse of the current
	 * one, e.g. isZan 1 sends zanStatus 0.
	 */
	private void loadZanData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("receiveUser", mData.getUserId());
		jsonObject.put("postId", mData.getPostId());
		jsonObject.put("isComments", 1);
		jsonObject.put("deviceType", 3);
		jsonObject.put("commentsId", mData.getCommentId());
		final int zanStatus = mData.getIsZan() == 1 ? 0 : 1;
		jsonObject.put("zanStatus", zanStatus);
		HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl2"),
				mContext, jsonObject.toJSONString(), new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// If mData already holds the requested status, the callback stops here so
						// the count is not changed a second time.
						if (mData.getIsZan() == zanStatus) {
							return;
						}
						if (mData.getIsZan() == 0) {
							btn_zan.setCompoundDrawables(
									CommonTools.showCompoundDrawable(mContext,
											R.drawable.p_zan2), null,
									null, null);
							// The count moves together with the icon: +1 when liking, -1 in the
							// else branch when unliking.
							mData.setGoodsNum(mData.getGoodsNum() + 1);
						} else {
							btn_zan.setCompoundDrawables(
									CommonTools.showCompoundDrawable(mContext,
											R.drawable.p_zan1), null,
									null, null);
							mData.setGoodsNum(mData.getGoodsNum() - 1);
						}

						setZanNum();
						// isZan flips last, after the branch above has read the old value.
						mData.setIsZan(mData.getIsZan() == 1 ? 0 : 1);
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// Code -7 is handled as not logged in: the login screen opens and a prompt
						// is shown; any other code shows the server message.
						if (code == -7)// -7未登陆别点了
						{
							PersonalLoginActivity.actionStart(mContext);
							ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
						} else {
							ToastUtils.toastShort(mContext, "失败：" + msg);
						}
					}
				});
	}

	/**
	 * Posts a delete for the given post and comment. On success it posts two events through
	 * EventBus, one carrying a post entity with reviewNum -1 and one carrying this holder's
	 * comment, then closes the confirm dialog.
	 */
	protected void loadDeleteData(final Context context,final String postId,final String commentId) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		jsonObject.put("commentsId", commentId);
		HttpHelper.needloginPost(PropUtil.getProperty("commentsAdapterUrl"),
				context, jsonObject.toJSONString(), new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(context, "删除成功！！");
						CollectEvent collectEvent = new CollectEvent();
						collectEvent.setMode(5);
						// This local mData hides the field; CommentListHolder.this.mData below
						// refers to the bound comment.
						PersonalCollectListEntity mData = new PersonalCollectListEntity();
						mData.setPostId(postId);
						mData.setReviewNum(-1);
						collectEvent.setCollectListEntity(mData);
						EventBus.getDefault().post(collectEvent);
						CollectEvent capsEvent = new CollectEvent();
						capsEvent.setMode(8);
						capsEvent.setZiXunComments(CommentListHolder.this.mData);
						EventBus.getDefault().post(capsEvent);
						builder.dismiss();
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						if (code == -7)// -7未登陆别点了
						{
							PersonalLoginActivity.actionStart(context);
							ToastUtils.toastShort(context, "您还未登录，请先登录！");
						} else {
							ToastUtils.toastShort(context, "删除失败");
						}
					}
				});
	}

	@Override
	public View initView() {

		// rootView is kept so the child views are looked up once; refreshView then only rebinds
		// data.
		rootView = inflate(R.layout.comment_item);
		iv_avater = (ImageView) rootView.findViewById(R.id.iv_avater);
		tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
		btn_reply = (Button) rootView.findViewById(R.id.btn_reply);
		btn_zan = (Button) rootView.findViewById(R.id.btn_zan);
		tv_comment_data = (TextView) rootView.findViewById(R.id.tv_comment_data);
		tv_comment_content = (TextView) rootView
				.findViewById(R.id.tv_comment_content);
		CommonTools.setPressStyle(btn_zan);
		CommonTools.setPressStyle(btn_reply);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avater:
			// Opens the user's own home page when the commenter is the logged-in user, otherwise
			// the commenter's page by their id.
			if (mData.getUserId().toString().equals(shareUtils.getUserId())) {
				PersonalHomeActivity.actionStart(mContext);
			} else {
				PersonalOtherHomeActivity.actionStart(mContext, mData.getUserId());
			}
			break;
		case R.id.btn_reply:
			if (mData.getUserId().equals(shareUtils.getUserId())) {
				// The dialog action only posts the delete; dismissal happens in the success
				// callback of loadDeleteData, so the dialog stays open on failure.
				builder = new MyDialog(mContext,"确定删除此评论？","删除评论", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadDeleteData(mContext,mData.getPostId(),mData.getCommentId());
					}
				}
				);

				builder.show();
				

			} else {
				// Opens the comment dialog to reply to this comment, passing the post id, post
				// owner and comment id along with the fixed 1 and empty string.
				CommentDialogActivity.actionStart(mContext, mData.getPostId(), mData.getPostUser(),
						1, mData.getCommentId(), "");
			}
			break;

		case R.id.btn_zan:

			loadZanData();

			break;
		}

	}

}
