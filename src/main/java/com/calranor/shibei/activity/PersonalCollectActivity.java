/*
 * Shows the user's collected posts in a pull-to-refresh list, with a type filter in a header popup
 * and a keyword search. loadData and loadSearchData post a JSON query with skipNum/showNum paging
 * to the same configured URL. Both append results into the shared datas list and advance skip_num
 * by step_size. Pull-down, a filter change and clearing the search box reset skip_num to 0 and
 * empty datas first. Bus events either confirm and remove one collection through
 * loadCancelCollectData or mark a user's viewpoint posts as followed, from registration in
 * onCreate until onDestroy unregisters.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.PersonalCollectAdapter;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectEntity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class PersonalCollectActivity extends BaseNewActivity implements View.OnClickListener {

    private PersonalCollectAdapter collectAdapter;
    private PullToRefreshListView plv_collect;
    /**
     * Rows shown by the list and passed to every adapter created here; loaders only clear and
     * append to it, never reassign it.
     */
    private List<PersonalCollectListEntity> datas = new ArrayList<>();
    /**
     * Parsed page from loadData before rows whose getFromPostDel() is 1 are filtered out;
     * reassigned on each successful response.
     */
    private List<PersonalCollectListEntity> tempListEntities;
    /**
     * Rows from the latest loadData page that survived the filter; when it is empty on a non-empty
     * list, the "no more data" toast is shown.
     */
    private List<PersonalCollectListEntity> resultListEntities;
    private EditText et_soso;
    private LinearLayout ll_collect_net_nodata;
    private ImageView iv_header_left, iv_header_right;
    private TextView tv_header_center;
    private TitlePopup titlePopup;
    /**
     * Offset sent as skipNum; grows by step_size after every response that reaches onSuccess,
     * whatever the return code, e.g. 0, 10, 20 over three pages.
     */
    private int skip_num = 0;
    private int step_size = 10;// 每页显示数量
    private PersonalCollectEntity collectEntity;
    private Button cancelBtn;
    /**
     * Starts true, and the first pull-down sets it false with nothing here setting it back, so
     * loadData shows its loading dialog only until then.
     */
    private boolean isUpDownFresh = true;
    /**
     * Arms the Enter key: an Enter with text sets it, and the next Enter with text runs the search
     * and clears it.
     */
    private boolean isSearch = false;
    /**
     * Latest confirmation dialog; the delete callbacks dismiss whatever this refers to when the
     * response arrives.
     */
    private MyDialog dialog;
    private LinearLayout searchLinear;//搜索
    /**
     * Static, so the chosen filter outlives this activity and is reused when it is opened again;
     * values at or below 0 send no type, which means all types.
     */
    private static int currentQueryType = 0;// 当前要请求的帖子类型 0全部 1观点 2资讯 3活动;

    /**
     * No extras are passed, so the opened screen filters by whatever currentQueryType already
     * holds.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup must exist before any tap on the header title, since onClick shows it.
        initCenterPop();
        cancelBtn.setVisibility(View.GONE);
        resultListEntities = new ArrayList<>();
        tempListEntities = new ArrayList<>();
        // First page with the current filter; the adapter below is built over the same datas list
        // the response is appended to.
        loadData(currentQueryType);
        collectAdapter = new PersonalCollectAdapter(this, datas);
        plv_collect.setAdapter(collectAdapter);
        // From here CollectEvents arrive through onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Mode 1 asks for confirmation and then cancels the collection on the server; mode 2 marks
     * every loaded viewpoint post (postType 1) whose userId equals the event row's as followed;
     * other modes are ignored.
     */
    public void onEventMainThread(final CollectEvent collectEvent) {
        switch (collectEvent.getMode()) {
            case 1:// 取消收藏
                dialog = new MyDialog(context, "确定删除吗？", "删除收藏",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The event's row is handed on so the success callback removes
                                // that same object from datas.
                                loadCancelCollectData(collectEvent.getCollectListEntity().getPostId(), collectEvent.getCollectListEntity());
                            }
                        });
                dialog.show();
                break;
            case 2: // 更新同一用户观点帖的关注状态
                int currentPosition = datas.indexOf(collectEvent.getCollectListEntity());
                // The scan runs over the whole list, from the first row to the end, so every
                // loaded post by the same user is updated.
                int i = 0;
                if (i < 0) {
                    i = 0;
                }
                for (; i < datas.size(); i++) {
                    PersonalCollectListEntity personalCollectListEntity = datas.get(i);
                    if (personalCollectListEntity.getPostType() == 1
                            && personalCollectListEntity.getUserId().equals(collectEvent.getCollectListEntity().getUserId())) {
                        personalCollectListEntity.setIsFocus(1);
                    }
                }
                // One refresh after the whole scan rather than one per changed row.
                collectAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.p_collect_new);
        ll_collect_net_nodata = (LinearLayout) findViewById(R.id.ll_collect_net_nodata);
        tv_header_center = (TextView) findViewById(R.id.tv_header_center);
        iv_header_left = (ImageView) findViewById(R.id.iv_header_left);
        et_soso = (EditText) findViewById(R.id.person_collect_et_soso);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        searchLinear = (LinearLayout) findViewById(R.id.searchLinear);
        plv_collect = (PullToRefreshListView) findViewById(R.id.plv_collect);
    }

    @Override
    public void initListener() {
        iv_header_left.setOnClickListener(this);
        CommonTools.setPressStyle(iv_header_right);
        et_soso.setOnKeyListener(onKeyListener);
        tv_header_center.setText("我的收藏");
        tv_header_center.setOnClickListener(this);
        tv_header_center.setCompoundDrawablesWithIntrinsicBounds(null, null,
                CommonTools.showCompoundDrawable(this, R.drawable.arrow_down_white), null);
        // Any edit reveals the cancel button; once the text is blank the list drops the search
        // rows and reloads page 0 without a keyword.
        et_soso.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                cancelBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so whitespace-only text such as "  " reloads just like an empty
                // box.
                if (et_soso.getText().toString().trim().equals("")) {
                    datas.clear();
                    skip_num = 0;
                    loadData(currentQueryType);
                }

            }
        });

        // 上下拉刷新监听
        plv_collect.setMode(PullToRefreshBase.Mode.BOTH);
        // Both directions use the search query while the search bar is visible; the right header
        // icon shows it and nothing in this class hides it again.
        plv_collect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                refreshView.getLoadingLayoutProxy(true, false);
                // Pull-down restarts at offset 0 and empties the list before the request, so the
                // reply replaces the rows rather than extending them.
                skip_num = 0;
                datas.clear();
                isUpDownFresh = false;
                if (searchLinear.getVisibility() == View.VISIBLE) {
                    loadSearchData(currentQueryType);
                } else {
                    loadData(currentQueryType);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps skip_num, so it fetches the page after the last response.
                if (searchLinear.getVisibility() == View.VISIBLE) {
                    loadSearchData(currentQueryType);
                } else {
                    loadData(currentQueryType);
                }
            }
        });
        iv_header_right.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Appends one page from skip_num, skipping rows whose getFromPostDel() is 1; a page of 10 with
     * 3 such rows adds 7 rows yet still moves skip_num on by 10.
     */
    public void loadData(int currentQueryType) {
        JSONObject jsonObject = new JSONObject();
        // type大于0时按类型查询，否则查询全部类型
        if (currentQueryType > 0)
            jsonObject.put("type", currentQueryType);
        jsonObject.put("skipNum", skip_num);
        jsonObject.put("showNum", step_size);
        String url = PropUtil.getProperty("personalCollectUrl");
        if (isUpDownFresh) {
            showLoadingDialog();
        }
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int returnCode, String returnMsg, JSONObject returnData) {
                        int iRet = returnCode;
                        if (1 == iRet) {
                            // Reset before parsing so resultListEntities holds only this page's
                            // surviving rows.
                            tempListEntities.clear();
                            resultListEntities.clear();
                            /**
                             * 请求帖子信息列表
                             */
                            tempListEntities = FastJsonUtil.getObjects(returnData.getJSONArray("collectionList").toString(), PersonalCollectListEntity.class);
                            for (int i = 0; i < tempListEntities.size(); i++) {
                                if (tempListEntities.get(i).getFromPostDel() != 1) {
                                    resultListEntities.add(tempListEntities.get(i));
                                }
                            }
                            datas.addAll(resultListEntities);
                        }
                        // Advanced even when the return code is not 1, so the next pull-up asks
                        // for the following offset.
                        skip_num = skip_num + step_size;
                        collectAdapter.notifyDataSetChanged();
                        plv_collect.onRefreshComplete();
                        hideLoadingDialog();
                        // An empty list shows the no-data view; a page that added nothing to a
                        // non-empty list only toasts; otherwise the no-data view is hidden.
                        if (datas.isEmpty() || datas.size() == 0) {
                            ll_collect_net_nodata.setVisibility(View.VISIBLE);
                        } else if (resultListEntities.isEmpty()) {
                            ToastUtils.toastShort(context, "已经没有更多数据了");
                        } else {
                            ll_collect_net_nodata.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String returnMsg, JSONObject returnData) {
                        ToastUtils.toastShort(context, "网络连接失败");
                        plv_collect.onRefreshComplete();
                        // The no-data layout becomes the list's empty view, so the ListView shows
                        // it whenever it has no rows.
                        plv_collect.setEmptyView(ll_collect_net_nodata);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Popup items in add order are 全部, 观点, 活动, 资讯; position 0 maps to type -1 (no type sent), 1 to
     * 1, 2 to 3 and 3 to 2, matching the codes noted on currentQueryType.
     */
    private void initCenterPop() {
        titlePopup = new TitlePopup(this,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.header_popup_black, -1);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                tv_header_center.setText(item.mTitle);
                switch (position) {
                    case 0:// 全部
                        currentQueryType = -1;
                        break;
                    case 1:// 观点
                        currentQueryType = 1;
                        break;
                    case 2:// 活动
                        currentQueryType = 3;
                        break;
                    case 3:// 资讯
                        currentQueryType = 2;
                        break;
                }
                // A new filter restarts paging at 0 and empties the rows, then a fresh adapter
                // over the same datas list is set on the view.
                skip_num = 0;
                datas.clear();
                loadData(currentQueryType);
                collectAdapter = new PersonalCollectAdapter(context, datas);
                collectAdapter.notifyDataSetChanged();
                plv_collect.setAdapter(collectAdapter);
            }
        });
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        titlePopup.addAction(new ActionItem(1, null, "全部"));
        titlePopup.addAction(new ActionItem(1, null, "观点"));
        titlePopup.addAction(new ActionItem(1, null, "活动"));
        titlePopup.addAction(new ActionItem(1, null, "资讯"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                datas.clear();
                skip_num = 0;
                // Clearing the box reloads the list through its text watcher.
                et_soso.setText("");
                // Hidden after setText, because setText fires onTextChanged, which shows the
                // button again.
                cancelBtn.setVisibility(View.GONE);
                break;
            case R.id.tv_header_center:
                titlePopup.showMiddle(v);
                break;
            case R.id.iv_header_right:
                // While this bar is visible, pull-down and pull-up call loadSearchData instead of
                // loadData.
                searchLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_header_left:
                finish();
                break;
        }
    }

    /**
     * Same paging as loadData plus the untrimmed box text as keyword; it parses the whole response
     * and appends collectionList without loadData's deleted-post filter, and shows the loading
     * dialog on every call.
     */
    private void loadSearchData(int currentType) {
        JSONObject jsonObject = new JSONObject();
        // type大于0时按类型查询，否则查询全部类型
        if (currentType > 0)
            jsonObject.put("type", currentType);
        jsonObject.put("keyword", et_soso.getText().toString());
        jsonObject.put("skipNum", skip_num);
        jsonObject.put("showNum", step_size);
        String url = PropUtil.getProperty("personalCollectUrl");
        showLoadingDialog();
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int returnCode, String returnMsg, JSONObject returnData) {
                        int iRet = returnCode;
                        if (1 == iRet) {
                            collectEntity = FastJsonUtil.getObject(returnData.toJSONString(), PersonalCollectEntity.class);
                            // 为list添加新数据
                            datas.addAll(collectEntity.getCollectionList());
                        }
                        skip_num = skip_num + step_size;
                        collectAdapter.notifyDataSetChanged();
                        plv_collect.onRefreshComplete();
                        // Toasts only when no rows are loaded at all, so an empty later page of a
                        // search that had earlier hits stays silent.
                        if (datas == null || datas.size() == 0) {
                            ToastUtils.toastShort(context, "未找到搜索结果");
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject jsonObject) {
                        ToastUtils.toastShort(context, "未找到搜索结果");
                        plv_collect.onRefreshComplete();
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Enter is consumed and hides the keyboard; other keys return false. With text, one Enter
     * event arms isSearch and the next clears the list, resets paging and searches, so a single
     * press searches on its key-up after key-down armed it. With an empty box the prompt toast
     * shows on key-up only, so once per press.
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {// 修改回车键功能
                // 先隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                }
                if (isSearch && !et_soso.getText().toString().equals("")) {
                    isSearch = false;
                    skip_num = 0;
                    datas.clear();
                    loadSearchData(currentQueryType);
                } else if (et_soso.getText().toString().equals("")) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isSearch = true;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * On success the given row is removed from datas by object match and the current dialog
     * dismissed; on failure the server message is toasted, or 删除失败 when it is empty.
     */
    private void loadCancelCollectData(String postId, final PersonalCollectListEntity personalCollectListEntity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        HttpHelper.needloginPost(PropUtil.getProperty("personalCollectAdapterUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                datas.remove(personalCollectListEntity);
                collectAdapter.notifyDataSetChanged();
                dialog.dismiss();
                ToastUtils.toastShort(context, "删除成功！！");
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                dialog.dismiss();
                ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
            }
        });
    }

    /**
     * 删除本地收藏
     *
     * @param position
     */
    protected void deleteLoacalComment(int position) {
        // position must be a valid index into datas, or remove throws; later rows shift up by one.
        datas.remove(position);
        collectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicStatic.dynamicDelContent = 0;
        // Matches the register call in onCreate so the finished activity stops receiving
        // CollectEvents.
        EventBus.getDefault().unregister(this);
    }

}
