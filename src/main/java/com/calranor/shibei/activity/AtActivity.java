/*
 * A contact picker used to choose a user to mention: it shows a paged list of contacts under a
 * header list of recent picks, and it can also search contacts by keyword. loadData fetches a page
 * keyed by the last contact id, using an empty id for the first page, while loadSearchData swaps
 * in keyword results and turns paging off. Tapping an entry in either list writes userId and
 * userName into the Intent the screen was started with, sets it as the RESULT_OK result and closes
 * the screen. Clearing the search box reloads the first page and shows the header list again.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MessageContactAdapter;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.MessageContactInfo;
import com.calranor.shibei.entity.MessageContactUserInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 谁
 */
@SuppressLint(value = "NewApi")
public class AtActivity extends BaseActivity implements View.OnClickListener{

    private Button btn_soso;
    private EditText message_soso;
    /**
     * Set by the first Enter press on a non-empty search box; the next Enter press then runs the
     * search and clears it.
     */
    private boolean isSearch = false;
    private PullToRefreshListView attentionListView;
    private MessageContactAdapter messageAdapter;
    private MessageContactAdapter lastAdapter;

    private MessageContactInfo messageContactInfo;
    private List<MessageContactUserInfo> newAtUserLists;
    private List<MessageContactUserInfo> allAtUserLists;
    private List<MessageContactUserInfo> atUserLists;

    private MyListView latestListView;
    private View latestContainer;
    private View no_data;

    /**
     * Paging cursor: empty means the first page, otherwise the focusId of the last contact loaded.
     */
    private String lastId = "";
    /**
     * Page size sent as showNum with every list request.
     */
    private int showNum = 20;


    private Button backBtn;
    private TextView headerTxt;
    private Button chooseFansBtn;
    /**
     * The result extras are written onto this launching Intent and returned to the caller.
     */
    private Intent requestIntent;//跳转后需要传回的数据
    private ShareUtils shareUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_contact);
        shareUtils = new ShareUtils(this);
        requestIntent = getIntent();
        initview();
        // The empty id requests the first page, which also fills the recent-contacts header.
        loadData("");

    }
    /**
     * 刷新数据
     *
     * @param id
     */
    private void loadData(String id) {

        // Restores pull-to-refresh in both directions, since loadSearchData turns it off.
        attentionListView.setMode(PullToRefreshBase.Mode.BOTH);
        showLoadingDialog();
        // Stored before the request so that the callback can tell a first-page load (empty) from a
        // next-page load.
        lastId = id;
        JSONObject requestJson = new JSONObject();
        requestJson.put("showNum", showNum);
        requestJson.put("lastUserId", id);
        HttpHelper.needloginPost(PropUtil.getProperty("messageContactUrl"), context, requestJson.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int errorCode, String msg,
                                  JSONObject data) {
                hideLoadingDialog();
                // With no data on a first-page load, the list is hidden and the empty view shown;
                // on a later page nothing changes and the pull is simply finished.
                if (data == null) {
                    if ("".equals(lastId)) {
                        attentionListView.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    }
                    attentionListView.onRefreshComplete();
                    return;
                }
                messageContactInfo = FastJsonUtil.getObject(data.toJSONString(),
                        MessageContactInfo.class);
                // 刷新数据
                if ("".equals(lastId)) {
                    newAtUserLists = messageContactInfo.getNewAtUserLists();
                    lastAdapter.addData(newAtUserLists);
                }
                allAtUserLists = messageContactInfo.getAllAtUserLists();
                // Example: loadData("") gets 20 contacts, hands them to addData and stores the
                // 20th contact's focusId as lastId; pulling up then calls loadData with that id
                // and the next page goes to addToData.
                if (allAtUserLists.size() > 0) {
                    if ("".equals(lastId)) {
                        messageAdapter.addData(allAtUserLists);
                    } else {
                        messageAdapter.addToData(allAtUserLists);
                    }
                    lastId = allAtUserLists.get(allAtUserLists.size() - 1)
                            .getFocusId();
                    attentionListView.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.GONE);
                } else if ("".equals(lastId)) {
                    attentionListView.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);

                }
                attentionListView.onRefreshComplete();
            }
            // On failure only the loading state is cleared, and the current list stays as it was.
            @Override
            public void onFailure(int errorCode, String msg,
                                  JSONObject data) {
                hideLoadingDialog();
                attentionListView.onRefreshComplete();
            }
        });
    }

    private void initview(){
        no_data = findViewById(R.id.iv_nodata);
        no_data.setVisibility(View.GONE);
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        headerTxt.setText("选择联系人");
        backBtn = (Button) findViewById(R.id.btn_header_back);
        backBtn.setOnClickListener(this);
        chooseFansBtn = (Button) findViewById(R.id.settingBtn);
        chooseFansBtn
                .setCompoundDrawables(null, null, null, null);
        chooseFansBtn.setText("筛选粉丝");
        chooseFansBtn.setOnClickListener(this);

        chooseFansBtn = (Button) findViewById(R.id.settingBtn);
        // Dims the button while pressed; returning false lets the click still reach onClick.
        chooseFansBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
        attentionListView = (PullToRefreshListView) findViewById(R.id.attentionListView);
        // Kept hidden until the first response decides between the list and the empty view.
        attentionListView.setVisibility(View.INVISIBLE);

        View latestView = LayoutInflater.from(context).inflate(
                R.layout.at_latest_activity, null);
        latestContainer = latestView.findViewById(R.id.latestContainer);
        latestListView = (MyListView) latestView
                .findViewById(R.id.latestListView);

        // The recent-contacts list lives inside a header of the main list, so both scroll
        // together.
        attentionListView.getRefreshableView().addHeaderView(latestView);
        attentionListView
                .setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        attentionListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> view) {
                        // 刷新数据
                        loadData("");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> view) {
                        // 加载更多数据
                        loadData(lastId);
                    }
                });
        allAtUserLists = new ArrayList<MessageContactUserInfo>();
        messageAdapter = new MessageContactAdapter(this, allAtUserLists,
                false);
        attentionListView.setAdapter(messageAdapter);

        newAtUserLists = new ArrayList<MessageContactUserInfo>();
        lastAdapter = new MessageContactAdapter(this, newAtUserLists, true);
        latestListView.setAdapter(lastAdapter);

        latestListView
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // This list has no header rows, so the position indexes the adapter
                        // directly.
                        MessageContactUserInfo mess = (MessageContactUserInfo) lastAdapter
                                .getItem(position);
                        requestIntent.putExtra("userId", mess.getUserId());
                        requestIntent.putExtra("userName", mess.getUserName());
                        // A fixed extra sent back to the caller along with the chosen user.
                        requestIntent.putExtra("hello", "hello");

                        AtActivity.this.setResult(RESULT_OK, requestIntent);
                        AtActivity.this.finish();
                    }
                });

        attentionListView
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // The position counts header rows of the refreshable list, and two are
                        // taken off before indexing the adapter; for example, position 2 maps to
                        // the first contact.
                        MessageContactUserInfo mess = (MessageContactUserInfo) messageAdapter
                                .getItem(position - 2);
                        requestIntent.putExtra("userId", mess.getUserId());
                        requestIntent.putExtra("userName", mess.getUserName());
                        requestIntent.putExtra("hello", "hello");

                        AtActivity.this.setResult(RESULT_OK, requestIntent);
                        AtActivity.this.finish();

                    }
                });
        btn_soso = (Button) findViewById(R.id.message_btn_soso);
        btn_soso.setOnClickListener(this);

        message_soso = (EditText) findViewById(R.id.message_soso);

        /*
         * 搜索框内容的监听
         */
        message_soso.setOnKeyListener(new View.OnKeyListener() {
            /*
             * 当输入后点击回车键后进行查询
             */
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter arrives as separate key events, such as down and up. With text present the
                // first one sets isSearch and the second runs the search and clears the flag, so
                // one press gives one request.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    /*
                     * 点击键盘中的回车后 收回键盘
                     */
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    if (isSearch && !message_soso.getText().toString().equals("")) {
                        isSearch = false;
                        loadSearchData();
                    } else {
                        if (message_soso.getText().toString().equals("")) {
                            // The toast is limited to the key-up event, so an empty box gives one
                            // message per press.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            isSearch = true;
                        }
                    }
                    // Consuming Enter keeps it out of the EditText.
                    return true;

                } else {
                    return false;
                }
            }
        });

        /*
         * 搜索框内容变化时的监听
         */
        message_soso.addTextChangedListener(new TextWatcher() {
            /*
             * 当搜索框内没有内容后 自动执行获取列表方法
             */
            public void afterTextChanged(Editable s) {
                // Fires after the clear button or any edit leaves the box blank or only spaces,
                // bringing back the header and the first page.
                if (message_soso.getText().toString().trim().equals("")) {
                    latestContainer.setVisibility(View.VISIBLE);
                    loadData("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }
    /**
     * 按关键字搜索联系人
     */

    private void loadSearchData() {
        // Paging is turned off because search results are not paged by the cursor; the next
        // loadData turns it back on.
        attentionListView.setMode(PullToRefreshBase.Mode.DISABLED);
        showLoadingDialog();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keywords", message_soso.getText().toString());
        String url = PropUtil.getProperty("messagecontactUrl1");
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {

            @Override
            public void onSuccess(int errorCode, String msg, JSONObject data) {

                hideLoadingDialog();
                // The recent-contacts header is hidden while search results are shown, even when
                // nothing is found.
                latestContainer.setVisibility(View.GONE);
                if (data != null) {
                    messageContactInfo = FastJsonUtil.getObject(
                            data.toJSONString(), MessageContactInfo.class);
                    atUserLists = messageContactInfo.getAtUserLists();
                    // Results go through addData and take the place of the current list contents
                    // in the adapter.
                    messageAdapter.addData(atUserLists);
                } else {
                    ToastUtils.toastShort(context, "没有找到该联系人");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, JSONObject data) {
                hideLoadingDialog();
                ToastUtils.toastShort(context, "没有找到该联系人");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
            finish();
            break;
            case R.id.settingBtn:
            // Opens the fans screen instead of choosing a contact here.
            PersonalFansActivity.actionStart(AtActivity.this);
            break;
            // 清除输入框信息
            case R.id.message_btn_soso:
            // Clearing the text triggers the TextWatcher, which reloads the first page.
            message_soso.setText("");
            break;
            default:
            break;
        }
    }
}
