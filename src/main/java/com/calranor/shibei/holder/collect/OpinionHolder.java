/*
 * Binds a collected post entity into one list row and wires its interactions. initView inflates
 * the row once and looks up its child views. refreshView runs on each bind: it clears the content
 * frames, then picks a layout for an original short post, a long post, a forward of a deleted
 * post, a forwarded original or a forwarded typed item, and sizes the image grid. The comment
 * section's open state is kept on the entity; changeHeight animates the frame between 0 and the
 * height getHolderHeight measures. Delete, long-press and a successful follow are reported as
 * CollectEvent posts on the EventBus, with mode 3, 1 and 2.
 */
package com.calranor.shibei.holder.collect;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.CircleContentActivity;
import com.calranor.shibei.activity.ImageBigActivity;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.adapter.ImageServerAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.custom.view.CustomGridView;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.entity.person.PersonalReferEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.index.IndexCommentHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @desc 观点holder
 */
public class OpinionHolder extends BaseHolder<PersonalCollectListEntity> implements OnClickListener {

	/**
	 * Cast to Activity in the constructor, so the holder must be created with an Activity context.
	 */
	private Context mContext;
	/**
	 * Copied unchanged into every CollectEvent this holder posts.
	 */
	private int operation_type;
	private LinearLayout ll_rootView;
	private LinearLayout ll_circle_header;
	private ImageView iv_circle_logo;
	private TextView tv_circle_name;
	private TextView tv_circle_people_num;
	private ImageView iv_new_tag;
	private TextView tv_nickname;
	private TextView tv_date;
	private TextView tv_zhuanfa;
	/**
	 * The comment frame's own LayoutParams object; refreshView and the animator's update listener
	 * both change its height in place and then reapply it.
	 */
	private LinearLayout.LayoutParams params;
	private TextView tv_opinion_content;
	private View rootView;
	private Button btn_attentionState;
	private Button btn_del;
	private FrameLayout fl_opinion_content;
	private FrameLayout fl_szpz;
	// 评论显示隐藏的布局
	private FrameLayout fl_commont;
	// 装gridview的父容器，方便隐藏
	private View ll_gridview_parent;
	private CustomGridView cgv_images;
	private CircleImage iv_avater;
	private ShareUtils shareUtils;
	private PersonalReferEntity referContent;
	// 收起、展开评论的图标
	private ImageView iv_down_comments;
	/**
	 * Display mode: 0 hides delete and makes long-press post a popup event; 1 or 3 adds a
	 * SzpzHolder below; 2 adds a PzHolder; 3 also hides the follow button.
	 */
	private int show_szpz;
	/**
	 * Reused for whichever child holder was built most recently; in modes 1 to 3 the last one
	 * built in refreshView is the bottom action holder.
	 */
	BaseHolder<PersonalCollectListEntity> baseHolder = null;
	/**
	 * Screen width in pixels, used to size the image grid and as a fallback width when measuring
	 * comments.
	 */
	private int width;
	// 转发帖子
	private PersonalCollectListEntity zhuanfaPost;
	private IndexCommentHolder commentHolder;
	/**
	 * The most recent height animator, kept so a rebind can cancel it.
	 */
	private ValueAnimator mAnimator;
	/**
	 * Type that decides whether images may show: the forwarded post's type when it exists,
	 * otherwise this post's own type.
	 */
	private int currentPostType;

	public OpinionHolder(Context mContext, int show_szpz, int operation_type) {
		this.mContext = mContext;
		this.show_szpz = show_szpz;
		this.operation_type = operation_type;
		// ShareUtils supplies the logged-in user's id, which is compared with the author's id to
		// show delete and hide follow.
		shareUtils = new ShareUtils(mContext);
		width = DpUtils.getDisplayWidthPixels((Activity) mContext);
	}

	@Override
	public void refreshView() {
		// With no data bound, the previous row content stays as it was.
		if (mData != null) {
			// Stops a running animation so its update listener no longer writes heights into
			// params while the row shows another post.
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			// The holder is rebound with new data, and each bind adds child holder views. Clearing
			// the frames first keeps the previous post's content from stacking up.
			fl_opinion_content.removeAllViews();
			fl_szpz.removeAllViews();
			fl_commont.removeAllViews();
			// 如果referContent != null则为转发帖子
			referContent = mData.getReferContent();

			// The cast needs fl_commont to sit inside a LinearLayout.
			params = (LayoutParams) fl_commont.getLayoutParams();
			// 如果有评论 显示评论布局
			if (mData.getReviewNum() > 0) {
				iv_down_comments.setVisibility(View.VISIBLE);
				// An open entry gets its height from getHolderHeight, which also adds a fresh
				// comment view to the frame cleared above; a closed entry gets height 0 and no
				// comment view.
				if (mData.isOpen()) {
					params.height = getHolderHeight();
				} else {
					params.height = 0;

				}
				fl_commont.setLayoutParams(params);

			} else {
				// 否则隐藏评论布局
				params.height = 0;
				fl_commont.setLayoutParams(params);
				// 评论数为0时，隐藏下箭头图标
				iv_down_comments.setVisibility(View.GONE);

			}

			if (referContent == null) {// 如果这个是原创
				fl_opinion_content.setBackgroundColor(Color.WHITE);
				tv_zhuanfa.setVisibility(View.GONE);
				currentPostType = mData.getPostType();
				// A null or whitespace-only title means a short post shown as text; any other
				// title selects the long-post card.
				if (mData.getTitle() == null || TextUtils.isEmpty(mData.getTitle().trim())) {// 判断帖子类型,不为长文
					tv_opinion_content.setVisibility(View.VISIBLE);
					tv_opinion_content.setBackgroundColor(Color.WHITE);
					// 设置內容
					AtUserGoto.parseAtFaceSet(mContext, mData.getContent(), tv_opinion_content);
					// 点击每条item跳转转发详情
					if (!AppManager.getInstance().getTopActivity().getClass()
							.equals(PersonalHomeDetailZhuanfaActivity.class)) {
						// Registered only when the top activity isn't the forward-detail screen; a
						// tap opens that screen with this post's id and 0.
						rootView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(), 0);

							}
						});
					}
				} else {// 如果是长文

					// The long-post card is built by longHolder and put in fl_opinion_content,
					// taking the place of the hidden text view.
					baseHolder = new longHolder(mContext, 4);
					baseHolder.setData(mData);
					tv_opinion_content.setVisibility(View.GONE);
					fl_opinion_content.addView(baseHolder.getRootView());

					rootView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							LongTextDetailActivity.actionStart(mContext, mData.getPostId());

						}
					});

				}

			} else {// 如果是转发的帖子
				// 设置转发内容
				tv_zhuanfa.setVisibility(View.VISIBLE);
				// The grey border background marks the quoted area of a forward; a forward of an
				// existing post also gives its images this background further down.
				fl_opinion_content.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
				// 如果转发内容为空
				if (!(mData.getContent() == null || mData.getContent().equals(""))) {
					// 设置带AT转发內容
					AtUserGoto.parseAtFaceSet(mContext, mData.getContent()
							+ (mData.getReferContent().getRefer() == null ? "" : mData.getReferContent().getRefer()),
							tv_zhuanfa);
				} else {
					// Used when the forwarder wrote nothing; otherwise the shown text is their
					// content followed by the refer string, with a null refer treated as empty.
					tv_zhuanfa.setText("转发动态");
				}

				// 如果被转发的帖子已被删除
				if (referContent.getFromPostDel() == 1) {
					// 添加被删除的帖子布局 显示被删除的信息
					View del_view = inflate(R.layout.item_opinion_deleted);
					// A placeholder replaces the deleted original; currentPostType stays this
					// post's own type, and the images further down come from this post itself.
					fl_opinion_content.addView(del_view);
					// 被删除的帖子内容不显示 隐藏
					tv_opinion_content.setVisibility(View.GONE);
					currentPostType = mData.getPostType();
					setZhuanfaForward();

				} else {
					// 被转发的帖子对象
					zhuanfaPost = referContent.getPost();
					// Taken from the forwarded post, so its type and not the forward's decides
					// whether the grid may show.
					currentPostType = zhuanfaPost.getPostType();
					tv_opinion_content.setVisibility(View.VISIBLE);

					if (zhuanfaPost.getPostType() == 1) {// 如果是原创
						// Unlike the check for an own post, this title is not trimmed, so a title
						// of only spaces still selects the long card.
						if (zhuanfaPost.getTitle() != null && !TextUtils.isEmpty(zhuanfaPost.getTitle())) {
							// 如果是长文显示帖子标题

							baseHolder = new longHolder(mContext, 4);
							baseHolder.setData(zhuanfaPost);
							// 内容隐藏 显示帖子标题
							tv_opinion_content.setVisibility(View.GONE);
							fl_opinion_content.addView(baseHolder.getRootView());

							// This row tap opens long-text detail for the forwarded post's id;
							// this branch doesn't call setZhuanfaForward, so the tap never leads
							// to forward detail.
							rootView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									LongTextDetailActivity.actionStart(mContext, zhuanfaPost.getPostId());

								}
							});
						} else {
							// 如果是非长文，显示内容
							tv_opinion_content.setVisibility(View.VISIBLE);
							tv_opinion_content.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
							// 被转发的帖子用户昵称：前面
							String content = AtUserGoto.pingjieAt(zhuanfaPost.getUserId(), zhuanfaPost.getUsername())
									.trim()
									+ " ："
									+ zhuanfaPost.getContent().trim();

							// The text is the trimmed result of pingjieAt, then " ：", then the
							// trimmed content, passed through ToDBC before parsing; for example a
							// prefix "P " and content " hi" give "P ：hi".
							AtUserGoto.parseAtFaceSet(mContext, AtUserGoto.ToDBC(content), tv_opinion_content);
							setZhuanfaForward();

						}

					} else {// 如果转发的是其它内容
						// 隐藏用户发表的内容
						tv_opinion_content.setVisibility(View.GONE);
						// 设置被转发的内容
						setZhuanfaContent();

						// When setZhuanfaContent finds no holder for the type, the frame stays
						// empty, but this still sets the row tap.
						setZhuanfaForward();

					}

				}

			}

			// Installed on every bind, replacing the previous item's long-press listener.
			rootView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// 个人中心 不显示 长按弹出对话框
					if (show_szpz == 0) {
						// Mode 1 asks the event's subscribers to show a popup for this entity;
						// this holder does nothing else on long-press in mode 0.
						CollectEvent collectEvent = new CollectEvent();
						// 设置操作类型（切片或帖子）
						collectEvent.setOperation_type(operation_type);
						// 设置type（1.显示弹窗）
						collectEvent.setMode(1);
						collectEvent.setCollectListEntity(mData);
						// EventBus发送事件
						EventBus.getDefault().post(collectEvent);

					} else {
						// Outside mode 0, long-press toggles the comment section like the arrow
						// icon, but only when there are comments.
						if (mData.getReviewNum() > 0) {
							// 改变高度
							changeHeight();
						}

					}

					// Returning true consumes the long-press, so the row's click listener doesn't
					// also fire.
					return true;
				}
			});

			// 如果原创帖子
			if (mData.getPostType() == 1) {
				// 如果是自己的原创--显示删除按钮
				if (mData.getUserId().equals(shareUtils.getUserId())) {

					// Shown only for the user's own type 1 posts; the show_szpz 0 check and the
					// circle check below can hide it again, because later lines win.
					btn_del.setVisibility(View.VISIBLE);
				} else {
					// 非个人 隐藏删除按钮
					btn_del.setVisibility(View.GONE);
				}
			} else {
				// 其他类型帖子隐藏删除按钮
				btn_del.setVisibility(View.GONE);
			}

			btn_del.setOnClickListener(this);
			// 个人中心 不显示
			if (show_szpz == 0) {
				// Comes after the ownership check, so mode 0 hides delete even for the user's own
				// posts.
				btn_del.setVisibility(View.GONE);
			}
			// 如果为广场 不显示关注按钮
			if (show_szpz == 3) {
				btn_attentionState.setVisibility(View.GONE);
			} else {
				// 如果帖子作者和当前登录用户相同 隐藏关注按钮
				if (mData.getUserId().equals(shareUtils.getUserId())) {
					btn_attentionState.setVisibility(View.GONE);
				} else {

					// 根据关注状态设置关注按钮
					switch (mData.getIsFocus()) {
					// Only 0 shows the button. 1 and 2 hide it but set its label, 3 hides it and
					// leaves the old label, and other values leave visibility as the last bind
					// left it.
					case 0:
						btn_attentionState.setVisibility(View.VISIBLE);
						btn_attentionState.setText("+ 关注");
						break;
					case 1:
						btn_attentionState.setVisibility(View.GONE);
						btn_attentionState.setText("已关注");
						break;
					case 2:
						btn_attentionState.setVisibility(View.GONE);
						btn_attentionState.setText("互相关注");
						break;
					case 3:
						btn_attentionState.setVisibility(View.GONE);
						break;
					default:
						break;
					}

				}

			}

			// A tap always sends a follow request with isFocus 1, whatever the button's label
			// says.
			btn_attentionState.setOnClickListener(this);

			// 设置时间
			tv_date.setText(DateUtil.toShortTime(mData.getPostTime()));

			// 分享的帖子来自圈子
			if (mData.getGroupType() == 2) {

				// Circle posts show the circle header and hide follow and delete, overriding the
				// choices above; this branch needs getCircle() to be non-null.
				tv_circle_name.setText(mData.getCircle().getTitle());
				btn_attentionState.setVisibility(View.GONE);
				btn_del.setVisibility(View.GONE);
				// 设置圈子布局可见
				ll_circle_header.setVisibility(View.VISIBLE);
				// A favor count of 12 is shown as "12人".
				tv_circle_people_num.setText(mData.getCircle().getFavorNum() + "人");

				ImageLoader.getInstance().displayImage(
						ImageURLUtil.getRealURLPath(mData.getCircle().getUserAvatar()), iv_circle_logo,
						ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));

				iv_circle_logo.setOnClickListener(this);

			} else {
				ll_circle_header.setVisibility(View.GONE);
			}
			// The username is the fallback when the nickname is null or empty.
			if (TextUtils.isEmpty(mData.getUserNickName())) {
				tv_nickname.setText(mData.getUsername());
			} else {
				tv_nickname.setText(mData.getUserNickName());
			}
			ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getUserAvatar()), iv_avater,
					ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
			// The avatar listener is set on every bind, but onClick acts only for type 1 posts.
			iv_avater.setOnClickListener(this);

			ArrayList<String> tempImages = new ArrayList<String>();
			// Own images are used when there is no forward or the original was deleted; otherwise
			// the forwarded post's images are used. Either list is cast to ArrayList, so getImages
			// must return one.
			if (mData.getReferContent() == null || mData.getReferContent().getFromPostDel() == 1) {
				// 转发的原帖被删时 取得是当前数据的内容
				ll_gridview_parent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				// 原创和转发的帖子
				tempImages = (ArrayList<String>) ((PersonalCollectListEntity) mData).getImages();

			} else {
				// 否则取得的是转发源的内容
				ll_gridview_parent.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
				tempImages = (ArrayList<String>) mData.getReferContent().getPost().getImages();

			}
			// Kept in a final local so the item click listener below sees this bind's list.
			final ArrayList<String> images = tempImages;

			// 长文或者短文的普通帖子的图片
			if (currentPostType <= 3 && images != null && !images.isEmpty()) {

				// A first guess from type and list size; the loop below can still hide the grid
				// when every entry is empty.
				ll_gridview_parent.setVisibility(View.VISIBLE);

			} else {
				// 其它类型帖子(信息流) 隐藏布局
				ll_gridview_parent.setVisibility(View.GONE);

			}

			// 有非空图片时才显示图片布局
			final ImageServerAdapter imageAdapter = new ImageServerAdapter(mContext, images, 0);
			if (images != null && !images.isEmpty()) {

				// For post types up to 3, one non-empty URL makes the container visible. Other
				// types, or entries that are all empty, leave the container GONE.
				for (int i = 0; i < images.size(); i++) {
					// Example with type 1 and ["", "u"]: i=0 sets GONE, then i=1 sets VISIBLE and
					// stops.
					if (currentPostType <= 3 && !images.get(i).isEmpty()) {
						ll_gridview_parent.setVisibility(View.VISIBLE);
						break;
					} else {
						ll_gridview_parent.setVisibility(View.GONE);
					}

				}

				// Logged under the tag "DynamicAdapter".
				LogUtil.i("DynamicAdapter", "images：" + images.toString());
				LogUtil.i("DynamicAdapter", "images.size(): " + images.size());

				LayoutParams gridview_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Size counts empty entries too. With a width of 1080: 1 image gives 1 column 360
				// wide; 2 or 4 give 2 columns 720 wide; 3, 5 or more give 3 columns 1080 wide.
				if (images.size() == 1) {// 只有一张图片时候（三分之一屏宽度）
					cgv_images.setNumColumns(1);
					gridview_params.width = width / 3;
					cgv_images.setLayoutParams(gridview_params);
				} else if (images.size() == 2) {// 两张图片（三分之二屏宽度）
					cgv_images.setNumColumns(2);
					gridview_params.width = width * 2 / 3;
					cgv_images.setLayoutParams(gridview_params);

				} else if (images.size() == 4) {// 四张图片（三分之二屏宽度）
					cgv_images.setNumColumns(2);
					gridview_params.width = width * 2 / 3;
					cgv_images.setLayoutParams(gridview_params);

				} else {// 其他数量的图片（一屏宽度）
					cgv_images.setNumColumns(3);
					gridview_params.width = width;
					cgv_images.setLayoutParams(gridview_params);
				}

				// The adapter is set even when the container ended up GONE.
				cgv_images.setAdapter(imageAdapter);
				imageAdapter.notifyDataSetChanged();

			} else {
				// 没图片则隐藏
				ll_gridview_parent.setVisibility(View.GONE);
			}

			// 相册图片查看
			cgv_images.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int i = position;
					// 图片个数为5且第3张为空时，position为3、4的应前移一位
					if (images.size() == 5 && images.get(2).equals("") && (position == 3 || position == 4)) {
						// With 5 entries and an empty third one, taps at 3 or 4 become 2 or 3; for
						// example a tap at 4 opens index 3. The viewer still gets the full list,
						// empty entry included.
						i = position - 1;
					} else {
						i = position;
					}
					ImageBigActivity.actionStart(mContext, images, i);

				}
			});

			// Bottom action area: SzpzHolder for modes 1 and 3, PzHolder for mode 2; mode 0 leaves
			// fl_szpz empty after the clear at the top.
			if (show_szpz == 1 || show_szpz == 3) {// 我的发表--显示赏识赔钱--个人主页
				baseHolder = new SzpzHolder(mContext);
				baseHolder.setData(mData);
				fl_szpz.removeAllViews();

				fl_szpz.addView(baseHolder.getRootView());
			} else if (show_szpz == 2) {// Tap每条条目
				baseHolder = new PzHolder(mContext);
				baseHolder.setData(mData);
				fl_szpz.removeAllViews();

				fl_szpz.addView(baseHolder.getRootView());
			}

		}
	}

	// 转发内容跳转
	private void setZhuanfaForward() {
		// A row tap opens forward detail with the forwarding post's own id, not the original's;
		// nothing is registered when that screen is already on top.
		if (!AppManager.getInstance().getTopActivity().getClass().equals(PersonalHomeDetailZhuanfaActivity.class)) {
			rootView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(), 0);
				}
			});
		}

	}

	// 设置转发内容
	private void setZhuanfaContent() {
		// 显示转发内容
		tv_zhuanfa.setVisibility(View.VISIBLE);

		// 获取被转发的帖子
		PersonalCollectListEntity post = referContent.getPost();
		// Each typed forwarded item gets a matching holder; types 7, 8 and 9 all use
		// PlatformHolder.
		if (referContent.getPost() != null) {
			int type = referContent.getPost().getPostType();
			if (type == 4) {// 网贷-散投
				baseHolder = new NetloanSantouHolder(mContext, 4);
			} else if (type == 5) {// 理财-宝宝产品
				baseHolder = new BaoBaoProductHolder(mContext, 4);
			} else if (type == 6) {// 理财-银行理财
				baseHolder = new BankProductHolder(mContext, 4);
			} else if (type == 3) {// 活动
				baseHolder = new ActivityHolder(mContext, 4);
			} else if (type == 2) {// 资讯
				baseHolder = new ZiXunHolder(mContext, 4);
			} else if (type == 11) {// 网贷-活期
				baseHolder = new NetloanHuoQiHolder(mContext, 4);
			} else if (type == 12) {// 网贷－定存
				baseHolder = new NetloanDingCunHolder(mContext, 4);
			} else if (type == 7) {// 信用卡――分期商城
				baseHolder = new PlatformHolder(mContext, 4);
			} else if (type == 9) {// 信用卡――卡优惠
				baseHolder = new PlatformHolder(mContext, 4);
			} else if (type == 8) {// 信用卡――查额度
				baseHolder = new PlatformHolder(mContext, 4);
			} else {
				// Any other type, 1 and 10 included, returns without adding a view, so the frame
				// stays empty.
				return;
			}
			// Passes the post read before the null check; both reads come from the same
			// referContent.
			baseHolder.setData(post);
			fl_opinion_content.addView(baseHolder.getRootView());

		}

	}

	@Override
	public View initView() {
		// Runs once per holder; refreshView relies on every field found here being non-null.
		rootView = inflate(R.layout.part_collect_opinion);

		ll_rootView = (LinearLayout) rootView.findViewById(R.id.ll_rootView);

		ll_circle_header = (LinearLayout) rootView.findViewById(R.id.ll_circle_header);// 圈子-头部

		iv_circle_logo = (ImageView) rootView.findViewById(R.id.iv_circle_logo);// 圈子-标识

		tv_circle_name = (TextView) rootView.findViewById(R.id.tv_circle_name);// 圈子-名称

		tv_circle_people_num = (TextView) rootView.findViewById(R.id.tv_circle_people_num);// 圈子-人数

		iv_new_tag = (ImageView) rootView.findViewById(R.id.iv_new_tag);// 圈子-新帖子标识

		iv_new_tag = (ImageView) rootView.findViewById(R.id.iv_down_comments);// 收起、展开评论。

		tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
		tv_date = (TextView) rootView.findViewById(R.id.tv_date);

		tv_zhuanfa = (TextView) rootView.findViewById(R.id.tv_zhuanfa);

		tv_opinion_content = (TextView) rootView.findViewById(R.id.tv_opinion_content);
		btn_attentionState = (Button) rootView.findViewById(R.id.btn_attentionState);
		btn_del = (Button) rootView.findViewById(R.id.btn_del);

		fl_opinion_content = (FrameLayout) rootView.findViewById(R.id.fl_opinion_content);
		fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
		// 评论显示隐藏的布局
		fl_commont = (FrameLayout) rootView.findViewById(R.id.fl_commont);

		// 装图片gridview的父容器，方便隐藏
		ll_gridview_parent = rootView.findViewById(R.id.ll_gridview_parent);
		cgv_images = (CustomGridView) rootView.findViewById(R.id.cgv_images);

		iv_down_comments = (ImageView) rootView.findViewById(R.id.iv_down_comments);
		// The arrow toggles comments through onClick; rebinding doesn't set this listener again.
		iv_down_comments.setOnClickListener(this);

		iv_avater = (CircleImage) rootView.findViewById(R.id.iv_avater);

		btn_del.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// One handler serves the avatar, follow, delete, arrow and circle logo listeners; the
		// circle logo has no case, so tapping it falls to default.
		switch (v.getId()) {
		case R.id.iv_avater:// 点击头像

			// 原创帖子头像点击监听
			if (mData.getPostType() == 1) {
				// 圈子布局头像
				if (mData.getGroupType() == 2) {
					// 跳转到圈子内容页
					CircleContentActivity.actionStart(mContext, mData.getCircle().getPostId(), mData.getPostId());

				} else {
					// 点击头像 个人卡片页
					if (!mData.getUserId().equals(shareUtils.getUserId())) {

						if (!AppManager.getInstance().getTopActivity().getClass()
								.equals(PersonalOtherHomeActivity.class)) {
							PersonalOtherHomeActivity.actionStart(mContext, mData.getUserId());
						}
					} else {

						if (!AppManager.getInstance().getTopActivity().getClass()
								.equals(PersonalHomeActivity.class)) {
							PersonalHomeActivity.actionStart(mContext);
						}

					}

				}

			}
			break;

		case R.id.btn_attentionState:// 点击关注 or 已关注

			// 处理点击关注事件
			loadAttentionData(mData.getUserId(), mData.getUsername(), 1);
			break;

		case R.id.btn_del:

			// EventBus发送删除事件
			CollectEvent collectEvent = new CollectEvent();
			// 设置操作类型（切片或帖子）
			collectEvent.setOperation_type(operation_type);
			// mode为3表示删除
			collectEvent.setMode(3);
			// Mode 3 marks a delete; this holder doesn't remove the row itself, subscribers to the
			// event act on it.
			collectEvent.setCollectListEntity(mData);
			EventBus.getDefault().post(collectEvent);
			break;

		case R.id.iv_down_comments:// 收起、展开评论
			// With no comments there is nothing to measure, so the arrow does nothing.
			if (mData.getReviewNum() > 0) {
				// 改变高度
				changeHeight();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 点击关注操作
	 * 
	 * @param userId
	 * @param username
	 * @param isFocus
	 */
	public void loadAttentionData(final String userId, final String username, final int isFocus) {
		// The body is {"userId": id, "isFocus": flag}, posted through needloginPost to the URL
		// read from the "dynamicCommonUrl1" property.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("isFocus", isFocus);

		// authorization
		HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl1"), mContext, jsonObject.toJSONString(),

		new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {

				// 关注
				if (isFocus == 1) {
					ToastUtils.toastShort(mContext, "关注\"" + username + "\"成功！");
					// 隐藏按钮
					btn_attentionState.setVisibility(View.GONE);
					mData.setIsFocus(1);

					CollectEvent collectEvent = new CollectEvent();
					// 设置操作类型（切片或帖子）
					collectEvent.setOperation_type(operation_type);
					// mode为2表示关注
					collectEvent.setMode(2);
					collectEvent.setCollectListEntity(mData);
					EventBus.getDefault().post(collectEvent);

				}

			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Code -7 opens the login screen; any other failure only shows a toast.
				if (code == -7) {
					// 跳到本地登录
					PersonalLoginActivity.actionStart(mContext);
					ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
				} else {
					ToastUtils.toastShort(mContext, "关注\"" + username + "\"失败！");

				}
			}
		});

	}

	// 改变评论布局高度
	private void changeHeight() {
		// Collapse starts from the frame's measured height; if that is 0, nothing animates and the
		// flag stays open.
		if (mData.isOpen()) {
			int newHeight = fl_commont.getMeasuredHeight();

			if (newHeight != 0) {
				startAnimation(newHeight, 0);
				mData.setOpen(false);
			}

		} else {
			// Expanding adds a new comment view through getHolderHeight before animating; if the
			// measured height is 0, no animation runs and the flag stays closed.
			int holderHeight = getHolderHeight();

			if (holderHeight != 0) {
				startAnimation(0, holderHeight);
				mData.setOpen(true);
			}
		}

	}

	// 以动画改变评论布局高度
	private void startAnimation(int height, int tagetHeight) {
		// Runs from height to target over 500 ms; each frame writes into the shared params and
		// reapplies it, so the frame is laid out again.
		ValueAnimator va = ValueAnimator.ofInt(height, tagetHeight);
		mAnimator = va;
		va.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				params.height = (Integer) animation.getAnimatedValue();
				fl_commont.setLayoutParams(params);

			}
		});

		va.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {// 收起动画结束后，移除评论布局

				// After a collapse the comment views are removed, so the next expand's
				// getHolderHeight starts from an empty frame.
				if (params.height == 0) {
					fl_commont.removeAllViews();
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		va.setDuration(500);
		va.start();
	}

	// 获取评论布局在展开的时候 应该的高度
	private int getHolderHeight() {

		// 评论的framelayout布局中添加holder
		commentHolder = new IndexCommentHolder();
		// 添加数据设置展示UI
		commentHolder.setData(((PersonalCollectListEntity) mData).getComments());

		// 用来测量该View 的高度
		int parentWidth = fl_commont.getWidth() > 0 ? fl_commont.getWidth() : width;
		// The width is fixed to the frame's width, or the screen width before the frame is laid
		// out (for example 0 gives 1080 on a 1080 px screen); the UNSPECIFIED height lets the view
		// report its full content height.
		int w = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// 测量该View 的高度
		commentHolder.getRootView().measure(w, h);

		// The view is added after measuring; the value returned below is that width-bounded
		// measurement.
		fl_commont.addView(commentHolder.getRootView());

		// This is the height that refreshView and changeHeight use as the open size.
		return commentHolder.getRootView().getMeasuredHeight();

	}

}
