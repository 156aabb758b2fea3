/*
 * Shows one kind of platform as a searchable list grouped by first letter, with a side letter bar
 * and, for type 3, a header list of hot banks; the kind comes from the PlatformType extra (1, 2 or
 * 3). onCreate starts PlatformUpService with that type, registers on the event bus, builds the
 * views in initViews, and then loads rows from the local database through refreshUI. Each update
 * method rebuilds SourceDateList, sorts it with PinyinComparator and passes it through filterData,
 * so the current search text still applies. PlatFormUpdateInfo events reload a list later. When
 * platformFrom is 0 a click opens a detail screen; when it is 1 the click returns the chosen id
 * and name as the activity result.
 */
package com.calranor.shibei.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.lidroid.xutils.exception.DbException;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.view.sortlistview.CharacterParser;
import com.calranor.shibei.custom.view.sortlistview.HotBankAdapter;
import com.calranor.shibei.custom.view.sortlistview.PinyinComparator;
import com.calranor.shibei.custom.view.sortlistview.SideBar;
import com.calranor.shibei.custom.view.sortlistview.SortAdapter;
import com.calranor.shibei.custom.view.sortlistview.SortModel;
import com.calranor.shibei.entity.db.table.BankPlatform;
import com.calranor.shibei.entity.db.table.BobyPlatform;
import com.calranor.shibei.entity.db.table.NetPlatform;
import com.calranor.shibei.entity.eventbus.PlatFormUpdateInfo;
import com.calranor.shibei.service.PlatformUpService;
import com.calranor.shibei.util.db.DataBaseUtil;
import com.calranor.shibei.util.tools.CommonTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlatformSortActivity extends BaseActivity implements View.OnClickListener {
    public final static String NET = "Net_List";
    public final static String BABY = "Baby_List";
    public final static String BANK = "Bank_List";

    private SQLiteDatabase db;
    private DataBaseUtil dbManager;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private EditText mClearEditText;
    private Button cancelBtn;
    private Button backBtn;
    private TextView headerTxt;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Full, unfiltered rows for the current type; it is created in initViews and handed to the
     * adapter, and each update method clears and refills it in place.
     */
    private List<SortModel> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * 0 means a click opens a detail screen, 1 means a click returns the selection to the caller;
     * for any other value the main list gets no click listener.
     */
    private int platformFrom;
    /**
     * 1, 2 or 3, read from the PlatformType extra with a default of 1; it picks the title, the
     * database table, the adapter mode and the click behaviour.
     */
    private int platformType;
    List<SortModel> mSortList = new ArrayList<SortModel>();
    /**
     * Banks whose isHot flag is 1; it is backed by mhotadapter and exists only when platformType
     * is 3.
     */
    private List<BankPlatform> hotbanklist;
    private View headerview;
    private ListView hotbaklistView;
    private HotBankAdapter mhotadapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);
        // The registration here is matched by the unregister in onDestroy; onEventMainThread
        // receives the update events in between.
        EventBus.getDefault().register(this);
        dbManager = new DataBaseUtil(this);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        backBtn.setOnClickListener(this);

        platformType = getIntent().getIntExtra("PlatformType", 1);
        platformFrom = getIntent().getIntExtra("platformFrom", 0);
        //启动平台更新服务
        Intent intent = new Intent(this, PlatformUpService.class);
        intent.putExtra("PlatformType", platformType);
        startService(intent);

        if (platformType == 3) {

            // The hot-bank header is added before initViews attaches the adapter, so it is already
            // part of the list when the first rows load.
            headerview = LayoutInflater.from(this).inflate(R.layout.bank_platform_headerview, null);
            sortListView.addHeaderView(headerview);
            hotbaklistView = (ListView) headerview.findViewById(R.id.hot_bank);
            hotbaklistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A hot-bank row maps straight to hotbanklist by position, because this nested
                    // list has no header of its own.
                    if (platformFrom == 0) {
                        Intent intent = new Intent(PlatformSortActivity.this, BankPlatformActivity.class);
                        intent.putExtra("bankId", hotbanklist.get(position).getBankId());
                        IntentUtils.startPreviewActivity(context, intent);
                    } else if (platformFrom == 1) {
                        Intent data = new Intent();
                        data.putExtra("platformId", hotbanklist.get(position).getBankId());
                        data.putExtra("platformName", hotbanklist.get(position).getBankName());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
            hotbanklist = new ArrayList<BankPlatform>();
            mhotadapter = new HotBankAdapter(this, hotbanklist);
            hotbaklistView.setAdapter(mhotadapter);

        }

        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        switch (platformType) {
            case 1:
                headerTxt.setText("网贷平台");
                break;
            case 2:
                headerTxt.setText("宝宝平台");
                break;
            case 3:
                headerTxt.setText("银行平台");
                break;
        }

        // 实例化汉字转拼音类
        initViews();
        //更新平台列表
        refreshUI(platformType);

    }

    /**
     * Maps platformType to its loader (1 net, 2 baby, 3 bank); any other value loads nothing and
     * leaves the list empty.
     */
    private void refreshUI(int platfromType) {
        switch (platfromType) {
            case 1:
                updateNetPlatForm();
                break;
            case 2:
                updateBabyPlatForm();
                break;
            case 3:
                updateBankPlatForm();
                break;
        }
    }

    /**
     * Reads every NetPlatform row, turns each into a SortModel with its letter group and two flags
     * from the tag bits, then sorts and refilters.
     */
    private void updateNetPlatForm() {
        try {
            List<NetPlatform> nets = BaseApplication.getInstance().dataBaseUtils.findAll(NetPlatform.class);
            SourceDateList.clear();
            // If the query returns null, the list stays cleared but filterData is not called, so
            // the adapter keeps whatever it showed last.
            if (nets != null) {
                for (int i = 0; i < nets.size(); i++) {
                    NetPlatform aa = nets.get(i);
                    SortModel sortModel = new SortModel();
                    sortModel.setName(aa.getName());
                    sortModel.setLogo(aa.getLogo());
                    sortModel.setPlatformId(aa.getPlatformId());
                    sortModel.setPlatformType(1);
                    sortModel.setIsAppStore(aa.getIsAppStore());
                    int tag = aa.getTag();
                    // Bit 0 sets huoqi and bit 1 sets dingcun; for example tag 3 sets both, tag 2
                    // sets only dingcun, and tag 0 sets neither.
                    if ((tag & 0x0001) == 1) {
                        sortModel.setHuoqi(true);
                    } else {
                        sortModel.setHuoqi(false);
                    }
                    if ((tag & 0x0002) == 2) {
                        sortModel.setDingcun(true);
                    } else {
                        sortModel.setDingcun(false);
                    }
                    //汉字转换成拼音
                    String pinyin = characterParser.getSelling(aa.getName());
                    // The first pinyin character, upper-cased, becomes the section key; a name
                    // whose pinyin starts with "zh" goes under "Z", while a digit or symbol fails
                    // the [A-Z] test and goes under "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }

                    SourceDateList.add(sortModel);
                }
                Collections.sort(SourceDateList, pinyinComparator);
                filterData(mClearEditText.getText().toString());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pipeline as the net loader for BobyPlatform rows, except that it falls back to the
     * short name when the name is null, and it does not set the tag flags.
     */
    private void updateBabyPlatForm() {
        try {
            List<BobyPlatform> babys = BaseApplication.getInstance().dataBaseUtils.findAll(BobyPlatform.class);
            SourceDateList.clear();
            if (babys != null) {
                for (int i = 0; i < babys.size(); i++) {
                    BobyPlatform bb = babys.get(i);
                    SortModel sortModel = new SortModel();
                    //汉字转换成拼音
                    String pinyin;
                    if (bb.getName() != null) {
                        sortModel.setName(bb.getName());
                        pinyin = characterParser.getSelling(bb.getName());
                    } else {
                        sortModel.setName(bb.getShortName());
                        pinyin = characterParser.getSelling(bb.getShortName());
                    }
                    // An empty pinyin is replaced so that substring(0, 1) below cannot throw; its
                    // first character "#" then fails the letter test, and the row is grouped under
                    // "#".
                    if (pinyin.equals("") || pinyin.isEmpty()) {
                        pinyin = "##";
                    }

                    sortModel.setLogo(bb.getLogo());
                    sortModel.setPlatformId(bb.getBbPlatformId());
                    sortModel.setPlatformType(2);
                    sortModel.setIsAppStore(bb.getIsAppStore());
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }

                    SourceDateList.add(sortModel);
                }
                Collections.sort(SourceDateList, pinyinComparator);
                filterData(mClearEditText.getText().toString());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sorted bank list and also collects the hot banks for the header, then decides
     * whether the header should be shown.
     */
    private void updateBankPlatForm() {
        try {
            List<BankPlatform> banks = BaseApplication.getInstance().dataBaseUtils.findAll(BankPlatform.class);
            SourceDateList.clear();
            // hotbanklist is the list behind mhotadapter, so it is cleared and refilled in place
            // rather than replaced.
            hotbanklist.clear();
            if (banks != null) {
                for (int i = 0; i < banks.size(); i++) {
                    BankPlatform bankpf = banks.get(i);
                    if (bankpf.getIsHot() == 1) {
                        hotbanklist.add(bankpf);
                    }
                    SortModel sortModel = new SortModel();
                    sortModel.setName(bankpf.getBankName());
                    sortModel.setLogo(bankpf.getBankLogo());
                    sortModel.setPlatformId(bankpf.getBankId());
                    sortModel.setPlatformType(3);
                    sortModel.setIsAppStore(bankpf.getIsAppStore());

                    //汉字转换成拼音
                    String pinyin = characterParser.getSelling(bankpf.getBankName());
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    SourceDateList.add(sortModel);
                }

                if (hotbanklist.size() > 0) {
                    // The header is added back only if it is not already attached and no search is
                    // active, which keeps it out of filtered results and prevents a second copy.
                    if (sortListView.getHeaderViewsCount() == 0 && mClearEditText.getText().toString().equals("")) {
                        sortListView.addHeaderView(headerview);
                    }
                    mhotadapter.notifyDataSetChanged();
                    // After the adapter is notified, the nested hot list is passed to
                    // CommonTools.setListViewHeightBasedOnChildren, because it sits inside the
                    // outer list as a header.
                    CommonTools.setListViewHeightBasedOnChildren(hotbaklistView);
                } else {
                    // With no hot banks the header is detached, so adapter positions and list
                    // positions line up again.
                    sortListView.removeHeaderView(headerview);
                }
                Collections.sort(SourceDateList, pinyinComparator);
                filterData(mClearEditText.getText().toString());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }
            }
        });

        if (platformFrom == 0) {
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                    switch (platformType) {
                        case 1:
                            Intent intent = new Intent(PlatformSortActivity.this, NetloanPlatformActivity.class);
                            intent.putExtra("netCreditPlatformId", ((SortModel) adapter.getItem(position)).getPlatformId());
                            IntentUtils.startPreviewActivity(context, intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent(PlatformSortActivity.this, BabyPlatformActivity.class);
                            intent2.putExtra("postId", ((SortModel) adapter.getItem(position)).getPlatformId());
                            IntentUtils.startPreviewActivity(PlatformSortActivity.this, intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(PlatformSortActivity.this, BankPlatformActivity.class);
                            // A tap on the hot-bank header row itself is ignored here, because the
                            // nested list handles those taps.
                            if (position < sortListView.getHeaderViewsCount()) {
                                break;
                            }
                            // List positions count the header, so one is subtracted; with the
                            // header attached, list position 3 is adapter item 2.
                            if (sortListView.getHeaderViewsCount() > 0) {
                                intent3.putExtra("bankId", ((SortModel) adapter.getItem(position - 1)).getPlatformId());
                            } else {
                                intent3.putExtra("bankId", ((SortModel) adapter.getItem(position)).getPlatformId());
                            }
                            IntentUtils.startPreviewActivity(context, intent3);
                            break;
                    }

                }
            });
        } else if (platformFrom == 1) {

            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent data = new Intent();
                    //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                    switch (platformType) {
                        case 3:
                            if (position < sortListView.getHeaderViewsCount()) {
                                break;
                            }
                            if (sortListView.getHeaderViewsCount() > 0) {
                                data.putExtra("platformId", ((SortModel) adapter.getItem(position - 1)).getPlatformId());
                                data.putExtra("platformName", ((SortModel) adapter.getItem(position - 1)).getName());
                            } else {
                                data.putExtra("platformId", ((SortModel) adapter.getItem(position)).getPlatformId());
                                data.putExtra("platformName", ((SortModel) adapter.getItem(position)).getName());
                            }
                            setResult(RESULT_OK, data);
                            finish();
                            break;
                        // Types 1 and 2 never have a header, so the list position is used directly
                        // as the adapter index.
                        default:
                            data.putExtra("platformId", ((SortModel) adapter.getItem(position)).getPlatformId());
                            data.putExtra("platformName", ((SortModel) adapter.getItem(position)).getName());
                            setResult(RESULT_OK, data);
                            finish();
                    }
                }
            });
        }

        SourceDateList = new ArrayList<SortModel>();
        // The adapter starts with the SourceDateList object itself; filterData later hands it
        // either that same list or a filtered copy.
        adapter = new SortAdapter(this, SourceDateList, platformType);
        sortListView.setAdapter(adapter);
        mClearEditText = (EditText) findViewById(R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For banks, the header is always detached and then re-attached only when the box
                // is empty, so it is hidden during a search and never attached twice.
                if (platformType == 3) {
                    sortListView.removeHeaderView(headerview);
                    if (mClearEditText.getText().toString().equals("")) {
                        sortListView.addHeaderView(headerview);
                    }
                }
                // Clearing the text, either by typing or through the cancel button, also hides the
                // soft keyboard.
                if (s.length() == 0) {
                    hideSoftKeyboard();
                }
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter.notifyDataSetChanged();
    }


    /**
     * 为ListView填充数据
     *
     * @param filterStr 输入框输入的内容
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // For example, a filter of "zh" keeps a row whose name has no "zh" in it but whose
                // pinyin starts with "zh".
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.cancelBtn:
                // Setting empty text fires onTextChanged, which restores the full list and, for
                // banks, the hot header.
                mClearEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The update service runs only while the activity is visible after onCreate; coming back
        // from the background does not restart it, because only onCreate starts it.
        Intent intent = new Intent(this, PlatformUpService.class);
        stopService(intent);
    }

    /**
     * The event's mode numbers do not follow platformType: mode 2 reloads banks and mode 3 reloads
     * baby platforms, and any other mode is ignored.
     */
    public void onEventMainThread(PlatFormUpdateInfo event) {
        switch (event.getMode()) {
            case 1:
                updateNetPlatForm();
                break;
            case 2:
                updateBankPlatForm();
                break;
            case 3:
                updateBabyPlatForm();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
