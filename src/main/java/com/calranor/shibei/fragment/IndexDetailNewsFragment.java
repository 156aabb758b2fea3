/*
 * Shows the detail page of one news item: the page title, source, post time and an HTML body
 * rendered in a WebView, plus favourite, like, share and comment-count controls. Loading starts
 * from setUserVisibleHint, which calls loadZiXunData only when newsId is non-empty. loadZiXunData
 * shows a loading dialog and posts the id to a configured URL. The shared httpCallBack then either
 * fills every view from the parsed ZiXunContent and shows the body, or hides the body and shows
 * the network-failure panel. Both outcomes cancel the dialog.
 */
package com.calranor.shibei.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.entity.home.ZiXunContent;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.umeng.socialize.controller.UMSocialService;

public class IndexDetailNewsFragment extends BaseFragment {

    /**
     * Renders the item's content string as HTML, with scripts and link navigation turned off in
     * onSuccess.
     */
    private WebView zixunContext;
    private FragmentActivity context;
    private LinearLayout comment_click_area;
    private Button commentBtn;
    private Button btn_share;
    private TextView tv_shareNum;
    private View view;
    private TextView zixuntitleTxt,zixunsourceTxt,zixunDate;
    private ZiXunContent zixun;
    private ScrollView rl_body;
    private Button backBtn;
    private RelativeLayout net_fail;
    private Button btn_check_net;
    private Dialog mConnectServerDialog;
    private View ic_pszc;
    private View headerView;
    private String newsId,postUserId;
    private int weidth;
    private   UMSocialService mController;
    private TextView top_commentCountTxt;//评论数量
    private int commentsCounts=0;//评论数量
    private String shareSource;
    private int shareNum;
    private boolean canGoToCommentsPage=false;//是否跳转到评论页面
    //加载资讯详情，网络请求
    private HttpCallBack httpCallBack = new HttpCallBack() {
        // Parses the response into zixun and copies its fields into the views and into newsId,
        // commentsCounts and postUserId, which later reloads and the comment logic depend on.
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // A null payload skips all binding and only shows the toast, yet the body is still
            // made visible further down.
            if (data != null&&!data.equals("")) {
                zixun = FastJsonUtil.getObject(data.toJSONString(),
                        ZiXunContent.class);
                zixuntitleTxt.setText(zixun.getTitle());
                String source=zixun.getSource();
                zixunsourceTxt.setText("来源："+source);
                // Passing a null base URL loads the content string directly as UTF-8 HTML instead
                // of fetching a page.
                zixunContext.loadDataWithBaseURL(null, zixun.getContent(), "text/html", "utf-8", null);
                zixunContext.getSettings().setJavaScriptEnabled(false);
                WebSettings webSettings = zixunContext.getSettings();
                webSettings.setLoadWithOverviewMode(true);
                // SINGLE_COLUMN together with overview mode fits the article's layout to the
                // WebView width instead of letting it scroll sideways.
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                zixunContext.setWebViewClient(new WebViewClient(){// 拦截h5页面中的所有链接跳转
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
                zixunContext.setClickable(false);
                // postTime is formatted by DateUtil.toLongTime before display.
                zixunDate.setText(DateUtil.toLongTime(zixun.getPostTime()));
                newsId = zixun.getNewsId();
                commentsCounts=zixun.getCommentsCounts();
                postUserId=zixun.getPostUserId();
                // With 5 comments the counter reads "(5)" and the comments page is allowed. With 0
                // the counter text is left as it was and canGoToCommentsPage is false.
                if(commentsCounts>0){
                    top_commentCountTxt.setText("(" + commentsCounts + ")");
                    canGoToCommentsPage=true;
                }else{
                    canGoToCommentsPage=false;
                }
                //设置收藏及收藏数量
                CommonView.setCollectAndNum(context, zixun.getNewsId(),
                        zixun.getIsFavor(), zixun.getFavorNum(),
                        R.drawable.c_collect1, R.drawable.c_collect2);
                //设置点赞及点赞数量
                CommonView.setZanAndNum(context, zixun.getNewsId(), zixun.getPostUserId(), "", 0, zixun.getIsZanCaiStatus(),
                        zixun.getZanNum(), R.drawable.c_zan1, R.drawable.c_zan2);
                //显示分享图标
                if(zixun.getIsShare() == 1){
                    // An isShare of 1 selects the shared icon c_share2, and any other value
                    // selects c_share1.
                    btn_share.setBackgroundResource(R.drawable.c_share2);
                }else{
                    btn_share.setBackgroundResource(R.drawable.c_share1);
                }
                //显示分享数量
                shareNum=zixun.getShareNum();
                // A zero count is hidden but still written as "0", so the text always matches
                // shareNum.
                if(shareNum==0){
                    tv_shareNum.setVisibility(View.GONE);
                }else{
                    tv_shareNum.setVisibility(View.VISIBLE);
                }
                tv_shareNum.setText(""+shareNum);

            } else {
                Toast.makeText(context, "数据类型出错！", Toast.LENGTH_SHORT).show();
            }
            // Runs on success whether or not data was present, so the failure panel from an
            // earlier attempt is cleared.
            rl_body.setVisibility(View.VISIBLE);
            ic_pszc.setVisibility(View.VISIBLE);
            net_fail.setVisibility(View.GONE);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }

        // Hides the content and the icon view and shows net_fail, which holds the check-network
        // button field.
        @Override
        public void onFailure(int code, String msg, JSONObject data) {

            rl_body.setVisibility(View.GONE);
            ic_pszc.setVisibility(View.GONE);
            net_fail.setVisibility(View.VISIBLE);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host activity for toasts, the dialog, CommonView and the HTTP call.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_zixun_detail, container, false);
        initHeaderView(view);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, including when the page becomes hidden, so each change
        // with a known id sends a fresh request.
        if (newsId != null&&!newsId.equals("")) {
            loadZiXunData();
        }
    }
    private void initHeaderView(View view) {
        zixuntitleTxt = (TextView) view.findViewById(R.id.zixun_titleTxt);
        zixunsourceTxt = (TextView) view.findViewById(R.id.zixun_source);
        zixunDate = (TextView) view.findViewById(R.id.zixun_time);
        zixunContext = (WebView) view.findViewById(R.id.zixun_context);

    }

    /**
     * 获取资讯详情信息
     */
    private void loadZiXunData() {
        // Cancels a dialog left from an earlier request before replacing the reference, so it is
        // not left showing with no way to close it.
        if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
            mConnectServerDialog.cancel();
        }
        mConnectServerDialog = DialogUtil.getLoginDialog(context, "加载中...");
        mConnectServerDialog.show();
        JSONObject param = new JSONObject();
        // The request body is a JSON object with the single key newsId.
        param.put("newsId", newsId);
        String ziXunUrl = PropUtil.getProperty("ziXunIndexUrl");
        // Either outcome reaches the shared httpCallBack, which closes the dialog opened above.
        HttpHelper.needloginPost(ziXunUrl, context, param.toJSONString(), httpCallBack);
    }
}
