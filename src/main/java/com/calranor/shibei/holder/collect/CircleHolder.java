/*
 * Binds one collected circle post into a list row: the circle header, the author, the text or a
 * nested card for a forwarded post, an image grid, an optional action bar and a collapsible
 * comment panel. initView inflates the layout and caches its child views, so it must run before
 * refreshView. refreshView reads mData and rebuilds every dynamic part each time the row is bound.
 * Long-press, follow and delete actions are reported by posting CollectEvent objects on the
 * EventBus, each with a mode and the constructor's operation_type. Whether comments are expanded
 * is stored on the entity itself (isOpen), and changeHeight and startAnimation animate the panel
 * height through the shared params field.
 */
package com.calranor.shibei.holder.collect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * A single onClick serves the avatar, circle header, follow button, delete button and comment
 * toggle, dispatched by view id.
 */
public class CircleHolder extends BaseHolder<PersonalCollectListEntity>implements View.OnClickListener {

    private View rootView;
    private LinearLayout ll_rootView;
    private LinearLayout ll_circle_header;
    private ImageView iv_circle_logo;
    private TextView tv_circle_name;
    private TextView tv_circle_people_num;
    private ImageView iv_new_tag;
    private ImageView iv_down_comments;
    private CircleImage iv_avater;
    private TextView tv_nickname;
    private TextView tv_date;
    private TextView tv_zhuanfa;
    private TextView tv_opinion_content;
    private Button btn_attentionState;
    private Button btn_del;

    private FrameLayout fl_opinion_content;
    private FrameLayout fl_szpz;
    private FrameLayout fl_commont;
    /**
     * Selects the row mode. With 0, a long-press posts a collect event; with any other value it
     * toggles the comments. Values 1 and 3 add a SzpzHolder, 2 adds a PzHolder, and 3 also hides
     * the follow button.
     */
    private int show_szpz = 0;

    private PersonalReferEntity referContent;
    private PersonalCollectListEntity zhuanfaPost;

    /**
     * Holds whichever child holder was built last (long text, forwarded card or action bar);
     * earlier ones in the same bind are no longer referenced once it is replaced.
     */
    BaseHolder<PersonalCollectListEntity> baseHolder = null;
    /**
     * Post type of the content actually displayed: the forwarded post's type when forwarding,
     * otherwise the row's own. A value above 3 hides the image grid before the image check runs.
     */
    private int currentPostType;
    /**
     * Copied unchanged into every CollectEvent this row posts.
     */
    private int operation_type;
    /**
     * Layout params of fl_commont, fetched in refreshView and then mutated frame by frame by the
     * animator, so changeHeight depends on a bind having happened first.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Screen width minus 100dp, computed once; a third of it is the cell size handed to
     * ImageServerAdapter.
     */
    private int width;

    //图片九宫格
    private View ll_gridview_parent;
    private CustomGridView cgv_images;

    private ShareUtils shareUtils;

    private Context mContext;

    private IndexCommentHolder commentHolder;
    /**
     * Latest height animation, cancelled on rebind so an animation started for the previous item
     * cannot keep resizing the reused panel.
     */
    private ValueAnimator mAnimator;


    /**
     * The context is cast to Activity to read the display width, so passing a non-Activity context
     * fails here. Example: 1080px wide at density 3 gives 1080 - 300 = 780, so each grid cell is
     * 260px.
     */
    public CircleHolder(Context context, int show_szpz, int operation_type) {
        mContext = context;
        this.show_szpz = show_szpz;
        this.operation_type = operation_type;
        shareUtils = new ShareUtils(mContext);

        width = DpUtils.getDisplayWidthPixels((Activity)mContext) - DpUtils.dp2px(mContext, 100);
    }

    @Override
    public void refreshView() {
        // Nothing is bound until setData has supplied an entity.
        if (mData != null) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }

            // Child holders are created fresh on every bind, so both containers are emptied first;
            // otherwise the previous item's views would stack beneath the new ones.
            fl_opinion_content.removeAllViews();
            fl_szpz.removeAllViews();
            referContent = mData.getReferContent();
            // Panel height follows the stored state. When the post has reviews and is open, the
            // comment view is rebuilt and its measured height is used; when it is closed or has no
            // reviews, the height is 0.
            params = (LinearLayout.LayoutParams) fl_commont.getLayoutParams();
            if (mData.getReviewNum() > 0){
                iv_down_comments.setVisibility(View.VISIBLE);
                if (mData.isOpen()){
                    params.height = getHolderHeight();
                } else {
                    params.height = 0;
                }
                fl_commont.setLayoutParams(params);
            } else {
                params.height = 0;
                fl_commont.setLayoutParams(params);
                iv_down_comments.setVisibility(View.GONE);
            }

            //如果转发内容是空，就显示原创，如果不是空，就显示转发
            if (referContent == null) {
                tv_zhuanfa.setVisibility(View.GONE);
                currentPostType = mData.getPostType();
                // A title that is non-blank after trimming marks a long-form article, rendered by
                // longHolder; tapping the row opens it in LongTextDetailActivity.
                if (mData.getTitle() != null && !TextUtils.isEmpty(mData.getTitle().trim())) {
                    baseHolder = new longHolder(mContext, 4);
                    baseHolder.setData(mData);
                    tv_opinion_content.setVisibility(View.GONE);
                    fl_opinion_content.setVisibility(View.VISIBLE);
                    fl_opinion_content.addView(baseHolder.getRootView());
                    rootView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LongTextDetailActivity.actionStart(mContext, mData.getPostId());
                        }
                    });

                } else {
//                        潮谈和评论仅仅是文字
                    tv_opinion_content.setVisibility(View.VISIBLE);
                    fl_opinion_content.setVisibility(View.GONE);
                    AtUserGoto.parseAtFaceSet(mContext, mData.getContent(), tv_opinion_content);
                    // The detail link is attached only when the forward detail screen is not
                    // already on top, so rows shown on that screen do not open another copy of it.
                    if (!AppManager.getInstance().getTopActivity().getClass()
                            .equals(PersonalHomeDetailZhuanfaActivity.class)) {
                        rootView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(), 0);
                            }
                        });
                    }

                }
            } else {
                //按照转发格式刷新
                tv_zhuanfa.setVisibility(View.VISIBLE);
                //如果转发内容是空
                if (mData.getContent() == null || mData.getContent().equals("")) {
                    tv_zhuanfa.setText("转发动态");
                } else {
                    // Shows the forwarder's text followed directly by getRefer() with no
                    // separator; a null refer adds nothing.
                    AtUserGoto.parseAtFaceSet(mContext, mData.getContent() + ((mData.getReferContent().getRefer() == null) ? "" : mData.getReferContent().getRefer()),
                            tv_zhuanfa);
                }
                // A value of 1 means the original post was deleted: a placeholder layout is shown
                // and the row's click listener is removed.
                if (referContent.getFromPostDel() == 1) {
                    //帖子被删除了显示被删除
                    View del_view = inflate(R.layout.item_opinion_deleted);
                    fl_opinion_content.setVisibility(View.VISIBLE);
                    fl_opinion_content.addView(del_view);
                    tv_opinion_content.setVisibility(View.GONE);
                    rootView.setOnClickListener(null);
                } else {
                    //帖子没被删除
                    zhuanfaPost = referContent.getPost();
                    currentPostType = zhuanfaPost.getPostType();
                    tv_opinion_content.setVisibility(View.VISIBLE);
                    // A forwarded post of type 1 is shown like an original. Here the title is not
                    // trimmed before the emptiness check, unlike the branch above.
                    if (zhuanfaPost.getPostType() == 1) {
                        //原创
                        if (zhuanfaPost.getTitle() != null && !TextUtils.isEmpty(zhuanfaPost.getTitle())) {
                            //原创长文
                            baseHolder = new longHolder(mContext, 4);
                            baseHolder.setData(zhuanfaPost);
                            tv_opinion_content.setVisibility(View.GONE);
                            fl_opinion_content.setVisibility(View.VISIBLE);
                            fl_opinion_content.addView(baseHolder.getRootView());
                            rootView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    LongTextDetailActivity.actionStart(mContext, zhuanfaPost.getPostId());
                                }
                            });
                        } else {
                            //原创短文：@作者 + 内容
                            tv_opinion_content.setVisibility(View.VISIBLE);
                            fl_opinion_content.setVisibility(View.GONE);
                            // The author mention comes from pingjieAt(userId, username), then " ："
                            // and the trimmed content are appended. The combined string goes
                            // through ToDBC before parsing, so the row reads as @author ：text.
                            String name = AtUserGoto.pingjieAt(zhuanfaPost.getUserId(), zhuanfaPost.getUsername()).trim();
                            String atStr = name + " ：" + zhuanfaPost.getContent().trim();
                            AtUserGoto.parseAtFaceSet(mContext, AtUserGoto.ToDBC(atStr), tv_opinion_content);
                            setZhuanfaForward();
                        }

                    } else {
                        //转发内容
                        tv_opinion_content.setVisibility(View.GONE);
                        fl_opinion_content.setVisibility(View.VISIBLE);
                        setZhuanfaContent();
                        setZhuanfaForward();
                    }
                }
            }
            // 长按：发送收藏事件，或展开/折叠评论
            rootView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (show_szpz == 0) {
                        CollectEvent collectEvent = new CollectEvent();
                        collectEvent.setOperation_type(operation_type);
                        collectEvent.setMode(1);
                        collectEvent.setCollectListEntity(mData);
                        EventBus.getDefault().post(collectEvent);
                    } else {
                        if (mData.getReviewNum() > 0) {
                            changeHeight();
                        }
                    }


                    return true;
                }
            });

            btn_del.setVisibility(View.GONE);

            // 关注按钮
            if (show_szpz == 3) {
                btn_attentionState.setVisibility(View.GONE);
            } else if (mData.getUserId().equals(shareUtils.getUserId())) {
                btn_attentionState.setVisibility(View.GONE);
            } else {
                switch (mData.getIsFocus()) {
                    case 0://未关注
                        btn_attentionState.setVisibility(View.VISIBLE);
                        btn_attentionState.setText("+ 关注");
                        break;
                    case 1://1：关注
                        btn_attentionState.setVisibility(View.GONE);
                        btn_attentionState.setText("已关注");
                        break;
                    case 2://2：互相关注
                        btn_attentionState.setVisibility(View.GONE);
                        btn_attentionState.setText("互相关注");
                        break;
                    case 3://自己
                        btn_attentionState.setVisibility(View.GONE);
                        break;
                }
            }
            btn_attentionState.setOnClickListener(this);
            // Converted by DateUtil.toShortTime before display.
            tv_date.setText(DateUtil.toShortTime(mData.getPostTime()));
            tv_circle_name.setText(mData.getCircle().getTitle());

            // Whatever the branches above chose, both buttons end up hidden at this point of every
            // bind.
            btn_attentionState.setVisibility(View.GONE);
            btn_del.setVisibility(View.GONE);

            // Member count with a 人 suffix, e.g. 128 becomes 128人.
            tv_circle_people_num.setText(mData.getCircle().getMemberNum() + "人");
//            获取圈子头像
            ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getCircle().getLogo()), iv_circle_logo,
                    ImageLoaderConfigUtil
                            .getIndexActivityHeaderConfig(R.drawable.p_touxiang));
            iv_circle_logo.setOnClickListener(this);

//            昵称和用户头像
            if (TextUtils.isEmpty(mData.getUserNickName()))
                tv_nickname.setText(mData.getUsername());
            else
                tv_nickname.setText(mData.getUserNickName());

            ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getUserAvatar()), iv_avater,
                    ImageLoaderConfigUtil
                            .getIndexActivityHeaderConfig(R.drawable.p_touxiang));

            iv_avater.setOnClickListener(this);

            //获取到原帖子的图片显示
            ArrayList<String> tempImages;
            // Images come from the forwarded post when one exists and is not deleted, shown on the
            // border_bg color; otherwise the row's own images are shown on white.
            if (mData.getReferContent() != null && mData.getReferContent().getFromPostDel() != 1) {
                ll_gridview_parent.setBackgroundColor(mContext.getResources().getColor(R.color.border_bg));
                tempImages = (ArrayList<String>) mData.getReferContent().getPost().getImages();
            } else {
                ll_gridview_parent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tempImages = (ArrayList<String>) mData.getImages();
            }
            final ArrayList<String> images = tempImages;


            // First pass: hidden for types above 3, otherwise shown when the list is non-empty.
            if (currentPostType > 3) {
                ll_gridview_parent.setVisibility(View.GONE);
            } else {
                if (images != null && !images.isEmpty()) {
                    ll_gridview_parent.setVisibility(View.VISIBLE);
                } else {
                    ll_gridview_parent.setVisibility(View.GONE);
                }
            }


            if (images != null && !images.isEmpty() ){


                // This scan ignores currentPostType. The grid becomes visible at the first
                // non-empty path and stays hidden only if every path is empty; e.g. ["", "a"] sets
                // GONE, then VISIBLE and stops.
                for (int i = 0; i < images.size(); i++) {
                    String image = images.get(i);
                    if (!image.isEmpty()) {
                        ll_gridview_parent.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        ll_gridview_parent.setVisibility(View.GONE);
                    }
                }


                LogUtil.i("DynamicAdapter", "images：" + images.toString());
                LogUtil.i("DynamicAdapter", "images.size(): " + images.size());

                // Column layout by count: one image gets a single wrap-content column. Two or four
                // images get a blank inserted at index 2 in a three-column grid, which produces
                // two-per-row rows. Three, or five and more, fill three columns as they are.
                if (images.size() == 1) {
                    // 单张图片占一列
                    cgv_images.setNumColumns(1);
                    LinearLayout.LayoutParams gridview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    cgv_images.setLayoutParams(gridview_params);
                } else if (images.size() == 2) {
                    // 插入空位，使图片按两列排布
                    images.add(2, new String(""));
                    cgv_images.setNumColumns(3);
                    LinearLayout.LayoutParams gridview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 3);
                    cgv_images.setLayoutParams(gridview_params);

                } else if (images.size() == 4) {
                    // 插入空位，使图片按两列排布
                    images.add(2, new String(""));
                    cgv_images.setNumColumns(3);
                    LinearLayout.LayoutParams gridview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 3);
                    cgv_images.setLayoutParams(gridview_params);

                } else {
                    cgv_images.setNumColumns(3);
                    LinearLayout.LayoutParams gridview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 3);
                    cgv_images.setLayoutParams(gridview_params);

                }

                // 设置图片网格适配器
                ImageServerAdapter imageAdapter = new ImageServerAdapter(mContext, images, width / 3);
                cgv_images.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();

            } else {
                ll_gridview_parent.setVisibility(View.GONE);
            }

            // 监听图片点击事件
            cgv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 跳过插入的空位
                    int realPosition = position;
                    // The two-column layouts insert a blank at index 2, so a 5-entry list with ""
                    // there came from 4 images. Cells 3 and 4 map back to images 2 and 3 by
                    // subtracting one; for example, tapping cell 4 opens index 3. With 2 images
                    // the blank is the last cell, so no shift is needed. The viewer gets the
                    // pictures without the blank.
                    if (images.size() == 5) {
                        if (images.get(2).equals("")) {
                            if (position == 3 || position == 4) {
                                realPosition = position - 1;
                            }
                        }
                    }
                    // List.remove(Object) drops only the first "" entry, which is at index 2
                    // whenever a blank was inserted above.
                    ArrayList<String> pictures = new ArrayList<String>(images);
                    pictures.remove("");

                    ImageBigActivity.actionStart(mContext, pictures, realPosition);

                }
            });

            // Mode 0 adds no action bar; fl_szpz stays empty from the clearing at the top of the
            // bind.
            if (show_szpz == 1 || show_szpz == 3) {
                baseHolder = new SzpzHolder(mContext);
                baseHolder.setData(mData);
                fl_szpz.removeAllViews();
                fl_szpz.addView(baseHolder.getRootView());
            } else if (show_szpz == 2) {
                baseHolder = new PzHolder(mContext);
                baseHolder.setData(mData);
                fl_szpz.removeAllViews();
                fl_szpz.addView(baseHolder.getRootView());
            }

            ll_circle_header.setOnClickListener(this);

        }
    }

    /**
     * Opens the forward detail screen with the row's own post id, not the forwarded post's id. As
     * with the plain-text branch, this is skipped when that screen is already on top.
     */
    private void setZhuanfaForward() {
        //转发内容被转发
        if (!AppManager.getInstance().getTopActivity().getClass().equals(PersonalHomeDetailZhuanfaActivity.class)) {
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PersonalHomeDetailZhuanfaActivity.actionStart(mContext, mData.getPostId(), 0);
                }
            });
        }
    }

    /**
     * Maps the forwarded post type to a card holder. Type 4 gets NetloanSantou, 5 BaoBao, 6 Bank,
     * 3 Activity, 2 ZiXun, 11 NetloanHuoQi, 12 NetloanDingCun, and 7, 8 and 9 all get
     * PlatformHolder. Any other type, or a null post, returns before adding anything, leaving
     * fl_opinion_content empty. Every holder receives 4, the same argument longHolder gets.
     */
    private void setZhuanfaContent() {
        tv_zhuanfa.setVisibility(View.VISIBLE);
        PersonalCollectListEntity post = referContent.getPost();
        if (referContent.getPost() != null) {
            int type = referContent.getPost().getPostType();
            if (type == 4) {
                baseHolder = new NetloanSantouHolder(mContext, 4);
//                那么就显示为网络贷款
            } else if (type == 5) {
                baseHolder = new BaoBaoProductHolder(mContext, 4);
//                    那么就显示为宝宝类
            } else if (type == 6) {
                baseHolder = new BankProductHolder(mContext, 4);
//                    那么就显示为银行理财
            } else if (type == 3) {
                baseHolder = new ActivityHolder(mContext, 4);
//                    那么就显示为活动
            } else if (type == 2) {
                baseHolder = new ZiXunHolder(mContext, 4);
//                    那么就显示为资讯
            } else if (type == 11) {
                baseHolder = new NetloanHuoQiHolder(mContext, 4);
//                    那么就显示为网络理财
            } else if (type == 12) {
                baseHolder = new NetloanDingCunHolder(mContext, 4);
//                    那么就显示为网络定存
            } else if (type == 7) {
                baseHolder = new PlatformHolder(mContext, 4);
            } else if (type == 9) {
                baseHolder = new PlatformHolder(mContext, 4);
            } else if (type == 8) {
                baseHolder = new PlatformHolder(mContext, 4);
            } else {
//                    那么就 返回了。什么都不显示
                return;
            }
            baseHolder.setData(post);
            fl_opinion_content.addView(baseHolder.getRootView());
        }
    }

    @Override
    public View initView() {
        // Caches every child view once; refreshView later assumes all of them are non-null.
        rootView = inflate(R.layout.part_collect_circle);
        ll_rootView = (LinearLayout) rootView.findViewById(R.id.ll_rootView);
        ll_circle_header = (LinearLayout) rootView.findViewById(R.id.ll_circle_header);

        iv_circle_logo = (ImageView) rootView.findViewById(R.id.iv_circle_logo);
        tv_circle_name = (TextView) rootView.findViewById(R.id.tv_circle_name);
        tv_circle_people_num = (TextView) rootView.findViewById(R.id.tv_circle_people_num);
        iv_new_tag = (ImageView) rootView.findViewById(R.id.iv_new_tag);

        iv_new_tag = (ImageView) rootView.findViewById(R.id.iv_down_comments);


        tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);

        tv_zhuanfa = (TextView) rootView.findViewById(R.id.tv_zhuanfa);
        tv_opinion_content = (TextView) rootView.findViewById(R.id.tv_opinion_content);
        btn_attentionState = (Button) rootView.findViewById(R.id.btn_attentionState);

        btn_del = (Button) rootView.findViewById(R.id.btn_del);
        fl_opinion_content = (FrameLayout) rootView.findViewById(R.id.fl_opinion_content);
        fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
        fl_commont = (FrameLayout) rootView.findViewById(R.id.fl_commont);

        ll_gridview_parent = rootView.findViewById(R.id.ll_gridview_parent);
        cgv_images = (CustomGridView) rootView.findViewById(R.id.cgv_images);

        // Tapping this arrow toggles the comment panel through onClick.
        iv_down_comments = (ImageView) rootView.findViewById(R.id.iv_down_comments);
        iv_down_comments.setOnClickListener(this);

        iv_avater = (CircleImage) rootView.findViewById(R.id.iv_avater);

        btn_del.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avater://用户头像
                // Avatar navigation happens only for post type 1. Tapping the viewer's own avatar
                // opens PersonalHomeActivity and another user's opens PersonalOtherHomeActivity,
                // each skipped when that screen is already on top.
                if (mData.getPostType() == 1) {
                    if (!mData.getUserId().equals(shareUtils.getUserId())) {
                        if (!AppManager.getInstance().getTopActivity().getClass()
                                .equals(PersonalOtherHomeActivity.class)) {
                            PersonalOtherHomeActivity.actionStart(mContext, mData.getUserId());
                        }
                    } else {
                        if (!AppManager.getInstance().getTopActivity().getClass().equals(PersonalHomeActivity.class)) {
                            PersonalHomeActivity.actionStart(mContext);
                        }
                    }
                }
                break;
            case R.id.ll_circle_header://跳到圈子详情界面
                // Passes the circle's post id together with this post's id.
                CircleContentActivity.actionStart(mContext, mData.getCircle().getPostId(), mData.getPostId());
                break;
            case R.id.btn_attentionState://关注
                // Always requests isFocus 1 from this button.
                loadAttentionData(mData.getUserId(), mData.getUsername(), 1);
                break;
            case R.id.btn_del://删除
                // Delete is reported as a mode 3 event.
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setOperation_type(operation_type);
                collectEvent.setMode(3);
                collectEvent.setCollectListEntity(mData);
                EventBus.getDefault().post((collectEvent));
                break;
            case R.id.iv_down_comments://下拉评论
                if (mData.getReviewNum() > 0) {
                    changeHeight();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends {userId, isFocus} to the URL read from the dynamicCommonUrl1 property through
     * needloginPost. Only isFocus 1 has a success action: it toasts, hides the button, marks the
     * entity as followed and posts a mode 2 event carrying it. On failure, code -7 opens the login
     * screen with a prompt; any other code shows a follow-failed toast.
     */
    public void loadAttentionData(String userId, final String username, final int isFocus) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("isFocus", isFocus);
        HttpHelper.needloginPost(PropUtil.getProperty("dynamicCommonUrl1"),mContext,jsonObject.toJSONString(),new HttpCallBack() {
            @Override
            public void onSuccess(final int code, String msg, JSONObject data) {
                if (isFocus == 1) {
                    ToastUtils.toastShort(mContext, "关注\"" + username + "\"成功！");
                    btn_attentionState.setVisibility(View.GONE);

                    mData.setIsFocus(1);
                    CollectEvent collectEvent = new CollectEvent();
                    collectEvent.setOperation_type(operation_type);
                    collectEvent.setMode(2);
                    collectEvent.setCollectListEntity(mData);
                    EventBus.getDefault().post((collectEvent));
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                if (code == -7) {
                    PersonalLoginActivity.actionStart(mContext);

                    ToastUtils.toastShort(mContext, "您还未登录，请先登录！");
                } else {
                    ToastUtils.toastShort(mContext, "关注\"" + username + "\"失败！");
                }

            }
        });
    }

    /**
     * 在折叠和展开状态之间切换评论区
     */
    private void changeHeight() {

        // Collapsing starts from the panel's current measured height, e.g. 420px animates 420 to 0
        // over 500ms. Expanding rebuilds the comment view first and animates from 0 to its
        // measured height. In both cases a zero height starts no animation and leaves isOpen
        // unchanged.
        if (mData.isOpen()) {
            // 当前是展开状态，需要变成折叠状态（高度为0）
            int newHeight = fl_commont.getMeasuredHeight();
            if (newHeight != 0) {
                startAnimation(newHeight, 0);

                // 状态当前修改为折叠
                mData.setOpen(false);
            }
        } else {
            // 当前是折叠状态，需要变成展开状态
            // 获取评论布局的高度
            int holderHeight = getHolderHeight();

            if (holderHeight != 0) {
                // 将折叠状态高度,变成原始状态高度，需要一个过程
                startAnimation(0, holderHeight);

                // 状态当前修改为展开
                mData.setOpen(true);
            }
        }
    }

    /**
     * Every frame writes the animated value into the shared params and reapplies them, so params
     * must already belong to fl_commont. The end listener removes the comment view once the height
     * reaches 0, and getHolderHeight adds a fresh one on the next expand.
     */
    private void startAnimation(int height, int tagetHeight) {
        // 创建一个属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, tagetHeight);
        mAnimator = valueAnimator;

        // 执行动画过程中的监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 动画过程中取出变化的值
                int finalHeight = (Integer) animation.getAnimatedValue();

                params.height = finalHeight;
                // 重新设置布局params
                fl_commont.setLayoutParams(params);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束调用
                if (params.height == 0) {
                    fl_commont.removeAllViews();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        // 开启动画，并设置持续时间
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * 创建评论布局并加入评论区，返回其测量高度
     */
    private int getHolderHeight() {
        // Builds a new IndexCommentHolder on every call. When the panel has not been laid out yet,
        // its width is 0, so the measure falls back to an unspecified width and long comments are
        // measured without wrapping. Example: a 720px panel with 16px padding on each side
        // measures at exactly 688px.
        commentHolder = new IndexCommentHolder();
        commentHolder.setData(mData.getComments());
        // The width is the panel's own once it is laid out, so long comments wrap; the measured
        // height becomes the expand target.
        int rowWidth = fl_commont.getWidth() - fl_commont.getPaddingLeft() - fl_commont.getPaddingRight();
        int widthMeasureSpec = rowWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        commentHolder.getRootView().measure(widthMeasureSpec, heightMeasureSpec);
        // Each call replaces the container's children with the new comment view.
        fl_commont.removeAllViews();
        fl_commont.addView(commentHolder.getRootView());
        // 返回测量后的高度
        return commentHolder.getRootView().getMeasuredHeight();
    }


}
