package com.calranor.shibei.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.fragment.PersonalFragment;
import com.calranor.shibei.custom.view.gridpswd.GridPasswordView;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// Wallet tests: a signed-up user, and the wallet's server calls made through the app's HttpHelper.
public abstract class WalletTestBase extends ServerTestBase {
    public static final String PHONE = "13800005678", NAME = "张三", ID = "11010519491231002X";
    public static final String CARD = "6222021000000000009", PAY = "135790";
    protected ShareUtils prefs;

    /** Signs up a phone with the SMS code it receives, as the register screen does; returns {userId, token}. */
    public String[] signUp(String phone) {
        prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        JSONObject ask = json("phone", phone, "validationCodeType", 1);
        call("personalRegisterUrl", ask);
        ask.put("validationCode", server.store.lastSms(phone));
        ask.put("password", "secret1");
        JSONObject data = call("personalRegisterUrl1", ask);
        return new String[] {data.getString("userId"), data.getString("accessToken")};
    }

    /** Makes the signed-up user the one the app's calls are made for. */
    public void use(String[] user) {
        prefs.setUserId(user[0]);
        prefs.setAccessToken(user[1]);
    }

    /** Signs up PHONE and keeps its session. */
    public void login() {
        use(signUp(PHONE));
        prefs.setPhone(PHONE);
    }

    /** A user with a pay password, real name and a bound card, each set by its own server call. */
    public void loginWithCard() {
        login();
        call("walletSetPayPasswd", json("payPasswd", PAY));
        call("walletRealnameAuth", json("name", NAME, "idNumber", ID, "idType", 0));
        call("walletBindCardSubmint", json("cardNumber", CARD, "cardPhone", PHONE, "cardOwner", NAME, "idType", 0, "cardType", 0, "bankCode", ""));
        prefs.setUserRealname(NAME);
    }

    /** Recharges the balance from the bound card through the paying gateway. */
    public String recharge(String amount) {
        StubServer.gatewayPays = true;
        String cardId = server.store.table("cards").get(0).getString("cardId");
        String transId = call("walletRechargeMoneyUrl", json("cardId", cardId, "amount", amount)).getString("transId");
        call("walletRechargePayUrl", json("transId", transId, "payPasswd", server.store.lastSms(PHONE)));
        StubServer.gatewayPays = false;
        return transId;
    }

    public static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** Posts to the server call named by key and returns its data; a refusal fails the test. */
    public JSONObject call(String key, JSONObject body) {
        Object[] out = new Object[2];
        HttpHelper.needloginPost(PropUtil.getProperty(key), RuntimeEnvironment.getApplication(), body.toJSONString(), new HttpCallBack() {
            public void onSuccess(int code, String msg, JSONObject data) {
                out[0] = data == null ? new JSONObject() : data;
            }

            public void onFailure(int code, String msg, JSONObject data) {
                out[1] = key + " refused: " + msg;
            }
        });
        waitFor(() -> out[0] != null || out[1] != null);
        if (out[1] != null) {
            throw new AssertionError(out[1]);
        }
        return (JSONObject) out[0];
    }

    /** Taps the wallet entry of the personal centre (the main screen's left menu); returns what it opens. */
    public static Intent openWallet() {
        IndexActivity index = start(IndexActivity.class);
        EventBusUtils.sendEventBusLoginMsg(1);
        waitFor(() -> index.getSupportFragmentManager().findFragmentById(R.id.index_left_menu) instanceof PersonalFragment);
        while (shadowOf(index).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        index.getSupportFragmentManager().findFragmentById(R.id.index_left_menu).getView().findViewById(R.id.fl_wallet).performClick();
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        return shadowOf(index).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity the given one opened last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("opened " + next);
        }
        return start(type, next);
    }

    /** Starts the activity the given one opens next, whatever its class, once it has opened it. */
    public static Activity opened(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The rows of a pull-to-refresh list (without its loading header and footer). */
    public static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static String rowText(PullToRefreshListView list, int position, int id) {
        View row = rows(list).getView(position, null, list.getRefreshableView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Draws a gesture through the given points (0-8) on the screen's lock view. */
    public static void draw(Activity a, int... points) {
        View lock = a.findViewById(R.id.cl);
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (lock.getWidth() - 3 * cell) / 2 + cell * (points[i] % 3 + 0.5f);
            float y = (lock.getHeight() - 3 * cell) / 2 + cell * (points[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == points.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    public static void typePassword(Activity a, int id, String password) {
        ((EditText) ((GridPasswordView) a.findViewById(id)).getInputView()).setText(password);
    }

    public static void typePassword(Dialog d, String password) {
        ((EditText) ((GridPasswordView) d.findViewById(R.id.gridpswd_view)).getInputView()).setText(password);
    }
}
