/*
 * Lists platforms of three kinds (net-loan as type 1, baby-plan as type 2, bank as type 3), read
 * from local database tables, as one pinyin-sorted list with a letter side bar and a search box.
 * onCreate wires the views, calls initViews to build the parser, comparator, adapter and
 * listeners, then refreshUI for the type chosen in the radio group. refreshUI fills SourceDateList
 * and passes it through filterData to the adapter. PlatformUpService is started for each type in
 * onCreate and stopped in onStop, and each PlatFormUpdateInfo event rebuilds the shown tab. On the
 * bank tab a header of hot banks sits above the rows, shifting list positions by one, and
 * platformFrom picks whether a tap opens a detail screen (0) or returns the platform's id and name
 * as the result (1).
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
import android.widget.RadioGroup;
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

public class ZiXuanPlatformSortActivity extends BaseActivity implements View.OnClickListener {
     /**
      * Letter index on the right; touching a letter scrolls the list to the first row in that
      * section.
      */
     private SideBar sideBar;
    /** 首字母对话窗 */
    private TextView dialog;
    /**
     * Shared by every tab; refreshUI and filterData feed it, and the click and side bar listeners
     * read rows back from it by index.
     */
    private SortAdapter adapter;
    /**
     * Search box whose text is reapplied by each refreshUI, so switching tabs or receiving a sync
     * event keeps the current filter.
     */
    private EditText mClearEditText;
    /** 比较首字母 */
    private PinyinComparator pinyinComparator;
    /** 返回 */
    private Button backBtn;
    /** 标题 */
    private TextView header_titleTxt;
    /**
     * Turns a Chinese name into its pinyin, used both for the section letter and for prefix
     * matching in filterData.
     */
    private CharacterParser characterParser;
    private DataBaseUtil dbManager;
    private SQLiteDatabase db;
    /**
     * Same list instance that HotBankAdapter was given, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<BankPlatform> hotbanklist;
    /**
     * Full, unfiltered rows of the shown tab; created in initViews, so it is null until initViews
     * has run.
     */
    private List<SortModel> SourceDateList;
    private HotBankAdapter mhotadapter;
    private ListView sortListView;
    private ListView hotbaklistView;
    private Button cancelBtn;
    /**
     * Hot-bank header; only the bank tab attaches it, and the other tabs remove it.
     */
    private View headerview;
    /**
     * 银行平台
     * */
    public static final String BANK = "Bank_List";
    /**
     * 网贷平台
     * */
    public static final String NET = "Net_List";

    /**
     * 宝贝计划
     * */
    public static final String BABY = "Baby_List";
    List<SortModel> mSortList = new ArrayList<SortModel>();
    /**
     * 0 means a tap opens a detail screen, 1 means a tap returns the platform as the activity
     * result; read once in initViews when the row listener is chosen.
     */
    private int platformFrom;
    /**
     * Shown tab type; the radio group listener updates it, and the row click listener switches on
     * it at tap time.
     */
    private int platformType;
    private RadioGroup rg_platfprm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);
        // Registration is undone in onDestroy; without it onEventMainThread would not be called.
        EventBus.getDefault().register(this);
        dbManager = new DataBaseUtil(this);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        header_titleTxt = (TextView) findViewById(R.id.tv_header_title);
        header_titleTxt.setVisibility(View.GONE);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        backBtn.setOnClickListener(this);
        // PlatformType
        // 1、网贷平台；2、宝贝计划平台；3、银行平台
        platformType = 1;
        // Must be set before initViews, which picks the row click listener from this value.
        platformFrom = 0;
        // The service is started only here, once for each tab's type (1 net, 2 baby, 3 bank).
        for (int type = 1; type <= 3; type++) {
            Intent intent = new Intent(this, PlatformUpService.class);
            intent.putExtra("PlatformType", type);
            startService(intent);
        }
        // Inflated once and reused: refreshUI and the text watcher add and remove this same view
        // as the tab and filter change.
        headerview = LayoutInflater.from(this).inflate(R.layout.bank_platform_headerview, null);
        // Attached before initViews calls setAdapter, an order older Android versions require for
        // header views.
        sortListView.addHeaderView(headerview);
        hotbaklistView = (ListView) headerview.findViewById(R.id.hot_bank);
        // The adapter holds this list, so refreshUI's clear and add calls show up after
        // notifyDataSetChanged.
        hotbanklist = new ArrayList<BankPlatform>();
        mhotadapter = new HotBankAdapter(this, hotbanklist);
        hotbaklistView.setAdapter(mhotadapter);
        hotbaklistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The hot-bank ListView has no header of its own, so position indexes hotbanklist
                // directly.
                if (platformFrom == 0) {
                    // 查看
                    Intent intent = new Intent(ZiXuanPlatformSortActivity.this, BankPlatformActivity.class);
                    intent.putExtra("bankId", hotbanklist.get(position).getBankId());
                    IntentUtils.startPreviewActivity(context, intent);
                } else if (platformFrom == 1) {
                    // 跳转回自选列表
                    Intent data = new Intent();
                    data.putExtra("platformId", ((SortModel) adapter.getItem(position)).getPlatformId());
                    data.putExtra("platformName", ((SortModel) adapter.getItem(position)).getName());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // Must run before refreshUI, which uses characterParser, pinyinComparator, SourceDateList,
        // mClearEditText and adapter, all created in initViews.
        initViews();
        refreshUI(platformType);

        rg_platfprm = (RadioGroup) findViewById(R.id.rg_platfprm);
        rg_platfprm.setVisibility(View.VISIBLE);
        rg_platfprm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case stores the new type in the field first, because the row click listener
                // reads the field, then rebuilds the list for it.
                switch (checkedId) {
                case R.id.rb_net_current:
                    platformType = 1;
                    refreshUI(platformType);
                    break;
                case R.id.rb_baby:
                    platformType = 2;
                    refreshUI(platformType);
                    break;
                case R.id.rb_bank:
                    platformType = 3;
                    refreshUI(platformType);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Reads every row of the table for the given type, turns each into a SortModel with a section
     * letter, sorts by pinyinComparator and shows the result through filterData with the current
     * search text. findAll runs before the clear, so if it throws DbException the exception is
     * only printed and SourceDateList keeps the previous tab's rows.
     */
    private void refreshUI(int platformType) {
        switch (platformType) {
        case 1: // 网贷
            // Hot banks belong only to the bank tab; removing a header that is not attached just
            // returns false.
            sortListView.removeHeaderView(headerview);
            // 获取数据库所有的网贷平台
            try {
                List<NetPlatform> nets = BaseApplication.getInstance().dataBaseUtils.findAll(NetPlatform.class);
                SourceDateList.clear();
                if (nets != null) {
                    for (int i = 0; i < nets.size(); i++) {
                        NetPlatform net = nets.get(i);
                        SortModel sortModel = new SortModel();
                        sortModel.setName(net.getName());
                        sortModel.setLogo(net.getLogo());
                        sortModel.setPlatformId(net.getPlatformId());
                        sortModel.setPlatformType(1);
                        sortModel.setIsAppStore(net.getIsAppStore());
                        // Tag is a bit set: bit value 1 marks huoqi and bit value 2 marks dingcun,
                        // so tag 3 sets both, tag 2 only dingcun and tag 0 neither.
                        int tag = net.getTag();
                        if ((tag & 1) == 1) {
                            sortModel.setHuoqi(true);
                        } else {
                            sortModel.setHuoqi(false);
                        }
                        if ((tag & 2) == 2) {
                            sortModel.setDingcun(true);
                        } else {
                            sortModel.setDingcun(false);
                        }
                        String pinyin = characterParser.getSelling(net.getName());
                        // Section letter is the first pinyin character upper-cased: a name whose
                        // pinyin begins with "z" gets "Z", while one starting with a digit fails
                        // the [A-Z] test and gets "#".
                        String sortString = pinyin.substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            sortModel.setSortLetters(sortString.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }
                        SourceDateList.add(sortModel);
                    }
                    // 根据a-z进行排序源数据
                    Collections.sort(SourceDateList, pinyinComparator);
                    // filterData is only reached when the query returned a list, so a null result
                    // leaves the adapter untouched.
                    filterData(mClearEditText.getText().toString());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

            break;
        case 2: // 宝贝
            sortListView.removeHeaderView(headerview);
            // 获取数据库所有的理财平台
            try {
                List<BobyPlatform> babys = BaseApplication.getInstance().dataBaseUtils.findAll(BobyPlatform.class);
                SourceDateList.clear();
                if (babys != null) {
                    for (int i = 0; i < babys.size(); i++) {
                        BobyPlatform baby = babys.get(i);
                        SortModel sortModel = new SortModel();
                        String pinyin;
                        // Falls back to the short name when the full name is null, both for the
                        // displayed name and for the pinyin.
                        if (baby.getName() != null) {
                            sortModel.setName(baby.getName());
                            pinyin = characterParser.getSelling(baby.getName());
                        } else {
                            sortModel.setName(baby.getShortName());
                            pinyin = characterParser.getSelling(baby.getShortName());
                        }
                        if (pinyin.equals("") || pinyin.isEmpty()) {
                            // An empty pinyin would make substring(0, 1) throw; "##" gives "#",
                            // which fails the [A-Z] test and files the row under "#".
                            pinyin = "##";
                        }
                        sortModel.setLogo(baby.getLogo());
                        sortModel.setPlatformId(baby.getBbPlatformId());
                        sortModel.setPlatformType(2);
                        sortModel.setIsAppStore(baby.getIsAppStore());
                        String sortString = pinyin.substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            sortModel.setSortLetters(sortString.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }
                        SourceDateList.add(sortModel);
                    }
                    // 根据a-z进行排序源数据
                    Collections.sort(SourceDateList, pinyinComparator);
                    filterData(mClearEditText.getText().toString());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

            break;
        case 3: // 银行
            try {
                List<BankPlatform> banks = BaseApplication.getInstance().dataBaseUtils.findAll(BankPlatform.class);
                SourceDateList.clear();
                // Hot banks are collected in the same pass that builds the rows, so a bank with
                // isHot 1 appears both in the header and in the sorted list.
                hotbanklist.clear();
                if (banks != null) {
                    for (int i = 0; i < banks.size(); i++) {
                        BankPlatform bankpf = banks.get(i);
                        // 判断热门银行
                        if (bankpf.getIsHot() == 1) {
                            hotbanklist.add(bankpf);
                        }
                        SortModel sortModel = new SortModel();
                        sortModel.setName(bankpf.getBankName());
                        sortModel.setLogo(bankpf.getBankLogo());
                        sortModel.setPlatformId(bankpf.getBankId());
                        sortModel.setPlatformType(3);
                        sortModel.setIsAppStore(bankpf.getIsAppStore());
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
                    // 根据热门银行的长度判断是否要显示热门银行
                    if (hotbanklist.size() > 0) {
                        // The header is added only if none is attached and the search box is
                        // empty, which keeps a second copy off the list and hides hot banks while
                        // a filter is typed.
                        if (sortListView.getHeaderViewsCount() == 0 && mClearEditText.getText().toString().equals("")) {
                            sortListView.addHeaderView(headerview);
                        }
                        mhotadapter.notifyDataSetChanged();
                        // Runs after the hot adapter is notified, so it works on the refreshed hot
                        // rows.
                        CommonTools.setListViewHeightBasedOnChildren(hotbaklistView);
                    } else {
                        sortListView.removeHeaderView(headerview);
                    }
                    // 根据a-z进行排序源数据
                    Collections.sort(SourceDateList, pinyinComparator);
                    filterData(mClearEditText.getText().toString());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    private void initViews() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Adapter indexes exclude headers, so the header count is added: with the
                    // hot-bank header attached, a first "B" row at adapter index 4 is list
                    // position 5.
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }

            }
        });

        if (platformFrom == 0) {
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the field at tap time, so the listener set once here follows later tab
                    // changes.
                    switch (platformType) {
                    case 1:
                        // 查看
                        Intent intent = new Intent(ZiXuanPlatformSortActivity.this, NetloanPlatformActivity.class);
                        intent.putExtra("netCreditPlatformId", ((SortModel) adapter.getItem(position)).getPlatformId());
                        IntentUtils.startPreviewActivity(context, intent);
                        break;
                    case 2:
                        // 查看
                        intent = new Intent(ZiXuanPlatformSortActivity.this, BabyPlatformActivity.class);
                        intent.putExtra("postId", ((SortModel) adapter.getItem(position)).getPlatformId());
                        IntentUtils.startPreviewActivity(ZiXuanPlatformSortActivity.this, intent);
                        break;
                    case 3:
                        // 查看
                        intent = new Intent(ZiXuanPlatformSortActivity.this, BankPlatformActivity.class);
                        // A tap on the hot-bank header itself gives position 0 while the header
                        // count is 1, so it leaves without starting anything.
                        if (position < sortListView.getHeaderViewsCount()) {
                            break;
                        }
                        // 如果热门银行有，返回的位置要减一
                        if (sortListView.getHeaderViewsCount() > 0) {
                            // With the hot-bank header attached, it takes list position 0, so
                            // every row's adapter index is one less than its ListView position.
                            intent.putExtra("bankId", ((SortModel) adapter.getItem(position - 1)).getPlatformId());
                        } else {
                            intent.putExtra("bankId", ((SortModel) adapter.getItem(position)).getPlatformId());
                        }
                        IntentUtils.startPreviewActivity(context, intent);
                        break;

                    default:
                        break;
                    }
                }
            });
        } else if (platformFrom == 1) {
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 添加平台返回
                    Intent data = new Intent();
                    switch (platformType) {
                    case 3:
                        // 如果热门银行有，返回的位置要减一
                        if (sortListView.getHeaderViewsCount() > 0) {
                            // Same one-row shift as in the view listener: list position 1 is
                            // adapter index 0 when the header is attached.
                            data.putExtra("platformId", ((SortModel) adapter.getItem(position - 1)).getPlatformId());
                            data.putExtra("platformName", ((SortModel) adapter.getItem(position - 1)).getName());
                        } else {
                            data.putExtra("platformId", ((SortModel) adapter.getItem(position)).getPlatformId());
                            data.putExtra("platformName", ((SortModel) adapter.getItem(position)).getName());
                        }
                        setResult(RESULT_OK, data);
                        finish();
                        break;

                    default:
                        // Types 1 and 2 never keep the header attached after refreshUI, so the
                        // list position equals the adapter index.
                        data.putExtra("platformId", ((SortModel) adapter.getItem(position)).getPlatformId());
                        data.putExtra("platformName", ((SortModel) adapter.getItem(position)).getName());
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    }
                }
            });
        }
        SourceDateList = new ArrayList<SortModel>();
        // The adapter keeps a reference to SourceDateList, so refreshUI fills that same list
        // instead of replacing it, then reapplies the current filter through filterData.
        adapter = new SortAdapter(this, SourceDateList, platformType);
        sortListView.setAdapter(adapter);
        mClearEditText = (EditText) findViewById(R.id.filter_edit);
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (platformType == 3) {
                    // Removing first and re-adding only on empty text keeps exactly one header
                    // attached when the box is cleared and none while a filter is typed.
                    sortListView.removeHeaderView(headerview);
                    if (mClearEditText.getText().toString().equals("")) {
                        sortListView.addHeaderView(headerview);
                    }
                }
                // Runs for every tab, after the header is adjusted.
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
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     *            过滤
     */
    private void filterData(String filterStr) {
        // With an empty filter this becomes SourceDateList itself, so the sort below reorders the
        // source list in place; otherwise a new list holds matches only.
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches if its name contains the text anywhere or its pinyin starts with
                // it, so typing either Chinese characters or the start of the pinyin finds it.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Results are sorted again because filterData also runs from the text watcher, not only
        // after refreshUI's sort.
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_header_back: // 返回
            finish();
            break;
        case R.id.cancelBtn: // 顶部取消按钮
            // Clearing the text fires the text watcher, which restores the full list and, on the
            // bank tab, the hot-bank header.
            mClearEditText.setText("");
            break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent intent = new Intent(this, PlatformUpService.class);
        // stopService ends the service no matter how many startService calls were made for the
        // three types.
        stopService(intent);
    }

    // A finished sync reloads the shown tab from the local tables.
    public void onEventMainThread(PlatFormUpdateInfo event) {
        // Rebuilds the tab shown now, and refreshUI reapplies the search text, so a sync does not
        // drop the filter.
        refreshUI(platformType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
