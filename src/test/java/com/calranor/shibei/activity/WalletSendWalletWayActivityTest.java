/*
 * Starts the payment-way screen directly for a 10.00 packet, passing the form data, amount and
 * card list a form would pass. The user has a pay password and a real name but no balance or card.
 * Choosing the balance is refused, and binding a card from this screen leads to the SMS code
 * screen with the card's phone.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Choosing how to pay a promotion packet: a short balance is refused, and binding a new card pays with it.
public class WalletSendWalletWayActivityTest extends WalletTestBase {

    @Test
    public void shortBalanceIsRefusedAndANewCardPays() {
        login();
        call("walletSetPayPasswd", json("payPasswd", PAY));
        call("walletRealnameAuth", json("name", NAME, "idNumber", ID, "idType", 0));
        long now = System.currentTimeMillis();
        String activityId = call("publishActivityServiceUrl", json("title", "理财沙龙", "startTime", now - 1000, "endTime", now + 86400_000L)).getString("activityId");
        // The form's payload: packet type 1, 2 packets, 10 in total, for the published activity.
        String upload = json("reType", 1, "count", 2, "activityId", activityId, "amount", 10, "comment", "").toJSONString();
        WalletSendWalletWayActivity way = start(WalletSendWalletWayActivity.class, new Intent().putExtra("uploaddata", upload)
                .putExtra("money", "10.00").putExtra("bankListJson", call("walletChangePayment", json()).toJSONString()));
        // Nothing was recharged, so the balance is 0.00.
        assertEquals("钱包余额0.00元", text(way, R.id.tv_bank_info));
        way.findViewById(R.id.rl_close).performClick();
        assertEquals("您钱包余额不足", ShadowToast.getTextOfLatestToast());

        way.findViewById(R.id.tv_bind_bankcard).performClick();
        waitFor(() -> shadowOf(way).peekNextStartedActivity() != null);
        WalletBindCardWithdrawActivity bind = start(WalletBindCardWithdrawActivity.class, shadowOf(way).getNextStartedActivity());
        // The binding screen receives from 17 when opened from this screen.
        assertEquals(17, bind.getIntent().getIntExtra("from", 0));
        type(bind, R.id.et_bankcard_number, CARD);
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        bind.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(way).peekNextStartedActivity() != null);
        Intent code = shadowOf(way).getNextStartedActivity();
        assertEquals(WalletInputPhoneNumActivity.class.getName(), code.getComponent().getClassName());
        // The code screen receives from 8 and PHONE as its phone.
        assertEquals(8, code.getIntExtra("from", 0));
        assertEquals(PHONE, code.getStringExtra("phone"));
    }
}
