/*
 * Shows the detail screen for one platform: a paged list of its products, a header with counts and
 * two sort buttons, an optional app card, a comments entry and a share button. onCreate reads
 * postId from the intent, builds the views and posts the first-page request. httpCallBack fills
 * the header and list, httpCallBackMore appends pages fetched by pulling up, and
 * httpCallBackSelect reloads the list after a sort option is picked. All three requests send the
 * same parameters and share LastItemId, the postId of the last loaded row, as the paging cursor.
 * The comment count is updated by the first response, EventBus events, onResume after a posted
 * comment, and onActivityResult.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.BabyItemAdapter;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.licaiproduct.BaByPlatformProduct;
import com.calranor.shibei.entity.licaiproduct.BaByProduct;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.holder.AppInfoHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝平台详情页
 */
public class BabyPlatformActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 升序订单 1
     */
    public static final int ASC_ORDER = 1;
    /**
     * 降序订单 -1
     */
    public static final int DESC_ORDER = -1;
    /**
     * 知名度
     */
    public static final int PUBLICITY = 1;
    /**
     * 收益率
     */
    public static final int YIELD = 2;
    /**
     * Inflated in onCreate before findView runs; findView looks up productCount and both sort
     * buttons inside it, so it must exist first.
     */
    private View BabyPlatformHeader;
    private TitlePopup popup;
    private LayoutInflater lInflater;
    /**
     * Replaced by the server's list in the first-page and sort callbacks; the share handler takes
     * the title and logo from its first element and shows a toast instead of sharing while it is
     * empty.
     */
    private List<BaByProduct> babyproductlist;
    private BaByPlatformProduct babyplatformproduct;
    private BabyItemAdapter babyItemAdapter;
    /**
     * Sent to CommentListActivity as the "commentNum" extra; onResume recomputes it after a
     * comment is posted.
     */
    private int commentsCounts = 0;
    private TextView title_bar_txt, productCount, top_commentCountTxt;
    private Button backBtn, commentBtn, btn_check_net;
    private PullToRefreshListView bankProductListView;
    private LinearLayout commentContainer, comment_click_area;
    /**
     * 一次加载几条数据
     */
    private int size = 10;
    /**
     * 知名度 0:全部 -1：由高到低  1：由低到高
     */
    private int popularity_type = 0;
    /**
     * 收益率 0:全部 -1：由高到低  1：由低到高
     */
    private int yieldSearch_type = 0;
    /**
     * 已加载的最后一条的postId，请求下一页时回传
     */
    private String LastItemId = "";
    /**
     * Set to the up arrow when a sort popup is dismissed, then applied by setImage2; setImageView
     * uses its own local down-arrow drawable instead.
     */
    private Drawable arrow;
    private Button btn_share;
    private TextView tv_shareNum;
    private String shareTitle = "", shareContent = "", shareImage = "", shareUrl = "";
    private UMSocialService mController;
    /**
     * Read from properties in onCreate; the first-page, load-more and sort requests all post to
     * this same endpoint.
     */
    String babyPlatfromUrl = "";
    private RelativeLayout net_fail;
    /**
     * 分享数量
     */
    private int shareNum;
    /**
     * Created and shown by LoadBabyPlatformDetail; both outcomes of httpCallBack cancel it if it
     * is still showing.
     */
    private Dialog mConnectServerDialog;
    /**
     * Taken from the "postId" extra set by actionStart; sent as bbPlatformId and used as the
     * target for comments, collecting and sharing.
     */
    private String postId;
    /**
     * Created only when a response carries an app; back and onBackPressed pass it to
     * interruptDownload even when it is still null.
     */
    private AppInfoHolder infoHolder;
    private AppInfo appInfo;
    private View ic_pszc;
    private String shareSrouce;
    private String platformName;
    private String title;
    /**
     * First-page handler: fills the header, list, comment count, app card, collect state and share
     * state, then shows the list and hides the retry panel.
     */
    private HttpCallBack httpCallBack = new HttpCallBack() {
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null && !data.equals("")) {
                // Set only here, after babyplatformproduct holds a response, because onResume
                // reads getCommentsCounts from that object once this is true.
                isCanRefreshComment = true;
                babyplatformproduct = FastJsonUtil.getObject(data.toJSONString(), BaByPlatformProduct.class);
                // 头部其他项目的数量
                productCount.setText("(" + babyplatformproduct.getProductCounts() + ")");
                babyproductlist = babyplatformproduct.getBbDetailLists();
                // An empty list leaves both the cursor and the title unchanged.
                if (babyproductlist.size() != 0) {
                    // Example: with 10 rows loaded, the postId of row index 9 becomes the
                    // lastBbDetailId for the next pull-up.
                    LastItemId = babyproductlist.get(babyproductlist.size() - 1).getPostId();
                    title_bar_txt.setText(babyproductlist.get(0).getPlatformName());
                }
                babyItemAdapter.addData(babyproductlist);
                // 评论数量
                commentsCounts = babyplatformproduct.getCommentsCounts();
                // With zero comments canGoToCommentsPage stays false, so tapping the comment area
                // opens the comment input instead of the list page.
                if (commentsCounts > 0) {
                    // canGoToCommentsPage为true时，可以跳转到评论页面
                    canGoToCommentsPage = true;
                    top_commentCountTxt.setText("(" + commentsCounts + ")");
                }
                appInfo = babyplatformproduct.getAndroidApp();
                if (appInfo != null) {
                    setAppInfo();
                }
                // 设置收藏
                CommonView.setCollectAndZixuan(context, postId, babyplatformproduct.getIsChoose(),
                        babyplatformproduct.getChooseNum(), R.drawable.collect_and_zixuan1,
                        R.drawable.collect_and_zixuan2);
                // 根据是否已分享设置分享按钮图片
                if (babyplatformproduct.getIsShare() == 1) {
                    btn_share.setBackgroundResource(R.drawable.c_share2);
                } else {
                    btn_share.setBackgroundResource(R.drawable.c_share1);
                }
                // 分享数量
                shareNum = babyplatformproduct.getShareNum();
                // A zero count hides the number; the text is still set to "0", and a later
                // successful share makes it visible again.
                if (shareNum == 0) {
                    tv_shareNum.setVisibility(View.GONE);
                }
                tv_shareNum.setText(shareNum + "");
            } else {
                ToastUtils.toastShort(BabyPlatformActivity.this, "无数据");
            }
            // Runs on both data branches, so the list leaves the INVISIBLE state set in findView
            // and the retry panel is hidden.
            net_fail.setVisibility(View.GONE);
            bankProductListView.setVisibility(View.VISIBLE);
            ic_pszc.setVisibility(View.VISIBLE);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // The retry panel shown here has btn_check_net, which repeats LoadBabyPlatformDetail.
            bankProductListView.setVisibility(View.GONE);
            net_fail.setVisibility(View.VISIBLE);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }
    };
    /**
     * Pull-up handler. It overwrites babyplatformproduct with the page response, so onResume later
     * reads the comment count from the latest page.
     */
    private HttpCallBack httpCallBackMore = new HttpCallBack() {
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null && !data.equals("")) {
                babyplatformproduct = FastJsonUtil.getObject(data.toJSONString(), BaByPlatformProduct.class);
                List<BaByProduct> moreList = babyplatformproduct.getBbDetailLists();
                // An empty page keeps the old cursor, so the next pull-up sends the same
                // lastBbDetailId again.
                if (moreList.size() != 0) {
                    LastItemId = moreList.get(moreList.size() - 1).getPostId();
                }
                // Pages go through addToData; the first-page and sort handlers use addData
                // instead.
                babyItemAdapter.addToData(moreList);
            } else {
                ToastUtils.toastShort(BabyPlatformActivity.this, "无数据");
            }
            // Called on both outcomes so the pull-up indicator always stops.
            bankProductListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            bankProductListView.onRefreshComplete();

        }
    };
    /**
     * True while the sort button can switch to the down arrow. setImageView clears it and
     * setImage2 sets it again when the popup closes, so repeated taps do not reapply the arrow.
     */
    private boolean flag = true;
    /**
     * Sort handler: reloads from the first page using the current popularity_type and
     * yieldSearch_type.
     */
    private HttpCallBack httpCallBackSelect = new HttpCallBack() {
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null && !data.equals("")) {
                babyplatformproduct = FastJsonUtil.getObject(data.toJSONString(), BaByPlatformProduct.class);
                babyproductlist = babyplatformproduct.getBbDetailLists();
                // Cleared before reading so that an empty result leaves "" rather than a cursor
                // from the previous order; the next pull-up then starts from the top of the new
                // order.
                LastItemId = "";
                if (babyproductlist.size() != 0) {
                    LastItemId = babyproductlist.get(babyproductlist.size() - 1).getPostId();
                }
                babyItemAdapter.addData(babyproductlist);
            } else {
                ToastUtils.toastShort(BabyPlatformActivity.this, "无数据");
            }
        }

        // On failure the list keeps its previous rows, even though the button label has already
        // changed to the new option.
        @Override
        public void onFailure(int code, String msg, JSONObject data) {

        }
    };
    /**
     * 是否可以刷新评论
     */
    private boolean isCanRefreshComment = false;
    /**
     * 是否可以跳转到评论页面
     */
    private boolean canGoToCommentsPage = false;

    /**
     * Needs BabyPlatformHeader to be inflated first, and must run before onCreate uses backBtn,
     * btn_share and bankProductListView.
     */
    private void findView() {
        ic_pszc = findViewById(R.id.ic_pszc);
        // Stays hidden until the first response arrives.
        ic_pszc.setVisibility(View.GONE);
        tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
        productCount = (TextView) BabyPlatformHeader.findViewById(R.id.productCount);
        BabyPlatformHeader.findViewById(R.id.yield_rateBtn).setOnClickListener(this);
        BabyPlatformHeader.findViewById(R.id.popularityBtn).setOnClickListener(this);
        bankProductListView = (PullToRefreshListView) findViewById(R.id.bankProductListView);
        // INVISIBLE keeps the list's layout space while it waits; httpCallBack makes it VISIBLE.
        bankProductListView.setVisibility(View.INVISIBLE);
        ListView myListView = bankProductListView.getRefreshableView();
        // The header is added to the inner ListView before onCreate sets the adapter, which older
        // Android ListView versions require.
        myListView.addHeaderView(BabyPlatformHeader);

        // 设置上拉加载更多
        bankProductListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        bankProductListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                // (false, true) selects only the end-of-list loading labels, which match
                // PULL_FROM_END. The labels are reset on every refresh, and the time line shows
                // when this refresh began.
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉刷新...");
                startLabels.setRefreshingLabel("正在载入..." + "\n\t" + label);
                startLabels.setReleaseLabel("放开刷新...");

                loadMoreData();
            }
        });
        top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
        comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
        comment_click_area.setOnClickListener(this);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        CommonTools.setPressStyle(backBtn);
        commentContainer = (LinearLayout) findViewById(R.id.commentContainer);
        btn_share = (Button) findViewById(R.id.btn_share);
        tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this activity stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each Event. The text is set as given, and
     * onResume later strips "(" and ")" and parses the rest, so this value must be numeric.
     */
    public void onEventMainThread(Event event) {
        String commentNum = event.getCommentNum();
        top_commentCountTxt.setText(commentNum);
    }

    /**
     * Order matters: the header is inflated before findView, the endpoint is read before the first
     * request, and the net_fail panel is looked up here before any callback can touch it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_platform);
        postId = getIntent().getStringExtra("postId");
        lInflater = LayoutInflater.from(this);
        EventBus.getDefault().register(this);
        BabyPlatformHeader = lInflater.inflate(R.layout.baby_platform_header, null);
        title_bar_txt = (TextView) findViewById(R.id.title_bar_txt);
        findView();
        babyPlatfromUrl = PropUtil.getProperty("babyPlatfromUrl");
        backBtn.setOnClickListener(this);
        // Without a postId no request is sent, so the list stays empty and the share button only
        // shows a toast.
        if (postId != null) {
            LoadBabyPlatformDetail();
        }
        babyproductlist = new ArrayList<BaByProduct>();
        babyItemAdapter = new BabyItemAdapter(this, babyproductlist);
        bankProductListView.setAdapter(babyItemAdapter);
        commentBtn = (Button) findViewById(R.id.commentBtn);
        // 评论列表
        PublicStatic.current_posttype = 9;
        CommonView.setCommentView(this, postId, "");
        net_fail = (RelativeLayout) findViewById(R.id.net_fail);
        btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
        btn_check_net.setOnClickListener(this);
        // 分享
        mController = UmengShareUtils.initShare();
        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // A status code of 200 counts as success; the SHARE_MEDIA constant name is sent to
                // the server as shareSource.
                if (stCode == 200) {
                    CommonTools.HideInput(context);
                    shareSrouce = platform.name();
                    loadShareSuccess1(shareSrouce);
                } else {
                    Toast.makeText(context, "本次推广未完成", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Reads the product list when the button is clicked, so it uses whichever list the last
        // first-page or sort response set.
        btn_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (babyproductlist.size() != 0) {
                    shareTitle = babyproductlist.get(0).getPlatformName();
                    shareImage = babyproductlist.get(0).getPlatformLogo();
                    // The shared link is SHARE_URL() + "/finaning/detail.html?postId=" + postId +
                    // "&postType=9"; the platform name and logo come from the first product.
                    UmengShareUtils.share(context, mController, shareTitle, shareContent, Constants.SHARE_URL()
                            + "/finaning/detail.html?postId=" + postId + "&postType=9", shareImage);
                    UmengShareUtils.showShareDialog(context, mController, mSnsPostListener);
                } else {
                    ToastUtils.toastShort(context, "无数据！");
                }

            }
        });

    }

    /**
     * 分享成功后回调
     *
     * @param platform
     */
    private void loadShareSuccess1(String platform) {
        // Reports a completed share (postId plus target name) to the "walletshare" endpoint; on
        // success the button switches to the shared image.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        jsonObject.put("shareSource", platform);
        HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                        btn_share.setBackgroundResource(R.drawable.c_share2);
                        tv_shareNum.setVisibility(View.VISIBLE);
                        // The server's shareNum replaces the shown count; when data is null, the
                        // old number stays visible.
                        if (data != null) tv_shareNum.setText(data.getIntValue("shareNum") + "");
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {

                    }
                });

    }

    /**
     * Adds a new AppInfoHolder view to fl_app_info on each call; it is called only from the
     * first-page handler, and only when the response includes an app.
     */
    private void setAppInfo() {
        FrameLayout fl_app_info = (FrameLayout) BabyPlatformHeader.findViewById(R.id.fl_app_info);
        infoHolder = new AppInfoHolder(this);
        infoHolder.setData(appInfo);
        fl_app_info.addView(infoHolder.getRootView());
    }

    /**
     * Loads the first page with the loading dialog. It sends the current LastItemId, which is
     * still "" unless an earlier page succeeded.
     */
    private void LoadBabyPlatformDetail() {
        mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
        mConnectServerDialog.show();
        JSONObject param = new JSONObject();
        param.put("bbPlatformId", postId);
        param.put("size", size);
        param.put("lastBbDetailId", LastItemId);
        param.put("popularity", popularity_type);
        param.put("yieldSearch", yieldSearch_type);
        HttpHelper.needloginPost(babyPlatfromUrl, context, param.toJSONString(), httpCallBack);

    }

    /**
     * Sends the same parameters as LoadBabyPlatformDetail, but shows no dialog and routes the
     * response to httpCallBackMore, which appends rows.
     */
    protected void loadMoreData() {
        JSONObject param = new JSONObject();
        param.put("bbPlatformId", postId);
        param.put("size", size);
        param.put("lastBbDetailId", LastItemId);
        param.put("popularity", popularity_type);
        param.put("yieldSearch", yieldSearch_type);
        HttpHelper.needloginPost(babyPlatfromUrl, context, param.toJSONString(), httpCallBackMore);

    }

    /**
     * The only way to open this screen with its required "postId" extra.
     */
    public static void actionStart(Context context, String postId) {
        Intent intent = new Intent(context, BabyPlatformActivity.class);
        intent.putExtra("postId", postId);
        IntentUtils.startPreviewActivity(context, intent);

    }

    /**
     * 设置按钮右侧的箭头图片
     */
    private void setImage2(Button button) {
        // Puts the up arrow set on dismiss back on the button and re-enables setImageView for the
        // next tap.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        flag = true;
    }

    /**
     * Builds a new popup on every tap; yieldRateBank is the clicked button's view id, and
     * initPopupData uses it to choose which three options to add.
     */
    private void setPopup(int yieldRateBank, final Button button) {
        popup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.header_popup, 0xff000000, 1);
        popup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // Position maps to a sort value in the order the options are added: 0 is 0 (no
                // filter), 1 is -1 (high to low), 2 is 1 (low to high). Only the tapped dimension
                // changes; the other keeps its value.
                if (item.ItemType == YIELD) {
                    switch (position) {
                        case 0:
                            yieldSearch_type = 0;
                            break;
                        case 1:
                            // 降序：-1
                            yieldSearch_type = -1;
                            break;
                        case 2:
                            yieldSearch_type = 1;
                            break;
                        default:
                            break;
                    }
                    selectNewData();
                } else if (item.ItemType == PUBLICITY) {
                    switch (position) {
                        case 0:
                            popularity_type = 0;
                            break;
                        case 1:
                            // 降序：-1
                            popularity_type = -1;
                            break;
                        case 2:
                            popularity_type = 1;
                            break;
                        default:
                            break;
                    }
                    selectNewData();
                }
                // The button's label becomes the chosen option's text, for example "由高到低", and the
                // same text is stored in title.
                button.setText(title = item.mTitle.toString());

            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Closing the popup swaps in the blue up arrow and resets flag through setImage2.
                arrow = getResources().getDrawable(R.drawable.arrow_up_blue);
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                setImage2(button);
            }
        });
        initPopupData(yieldRateBank);
    }

    /**
     * Always sends an empty lastBbDetailId, so the server returns the first page for both current
     * sort values.
     */
    protected void selectNewData() {
        LogUtil.d("宝宝平台", "selectNewData");
        JSONObject param = new JSONObject();
        param.put("bbPlatformId", postId);
        param.put("size", size);
        param.put("lastBbDetailId", "");
        param.put("popularity", popularity_type);
        param.put("yieldSearch", yieldSearch_type);
        HttpHelper.needloginPost(babyPlatfromUrl, context, param.toJSONString(), httpCallBackSelect);

    }

    /**
     * 按所点按钮添加弹窗选项
     */
    private void initPopupData(int id) {
        // Item types decide which branch onItemClick takes; any other id adds no options.
        switch (id) {
            case R.id.yield_rateBtn:
                popup.addAction(new ActionItem(YIELD, null, "收益率不限"));
                popup.addAction(new ActionItem(YIELD, null, "由高到低"));
                popup.addAction(new ActionItem(YIELD, null, "由低到高"));
                break;

            case R.id.popularityBtn:
                popup.addAction(new ActionItem(PUBLICITY, null, "知名度不限"));
                popup.addAction(new ActionItem(PUBLICITY, null, "由高到低"));
                popup.addAction(new ActionItem(PUBLICITY, null, "由低到高"));
                break;

            default:
                break;
        }
    }

    /**
     * 设置按钮右侧的箭头图片
     */
    private void setImageView(Button button) {

        // Applies the down arrow only once per open popup; flag stays false until the dismiss
        // listener resets it.
        if (flag) {
            Drawable arrow = getResources().getDrawable(R.drawable.arrow_down);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            flag = false;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the first page loaded and another screen reported a posted comment.
        // Setting the marker to -1 keeps one comment from being counted twice.
        if (isCanRefreshComment && PublicStatic.isCommentSuccess == 1) {
            PublicStatic.isCommentSuccess = -1;
            canGoToCommentsPage = true;
            // With no label yet, the count is taken from the last response plus one. Otherwise the
            // text is parsed: "(3)" becomes "3", then 3, and the label shows "(4)". Text that is
            // not numeric makes parseInt throw.
            if (top_commentCountTxt.getText().toString().trim().equals("")) {
                commentsCounts = babyplatformproduct.getCommentsCounts() + 1;
                top_commentCountTxt.setText("(" + commentsCounts + ")");
            } else {
                String ss = top_commentCountTxt.getText().toString().trim().replace("(", "").replace(")", "");
                int num = Integer.parseInt(ss);
                top_commentCountTxt.setText("(" + (num + 1) + ")");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                // Stops any app download tied to the header card before the screen closes;
                // onBackPressed does the same.
                AppInfoHolder.interruptDownload(infoHolder, appInfo);
                finish();
                break;
            case R.id.comment_click_area:
                // If comments exist, the comments page opens with the count and postId. Otherwise
                // the comment input is prepared and performClick runs commentBtn's own click
                // listener.
                if (canGoToCommentsPage) {
                    Intent intent = new Intent(this, CommentListActivity.class);
                    intent.putExtra("commentNum", commentsCounts);
                    intent.putExtra("postId", postId);
                    IntentUtils.startPreviewActivity(context, intent);

                } else {
                    CommonTools.AutoInputNoTime(commentBtn);
                    commentBtn.performClick();
                }

                break;
            // 当网络不好时点击重新加载
            case R.id.btn_check_net:
                LoadBabyPlatformDetail();
                break;
            case R.id.yield_rateBtn:
                // The popup must be built by setPopup before the arrow changes and before the show
                // call, which anchors it to the tapped button.
                setPopup(R.id.yield_rateBtn, (Button) v);
                setImageView((Button) v);
                popup.showLeft2(v);
                break;
            case R.id.popularityBtn:
                setPopup(R.id.popularityBtn, (Button) v);
                setImageView((Button) v);
                popup.showRight(v);
                break;
            default:
                break;
        }
    }

    /**
     * 处理分享授权回调并刷新评论数量
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the share SSO handler for this request code, if one exists, before
        // handling the comment count.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        // 刷新评论数量
        if (resultCode == 20 && data != null) {
            top_commentCountTxt.setText("(" + data.getIntExtra("commentCount", 0) + ")");
        }
    }

    public void onBackPressed() {
        // Stops the app download the same way the header back button does, then runs the default
        // back handling.
        AppInfoHolder.interruptDownload(infoHolder, appInfo);
        super.onBackPressed();
    }

}
