/*
 * Builds the server ledger with eleven recharges and backdates three of them. It then pages
 * through the detail list to check the month headers and the end-of-data toast. A second test
 * records a recharge and a withdrawal. It opens the income and the expense screens, and expects
 * each to list only its own kind of transaction after one header row.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

// The ledger: all transactions under month headers, page by page; income and expense on their own.
public class WalletDetailActivityTest extends WalletTestBase {

    @Test
    public void transactionsArePagedUnderMonthHeaders() {
        loginWithCard();
        for (int i = 1; i <= 11; i++) {
            recharge(String.valueOf(i));
        }
        List<JSONObject> ledger = server.store.table("transactions");
        for (int i = 0; i < 3; i++) {
            ledger.get(i).put("createTime", System.currentTimeMillis() - 40L * 24 * 3600_000); // the oldest, a month back
        }
        WalletDetailActivity detail = start(WalletDetailActivity.class);
        PullToRefreshListView list = detail.findViewById(R.id.plv_wallet_detail);
        waitFor(() -> rows(list) != null);
        // Twelve rows on the first page: the this-month header, eight current recharges, the older
        // month's header at row 9 and two of the three backdated entries, so ten transactions and
        // two headers; the last backdated entry arrives with the next page.
        assertEquals(12, rows(list).getCount());
        assertEquals("本月", rowText(list, 0, R.id.tv_date));
        assertEquals("充值", rowText(list, 1, R.id.tv_transName));
        // The expected header is the backdated time formatted as a two-digit month followed by 月,
        // the label the screen gives an older month.
        assertEquals(java.text.MessageFormat.format("{0,date,MM}月", ledger.get(0).getLongValue("createTime")), rowText(list, 9, R.id.tv_date));
        detail.onRefresh(list);
        waitFor(() -> rows(list).getCount() == 13);
        // A second refresh after all eleven transactions are shown brings nothing new, so the
        // count stays at 13 and the no-more-data toast appears.
        detail.onRefresh(list);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, rows(list).getCount());
    }

    @Test
    public void incomeAndExpenseListsKeepToTheirSide() {
        loginWithCard();
        recharge("100");
        // Withdrawing 30 through the server creates an expense transaction, which the pay-password
        // call then completes.
        String transId = call("walletWithdrawMoney", json("cardId", server.store.table("cards").get(0).getString("cardId"), "amount", "30")).getString("transId");
        call("walletRechargePayUrl", json("transId", transId, "payPasswd", PAY));
        WalletTotalInDetailActivity in = start(WalletTotalInDetailActivity.class);
        PullToRefreshListView inList = in.findViewById(R.id.plv_wallet_detail);
        waitFor(() -> rows(inList) != null);
        // Each side shows two rows, a month header and its single transaction, which is why the
        // transaction name is read from row 1.
        assertEquals(2, rows(inList).getCount());
        assertEquals("充值", rowText(inList, 1, R.id.tv_transName));
        WalletTotalOutDetailActivity out = start(WalletTotalOutDetailActivity.class);
        PullToRefreshListView outList = out.findViewById(R.id.plv_wallet_detail);
        waitFor(() -> rows(outList) != null);
        assertEquals(2, rows(outList).getCount());
        assertEquals("提现", rowText(outList, 1, R.id.tv_transName));
    }
}
