/*
 * Runs a keyword search screen with two panels: lin_soso shows hot keywords from the server and
 * the saved search history, and lin_list_data shows paged results. A fresh search can start from
 * the Enter key, a hot keyword, a history entry, a type filter checkbox, pull-down refresh or a
 * mode-2 CollectEvent. Each of these goes through loadsearchDatas at offset 0, which replaces the
 * results and switches to the result panel. Pull-up calls loadsearchMoreDatas to append the page
 * at skip_num. Both loaders send the shared postType list of type codes that the checkboxes
 * maintain, and refresh, filter and event reloads read the keyword from the text box. Keywords
 * entered with Enter or chosen from the hot grid are saved as rows in the local IndexSearchTable,
 * which is read again after each successful fresh search.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.IndexSearchGridAdapter;
import com.calranor.shibei.custom.adapter.IndexSearchHistoryAdapter;
import com.calranor.shibei.custom.adapter.IndexSearchlAdapter;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.db.table.IndexSearchTable;
import com.calranor.shibei.entity.index.IndexSearchGridEntity;
import com.calranor.shibei.entity.index.IndexSearchGridItemEntity;
import com.calranor.shibei.entity.person.PersonalCollectEntity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexSearchActivity extends BaseActivity {

    @ViewInject(R.id.index_et_search)
    private EditText et_soso;//搜索框
    @ViewInject(R.id.index_btn_clean)
    private Button btn_clean;//清除按钮
    @ViewInject(R.id.index_iv_clean)
    private ImageView iv_cleanDatas;//清除数据库全部数据
    @ViewInject(R.id.index_search_cb_screen1)
    private CheckBox cb_screen1;
    @ViewInject(R.id.index_search_cb_screen2)
    private CheckBox cb_screen2;
    @ViewInject(R.id.index_search_cb_screen3)
    private CheckBox cb_screen3;
    @ViewInject(R.id.index_search_cb_screen4)
    private CheckBox cb_screen4;
    @ViewInject(R.id.index_search_cb_screen5)
    private CheckBox cb_screen5;
    @ViewInject(R.id.index_search_cb_screen6)
    private CheckBox cb_screen6;
    @ViewInject(R.id.index_search_cb_screen7)
    private CheckBox cb_screen7;//不限选项
    @ViewInject(R.id.index_search_cb_screen8)
    private CheckBox cb_screen8;
    @ViewInject(R.id.index_btn_finish)
    private Button btn_finish;//返回按钮
    @ViewInject(R.id.index_optoional_titleListView)
    private PullToRefreshListView titleListView;
    /**
     * Last page returned by the server, with deleted entries kept; its size sets skip_num.
     */
    private List<PersonalCollectListEntity> posts;//listViews
    /**
     * Entries of the latest page whose getFromPostDel() is not 1; this is what the adapter is
     * given.
     */
    private List<PersonalCollectListEntity> addPosts;//listViews
    @ViewInject(R.id.index_search_grid)
    private GridView grid_search;
    @ViewInject(R.id.index_search_listview_history)
    private ListView list_history;
    @ViewInject(R.id.index_soso_rel_search)
    private LinearLayout lin_soso;//搜索界面之一
    @ViewInject(R.id.index_soso_rel_list)
    private LinearLayout lin_list_data;//list数据加载界面
    private IndexSearchGridEntity gridEntity;//搜索界面热点entity
    private IndexSearchlAdapter homeAdapter;
    private PersonalCollectEntity homedata;
    private IndexSearchGridAdapter gridAdapter;
    private IndexSearchHistoryAdapter historyAdapter;
    /**
     * History rows read from IndexSearchTable; the history click handler indexes into it by
     * position, so it has to stay the list behind the current history adapter.
     */
    private List<IndexSearchTable> indexSearchs;
    private List<IndexSearchGridItemEntity> datas;
    /**
     * str_search holds the trimmed text read when Enter is handled.
     */
    private String str_search, last_item_id = "";
    /**
     * Last text seen by onTextChanged; because setText fires that callback before it returns,
     * temp.length() right after setText is the length of the new keyword.
     */
    private CharSequence temp;
    private boolean isCanTipRefresh = false;
    /**
     * Flips on each Enter event that arrives with text; see the key listener for how it limits
     * searches.
     */
    private boolean isSearch = false;
    private Dialog mConnectServerDialog;
    /**
     * Selected type codes: "1" to "6" from cb_screen1 to cb_screen6 and "7" from cb_screen8; it is
     * empty while the unrestricted option cb_screen7 is checked.
     */
    private List<String> postType;
    private int checkNum;

    /**
     * 监听键盘确定键
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Every Enter event is consumed by returning true, so the EditText never handles Enter
            // itself; other keys return false and pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                str_search = et_soso.getText().toString().trim();
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // The first Enter event with text only sets isSearch in the else branch, and the
                // next one runs the search and clears it. A key-down/key-up pair therefore gives
                // one search rather than two.
                if (isSearch && !et_soso.getText().toString().equals("")) {
                    isSearch = false;

                    //调用搜索
                    loadsearchDatas(str_search, 0, postType);
                    //将搜索的数据存储到数据库中
                    setDbDatas(str_search);

                } else if (et_soso.getText().toString().equals("")) {
                    // The empty-text toast waits for ACTION_UP so that one press shows it only
                    // once.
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
     * skip_num is the server offset for the next pull-up page; show_num is the page size sent with
     * every request.
     */
    private int skip_num = 0, show_num = 10;
    private static int isFeash = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_search_layout);
        // Has to run before any view field is touched below: it fills the @ViewInject fields and
        // binds the @OnClick method setOnclick.
        ViewUtils.inject(this);
        posts = new ArrayList<>();
        addPosts = new ArrayList<>();
        // The adapter starts out with the initial posts list; later loads pass it data through
        // addData and addToData.
        homeAdapter = new IndexSearchlAdapter(context, posts);
        titleListView.setAdapter(homeAdapter);
        et_soso.setOnKeyListener(keyListener);
        datas = new ArrayList<>();
        gridAdapter = new IndexSearchGridAdapter(context, datas);
        grid_search.setAdapter(gridAdapter);
        postType = new ArrayList<>();
        indexSearchs = new ArrayList<>();
        try {
            // Reads every saved search; on DbException the empty list created just above stays in
            // place.
            indexSearchs = BaseApplication.getInstance().dataBaseUtils.findAll(IndexSearchTable.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // If findAll returns null, no history adapter is set and list_history stays empty.
        if (indexSearchs != null) {
            historyAdapter = new IndexSearchHistoryAdapter(context, indexSearchs);
            list_history.setAdapter(historyAdapter);
        }
        // Requests the hot keywords asynchronously; the grid fills when the reply arrives.
        loadDatas();
        cb_screen1.setChecked(false);
        cb_screen2.setChecked(false);
        cb_screen3.setChecked(false);
        cb_screen4.setChecked(false);
        cb_screen5.setChecked(false);
        cb_screen6.setChecked(false);
        cb_screen8.setChecked(false);
        // Only the unrestricted option starts checked, which matches the empty postType list.
        cb_screen7.setChecked(true);
        //设置点击搜索历史的点击事件
        list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into indexSearchs. A history pick searches with the
                // current filters but, unlike Enter and the hot grid, saves no new history row.
                String keyword = indexSearchs.get(position).getSearch_text();
                loadsearchDatas(keyword, 0, postType);
                et_soso.setText(keyword);
                // temp was set by the watcher's onTextChanged during setText, so this puts the
                // cursor after the last character of the keyword.
                et_soso.setSelection(temp.length());
            }
        });
        //设置过滤框的事件
        setCheckOnClick();
        //设置事件
        setOnClick();
        //上拉下拉刷新
        setUpDownRefreshDatas();
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicStatic.dynamicDelContent = 0;
        //取消eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each CollectEvent posted between register in onCreate and
     * unregister in onDestroy. Mode 2 reruns the current keyword from offset 0 with the current
     * filters; other modes are ignored.
     */
    public void onEventMainThread(CollectEvent collectEvent) {
        switch (collectEvent.getMode()) {
            case 2:
                loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                // This runs before the reload's reply arrives, so it only redraws the rows already
                // held; the reply notifies the adapter again.
                homeAdapter.notifyDataSetChanged();
                break;
        }
    }

    //-------------设置事件监听

    /**
     * 设置点击事件
     */
    private void setOnClick() {
        //设置editext 实时监听事件
        et_soso.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, by typing or through the clear button, brings back the hot
                // keyword and history panel. Typing text does not show results; they appear only
                // when a search succeeds.
                if (et_soso.getText().toString().trim().equals("")) {
                    lin_soso.setVisibility(View.VISIBLE);
                    lin_list_data.setVisibility(View.GONE);
                }
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //设置搜索热词点击事件
        grid_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the same hot list that loadDatas gave gridAdapter, so
                // gridEntity is already set by the time an item exists to be clicked.
                String keyword = gridEntity.getHotLists().get(position).getKeyword();
                loadsearchDatas(keyword, 0, postType);
                et_soso.setText(keyword);
                et_soso.setSelection(temp.length());
                // The history list is read again from the table only when a fresh search succeeds,
                // so this keyword shows up in history after the reply.
                setDbDatas(keyword);
            }
        });

    }

    /**
     * 设置上拉下拉刷新
     */
    private void setUpDownRefreshDatas() {
        //上拉下拉都可刷新
        titleListView.setMode(PullToRefreshBase.Mode.BOTH);
        // OnRefreshListener2 splits the gesture: pull-down restarts at offset 0 and replaces the
        // list, and pull-up appends the page at skip_num.
        titleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                // (true, false) selects the header labels only; the footer labels are set in the
                // pull-up branch with (false, true).
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉更新推荐新内容...");
                startLabels.setRefreshingLabel("正在努力推荐计算中...\n\t" + label);
                startLabels.setReleaseLabel("释放后更新...");
                // Set before the call so that the reply sees it and shows the refresh toast.
                isRefash = true;
                loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载更多推荐内容...");
                startLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);
                startLabels.setReleaseLabel("释放后加载...");
                loadsearchMoreDatas(et_soso.getText().toString().trim(), postType);
            }
        });
    }

    /**
     * True only between a pull-down and the reply to its reload; both callbacks of loadsearchDatas
     * clear it.
     */
    private boolean isRefash = false;

    /**
     * 统一设置点击事件
     */
    @OnClick({R.id.index_btn_finish, R.id.index_btn_clean, R.id.index_iv_clean})
    private void setOnclick(View v) throws DbException {
        // Bound by @OnClick through ViewUtils.inject and handles the back button, the text clear
        // button and the history clear icon.
        switch (v.getId()) {
            case R.id.index_btn_finish:
                finish();
                break;
            case R.id.index_btn_clean:
                // Setting empty text already triggers the watcher, which swaps the panels; the two
                // lines below give the same result directly.
                et_soso.setText("");
                lin_soso.setVisibility(View.VISIBLE);
                lin_list_data.setVisibility(View.GONE);
                break;
            case R.id.index_iv_clean:
                // Empties the in-memory list first and then every IndexSearchTable row; a
                // DbException from deleteAll leaves the method before notifyDataSetChanged runs.
                if (indexSearchs != null) {
                    indexSearchs.clear();
                    BaseApplication.getInstance().dataBaseUtils.deleteAll(IndexSearchTable.class);
                    historyAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Starts the screen with no extras; all of its state is built in onCreate.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, IndexSearchActivity.class);
        context.startActivity(intent);
    }

    //---------------------加载搜索数据-----------------
    private void loadsearchDatas(String str_search, int skip, List<String> postType) {
        // Fresh search from the given offset, which every caller passes as 0. It hides the
        // keyboard and then posts the keyword, the type filter and the page window.
        hideSoftKeyboard();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keywords", str_search);
        // A null list, or all seven type codes selected, sends an empty string instead of a list.
        // For example, codes "1" and "3" send ["1","3"], all seven send "", and the empty list
        // left by the unrestricted option goes out as an empty array.
        if (postType != null && postType.size() != 7) {
            jsonObject.put("postType", postType);
        } else {
            jsonObject.put("postType", "");
        }
        // skipNum comes from the skip argument, not from the skip_num field.
        jsonObject.put("skipNum", skip);
        jsonObject.put("showNum", show_num);
        showLoadingDialog();
        HttpHelper.needloginPost(PropUtil.getProperty("IndexSearchActivityUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // isRefash is set by pull-down and cleared once the toast is shown, so only that
                // reload shows this toast.
                if (isRefash) {
                    isRefash = false;
                    ToastUtils.toastShort(context, "刷新成功");
                }
                if (data != null) {
                    lin_soso.setVisibility(View.GONE);
                    lin_list_data.setVisibility(View.VISIBLE);
                    // Both lists are cleared before they are refilled, so the adapter receives
                    // only this page's entries.
                    posts.clear();
                    addPosts.clear();
                    homedata = FastJsonUtil.getObject(data.toJSONString(), PersonalCollectEntity.class);
                    // posts now refers to the server list itself, deleted entries included, while
                    // the loop keeps in addPosts the entries whose getFromPostDel() is not 1, for
                    // display.
                    posts = homedata.getCollectionList();
                    for (PersonalCollectListEntity searchDataEntity : homedata.getCollectionList()) {
                        if (searchDataEntity.getFromPostDel() != 1) {
                            addPosts.add(searchDataEntity);
                        }
                    }
                    homeAdapter.addData(addPosts);

                }
                // The next pull-up offset counts every returned entry, including deleted ones. For
                // example, 10 returned with 2 deleted gives 8 shown rows and a skip_num of 10.
                // When data is null the old posts list is untouched, so its size is kept.
                skip_num = posts.size();
                homeAdapter.notifyDataSetChanged();
                // Ends the pull animation whether or not data came back.
                titleListView.onRefreshComplete();
                hideLoadingDialog();
                try {
                    // Reads history again after each successful search so that rows saved by
                    // setDbDatas appear. The new adapter replaces the old one, and indexSearchs
                    // again matches it for the history click handler.
                    indexSearchs = BaseApplication.getInstance().dataBaseUtils.findAll(IndexSearchTable.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (indexSearchs != null) {
                    historyAdapter = new IndexSearchHistoryAdapter(context, indexSearchs);
                    list_history.setAdapter(historyAdapter);
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // A failure drops the refresh flag without the success toast; the current results
                // and skip_num stay as they were.
                isRefash = false;
                ToastUtils.toastShort(context, "搜索失败");
                titleListView.onRefreshComplete();
                hideLoadingDialog();
            }
        });
    }

    //---------------------------加载更多数据-----------------
    private void loadsearchMoreDatas(String str_search, List<String> postType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keywords", str_search);
        // There is no null check here; the postType field is created once in onCreate and never
        // reassigned. Seven selected codes send an empty string, and any other list is sent as it
        // is.
        if (postType.size() == 7) {
            jsonObject.put("postType", "");
        } else {
            jsonObject.put("postType", postType);
        }
        // The offset is the skip_num field, which only successful replies advance.
        jsonObject.put("skipNum", skip_num);
        jsonObject.put("showNum", show_num);
        showLoadingDialog();
        HttpHelper.needloginPost(PropUtil.getProperty("IndexSearchActivityUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (data != null) {
                    lin_soso.setVisibility(View.GONE);
                    lin_list_data.setVisibility(View.VISIBLE);
                    homedata = FastJsonUtil.getObject(data.toJSONString(), PersonalCollectEntity.class);
                    posts = homedata.getCollectionList();
                    // addPosts is reused for this page alone, and addToData appends it after the
                    // rows already shown.
                    addPosts.clear();
                    for (PersonalCollectListEntity searchDataEntity : posts) {
                        if (searchDataEntity.getFromPostDel() != 1) {
                            addPosts.add(searchDataEntity);
                        }
                    }
                    homeAdapter.addToData(addPosts);
                    // A page whose entries are all deleted also shows this toast, even though
                    // skip_num still moves past it.
                    if (addPosts.size() == 0) {
                        ToastUtils.toastShort(context, "已经没有更多数据了");
                    }
                    // The offset grows by the full page size, deleted rows included. For example 10 +
                    // 10 gives 20 for the next request. When data is null, the offset stays as it is.
                    skip_num = posts.size() + skip_num;
                }
                Log.i("skip_num", skip_num + "");
                homeAdapter.notifyDataSetChanged();
                titleListView.onRefreshComplete();
                hideLoadingDialog();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Every failure is reported as the end of the list; skip_num is unchanged, so the
                // next pull-up asks for the same offset again.
                ToastUtils.toastShort(context, "已经没有更多数据了");
                titleListView.onRefreshComplete();
                hideLoadingDialog();
            }
        });
    }

    /**
     * 加载首页热搜
     */
    private void loadDatas() {
        hideSoftKeyboard();
        JSONObject jsonObject = new JSONObject();
        // Asks for 12 hot keywords.
        jsonObject.put("size", 12);
        HttpHelper.needloginPost(PropUtil.getProperty("IndexSearchActivityUrl1"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // The hot list feeds the grid, and gridEntity is kept because the grid click
                // handler reads keywords from it by position.
                gridEntity = FastJsonUtil.getObject(data.toJSONString(), IndexSearchGridEntity.class);
                gridAdapter.addData(gridEntity.getHotLists());
            }

            // On failure nothing happens, so the grid keeps whatever it had, which is nothing on
            // first load.
            @Override
            public void onFailure(int code, String msg, JSONObject data) {

            }
        });
    }

    //------------------------数据库相关操作----------------------------
    private void setDbDatas(String str_text) {

        // Any exception, database errors included, is printed and dropped, so a failed save never
        // interrupts the search that called it.
        try {
            IndexSearchTable table = new IndexSearchTable();
            // Save time in milliseconds.
            table.setSearch_time(System.currentTimeMillis());
            table.setSearch_text(str_text);
            // 不设 id：每条搜索存为新的一行
            BaseApplication.getInstance().dataBaseUtils.saveOrUpdate(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤集合事件设置
     */
    private void setCheckOnClick() {
        // Every type checkbox follows one pattern. Checking adds its code, unchecks the
        // unrestricted option and searches again from offset 0. Unchecking removes the code and
        // then either searches again or, when no code is left, empties the results without a
        // request.
        cb_screen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener runs after the box has toggled, so isChecked() gives the new
                // state.
                if (cb_screen1.isChecked()) {
                    postType.add("1");
                    cb_screen7.setChecked(false);
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                } else {
                    postType.remove("1");
                    // With no code left the screen shows no results while cb_screen7 also stays
                    // unchecked, so no filter box is checked at all.
                    if (postType.size() == 0) {
                        posts.clear();
                        addPosts.clear();
                        homeAdapter.addData(addPosts);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        cb_screen7.setChecked(false);
                        loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    }
                }
            }
        });
        cb_screen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_screen2.isChecked()) {
                    postType.add("2");
                    cb_screen7.setChecked(false);
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                } else {
                    postType.remove("2");
                    if (postType.size() == 0) {
                        posts.clear();
                        addPosts.clear();
                        homeAdapter.addData(addPosts);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        cb_screen7.setChecked(false);
                        loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    }
                }
            }
        });
        cb_screen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_screen3.isChecked()) {
                    postType.add("3");
                    cb_screen7.setChecked(false);
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                } else {
                    postType.remove("3");
                    if (postType.size() == 0) {
                        posts.clear();
                        addPosts.clear();
                        homeAdapter.addData(addPosts);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        cb_screen7.setChecked(false);
                        loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    }
                }
            }
        });
        cb_screen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_screen4.isChecked()) {
                    postType.add("4");
                    cb_screen7.setChecked(false);
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                } else {
                    postType.remove("4");
                    if (postType.size() == 0) {
                        posts.clear();
                        addPosts.clear();
                        homeAdapter.addData(addPosts);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        cb_screen7.setChecked(false);
                        loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    }
                }
            }
        });
        cb_screen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_screen5.isChecked()) {
                    postType.add("5");
                    cb_screen7.setChecked(false);
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                } else {
                    postType.remove("5");
                    if (postType.size() == 0) {
                        posts.clear();
                        addPosts.clear();
                        homeAdapter.addData(addPosts);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        cb_screen7.setChecked(false);
                        loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    }
                }
            }
        });
        cb_screen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_screen6.isChecked()) {
                    postType.add("6");
                    cb_screen7.setChecked(false);
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                } else {
                    postType.remove("6");
                    if (postType.size() == 0) {
                        posts.clear();
                        addPosts.clear();
                        homeAdapter.addData(addPosts);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        cb_screen7.setChecked(false);
                        loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    }
                }
            }
        });
        cb_screen8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_screen8.isChecked()) {
                    // cb_screen8 maps to code "7", the seventh code counted by the size-7 check in
                    // both loaders.
                    postType.add("7");
                    cb_screen7.setChecked(false);
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                } else {
                    postType.remove("7");
                    if (postType.size() == 0) {
                        posts.clear();
                        addPosts.clear();
                        homeAdapter.addData(addPosts);
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        cb_screen7.setChecked(false);
                        loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    }
                }
            }
        });
        // The unrestricted option clears every code and searches with the empty list.
        cb_screen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_screen7.isChecked()) {
                    // Cleared before the request so that it goes out with an empty postType.
                    postType.clear();
                    loadsearchDatas(et_soso.getText().toString().trim(), 0, postType);
                    cb_screen7.setChecked(true);
                    // setChecked does not fire OnClickListener, so unchecking the type boxes here
                    // runs none of their handlers and leaves postType empty.
                    cb_screen1.setChecked(false);
                    cb_screen2.setChecked(false);
                    cb_screen3.setChecked(false);
                    cb_screen4.setChecked(false);
                    cb_screen5.setChecked(false);
                    cb_screen6.setChecked(false);
                    cb_screen8.setChecked(false);
                } else {
                    // The unrestricted option can be checked only while postType is empty, so
                    // unchecking it leaves no filter at all; the results are emptied locally
                    // without a request.
                    posts.clear();
                    addPosts.clear();
                    homeAdapter.addData(addPosts);
                    homeAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
