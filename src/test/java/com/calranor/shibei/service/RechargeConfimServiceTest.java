/*
 * Creates one recharge that stays unpaid and one that is paid. For each, it starts
 * RechargeConfimService with the transId and amount and reads the text of notification 100.
 * notified() clears all notifications first, so its wait can only be satisfied by the notification
 * from this start.
 */
package com.calranor.shibei.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calranor.shibei.activity.WalletTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// The background check of a recharge handed over after 20 s: it tells the outcome in a notification.
public class RechargeConfimServiceTest extends WalletTestBase {

    private String notified(Intent intent) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without this, notification 100 from the previous call would satisfy the wait at once.
        nm.cancelAll();
        Robolectric.buildService(RechargeConfimService.class, intent).create().startCommand(0, 1);
        // The service posts its notification asynchronously, so this polls for id 100.
        waitFor(() -> shadowOf(nm).getNotification(100) != null);
        Notification n = shadowOf(nm).getNotification(100);
        return shadowOf(n).getContentText().toString();
    }

    @Test
    public void outcomeOfTheRechargeIsNotified() {
        loginWithCard();
        String cardId = server.store.table("cards").get(0).getString("cardId");
        // The transId returned by the first step is what the pay step and the service both refer
        // to.
        String unpaid = call("walletRechargeMoneyUrl", json("cardId", cardId, "amount", "50")).getString("transId");
        try {
            call("walletRechargePayUrl", json("transId", unpaid, "payPasswd", server.store.lastSms(PHONE)));
        } catch (AssertionError unpaidGateway) {
            // the gateway answers unpaid: the transaction has failed
        }
        assertEquals("充值失败，详情请咨询银行", notified(new Intent().putExtra("transId", unpaid).putExtra("rechargeMoney", "50")));
        String paid = recharge("100");
        // The success text carries the recharged amount, 100 here.
        assertEquals("充值成功，您有一笔100元的入账", notified(new Intent().putExtra("transId", paid).putExtra("rechargeMoney", "100")));
    }
}
