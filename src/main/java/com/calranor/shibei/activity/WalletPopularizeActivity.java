/*
 * Runs the form for sending a promotional red envelope tied to one of the user's activities, in
 * either a random-amount mode or a fixed-amount mode. The launch extras choose an initial
 * activity, and each resume reloads the activity list into popList for the dropdown. A TextWatcher
 * on each input sets a validity flag and refreshes the ￥ total label. Picking an unpaid activity
 * fetches its saved form and refills the fields. Submitting re-checks the flags, builds uploadJson
 * and requests payment options, and the success callback hands the JSON, the amount and the
 * response to the payment screen; an EventBus event with mode 2 or 3 closes the screen.
 */
package com.calranor.shibei.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.person.PersonalActivityListEntity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.entity.wallet.PopularizeInfo;
import com.calranor.shibei.entity.wallet.UnpayPopInfo;
import com.calranor.shibei.entity.wallet.WalletMainInfoChange;
import com.calranor.shibei.entity.wallet.WalletPaymentInfo;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包-发活动推广红包
 * <p/>
 * 获取活动列表接口：walletSendPopularizeUrl
 */
public class WalletPopularizeActivity extends WalletBaseActivity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Equal to the reType values the submit path writes: 0 for the random envelope and 1 for the
     * fixed-amount one. The upload and the unpaid-form restore use the literal numbers rather than
     * these constants.
     */
    public static final int WALLET_LUCK = 0;
    public static final int WALLET_NORMAL = 1;
    private RadioButton rb_luck_wallet;
    private RadioButton rb_normal_wallet;
    private RadioGroup rg_title;
    /**
     * Random-envelope inputs: envelope count, largest share, smallest share and total amount.
     * Their flags are set by the watchers in setListeners and read again on submit.
     */
    private EditText et_luck_count;
    private EditText et_luck_max_money;
    private EditText et_luck_min_money;
    private EditText et_luck_total_money;

    /**
     * 普通红包个数
     */
    private EditText et_normal_count;
    /**
     * 普通红包单个金额
     */
    private EditText et_normal_single_money;
    /**
     * Sent as "comment" in the upload after trimming; it is never validated.
     */
    private EditText et_leave_message;
    /**
     * Shows the total as "￥" plus an amount. Submit reads the amount back from this label by
     * dropping the first character and every comma, so the label must keep that one-character
     * prefix.
     */
    private TextView tv_wallet_money_size;
    private Button btn_putmoneyin_wallet;
    private LinearLayout ll_normal_page;
    private LinearLayout ll_luck_page;
    private LinearLayout ll_pop;
    /**
     * True while the random page is shown. It decides which branch of the submit handler builds
     * uploadJson.
     */
    private boolean choosePageLuck;
    private PopupWindow popup;
    private View inflateView;
    private TextView ms_content;
    private ImageView ll_create_new;
    /**
     * The activity list from the last successful list load. It stays null until the first success,
     * and both the selector and the submit button refuse to act while it is null or empty.
     */
    private List<PopularizeInfo> popList;
    private ListView popListListView;
    private ArrayList<String> list;
    private ArrayAdapter<String> arrayAdapter;
    public static final String WALLET_RETYPE = "reType";
    /**
     * Rebuilt on each submit and kept as a field so the payment-option callback can forward it.
     */
    private JSONObject uploadJson;
    /**
     * The total without "￥" and commas, taken from tv_wallet_money_size on submit and passed on to
     * the payment screen.
     */
    private String money;
    private String etTotalMoney;
    private String popName;
    /**
     * The chosen activity's id. An empty value means nothing is selected and blocks submit.
     */
    private String checkedActivityId = "";
    private AlertDialog mChoosePopDialog;
    /**
     * 普通红包界面的各项
     */
    private int normalCountInt;
    private String normalCount;
    private int normalSingleMoneyInt;
    private String normalSingleMoney;
    /**
     * Set by the random-count watcher; false until a count without leading zeros is typed.
     */
    protected boolean isLuckSingleCountOk;
    private PersonalCollectListEntity dynamicActivity;
    /**
     * The "from" launch extra. afterSetListeners and onLoadDataSuccess branch on 18 and 19, and
     * any other value gets no preselection.
     */
    private int from;
    /**
     * Set from an unpaid activity when its saved form is requested, cleared when a paid activity
     * is picked, and copied into uploadJson as "transId".
     */
    private String transId;
    /**
     * Mode tags passed to loadDataFromNet so onLoadMoreDataSuccess and onLoadMoreDataFailure can
     * tell the unpaid-form reply from the payment-option reply.
     */
    private final int MODE_GET_UNPAY_POP = 1;
    private WalletPaymentInfo changePaymentInfo;
    private final int MODE_GET_PAY_WAY = 2;
    /**
     * Validity flags, one per validated field. Each watcher clears its own flag on every change
     * and sets it only when all of its checks pass.
     */
    private boolean isLuckTotalMoneyOk = false;
    protected boolean isLuckMaxMoney = false;
    protected boolean isLuckMinMoneyOk = false;
    protected boolean isNomalSingleMoneyOk = false;
    protected boolean isNormalSingleCountOk = false;
    /**
     * onResume reloads the list every time, so this flag makes the launch-time preselection in
     * onLoadDataSuccess run only on the first successful load.
     */
    private boolean isFristEnter = true;


    @Override
    public View initView() {
        // Inflates the layout and caches each view. The EventBus registration made here is undone
        // in onDestroy.
        View view = inflateView(R.layout.activity_wallet_popularize);
        rb_luck_wallet = (RadioButton) view.findViewById(R.id.rb_luck_wallet);
        rb_normal_wallet = (RadioButton) view.findViewById(R.id.rb_normal_wallet);
        rg_title = (RadioGroup) view.findViewById(R.id.rg_title);
        ms_content = (TextView) view.findViewById(R.id.ms_content);
        ll_create_new = (ImageView) view.findViewById(R.id.iv_create_new);
        et_luck_count = (EditText) view.findViewById(R.id.et_luck_count);
        et_luck_total_money = (EditText) view.findViewById(R.id.et_luck_total_money);
        et_luck_max_money = (EditText) view.findViewById(R.id.et_luck_max_money);
        et_luck_min_money = (EditText) view.findViewById(R.id.et_luck_min_money);
        et_normal_count = (EditText) view.findViewById(R.id.et_normal_count);
        et_normal_single_money = (EditText) view.findViewById(R.id.et_normal_single_money);
        et_leave_message = (EditText) view.findViewById(R.id.et_leave_message);
        tv_wallet_money_size = (TextView) view.findViewById(R.id.tv_wallet_money_size);
        btn_putmoneyin_wallet = (Button) view.findViewById(R.id.btn_putmoneyin_wallet);
        ll_normal_page = (LinearLayout) view.findViewById(R.id.ll_normal_page);
        ll_luck_page = (LinearLayout) view.findViewById(R.id.ll_luck_page);
        ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
        //注册eventbus
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Wires the title, the radio group, the buttons and one TextWatcher per input. Each watcher
     * re-checks its field on every keystroke, turns the text red (0xffff0000) on a failure or
     * black on success, and shows or closes the shared hint. It ends by showing the random page.
     */
    @Override
    public void setListeners() {
        tv_wallet_title.setText("发活动推广红包");
        tv_wallet_title_right.setText("规则");
        tv_wallet_title_right.setOnClickListener(this);
        //随机红包和简单红包的单选框监听
        rg_title.setOnCheckedChangeListener(this);
        btn_putmoneyin_wallet.setOnClickListener(this);
        ms_content.setOnClickListener(this);

        //随机红包的红包总额
        et_luck_total_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the flag first means any failing branch below leaves it false.
                isLuckTotalMoneyOk = false;
                if (TextUtils.isEmpty(s)) {
                    showHint("红包金额不能为空");
                    et_luck_total_money.setTextColor(0xffff0000);
                } else if (".".equals(s.toString())) {
                    showHint("红包金额不能仅为小数点");
                    et_luck_total_money.setTextColor(0xffff0000);
                } else if (0.0 == Double.parseDouble(s.toString())) {
                    showHint("红包金额不能为零");
                    et_luck_total_money.setTextColor(0xffff0000);
                } else if (!s.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$") && !s.toString().matches("^0?[.][1-9]{1,2}?$")) {
                    showHint("红包金额最多两位小数");
                    et_luck_total_money.setTextColor(0xffff0000);
                } else if (Double.parseDouble(s.toString()) > 5000) {
                    showHint("红包总金额不能大于5000");
                    et_luck_total_money.setTextColor(0xffff0000);
                } else {
                    isLuckTotalMoneyOk = true;
                    closeHint();
                    et_luck_total_money.setTextColor(0xff000000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the total label from the raw text even when the value failed the
                // checks; setLuckWalletText shows ￥0.00 for text that is not a valid amount.
                setLuckWalletText(s.toString());
            }
        });
        //随机红包的最大红包
        et_luck_max_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The largest share has no upper bound at this point. Its relation to the average
                // share is checked only on submit.
                isLuckMaxMoney = false;
                if (TextUtils.isEmpty(s)) {
                    showHint("最大金额不能为空");
                    et_luck_max_money.setTextColor(0xffff0000);
                } else if (".".equals(s.toString())) {
                    showHint("最大金额不能仅为小数点");
                    et_luck_max_money.setTextColor(0xffff0000);
                } else if (0.0 == Double.parseDouble(s.toString())) {
                    showHint("最大金额不能为零");
                    et_luck_max_money.setTextColor(0xffff0000);
                } else if (!s.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$") && !s.toString().matches("^0?[.][1-9]{1,2}?$")) {
                    showHint("最大金额最多两位小数");
                    et_luck_max_money.setTextColor(0xffff0000);
                } else {
                    isLuckMaxMoney = true;
                    closeHint();
                    et_luck_max_money.setTextColor(0xff000000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //随机红包的最小红包
        et_luck_min_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same checks as the largest share, and again its comparison with the average
                // happens on submit.
                isLuckMinMoneyOk = false;
                if (TextUtils.isEmpty(s)) {
                    showHint("最小金额不能为空");
                    et_luck_min_money.setTextColor(0xffff0000);
                } else if (".".equals(s.toString())) {
                    showHint("最小金额不能仅为小数点");
                    et_luck_min_money.setTextColor(0xffff0000);
                } else if (0.0 == Double.parseDouble(s.toString())) {
                    showHint("最小金额不能为零");
                    et_luck_min_money.setTextColor(0xffff0000);
                } else if (!s.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$") && !s.toString().matches("^0?[.][1-9]{1,2}?$")) {
                    showHint("最小金额最多两位小数");
                    et_luck_min_money.setTextColor(0xffff0000);
                } else {
                    isLuckMinMoneyOk = true;
                    closeHint();
                    et_luck_min_money.setTextColor(0xff000000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //普通红包的单个金额
        et_normal_single_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same four checks as the random total, but with no 5000 cap on the single amount
                // itself.
                isNomalSingleMoneyOk = false;
                if (TextUtils.isEmpty(s)) {
                    showHint("红包金额不能为空");
                    et_normal_single_money.setTextColor(0xffff0000);
                } else if (".".equals(s.toString())) {
                    showHint("红包金额不能仅为小数点");
                    et_normal_single_money.setTextColor(0xffff0000);
                } else if (0.0 == Double.parseDouble(s.toString())) {
                    showHint("红包金额不能为零");
                    et_normal_single_money.setTextColor(0xffff0000);
                } else if (!s.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$") && !s.toString().matches("^0?[.][1-9]{1,2}?$")) {
                    showHint("红包金额最多两位小数");
                    et_normal_single_money.setTextColor(0xffff0000);
                } else {
                    isNomalSingleMoneyOk = true;
                    closeHint();
                    et_normal_single_money.setTextColor(0xff000000);
                }
                // The cap applies to count times single amount. For example, 100 × 50.01 = 5001
                // shows the hint. The flags stay true, so submit repeats this check and stops
                // there.
                if (isNormalSingleCountOk && isNomalSingleMoneyOk) {
                    double parseDouble = Double.parseDouble(et_normal_count.getText().toString());
                    double parseDouble1 = Double.parseDouble(s.toString());
                    if (parseDouble * parseDouble1 > 5000) {
                        showHint("红包总金额不能大于5000");
                    }
                }

                // Both count and single amount reach the total only as a product, so the order of
                // the two arguments does not change the label.
                if (!TextUtils.isEmpty(s)) {
                    showNormalWalletText(s.toString(), et_normal_count.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //普通红包的红包个数
        et_normal_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects empty text and any count with a leading zero, such as "0" or "05".
                if (TextUtils.isEmpty(s) || s.toString().matches("^0+\\d*$")) {
                    showHint("请输入正确的红包个数");
                    et_normal_count.setTextColor(0xffff0000);
                    isNormalSingleCountOk = false;
                } else {
                    isNormalSingleCountOk = true;
                    et_normal_count.setTextColor(0xff000000);
                    closeHint();
                }

                // The same product cap checked from the count side, reading the single amount from
                // its field.
                if (isNomalSingleMoneyOk && isNormalSingleCountOk) {
                    double parseDouble = Double.parseDouble(s.toString());
                    double parseDouble1 = Double.parseDouble(et_normal_single_money.getText().toString());
                    if (parseDouble * parseDouble1 > 5000) {
                        showHint("红包总金额不能大于5000");
                    }
                }

                if (!TextUtils.isEmpty(s)) {
                    showNormalWalletText(et_normal_single_money.getText().toString().trim(), s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //随机红包的红包个数
        et_luck_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the flag changes here. The random total is typed directly, so a new count
                // does not affect the label.
                if (TextUtils.isEmpty(s) || s.toString().matches("^0+\\d*$")) {
                    showHint("请输入正确的红包个数");
                    et_luck_count.setTextColor(0xffff0000);
                    isLuckSingleCountOk = false;
                } else {
                    isLuckSingleCountOk = true;
                    et_luck_count.setTextColor(0xff000000);
                    closeHint();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts on the random page and fills the label from whatever the random total field
        // already holds.
        choosePage(R.id.rb_luck_wallet);

        ll_create_new.setOnClickListener(this);
    }

    /**
     * 控制随机红包下的总金额
     *
     * @param s
     */
    public void setLuckWalletText(String s) {
        // The pattern also matches an empty string, so empty input falls through to the last
        // branch and shows ￥0.00. For text such as "12.5", the middle branch formats the parsed
        // value with CommonTools.formatMoney and adds a leading 0 if the result starts with a
        // point.
        if (!s.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$")) {
            tv_wallet_money_size.setText("￥0.00");
        } else if (!s.toString().startsWith(".") && !TextUtils.isEmpty(s)) {
            double parseDouble = Double.parseDouble(s);
            String format1 = CommonTools.formatMoney(parseDouble);
            if (format1.startsWith(".")) {
                tv_wallet_money_size.setText("￥0" + format1);
            } else {
                tv_wallet_money_size.setText("￥" + format1);
            }
        } else {
            // An amount typed from its point, such as ".5", reads ￥0.5.
            tv_wallet_money_size.setText(TextUtils.isEmpty(s) ? "￥0.00" : "￥0" + s);
        }
    }

    @Override
    public void afterSetListeners() {
        // With from 18, the activity id and name come from the extras; with from 19, a
        // PersonalCollectListEntity is kept only if the extra is that type, and anything else
        // leaves dynamicActivity null.
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        switch (from) {
            case 18:
                checkedActivityId = intent.getStringExtra("checkedActivityId");
                popName = intent.getStringExtra("popName");
                break;
            case 19:
                Serializable serializable = intent.getSerializableExtra("dynamicActivity");
                if (serializable instanceof PersonalCollectListEntity) {
                    dynamicActivity = (PersonalCollectListEntity) serializable;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so the list and any reset in
        // onLoadDataSuccess repeat on every resume.
        loadDataFromNet(PropUtil.getProperty("walletSendPopularizeUrl"));
    }

    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data) {
        // A failed list load hides the activity selector row.
        ll_pop.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
        // Null data, an empty serialization or a missing "activityLists" all count as having no
        // activities.
        if (data == null || "".equals(data.toJSONString()) || data.getJSONArray("activityLists") == null) {
            ll_pop.setVisibility(View.GONE);
        } else {
            JSONArray activityLists = data.getJSONArray("activityLists");
            popList = FastJsonUtil.getObjects(activityLists.toJSONString(),
                    PopularizeInfo.class);
            switch (from) {
                case 18:
                    // The first load with from 18 shows the name passed in and returns early,
                    // keeping the id from the intent. Later loads fall through to the reset below.
                    if (isFristEnter) {
                        isFristEnter = false;
                        ms_content.setText(popName);
                        return;
                    }
                    break;
                case 19:
                    if (isFristEnter) {
                        isFristEnter = false;
                        // isPay 0 selects the activity right away. Any other value marks it
                        // "(未支付)" and fetches the saved form, which also sets checkedActivityId
                        // and transId.
                        switch (dynamicActivity.getIsPay()) {
                            case 0:
                                checkedActivityId = dynamicActivity.getPostId();
                                ms_content.setText(dynamicActivity.getTitle());
                                return;
                            case 1:
                                ms_content.setText(dynamicActivity.getTitle() + "(未支付)");
                                //查询数据库是否以前填写过表单，如果有就显示出来，如果没有就让用户自己填写
                                loadUnpayDataFromNet(dynamicActivity.getPostId(), dynamicActivity.getTransId());
                                return;
                            default:
                                ms_content.setText(dynamicActivity.getTitle() + "(未支付)");
                                //查询数据库是否以前填写过表单，如果有就显示出来，如果没有就让用户自己填写
                                loadUnpayDataFromNet(dynamicActivity.getPostId(), dynamicActivity.getTransId());
                                return;
                        }
                    }
                    break;
            }
            // Any load that reaches this point clears the selection, so a resume after the first
            // load drops the activity the user had picked.
            if (popList == null || popList.size() == 0) {
                ll_pop.setVisibility(View.GONE);
            } else {
                ll_pop.setVisibility(View.VISIBLE);
                ms_content.setText("-请选择一个活动-");
                checkedActivityId = "";
            }
        }
    }

    /**
     * Passes no extras, so "from" reads as 0 and no activity is preselected.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WalletPopularizeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        choosePage(checkedId);
    }

    /**
     * 选择随机红包或普通红包的页面，并更改字体颜色
     *
     * @param checkedId
     */
    @SuppressLint("ResourceAsColor")
    private void choosePage(int checkedId) {
        // Switching pages resets the label and then recomputes it from that page's current text,
        // so values typed earlier are kept. The fixed page shows ￥0.00 unless both of its flags
        // are true.
        closeHint();
        //切换界面时金额都归零
        tv_wallet_money_size.setText("￥0");
        switch (checkedId) {
            case R.id.rb_luck_wallet:
                setLuckWalletText(et_luck_total_money.getText().toString().trim());
                ll_normal_page.setVisibility(View.GONE);
                ll_luck_page.setVisibility(View.VISIBLE);
                rb_luck_wallet.setTextColor(Color.WHITE);
                rb_normal_wallet.setTextColor(Color.parseColor("#00A0ea"));
                choosePageLuck = true;
                break;
            case R.id.rb_normal_wallet:
                ll_normal_page.setVisibility(View.VISIBLE);
                ll_luck_page.setVisibility(View.GONE);
                rb_normal_wallet.setTextColor(Color.WHITE);
                rb_luck_wallet.setTextColor(Color.parseColor("#00A0ea"));
                String normalCount = et_normal_count.getText().toString().trim();
                String singleMoney = et_normal_single_money.getText().toString().trim();
                showNormalWalletText(normalCount, singleMoney);
                choosePageLuck = false;
                break;
            default:
                break;
        }
    }

    /**
     * 简单红包的总金额
     *
     * @param normalCount
     * @param singleMoney
     */
    private void showNormalWalletText(String normalCount, String singleMoney) {
        // The total is count times single amount. For example, count "3" and single "2.5" give
        // formatMoney(7.5), and a formatted result starting with "." gets a leading 0.
        if (isNomalSingleMoneyOk && isNormalSingleCountOk) {
            double parseCount = Double.parseDouble(normalCount);
            double parseMoney = Double.parseDouble(singleMoney);
            String format = CommonTools.formatMoney(parseCount * parseMoney);
            if (format.startsWith(".")) {
                tv_wallet_money_size.setText("￥0" + format);
            } else {
                tv_wallet_money_size.setText("￥" + format);
            }
        } else {
            tv_wallet_money_size.setText("￥0.00");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wallet_title_right:
                WalletPopRuleActivity.actionStart(this);
                break;
            case R.id.ms_content:
                // Tapping the selector toggles the dropdown: it opens when there is no popup or it
                // is hidden, and closes it otherwise.
                if (popList == null || popList.size() == 0) {
                    ToastUtils.toastLong(context, "当前没有活动");
                } else {
                    //判断下拉框是否显示
                    if (popup == null || !popup.isShowing()) {
                        showPop();
                    } else {
                        popup.dismiss();
                    }
                }
                break;
            case R.id.iv_create_new:
                // Scales the icon to 1.5× and back while fading it to half opacity. The icon is
                // disabled during the animation so repeated taps cannot start it twice, and the
                // launch screen opens when the animation ends.
                Animator iconAnim = ObjectAnimator.ofPropertyValuesHolder(ll_create_new,
                        PropertyValuesHolder.ofFloat("scaleX", 1, 1.5f, 1),
                        PropertyValuesHolder.ofFloat("scaleY", 1, 1.5f, 1),
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f));
                iconAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ll_create_new.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        DynamicActivityLaunchActivity2Test.actionStart(WalletPopularizeActivity.this);
                        ll_create_new.setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                iconAnim.start();
                break;
            case R.id.btn_putmoneyin_wallet:
                if (popList == null || popList.size() == 0) {
                    ToastUtils.toastLong(context, "当前没有活动");
                } else {
                    // Strips "￥" and the commas from the label. For example, "￥1,234.50" becomes
                    // "1234.50".
                    money = tv_wallet_money_size.getText().toString().substring(1).replaceAll(",", "");
                    uploadJson = new JSONObject();
                    if (choosePageLuck) {
                        // The first failing check shows its toast and stops, in this order: count,
                        // smallest, largest, total.
                        if (!isLuckSingleCountOk) {
                            ToastUtils.toastLong(context, "请输入正确的红包个数");
                            return;
                        }
                        if (!isLuckMinMoneyOk) {
                            ToastUtils.toastLong(context, "请输入正确的最小红包");
                            return;
                        }
                        if (!isLuckMaxMoney) {
                            ToastUtils.toastLong(context, "请输入正确的最大红包");
                            return;
                        }
                        if (!isLuckTotalMoneyOk) {
                            ToastUtils.toastLong(context, "请输入正确的红包金额");
                            return;
                        }
                        String maxMoney = et_luck_max_money.getText().toString().trim();
                        String minMoney = et_luck_min_money.getText().toString().trim();
                        String luckCount = et_luck_count.getText().toString().trim();
                        double doubleLuckTotalMoney = Double.parseDouble(et_luck_total_money.getText().toString());
                        double doubleLuckCount = Double.parseDouble(luckCount);
                        double doubleMaxMoney = Double.parseDouble(maxMoney);
                        // The average share is total / count. For example, total 10 and count 4
                        // give 2.5, so the largest share must be above 2.5, the smallest below
                        // 2.5, and neither may equal floor(2.5) = 2.
                        double aver = doubleLuckTotalMoney / doubleLuckCount;
                        if (doubleMaxMoney <= aver) {
                            ToastUtils.toastLong(context, "最大值必须大于平均值：" + CommonTools.formatMoney(aver) + "元");
                            return;
                        }
                        if (doubleLuckTotalMoney / doubleLuckCount < 0.01) {
                            ToastUtils.toastLong(context, "单个红包需大于0.01元");
                        }
                        double doubleMinMoney = Double.parseDouble(minMoney);
                        // An average at or below 0.01 stops submit. For example, total 0.05 and
                        // count 10 give 0.005.
                        if (aver <= 0.01) {
                            ToastUtils.toastLong(context, "平均值需大于：0.01元");
                            return;
                        }
                        if (doubleMinMoney >= aver) {
                            ToastUtils.toastLong(context, "最小值必须小于平均值：" + aver + "元");
                            return;
                        }
                        //最大值和最小值都不能等于平均值的整数部分
                        if (Math.floor(aver) == doubleMinMoney || Math.floor(aver) == doubleMaxMoney) {
                            ToastUtils.toastLong(context, "最大最小值均不能等于：" + Math.floor(aver) + "元");
                            return;
                        }


                        // The count is sent as a double, and so are rollMin and rollMax parsed
                        // from their fields.
                        uploadJson.put(WALLET_RETYPE, 0);

                        uploadJson.put("count", doubleLuckCount);
                        uploadJson.put("rollMin", Double.parseDouble(minMoney));
                        uploadJson.put("rollMax", Double.parseDouble(maxMoney));
                    } else {
                        if (!isNomalSingleMoneyOk) {
                            ToastUtils.toastLong(context, "请输入正确的红包金额");
                            return;
                        }
                        if (!isNormalSingleCountOk) {
                            ToastUtils.toastLong(context, "请输入正确的红包个数");
                            return;
                        }
                        // Repeats the cap because the watchers only show a hint. For example, 100
                        // × 50.01 = 5001 is refused here.
                        double parseDouble = Double.parseDouble(et_normal_count.getText().toString());
                        double parseDouble1 = Double.parseDouble(et_normal_single_money.getText().toString());
                        if (parseDouble * parseDouble1 > 5000) {
                            ToastUtils.toastLong(context, "红包总金额需小于5000");
                            return;
                        }

                        String normalCount = et_normal_count.getText().toString().trim();
                        uploadJson.put(WALLET_RETYPE, 1);
                        uploadJson.put("count", Double.parseDouble(normalCount));
                    }
                    // "amount" comes from the label: the typed total on the random page, or count
                    // times single amount on the fixed page.
                    uploadJson.put("activityId", checkedActivityId);
                    uploadJson.put("amount", Double.parseDouble(money.replaceAll(",", "")));

                    uploadJson.put("comment", et_leave_message.getText().toString().trim());
                    // The activity check comes after uploadJson is filled, so returning here
                    // simply discards the built JSON.
                    if (TextUtils.isEmpty(checkedActivityId)) {
                        ToastUtils.toastLong(this, "请选择一个活动");
                        return;
                    }
                    // Empty after a paid pick, or the saved id after an unpaid pick.
                    uploadJson.put("transId",transId);
                    // Requests payment options; the reply arrives in onLoadMoreDataSuccess under
                    // MODE_GET_PAY_WAY.
                    loadDataFromNet(PropUtil.getProperty("walletChangePayment"), null, MODE_GET_PAY_WAY);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The popup is dismissed after the default back handling runs, if it is still showing.
        super.onBackPressed();
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    @Override
    protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode) {
        switch (mode) {
            case MODE_GET_UNPAY_POP:
                // Checking a radio button fires onCheckedChanged and choosePage, and each setText
                // fires that field's watcher, so the flags are recomputed from the restored
                // values. The label is then set directly to the stored amount.
                UnpayPopInfo unpayPopInfo = FastJsonUtil.getObject(data.toJSONString(), UnpayPopInfo.class);
                switch (unpayPopInfo.getReType()) {
                    case 0:
                        rg_title.check(R.id.rb_luck_wallet);
                        et_luck_count.setText(unpayPopInfo.getCount());
                        et_luck_max_money.setText(unpayPopInfo.getRollMax());
                        et_luck_min_money.setText(unpayPopInfo.getRollMin());
                        et_luck_total_money.setText(unpayPopInfo.getAmount());
                        tv_wallet_money_size.setText("￥" + unpayPopInfo.getAmount());
                        break;
                    case 1:
                        rg_title.check(R.id.rb_normal_wallet);
                        et_normal_count.setText(unpayPopInfo.getCount());
                        double parseDouble = Double.parseDouble(unpayPopInfo.getCount());
                        double parseDouble1 = Double.parseDouble(unpayPopInfo.getAmount());
                        // The single amount is amount / count rounded to two decimals. For
                        // example, 10 and 3 give round(333.33…) = 333, which becomes 3.33.
                        et_normal_single_money.setText(Math.round(parseDouble1 / parseDouble * 100) / 100.0 + "");
                        tv_wallet_money_size.setText("￥" + unpayPopInfo.getAmount());
                        break;
                }
                break;
            case MODE_GET_PAY_WAY:
                // Forwards the built form, the amount string and the payment-option reply to the
                // payment screen.
                WalletSendWalletWayActivity.actionStart(context, uploadJson.toJSONString(),
                        money, data.toJSONString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode) {
        // Only a failed unpaid-form lookup is handled: the selector resets and the user is asked
        // to choose again.
        switch (mode) {
            case MODE_GET_UNPAY_POP:
                ms_content.setText("-请选择活动-");
                ToastUtils.toastLong(context, "没有获取的数据，请重新选择活动");
                break;
        }
    }

    /**
     * 显示活动列表的下拉框
     */
    private void showPop() {
        // 一个自定义的布局，作为显示的内容
        if (inflateView == null) {
            // The popup content view and its list are inflated once and reused on later openings.
            inflateView = inflateView(R.layout.header_popup);
            popListListView = (ListView) inflateView.findViewById(R.id.title_list);
            popListListView.setBackgroundColor(Color.parseColor("#d1f1fe"));
            popListListView.setDivider(new ColorDrawable(0xffffffff));
            popListListView.setDividerHeight(1);
        }

        // The adapter is rebuilt from popList each time. Paid items show their title, and unpaid
        // ones get "(未支付)" added.
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_textview);
        for (int i = 0; i < popList.size(); i++) {
            switch (popList.get(i).getIsPay()) {
                case 0:
                    arrayAdapter.add(popList.get(i).getActivityTitle());
                    break;
                case 1:
                    arrayAdapter.add(popList.get(i).getActivityTitle() + "(未支付)");
                    break;
            }
        }

        popListListView.setAdapter(arrayAdapter);//设置展示内容
        popListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A paid item selects its id and clears transId. An unpaid item requests its saved
                // form, which sets the id and transId.
                switch (popList.get(position).getIsPay()) {
                    case 0:
                        popup.dismiss();
                        ms_content.setText(arrayAdapter.getItem(position));
                        checkedActivityId = popList.get(position).getActivityId();
                        transId = "";
                        break;
                    case 1:
                        popup.dismiss();
                        ms_content.setText(arrayAdapter.getItem(position));
                        loadUnpayDataFromNet(popList.get(position).getActivityId(), popList.get(position).getTransId());
                        break;
                }
            }
        });
        // -2 is WRAP_CONTENT. The width is then matched to the selector's measured width so the
        // list drops directly under it.
        popup = new PopupWindow(inflateView, -2, -2);
        popup.update();
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popup.setOutsideTouchable(true);
        // 设置可点击
        popup.setTouchable(true);
        // 设置动画效果
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setWidth(ms_content.getMeasuredWidth());
        popup.showAsDropDown(ms_content);
        popup.update();
    }

    /**
     * Posts activityId and transId to walletUnpayPop. The selection fields are set at request
     * time, before any reply, so submit uses them even if the lookup fails.
     */
    public void loadUnpayDataFromNet(String activityId, String transId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activityId", activityId);
        jsonObject.put("transId", transId);
        loadDataFromNet(PropUtil.getProperty("walletUnpayPop"),
                jsonObject.toJSONString(), MODE_GET_UNPAY_POP);
        checkedActivityId = activityId;
        this.transId = transId;
    }

    /**
     * 弹出框的内容
     *
     * @return
     */
    private String[] getOptionContents() {
        // Replaces the list field with 20 labels, "红包发送活动0" to "红包发送活动19", and returns them as an
        // array.
        list = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            list.add("红包发送活动" + i);
        }
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WalletMainInfoChange walletMainInfoChange) {
        // Modes 2 and 3 close this screen; other modes are ignored.
        switch (walletMainInfoChange.getMode()) {
            case 2:
                finish();
                break;
            case 3:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView.
        super.onDestroy();
        //解除eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the id, the name and "from" under the keys afterSetListeners reads for from 18.
     */
    public static void actionStart(Context context, String popId, String popName, int from) {
        Intent intent = new Intent(context, WalletPopularizeActivity.class);
        intent.putExtra("checkedActivityId", popId);
        intent.putExtra("popName", popName);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Stores the entity under "dynamicActivity". afterSetListeners keeps it only if it is a
     * PersonalCollectListEntity.
     */
    public static void actionStart(Context context, PersonalActivityListEntity dynamicActivity, int from) {
        Intent intent = new Intent(context, WalletPopularizeActivity.class);
        intent.putExtra("dynamicActivity", dynamicActivity);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
    /**
     * Used with from 19. onLoadDataSuccess reads isPay, postId, transId and title from this
     * entity.
     */
    public static void actionStart(Context context, PersonalCollectListEntity dynamicActivity, int from) {
        Intent intent = new Intent(context, WalletPopularizeActivity.class);
        intent.putExtra("dynamicActivity", dynamicActivity);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
