/*
 * Shows one post from a user's personal home together with its paged comment list. onCreate reads
 * the post id and the isCommentToTop flag from the intent, registers a refresh broadcast receiver
 * and adds the post body and a comment title as list headers. onResume resets paging and fetches
 * the post body (loadData) and the first comment page (loadMoreComment). Comment pages are
 * requested by skip/size and all go through httpMoreCallBack, which advances skipNum.
 * isClearCommentData tells that callback whether the page starts a fresh load (resume, broadcast)
 * or extends the list (last item visible).
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.byl.qq.gif.AnimatedGifDrawable;
import com.byl.qq.gif.AnimatedImageSpan;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.custom.adapter.CommentsAdapter;
import com.calranor.shibei.custom.adapter.ImageServerAdapter;
import com.calranor.shibei.custom.view.CustomGridView;
import com.calranor.shibei.entity.dynamic.DynamicOpinion;
import com.calranor.shibei.entity.home.MoreComments;
import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人主页动态详情
 */
public class PersonalHomeDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button backBtn;
    private TextView headerTxt;
    private ImageView pTouxiang;
    private TextView pNickname;
    private TextView pDate;
    private TextView pContent;
    private TextView pTitle;//文章标题
    private String postId;//数据id
    /**
     * 1 scrolls the list to position 2, past both headers, on open and again after each fresh
     * comment load; any other value leaves the scroll where it is.
     */
    private int isCommentToTop;//是否滑动到列表

    private ListView myListView;
    private DisplayImageOptions config;
    private View headerView;

    private TextView commentCountTxt;
    private LayoutInflater lInflater;
    private View comment_bar;//评论标题栏
    private View comment_bar2;//评论标题栏
    private TextView commentCountTxt2;
    private PullToRefreshListView comment_list;
    private List<ZiXunComments> listComments;
    private CommentsAdapter commentAdapter;
    /**
     * Offset sent as "skip"; grows by the size of every non-empty page received and is reset to 0
     * on resume and on the refresh broadcast.
     */
    private int skipNum = 0;
    private int size = 10;

    /**
     * True while the next comment response belongs to a fresh load, false while paging from the
     * last-item listener.
     */
    private boolean isClearCommentData;//判断是否清除之前的数据
    /**
     * Set before every comment request and cleared in both callbacks, so the last-item listener
     * cannot start a second overlapping request.
     */
    private boolean isLoadingComment;
    private View rl_body;
    private View net_fail;
    private String userId; //发表动态的用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detail_body);
        findView();
        isClearCommentData = false;
        postId = getIntent().getStringExtra("postId");
        // Read with a default of 0; actionStart always puts this extra.
        isCommentToTop = getIntent().getExtras().getInt("isCommentToTop", 0);
        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.p_touxiang)//设置图片在加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.p_touxiang)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.p_touxiang)//设置图片加载过程中出现失败的情况下显示的图片
                .cacheInMemory(true)//将下载或解码后的图片缓存到内存中
                .cacheOnDisk(true)//将下载或解码后的图片缓存到硬盘上
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .considerExifParams(true)//是否考虑JPEG的图片方向信息
                .build();
        backBtn.setOnClickListener(this);

        //注册广播
        refreshHomeDetailReceiver = new RefreshHomeDetailReceiver();
        IntentFilter filter = new IntentFilter(REFRESH_HOME_DETAIL_ACTION);
        registerReceiver(refreshHomeDetailReceiver, filter);
        //初始化头部
        lInflater = LayoutInflater.from(this);
        // Local variable that shadows the headerView field; it is only a blank container that
        // becomes the parent of the comment title.
        View headerView = lInflater.inflate(R.layout.inflater_black, null);
        // With attachToRoot true, inflate returns the root, so comment_bar2 is the whole container
        // and hiding it hides the title with it.
        comment_bar2 = lInflater.inflate(R.layout.comment_title_nomore, (ViewGroup) headerView, true);
        comment_bar2.setVisibility(View.GONE);
        // Must run after findView (needs comment_list) and after comment_bar2 is built, since both
        // are added to the list here.
        initHeaderView();//初始化列表的ItemView
    }

    /**
     * 动态详情头部
     */
    private void initHeaderView() {
        headerView = lInflater.inflate(R.layout.p_personal_home_detail, null);
        pTouxiang = (ImageView) headerView.findViewById(R.id.pTouxiang);
        pNickname = (TextView) headerView.findViewById(R.id.pNickname);
        pDate = (TextView) headerView.findViewById(R.id.pDate);
        pContent = (TextView) headerView.findViewById(R.id.pContent);
        pTitle = (TextView) headerView.findViewById(R.id.pTitle);
        pContentImageGridView = (GridView) headerView.findViewById(R.id.IMGGridView);

        myListView = comment_list.getRefreshableView();
        // The post body goes in first and the comment title second; setSelection(2) and the
        // firstVisibleItem >= 2 test in onScroll both assume these two headers precede the
        // comments.
        myListView.addHeaderView(headerView);
        myListView.addHeaderView(comment_bar2);
        // No comments are loaded yet at this point, so the same scroll is repeated in
        // httpMoreCallBack once a fresh page arrives.
        if (isCommentToTop == 1) {
            myListView.setSelection(2);
        }
        listComments = new ArrayList<>();
        commentAdapter = new CommentsAdapter(this, listComments);
        comment_list.setAdapter(commentAdapter);
        // Pull gestures are off; further comments arrive only through the last-item listener
        // below.
        comment_list.setMode(PullToRefreshBase.Mode.DISABLED);
        comment_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (isLoadingComment) {
                    return;
                }
                // Marks the coming page as an extension of the current list.
                isClearCommentData = false;

                loadMoreComment();
            }
        });
        comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // comment_bar is a separate view from the activity layout; it shows once the list
                // has scrolled past both headers, standing in for the scrolled-away comment title.
                if (firstVisibleItem >= 2) {
                    comment_bar.setVisibility(View.VISIBLE);
                } else {
                    comment_bar.setVisibility(View.GONE);
                }

            }
        });
    }

    private GridView pContentImageGridView;//图片

    /**
     * 绑定控件
     */
    private void findView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the button to 60% opacity on press and restores it on release; returning
                // false lets the click listener still fire finish().
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });

        headerTxt = (TextView) findViewById(R.id.header_titleTxt);
        comment_bar = findViewById(R.id.comment_bar);
        comment_list = (PullToRefreshListView) findViewById(R.id.comment_list);
        net_fail = findViewById(R.id.net_fail);
        findViewById(R.id.btn_check_net).setOnClickListener(this);
        rl_body = findViewById(R.id.rl_body);
        // The body stays invisible until loadData succeeds.
        rl_body.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // Each return to the screen restarts comment paging from offset 0 as a fresh load and
        // reloads the post body.
        skipNum = 0;
        isClearCommentData = true;
        loadMoreComment();
        loadData(postId);//后台加载数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshHomeDetailReceiver);
    }

    //给控件赋值或其他初始化数据操作；
    private void loadData(String postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trendsId", postId);
        jsonObject.put("postType", 1);
        String path = PropUtil.getProperty("personalHomeDetailUrl");
        HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, final JSONObject data) {
                // Only codes 1 and 200 fill the view; any other code leaves the body as it was.
                if (1 == code || 200 == code) {
                    final DynamicOpinion dynamicOpinion = FastJsonUtil.getObject(data.getString("activityDetail"), DynamicOpinion.class);
                    userId = dynamicOpinion.getUserId();
                    CommonView.setCommentCollectView(context, dynamicOpinion.getPostId(), userId, 0);
                    // Visibility depends on whether the "title" key is present in the raw JSON,
                    // not on its value.
                    boolean hasTitle = JSONObject.parseObject(data.getString("activityDetail")).containsKey("title");
                    if (hasTitle) {
                        pTitle.setVisibility(View.VISIBLE);
                        pTitle.setText(dynamicOpinion.getTitle());
                    } else {
                        pTitle.setVisibility(View.GONE);
                    }
                    headerTxt.setText(dynamicOpinion.getUsername());
                    pNickname.setText(dynamicOpinion.getUsername());
                    AtUserGoto.parseAtFaceSet(context, dynamicOpinion.getContent(), pContent);//点击@goto个人主页的同时显示表情
                    // postTime is parsed with Long.valueOf, so it must be a numeric string;
                    // anything else throws NumberFormatException.
                    pDate.setText(DateUtil.toShortTime(Long.valueOf(dynamicOpinion.getPostTime())));
                    imageLoader.displayImage(ImageURLUtil.getRealURLPath(dynamicOpinion.getUserAvatar()), pTouxiang, config);
                    pTouxiang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compares the author with the logged-in user id to choose between the
                            // own home and another user's home.
                            if (dynamicOpinion.getUserId().equals(shareUtils.getUserId())) {//进入个人主页
                                PersonalHomeActivity.actionStart(context);
                            } else {
                                PersonalOtherHomeActivity.actionStart(context, dynamicOpinion.getUserId());//进入他人主页
                            }
                        }
                    });
                    //显示图片
                    CustomGridView IMGGridView = (CustomGridView) findViewById(R.id.IMGGridView);
                    final ArrayList<String> images = (ArrayList<String>) dynamicOpinion.getImages();
                    ImageServerAdapter imageAdapter = new ImageServerAdapter(context, images);
                    // A null or empty image list hides the grid.
                    if (images == null || images.isEmpty()) {
                        IMGGridView.setVisibility(View.GONE);
                    } else {
                        IMGGridView.setVisibility(View.VISIBLE);
                        LogUtil.i("DynamicAdapter", "images：" + images.toString());
                        LogUtil.i("DynamicAdapter", "images.size(): " + images.size());
                        // Four images get a blank entry at index 2, e.g. [a,b,c,d] becomes
                        // [a,b,"",c,d]; this changes the same list later passed to
                        // ImageBigActivity.
                        if (images.size() == 4) {
                            images.add(2, "");
                            imageAdapter.notifyDataSetChanged();
                        }
                        IMGGridView.setAdapter(imageAdapter);
                        imageAdapter.notifyDataSetChanged();
                    }
                    IMGGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int imgPosition = position;
                            // With that padding in place, grid positions 3 and 4 are shifted down
                            // by one (3→2, 4→3) before the viewer opens; other positions pass
                            // through unchanged.
                            if (images.size() == 5 && images.get(2).equals("") && (position == 3 || position == 4)) {
                                imgPosition = (position - 1);
                            }
                            ImageBigActivity.actionStart(context, images, imgPosition);
                        }
                    });
                    // Success reveals the body and hides the failure view; onFailure does the
                    // reverse, and btn_check_net retries.
                    rl_body.setVisibility(View.VISIBLE);
                    net_fail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                LogUtil.i("PersonalHomeDetailActivity", msg);
                rl_body.setVisibility(View.GONE);
                net_fail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载更多评论
     */
    protected void loadMoreComment() {
        JSONObject param = new JSONObject();
        param.put("postId", postId);
        param.put("skip", skipNum);
        param.put("size", size);
        String url = PropUtil.getProperty("personalHomeDetailUrl1");
        // Set before sending; both callbacks clear it.
        isLoadingComment = true;

        // Fresh loads and paging share one callback and tell themselves apart only by
        // isClearCommentData.
        HttpHelper.needloginPost(url, context, param.toJSONString(), httpMoreCallBack);
    }

    private HttpCallBack httpMoreCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            isLoadingComment = false;

            // Any non-null response shows the comment title header; a null response hides it and
            // shows a "no more comments" toast.
            if (data != null && !data.equals("")) {
                comment_bar2.setVisibility(View.VISIBLE);
              //评论列表更多数据
                List<ZiXunComments> listFresh = new ArrayList<ZiXunComments>();
                MoreComments morecomments = FastJsonUtil.getObject(data.toString().trim(), MoreComments.class);
                // Local list that shadows the field: it is the page just received, not the list
                // backing the adapter.
                List<ZiXunComments> listComments = morecomments.getComments();
                final int commentCount = listComments.size();
                if (commentCount > 0) {
                    // E.g. a first page of 10 sets skipNum to 10, so the next request asks for 10
                    // comments starting at offset 10.
                    skipNum += listComments.size();
                    // A fresh load goes through addData, paging through addToData.
                    if (isClearCommentData) {
                        commentAdapter.addData(listComments);
                    } else {
                        commentAdapter.addToData(listComments);
                    }
                }
                //是否滑动到列表
                if (isCommentToTop == 1 && isClearCommentData) {
                    myListView.setSelection(2);
                }
            } else {
                comment_bar2.setVisibility(View.GONE);
                ToastUtils.toastShort(context, "没有更多的评论了！！！");
            }


            // Pull mode is disabled, so the list normally is not refreshing; the check only closes
            // a refresh indicator if one is showing.
            if (comment_list.isRefreshing()) {
                comment_list.onRefreshComplete();
            }

            commentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            isLoadingComment = false;
            if (comment_list.isRefreshing()) {
                comment_list.onRefreshComplete();
            } else {
                // Code 2 means no data; on a fresh load the adapter's list is emptied and the
                // title hidden, while during paging the list is kept.
                if (code == 2) {//没有相关数据
                    if (isClearCommentData) {
                        // This is the field list that was passed to the CommentsAdapter
                        // constructor, so clearing it empties the adapter.
                        listComments.clear();
                        comment_bar2.setVisibility(View.GONE);
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 转向动态详情界面
     *
     * @param context       上下文
     * @param postId        动态id
     * @param isCommentToTop 0为不滚动，1为滚动到列表
     */
    public static void actionStart(Context context, String postId, int isCommentToTop) {
        // Packs the two extras that onCreate reads back.
        Intent intent = new Intent(context, PersonalHomeDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("isCommentToTop", isCommentToTop);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_net:
                // Retrying from the failure view reloads only the post body; comments reload on
                // resume or broadcast.
                loadData(postId);
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * 使用正则表达式处理 哪里带有#[ "和" ]# 哪里就是需要替换成表情的地方
     * 参数一：显示表情的TextView
     * 参数二：帖子内容（带有特定的处理过的内容，比如带有表情占位符）
     */
    private SpannableStringBuilder handler(final TextView gifTextView, String string) {
        // Finds face tokens of the form "#[face/png/f_static_" + three digits + ".png]#" and puts
        // an image span over each one. It first tries an animated GIF from the assets, and if that
        // throws it falls back to the static PNG whose path sits between "#[" and "]#".
        SpannableStringBuilder sb = new SpannableStringBuilder(string);
        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        while (m.find()) {
            String tempText = m.group();
            try {
                // Strips the prefix and suffix to leave the three digits, e.g. "012" gives the
                // asset "face/gif/f012.gif".
                String num = tempText.substring("#[face/png/f_static_".length(), tempText.length() - ".png]#".length());
                String gif = "face/gif/f" + num + ".gif";
                InputStream is = context.getAssets().open(gif);
                sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
                    @Override
                    public void update() {
                        // Each new GIF frame redraws the TextView so the animation shows.
                        gifTextView.postInvalidate();
                    }
                })), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                is.close();
            } catch (Exception e) {
                // Fallback path: the token without "#[" and "]#", e.g.
                // "face/png/f_static_012.png".
                String png = tempText.substring("#[".length(), tempText.length() - "]#".length());
                try {
                    InputStream in = context.getAssets().open(png);
                    sb.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(in)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return sb;
    }

    /**
     * Broadcast action that triggers a comment reload on this screen; public so other screens can
     * send it.
     */
    public static String REFRESH_HOME_DETAIL_ACTION = "com.calranor.shibei.activity.PersonalHomeDetailActivity";

    private RefreshHomeDetailReceiver refreshHomeDetailReceiver;

    /**
     * 广播接收者:刷新动态详情界面的评论列表
     */
    class RefreshHomeDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh reload from offset 0, the same as on resume but without reloading the post
            // body.
            skipNum = 0;
            isClearCommentData = true;
            loadMoreComment();
        }
    }
}
