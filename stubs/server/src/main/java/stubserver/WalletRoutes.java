// Backend stand-in: the wallet area's server calls (accounts and ledger, real name, cards, pay password, recharge, withdraw, red packets, share rewards).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

class WalletRoutes {
    // Transaction types (transType) as the app's ledger rows name them.
    private static final int RECHARGE = 1, WITHDRAW = 2, SEND = 3, RECEIVE = 4, REFUND = 5;
    // Transaction states (transStatus): -1 failed, 0 unpaid, 2 paid.
    private static final int FAILED = -1, UNPAID = 0, PAID = 2;
    // Refusals the app shows as they are (state 0), and "nothing (more) to show" (state 2).
    private static final int NO = 0, NONE = 2;
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    private static final Random random = new Random();

    static void register(StubServer server) {
        server.route(WalletRoutes::entry, "/api/walletEntry.json");
        server.route(WalletRoutes::mainInfo, "/api/WalletMainInfoUrl.json");
        server.route(WalletRoutes::ledger, "/api/WalletAcountDetailUrl.json");
        server.route(WalletRoutes::isCert, "/api/walletUserIsCert.json");
        server.route(WalletRoutes::realnameAuth, "/api/walletRealnameAuth.json");
        server.route(WalletRoutes::supportBanks, "/api/walletSupportBankInfo.json");
        server.route(WalletRoutes::bankInfo, "/api/walletBankInfo.json");
        server.route(WalletRoutes::bindCard, "/api/walletBindCardSubmint.json");
        server.route(WalletRoutes::bindCardVerify, "/api/walletBindCardVerify.json");
        server.route(WalletRoutes::unbindCard, "/api/walletUnbindCard.json");
        server.route(WalletRoutes::limits, "/api/walletLimit.json");
        server.route(WalletRoutes::firstCard, "/api/walletFirstCard.json");
        server.route(WalletRoutes::checkPayPasswd, "/api/walletCheckPayPasswd.json");
        server.route(WalletRoutes::setPayPasswd, "/api/walletSetPayPasswd.json");
        server.route(WalletRoutes::forgetPayPswd, "/api/walletForgetPayPswd.json");
        server.route(WalletRoutes::checkPhone, "/api/walletCheckPhone.json");
        server.route(WalletRoutes::reSms, "/api/walletReSMS.json");
        server.route(WalletRoutes::recharge, "/api/walletRechargeMoneyUrl.json");
        server.route(WalletRoutes::withdraw, "/api/walletWithdrawMoney.json");
        server.route(WalletRoutes::confirm, "/api/walletRechargePayUrl.json", "/api/WalletRechargePayUrl.json");
        server.route(WalletRoutes::transStatus, "/api/walletTransStatus.json");
        server.route(WalletRoutes::changePayment, "/api/walletChangePayment.json");
        server.route(WalletRoutes::popularizeList, "/api/walletSendPopularizeUrl.json");
        server.route(WalletRoutes::unpayPop, "/api/walletUnpayPop.json");
        server.route(WalletRoutes::sendPopularize, "/api/walletSendPupPwd.json");
        server.route(WalletRoutes::sendChat, "/api/chatSingleWalletUrl.json");
        server.route(WalletRoutes::chatDetail, "/api/chatSingleWalletDetailUrl.json");
        server.route(WalletRoutes::chatGet, "/api/chatWalletGetUrl.json");
        server.route(WalletRoutes::chatLeaveMsg, "/api/chatWalletLeaveMsgUrl.json");
        server.route(WalletRoutes::givenOut, "/api/walletGiveoutWalletUrl.json");
        server.route(WalletRoutes::received, "/api/walletReceiverWalletUrl.json");
        server.route(WalletRoutes::popularizeDetail, "/api/walletGetDetail.json");
        server.route(WalletRoutes::shareSuccess, "/api/walletshareSuccess.json");
        server.route(WalletRoutes::shareStatMain, "/reShareStat/reShareStatMain.json");
        server.route(WalletRoutes::shareStatHour, "/reShareStat/reShareStatHour.json");
    }

    // ---- entry, main info, ledger ----

    private static Object entry(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject wallet = wallet(call.store, me);
        JSONObject out = new JSONObject();
        out.put("isLock", wallet.getIntValue("isLock"));
        out.put("isBindPhone", empty(me.getString("phone")) ? 0 : 1);
        out.put("isHasPayPassword", empty(wallet.getString("payPasswd")) ? 0 : 1);
        return out;
    }

    private static Object mainInfo(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        settle(store);
        JSONObject wallet = wallet(store, me);
        String userId = me.getString("userId");
        BigDecimal income = BigDecimal.ZERO, expend = BigDecimal.ZERO;
        for (JSONObject t : store.select("transactions", t -> userId.equals(t.getString("userId")))) {
            if (t.getIntValue("transStatus") != PAID) {
                continue;
            }
            int type = t.getIntValue("transType");
            if (type == RECHARGE || type == RECEIVE || type == REFUND) {
                income = income.add(t.getBigDecimal("amount"));
            } else if (type == WITHDRAW || type == SEND) {
                expend = expend.add(t.getBigDecimal("amount"));
            }
        }
        List<JSONObject> sent = store.select("packets", p -> userId.equals(p.getString("userId")) && p.getIntValue("status") == 1);
        List<JSONObject> grabs = store.select("packetGrabs", g -> userId.equals(g.getString("userId")));
        JSONObject out = new JSONObject();
        out.put("name", wallet.getIntValue("isCert") == 1 ? wallet.getString("name") : "");
        out.put("isCert", wallet.getIntValue("isCert"));
        out.put("isExistCard", myCards(store, userId).isEmpty() ? 0 : 1);
        out.put("amount", fmt(balance(store, userId)));
        out.put("income", fmt(income));
        out.put("expend", fmt(expend));
        out.put("sendCount", String.valueOf(sent.size()));
        out.put("sendAmount", fmt(sum(sent, "amount")));
        out.put("receiveCount", String.valueOf(grabs.size()));
        out.put("receiveAmount", fmt(sum(grabs, "amount")));
        return out;
    }

    // All of the user's transactions, newest first; transType 1 = money in, -1 = money out.
    private static Object ledger(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        settle(store);
        String userId = me.getString("userId");
        int filter = call.num("transType", 0);
        List<JSONObject> rows = store.select("transactions", t -> {
            if (!userId.equals(t.getString("userId"))) {
                return false;
            }
            int type = t.getIntValue("transType");
            boolean in = type == RECHARGE || type == RECEIVE || type == REFUND;
            return filter == 0 || (filter == 1) == in;
        });
        JSONArray list = new JSONArray();
        for (JSONObject t : Store.page(newestFirst(rows), call.num("skip", 0), call.num("size", 10))) {
            JSONObject row = new JSONObject();
            row.put("createTime", t.getLongValue("createTime"));
            row.put("transStatus", t.getString("transStatus"));
            row.put("transType", t.getString("transType"));
            row.put("transAmount", t.getString("amount"));
            row.put("sendReType", t.getIntValue("sendReType"));
            row.put("activityTitle", t.getString("activityTitle"));
            row.put("receiveUserName", t.getString("receiveUserName"));
            row.put("transName", t.getString("transName"));
            row.put("comment", t.getString("comment"));
            row.put("transNo", t.getString("transNo"));
            list.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("transList", list);
        return out;
    }

    // ---- real name ----

    private static Object isCert(Call call) throws StubServer.Refused {
        JSONObject wallet = wallet(call.store, call.me());
        JSONObject out = new JSONObject();
        out.put("isCert", wallet.getIntValue("isCert"));
        out.put("name", wallet.getIntValue("isCert") == 1 ? wallet.getString("name") : "");
        return out;
    }

    // The identity-check stand-in: a name and an 18-digit ID number whose check digit is right.
    private static Object realnameAuth(Call call) throws StubServer.Refused {
        JSONObject wallet = wallet(call.store, call.me());
        if (wallet.getIntValue("isCert") == 1) {
            throw new StubServer.Refused(NO, "您已完成实名认证");
        }
        int tries = wallet.getIntValue("certTries");
        if (tries <= 0) {
            throw new StubServer.Refused(NO, "实名认证次数已用完");
        }
        String name = trim(call.str("name"));
        String id = trim(call.str("idNumber")).toUpperCase();
        if (!nameOk(name) || !idOk(id)) {
            wallet.put("certTries", tries - 1);
            // The app adds "，您还可以认证N次" from residueCounts.
            throw new StubServer.Refused(NO, "姓名与身份证号不匹配", json("residueCounts", tries - 1));
        }
        certify(wallet, name, id);
        return null;
    }

    // ---- banks and cards ----

    private static Object supportBanks(Call call) throws StubServer.Refused {
        call.me();
        JSONArray list = new JSONArray();
        for (JSONObject bank : call.store.table("walletBanks")) {
            if (bank.getJSONArray("bins").isEmpty()) {
                continue; // the catch-all UnionPay row is no bank of its own
            }
            JSONObject row = new JSONObject();
            row.put("bankId", bank.getString("bankCode"));
            row.put("bankName", bank.getString("bankName"));
            row.put("logo", bank.getString("logo"));
            row.put("trans1Limit", fmt(bank.getBigDecimal("trans1Limit")));
            row.put("dailyLimit", fmt(bank.getBigDecimal("dailyLimit")));
            row.put("rechargeMinAmount", bank.getFloatValue("rechargeMinAmount"));
            list.add(row);
        }
        if (list.isEmpty()) {
            throw new StubServer.Refused(NONE, "暂无支持的银行");
        }
        JSONObject out = new JSONObject();
        out.put("bankLists", list);
        return out;
    }

    // The bank of a card number by its BIN; an empty object when the number fails the Luhn check.
    private static Object bankInfo(Call call) throws StubServer.Refused {
        call.me();
        String number = digits(call.str("cardNumber"));
        JSONObject out = new JSONObject();
        if (luhn(number)) {
            JSONObject bank = bankOf(call.store, number);
            out.put("bankName", bank.getString("bankName"));
            out.put("bankCode", bank.getString("bankCode"));
        }
        return out;
    }

    // The card-check stand-in: any number that passes the Luhn check, owned by the certified name.
    private static Object bindCard(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        JSONObject wallet = wallet(store, me);
        String number = digits(call.str("cardNumber"));
        String phone = trim(call.str("cardPhone"));
        String owner = trim(call.str("cardOwner"));
        String id = trim(call.str("idNumber")).toUpperCase();
        if (!luhn(number)) {
            throw new StubServer.Refused(NO, "银行卡号错误");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Refused(NO, "银行预留手机号格式错误");
        }
        if (wallet.getIntValue("isCert") == 1) {
            if (!owner.equals(wallet.getString("name")) || (!id.isEmpty() && !id.equals(wallet.getString("idNumber")))) {
                throw new StubServer.Refused(NO, "持卡人信息与实名认证信息不一致");
            }
        } else if (id.isEmpty()) {
            throw new StubServer.Refused(NO, "请先进行实名认证");
        } else if (!nameOk(owner) || !idOk(id)) {
            throw new StubServer.Refused(NO, "持卡人姓名与身份证号不匹配");
        }
        for (JSONObject card : myCards(store, userId)) {
            if (number.equals(card.getString("cardNumber"))) {
                throw new StubServer.Refused(NO, "该银行卡已绑定");
            }
        }
        JSONObject bank = bankOf(store, number);
        String code = trim(call.str("bankCode"));
        for (JSONObject b : store.table("walletBanks")) {
            if (!code.isEmpty() && code.equals(b.getString("bankCode"))) {
                bank = b;
            }
        }
        if (wallet.getIntValue("isCert") != 1) {
            certify(wallet, owner, id);
        }
        JSONObject card = new JSONObject();
        card.put("cardId", store.nextId());
        card.put("userId", userId);
        card.put("cardNumber", number);
        card.put("cardExtName", number.substring(number.length() - 4));
        card.put("phone", phone);
        card.put("cardOwner", wallet.getString("name"));
        card.put("bankCode", bank.getString("bankCode"));
        card.put("verified", 0);
        card.put("createTime", System.currentTimeMillis());
        store.table("cards").add(card);
        store.sendSms(phone); // the bank's confirmation code, checked by walletBindCardVerify
        return null;
    }

    private static Object bindCardVerify(Call call) throws StubServer.Refused {
        JSONObject card = myCard(call, call.str("cardId"));
        if (!call.store.checkSms(card.getString("phone"), trim(call.str("verifyCode")))) {
            throw new StubServer.Refused(NO, "验证码错误");
        }
        card.put("verified", 1);
        return null;
    }

    // A refusal carries its message in data too: the app shows data on a failed unbind.
    private static Object unbindCard(Call call) throws StubServer.Refused {
        JSONObject card;
        try {
            card = myCard(call, call.str("cardId"));
        } catch (StubServer.Refused r) {
            throw withMessage(r);
        }
        call.store.table("cards").remove(card);
        JSONObject out = new JSONObject();
        out.put("cardId", card.getString("cardId"));
        return out;
    }

    private static Object limits(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONArray list = new JSONArray();
        for (JSONObject card : newestFirst(myCards(call.store, me.getString("userId")))) {
            list.add(cardJson(call.store, card));
        }
        JSONObject out = new JSONObject();
        out.put("cardLimitList", list);
        return out;
    }

    // The latest bound card, with what the user may withdraw today; an empty object without a card.
    private static Object firstCard(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        List<JSONObject> cards = newestFirst(myCards(store, userId));
        if (cards.isEmpty()) {
            return new JSONObject();
        }
        settle(store);
        JSONObject out = cardJson(store, cards.get(0));
        out.put("amount", fmt(balance(store, userId)));
        out.put("singleWithdrawMinAmout", rules(store).getIntValue("singleWithdrawMinAmount"));
        out.put("residueDayWithdrawCounts", withdrawsLeft(store, userId));
        return out;
    }

    // ---- pay password ----

    private static Object checkPayPasswd(Call call) throws StubServer.Refused {
        JSONObject wallet = wallet(call.store, call.me());
        checkPassword(call.store, wallet, call.str("payPasswd"));
        wallet.put("mayResetUntil", System.currentTimeMillis() + 10 * 60_000L);
        return null;
    }

    // Allowed with no password yet, or right after the old password or the SMS code was checked.
    private static Object setPayPasswd(Call call) throws StubServer.Refused {
        JSONObject wallet = wallet(call.store, call.me());
        String password = trim(call.str("payPasswd"));
        if (!password.matches("\\d{6}")) {
            throw new StubServer.Refused(NO, "支付密码须为6位数字");
        }
        if (!empty(wallet.getString("payPasswd")) && wallet.getLongValue("mayResetUntil") < System.currentTimeMillis()) {
            throw new StubServer.Refused(NO, "请先验证原支付密码");
        }
        wallet.put("payPasswd", password);
        wallet.put("payTries", rules(call.store).getIntValue("payPasswordTries"));
        wallet.put("mayResetUntil", 0L);
        return null;
    }

    // Identity check for a forgotten pay password; then the SMS code goes to the account phone.
    private static Object forgetPayPswd(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject wallet = wallet(call.store, me);
        if (wallet.getIntValue("isCert") != 1) {
            throw new StubServer.Refused(NO, "您还未实名认证");
        }
        if (!trim(call.str("name")).equals(wallet.getString("name"))
                || !trim(call.str("idNumber")).toUpperCase().equals(wallet.getString("idNumber"))) {
            throw new StubServer.Refused(NO, "姓名或身份证号与实名认证信息不一致");
        }
        if (empty(me.getString("phone")) || !me.getString("phone").equals(trim(call.str("phone")))) {
            throw new StubServer.Refused(NO, "手机号与账户绑定的手机号不一致");
        }
        call.store.sendSms(me.getString("phone"));
        return null;
    }

    private static Object checkPhone(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject wallet = wallet(call.store, me);
        String phone = trim(call.str("phone"));
        if (!phone.equals(me.getString("phone")) || !call.store.checkSms(phone, trim(call.str("validationCode")))) {
            throw new StubServer.Refused(NO, "验证码错误");
        }
        wallet.put("mayResetUntil", System.currentTimeMillis() + 10 * 60_000L);
        return null;
    }

    // Resends the bank code of a card transaction, or without one the account phone's code.
    private static Object reSms(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        String transId = call.str("transId");
        if (empty(transId)) {
            if (empty(me.getString("phone"))) {
                throw new StubServer.Refused(NO, "您还未绑定手机号");
            }
            call.store.sendSms(me.getString("phone"));
            return null;
        }
        JSONObject trans = myTrans(call, transId);
        JSONObject card = call.store.find("cards", "cardId", trans.getString("cardId"));
        if (trans.getIntValue("fromType") != 1 || card == null) {
            throw new StubServer.Refused(NO, "该交易无需短信验证");
        }
        call.store.sendSms(card.getString("phone"));
        return null;
    }

    // ---- recharge, withdraw, confirmation ----

    private static Object recharge(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        JSONObject card = myCard(call, call.str("cardId"));
        BigDecimal amount = amount(call.body.get("amount"));
        checkCardLimits(store, card, amount);
        JSONObject trans = newTrans(store, me.getString("userId"), RECHARGE, amount, 1, card.getString("cardId"));
        trans.put("transName", "充值");
        store.sendSms(card.getString("phone"));
        JSONObject out = new JSONObject();
        out.put("transId", trans.getString("transId"));
        return out;
    }

    private static Object withdraw(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        JSONObject card = myCard(call, call.str("cardId"));
        BigDecimal amount = amount(call.body.get("amount"));
        settle(store);
        int min = rules(store).getIntValue("singleWithdrawMinAmount");
        if (amount.compareTo(BigDecimal.valueOf(min)) < 0) {
            throw new StubServer.Refused(NO, "您本次最小提现金额为" + min + "元");
        }
        if (amount.compareTo(bankOfCard(store, card).getBigDecimal("trans1Limit")) > 0) {
            throw new StubServer.Refused(NO, "提现金额超过单笔限额");
        }
        if (amount.compareTo(balance(store, userId)) > 0) {
            throw new StubServer.Refused(NO, "钱包余额不足");
        }
        if (withdrawsLeft(store, userId) <= 0) {
            throw new StubServer.Refused(NO, "今日提现次数已用完");
        }
        JSONObject trans = newTrans(store, userId, WITHDRAW, amount, 0, card.getString("cardId"));
        trans.put("transName", "提现");
        JSONObject out = new JSONObject();
        out.put("transId", trans.getString("transId"));
        return out;
    }

    // Confirms a transaction: card-funded ones with the bank's SMS code and then the payment
    // gateway; wallet-funded ones (withdrawals, packets paid from the balance) with the pay password.
    // The pay screens read a refusal's reason from data.message.
    private static Object confirm(Call call) throws StubServer.Refused {
        try {
            return confirmOrRefuse(call);
        } catch (StubServer.Refused r) {
            throw withMessage(r);
        }
    }

    private static Object confirmOrRefuse(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        JSONObject trans = myTrans(call, call.str("transId"));
        int status = trans.getIntValue("transStatus");
        if (status == PAID) {
            throw new StubServer.Refused(NO, "该订单已支付");
        }
        if (status != UNPAID && !(status == FAILED && trans.getIntValue("fromType") == 1)) {
            throw new StubServer.Refused(NO, "该订单已失效");
        }
        String code = trim(call.str("payPasswd"));
        if (trans.getIntValue("fromType") == 1) {
            JSONObject card = store.find("cards", "cardId", trans.getString("cardId"));
            if (card == null) {
                throw new StubServer.Refused(NO, "银行卡已解绑");
            }
            if (!store.checkSms(card.getString("phone"), code)) {
                throw new StubServer.Refused(NO, "验证码错误");
            }
            if (!StubServer.gatewayPays) {
                trans.put("transStatus", FAILED);
                trans.put("failReason", "银行未完成扣款");
                StubServer.log("payment gateway: transaction " + trans.getString("transId") + " unpaid");
                throw new StubServer.Refused(NO, "银行未完成扣款");
            }
            paid(store, trans);
            return null;
        }
        checkPassword(store, wallet(store, me), code);
        settle(store);
        if (trans.getBigDecimal("amount").compareTo(balance(store, userId)) > 0) {
            throw new StubServer.Refused(NO, "钱包余额不足");
        }
        paid(store, trans);
        return null;
    }

    private static Object transStatus(Call call) throws StubServer.Refused {
        call.me();
        JSONObject trans = myTrans(call, call.str("transId"));
        JSONObject out = new JSONObject();
        out.put("transStatus", trans.getIntValue("transStatus"));
        out.put("transId", trans.getString("transId"));
        return out;
    }

    // ---- red packets ----

    // The balance and the cards a red packet can be paid with.
    private static Object changePayment(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        settle(store);
        JSONArray cards = new JSONArray();
        for (JSONObject card : newestFirst(myCards(store, me.getString("userId")))) {
            cards.add(cardJson(store, card));
        }
        JSONObject out = new JSONObject();
        out.put("accountBalance", fmt(balance(store, me.getString("userId"))));
        out.put("cards", cards);
        return out;
    }

    // The user's own running activities that have no paid promotion packet yet.
    private static Object popularizeList(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (JSONObject post : newestFirst(store.select("posts", p -> userId.equals(p.getString("userId")) && isActivity(p)))) {
            String activityId = activityIdOf(post);
            long end = timeOf(post, "endTime", "endtime");
            if (end > 0 && end < now) {
                continue;
            }
            JSONObject packet = promoPacket(store, activityId);
            if (packet != null && packet.getIntValue("status") == 1) {
                continue;
            }
            JSONObject row = new JSONObject();
            row.put("activityId", activityId);
            row.put("activityTitle", post.getString("title"));
            row.put("isPay", packet == null ? 0 : 1);
            row.put("transId", packet == null ? "" : packet.getString("transId"));
            list.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("activityLists", list);
        return out;
    }

    // The saved form of an unpaid promotion packet.
    private static Object unpayPop(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject packet = promoPacket(call.store, call.str("activityId"));
        if (packet == null || packet.getIntValue("status") != 0 || !me.getString("userId").equals(packet.getString("userId"))) {
            throw new StubServer.Refused(NONE, "没有未支付的红包");
        }
        JSONObject out = new JSONObject();
        out.put("reType", packet.getIntValue("reType"));
        out.put("count", packet.getString("count"));
        out.put("rollMin", packet.getString("rollMin"));
        out.put("rollMax", packet.getString("rollMax"));
        out.put("amount", packet.getString("amount"));
        return out;
    }

    // A promotion packet for one of the user's activities, unpaid until confirmed.
    private static Object sendPopularize(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        String activityId = call.str("activityId");
        JSONObject post = activity(store, activityId);
        if (post == null || !userId.equals(post.getString("userId"))) {
            throw new StubServer.Refused(NO, "请选择您自己的活动");
        }
        JSONObject packet = promoPacket(store, activityId);
        if (packet != null && packet.getIntValue("status") == 1) {
            throw new StubServer.Refused(NO, "该活动已发过推广红包");
        }
        BigDecimal amount = amount(call.body.get("amount"));
        int count = count(call.body.get("count"));
        int reType = call.num("reType", 1);
        BigDecimal rollMin = BigDecimal.ZERO, rollMax = BigDecimal.ZERO;
        checkPacketAmount(store, amount, count);
        if (reType == 0) {
            rollMin = amount(call.body.get("rollMin"));
            rollMax = amount(call.body.get("rollMax"));
            BigDecimal n = BigDecimal.valueOf(count);
            if (rollMin.compareTo(rollMax) >= 0 || rollMin.multiply(n).compareTo(amount) > 0 || rollMax.multiply(n).compareTo(amount) < 0) {
                throw new StubServer.Refused(NO, "红包最小值须小于平均值，最大值须大于平均值");
            }
        }
        JSONObject trans = fund(call, userId, amount);
        if (packet == null) {
            packet = new JSONObject();
            packet.put("reId", store.nextId());
            packet.put("userId", userId);
            packet.put("sendReType", 1);
            packet.put("activityId", activityId);
            packet.put("status", 0);
            packet.put("createTime", System.currentTimeMillis());
            store.table("packets").add(packet);
        } else {
            JSONObject old = store.find("transactions", "transId", packet.getString("transId"));
            if (old != null && old.getIntValue("transStatus") != PAID) {
                store.table("transactions").remove(old);
            }
        }
        packet.put("activityTitle", post.getString("title"));
        packet.put("reType", reType);
        packet.put("count", String.valueOf(count));
        packet.put("amount", fmt(amount));
        packet.put("rollMin", reType == 0 ? fmt(rollMin) : "");
        packet.put("rollMax", reType == 0 ? fmt(rollMax) : "");
        packet.put("comment", trim(call.str("comment")));
        packet.put("transId", trans.getString("transId"));
        // The activity's own flag, as its screens read it: 1 = a promotion packet awaits payment.
        post.put("isPay", 1);
        post.put("transId", trans.getString("transId"));
        trans.put("reId", packet.getString("reId"));
        trans.put("sendReType", 1);
        trans.put("activityTitle", post.getString("title"));
        trans.put("comment", packet.getString("comment"));
        JSONObject out = new JSONObject();
        out.put("transId", trans.getString("transId"));
        out.put("reId", packet.getString("reId"));
        return out;
    }

    // A one-to-one chat packet (kept 24 hours), unpaid until confirmed.
    private static Object sendChat(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        String receiver = trim(call.str("receiveUserId"));
        if (receiver.equals(userId)) {
            throw new StubServer.Refused(NO, "不能给自己发红包");
        }
        if (!receiver.isEmpty() && store.find("users", "userId", receiver) == null) {
            throw new StubServer.Refused(NO, "收红包的用户不存在");
        }
        BigDecimal amount = amount(call.body.get("amount"));
        checkPacketAmount(store, amount, 1);
        JSONObject trans = fund(call, userId, amount);
        JSONObject packet = new JSONObject();
        packet.put("reId", store.nextId());
        packet.put("userId", userId);
        packet.put("sendReType", 2);
        packet.put("reType", 1);
        packet.put("receiveUserId", receiver);
        packet.put("count", "1");
        packet.put("amount", fmt(amount));
        packet.put("comment", trim(call.str("comment")));
        packet.put("transId", trans.getString("transId"));
        packet.put("status", 0);
        packet.put("createTime", System.currentTimeMillis());
        store.table("packets").add(packet);
        trans.put("reId", packet.getString("reId"));
        trans.put("sendReType", 2);
        trans.put("receiveUserName", receiver.isEmpty() ? "" : userName(store, receiver));
        trans.put("comment", packet.getString("comment"));
        JSONObject out = new JSONObject();
        out.put("transId", trans.getString("transId"));
        out.put("reId", packet.getString("reId"));
        out.put("userId", userId);
        return out;
    }

    private static Object chatDetail(Call call) throws StubServer.Refused {
        call.me();
        Store store = call.store;
        settle(store);
        JSONObject packet = packet(store, call.str("reId"));
        List<JSONObject> grabs = grabsOf(store, packet);
        JSONObject out = new JSONObject();
        out.put("avatar", avatar(store, packet.getString("userId")));
        out.put("userName", userName(store, packet.getString("userId")));
        out.put("comment", packet.getString("comment"));
        out.put("reAmount", packet.getString("amount"));
        out.put("isGetRe", grabs.isEmpty() ? 0 : 1);
        JSONArray list = new JSONArray();
        for (JSONObject grab : grabs) {
            JSONObject row = new JSONObject();
            row.put("avatar", avatar(store, grab.getString("userId")));
            row.put("userName", userName(store, grab.getString("userId")));
            row.put("reAmount", grab.getString("amount"));
            row.put("createTime", grab.getString("createTime"));
            row.put("comment", grab.getString("comment"));
            row.put("transId", grab.getString("transId"));
            list.add(row);
        }
        out.put("reLists", list);
        return out;
    }

    private static Object chatGet(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        settle(store);
        JSONObject packet = packet(store, call.str("reId"));
        String receiver = packet.getString("receiveUserId");
        if (!empty(receiver) && !receiver.equals(me.getString("userId"))) {
            throw new StubServer.Refused(NO, "这不是发给您的红包");
        }
        JSONObject grab = grab(store, packet, me.getString("userId"), null);
        JSONObject out = new JSONObject();
        out.put("reAmount", grab.getString("amount"));
        return out;
    }

    // A thank-you note on one claim (named by the claim's transaction).
    private static Object chatLeaveMsg(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject grab = call.store.find("packetGrabs", "transId", call.str("transId"));
        if (grab == null || !me.getString("userId").equals(grab.getString("userId"))) {
            throw new StubServer.Refused(NO, "只能给自己领取的红包留言");
        }
        String comment = trim(call.str("comment"));
        if (comment.isEmpty()) {
            throw new StubServer.Refused(NO, "留言不能为空");
        }
        grab.put("comment", comment);
        return null;
    }

    private static Object givenOut(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        settle(store);
        String userId = me.getString("userId");
        List<JSONObject> sent = newestFirst(store.select("packets", p -> userId.equals(p.getString("userId")) && p.getIntValue("status") == 1));
        List<JSONObject> page = Store.page(sent, call.num("skip", 0), call.num("size", 10));
        if (page.isEmpty()) {
            throw new StubServer.Refused(NONE, "暂无发出的红包");
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : page) {
            JSONObject row = new JSONObject();
            row.put("reId", p.getString("reId"));
            row.put("activityId", p.getString("activityId"));
            row.put("activityTitle", p.getString("activityTitle"));
            String receiver = p.getString("receiveUserId");
            row.put("receiveUserName", empty(receiver) ? "" : userName(store, receiver));
            row.put("sendReType", p.getIntValue("sendReType"));
            row.put("reType", p.getString("reType"));
            row.put("processStatus", String.valueOf(processStatus(store, p)));
            row.put("count", p.getString("count"));
            row.put("residueCount", String.valueOf(p.getIntValue("count") - grabsOf(store, p).size()));
            row.put("amount", p.getString("amount"));
            row.put("startTime", p.getString("startTime"));
            row.put("endTime", p.getString("endTime"));
            list.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("sendCount", String.valueOf(sent.size()));
        out.put("sendAmount", fmt(sum(sent, "amount")));
        out.put("transReLists", list);
        return out;
    }

    private static Object received(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        String userId = me.getString("userId");
        List<JSONObject> grabs = newestFirst(store.select("packetGrabs", g -> userId.equals(g.getString("userId"))));
        List<JSONObject> page = Store.page(grabs, call.num("skip", 0), call.num("size", 10));
        if (page.isEmpty()) {
            throw new StubServer.Refused(NONE, "暂无收到的红包");
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : page) {
            JSONObject p = store.find("packets", "reId", g.getString("reId"));
            JSONObject row = new JSONObject();
            row.put("createTime", g.getString("createTime"));
            row.put("sendReType", p.getIntValue("sendReType"));
            row.put("activityTitle", p.getString("activityTitle"));
            row.put("sendUserName", userName(store, p.getString("userId")));
            row.put("comment", p.getString("comment"));
            row.put("reType", p.getIntValue("reType"));
            row.put("transAmount", g.getString("amount"));
            list.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("receiveCount", String.valueOf(grabs.size()));
        out.put("receiveAmount", fmt(sum(grabs, "amount")));
        out.put("transReLists", list);
        return out;
    }

    // The claims of one promotion packet, with the channel each claimer shared to.
    private static Object popularizeDetail(Call call) throws StubServer.Refused {
        call.me();
        Store store = call.store;
        settle(store);
        JSONObject packet = packet(store, call.str("reId"));
        List<JSONObject> grabs = newestFirst(grabsOf(store, packet));
        int skip = call.num("skip", 0);
        if (grabs.isEmpty() && skip == 0) {
            throw new StubServer.Refused(NONE, "您的红包还没人领取");
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : Store.page(grabs, skip, call.num("size", 10))) {
            JSONObject row = new JSONObject();
            row.put("userAvatar", avatar(store, g.getString("userId")));
            row.put("userNickName", userName(store, g.getString("userId")));
            row.put("amount", g.getString("amount"));
            row.put("shareSource", g.getString("shareSource"));
            row.put("createTime", g.getString("createTime"));
            list.add(row);
        }
        JSONObject out = new JSONObject();
        out.put("collectNumber", String.valueOf(grabs.size()));
        out.put("count", packet.getString("count"));
        out.put("balance", fmt(packet.getBigDecimal("amount").subtract(sum(grabs, "amount"))));
        out.put("amount", packet.getString("amount"));
        out.put("transLists", list);
        return out;
    }

    // ---- share rewards and statistics ----

    // A share of an activity (or long text): counted, and paid from the activity's running
    // promotion packet when the sharer has not had a share of it yet.
    private static Object shareSuccess(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        Store store = call.store;
        settle(store);
        String postId = call.str("activityId");
        String source = trim(call.str("shareSource"));
        JSONObject share = new JSONObject();
        share.put("shareId", store.nextId());
        share.put("postId", postId);
        share.put("userId", me.getString("userId"));
        share.put("shareSource", source);
        share.put("createTime", System.currentTimeMillis());
        store.table("shares").add(share);
        BigDecimal reward = BigDecimal.ZERO;
        JSONObject packet = promoPacket(store, postId);
        if (packet != null && packet.getIntValue("status") == 1 && processStatus(store, packet) == 1
                && !me.getString("userId").equals(packet.getString("userId"))
                && grabsOf(store, packet).size() < packet.getIntValue("count")
                && store.select("packetGrabs", g -> g.getString("reId").equals(packet.getString("reId"))
                        && g.getString("userId").equals(me.getString("userId"))).isEmpty()) {
            reward = grab(store, packet, me.getString("userId"), source).getBigDecimal("amount");
        }
        JSONObject out = new JSONObject();
        out.put("reAmount", reward.floatValue());
        out.put("isShare", 1);
        out.put("shareNum", store.select("shares", s -> postId != null && postId.equals(s.getString("postId"))).size());
        return out;
    }

    // Shares of an activity per channel: totals, percentages and a count per day.
    private static Object shareStatMain(Call call) throws StubServer.Refused {
        call.me();
        List<JSONObject> shares = sharesOf(call.store, call.str("activityId"));
        if (shares.isEmpty()) {
            throw new StubServer.Refused(NONE, "未查到数据");
        }
        int[] total = new int[4];
        for (JSONObject s : shares) {
            int c = channel(s.getString("shareSource"));
            if (c >= 0) {
                total[c]++;
            }
        }
        int all = total[0] + total[1] + total[2] + total[3];
        String[] keys = {"friend", "qq", "weixin", "weibo"};
        JSONObject num = new JSONObject(), percent = new JSONObject();
        for (int c = 0; c < 4; c++) {
            num.put(keys[c], String.valueOf(total[c]));
            percent.put(keys[c], String.valueOf(all == 0 ? 0 : Math.round(100.0 * total[c] / all)));
        }
        JSONObject totals = new JSONObject();
        totals.put("num", num);
        totals.put("percent", percent);
        ZoneId zone = ZoneId.systemDefault();
        LocalDate first = LocalDate.now(zone), last = first;
        for (JSONObject s : shares) {
            LocalDate day = Instant.ofEpochMilli(s.getLongValue("createTime")).atZone(zone).toLocalDate();
            first = day.isBefore(first) ? day : first;
        }
        List<Long> buckets = new ArrayList<>();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            buckets.add(day.atStartOfDay(zone).toInstant().toEpochMilli());
        }
        JSONObject out = new JSONObject();
        out.put("total", totals);
        out.put("dayChart", chart(shares, buckets, DAY));
        return out;
    }

    // The same counts by hour for one day (date: a day from dayChart.date).
    private static Object shareStatHour(Call call) throws StubServer.Refused {
        call.me();
        ZoneId zone = ZoneId.systemDefault();
        long start = Instant.ofEpochMilli(call.body.getLongValue("date")).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
        List<JSONObject> shares = new ArrayList<>();
        for (JSONObject s : sharesOf(call.store, call.str("activityId"))) {
            long t = s.getLongValue("createTime");
            if (t >= start && t < start + DAY) {
                shares.add(s);
            }
        }
        if (shares.isEmpty()) {
            throw new StubServer.Refused(NONE, "未查到数据");
        }
        List<Long> buckets = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            buckets.add(start + h * HOUR);
        }
        return chart(shares, buckets, HOUR);
    }

    // ---- shared helpers ----

    // The user's wallet account, opened on first use.
    private static JSONObject wallet(Store store, JSONObject user) {
        String userId = user.getString("userId");
        JSONObject wallet = store.find("wallets", "userId", userId);
        if (wallet == null) {
            wallet = new JSONObject();
            wallet.put("userId", userId);
            wallet.put("isLock", 0);
            wallet.put("isCert", 0);
            wallet.put("name", "");
            wallet.put("idNumber", "");
            wallet.put("payPasswd", "");
            wallet.put("payTries", rules(store).getIntValue("payPasswordTries"));
            wallet.put("certTries", rules(store).getIntValue("certTries"));
            wallet.put("mayResetUntil", 0L);
            store.table("wallets").add(wallet);
        }
        return wallet;
    }

    private static JSONObject rules(Store store) {
        JSONObject rules = store.data.getJSONObject("walletRules");
        return rules == null ? new JSONObject() : rules;
    }

    private static void certify(JSONObject wallet, String name, String id) {
        wallet.put("isCert", 1);
        wallet.put("name", name);
        wallet.put("idNumber", id);
    }

    // Balance = paid money in (recharges, claims, refunds) minus paid money out of the wallet
    // (withdrawals, packets paid from the balance).
    private static BigDecimal balance(Store store, String userId) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JSONObject t : store.select("transactions", t -> userId.equals(t.getString("userId")))) {
            if (t.getIntValue("transStatus") != PAID) {
                continue;
            }
            int type = t.getIntValue("transType");
            if (type == RECHARGE || type == RECEIVE || type == REFUND) {
                balance = balance.add(t.getBigDecimal("amount"));
            } else if (type == WITHDRAW || (type == SEND && t.getIntValue("fromType") == 0)) {
                balance = balance.subtract(t.getBigDecimal("amount"));
            }
        }
        return balance;
    }

    private static JSONObject newTrans(Store store, String userId, int type, BigDecimal amount, int fromType, String cardId) {
        long now = System.currentTimeMillis();
        JSONObject t = new JSONObject();
        String id = store.nextId();
        t.put("transId", id);
        t.put("transNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id);
        t.put("userId", userId);
        t.put("transType", type);
        t.put("transStatus", UNPAID);
        t.put("amount", fmt(amount));
        t.put("fromType", fromType);
        t.put("cardId", cardId);
        t.put("sendReType", 0);
        t.put("createTime", now);
        store.table("transactions").add(t);
        return t;
    }

    // The transaction that pays a new red packet: from the balance (transFromType 0, confirmed with
    // the pay password) or from a card (1, confirmed with the bank's SMS code).
    private static JSONObject fund(Call call, String userId, BigDecimal amount) throws StubServer.Refused {
        Store store = call.store;
        if (call.num("transFromType", 0) == 0) {
            settle(store);
            if (amount.compareTo(balance(store, userId)) > 0) {
                throw new StubServer.Refused(NO, "您钱包余额不足");
            }
            return newTrans(store, userId, SEND, amount, 0, "");
        }
        JSONObject card = myCard(call, call.str("transFromRefId"));
        checkCardLimits(store, card, amount);
        JSONObject trans = newTrans(store, userId, SEND, amount, 1, card.getString("cardId"));
        store.sendSms(card.getString("phone"));
        return trans;
    }

    // A paid transaction: a packet it pays for is published.
    private static void paid(Store store, JSONObject trans) {
        trans.put("transStatus", PAID);
        if (trans.getIntValue("transType") != SEND) {
            return;
        }
        JSONObject packet = store.find("packets", "reId", trans.getString("reId"));
        if (packet == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long start = now, end;
        if (packet.getIntValue("sendReType") == 1) {
            JSONObject post = activity(store, packet.getString("activityId"));
            if (post != null) {
                post.put("isPay", 2); // the activity's flag: a paid promotion packet
            }
            start = Math.max(timeOf(post, "startTime", "starttime"), now);
            end = timeOf(post, "endTime", "endtime");
            if (end <= start) {
                end = start + rules(store).getLongValue("promotionDays") * DAY;
            }
        } else {
            end = now + rules(store).getLongValue("chatPacketHours") * HOUR;
        }
        packet.put("status", 1);
        packet.put("startTime", String.valueOf(start));
        packet.put("endTime", String.valueOf(end));
    }

    // Checks the pay password, counting wrong tries; none left locks it until it is reset.
    // A refusal sends the tries left (residueCounts) and its message in data, where the app reads them.
    private static void checkPassword(Store store, JSONObject wallet, String password) throws StubServer.Refused {
        if (empty(wallet.getString("payPasswd"))) {
            throw new StubServer.Refused(NO, "您还未设置支付密码", json("residueCounts", 0, "message", "您还未设置支付密码"));
        }
        int tries = wallet.getIntValue("payTries");
        if (tries <= 0) {
            throw new StubServer.Refused(NO, "支付密码已锁定，请找回支付密码", json("residueCounts", 0, "message", "支付密码已锁定，请找回支付密码"));
        }
        if (!wallet.getString("payPasswd").equals(trim(password))) {
            wallet.put("payTries", tries - 1);
            String msg = tries - 1 > 0 ? "支付密码输入错误，还可以输入" + (tries - 1) + "次" : "支付密码已锁定，请找回支付密码";
            throw new StubServer.Refused(NO, msg, json("residueCounts", tries - 1, "message", msg));
        }
        wallet.put("payTries", rules(store).getIntValue("payPasswordTries"));
    }

    // 0 waiting, 1 running, 2 expired, 3 stopped (its activity is gone).
    private static int processStatus(Store store, JSONObject packet) {
        long now = System.currentTimeMillis();
        if (packet.getIntValue("sendReType") == 1 && activity(store, packet.getString("activityId")) == null) {
            return 3;
        }
        if (now > packet.getLongValue("endTime")) {
            return 2;
        }
        return now < packet.getLongValue("startTime") ? 0 : 1;
    }

    // Refunds what is left of expired or stopped packets to their senders (transType 5).
    private static void settle(Store store) {
        for (JSONObject p : store.select("packets", p -> p.getIntValue("status") == 1 && !p.getBooleanValue("settled"))) {
            if (processStatus(store, p) < 2) {
                continue;
            }
            p.put("settled", true);
            BigDecimal left = p.getBigDecimal("amount").subtract(sum(grabsOf(store, p), "amount"));
            if (left.signum() > 0) {
                JSONObject t = newTrans(store, p.getString("userId"), REFUND, left, 0, "");
                t.put("transStatus", PAID);
                t.put("reId", p.getString("reId"));
                t.put("sendReType", p.getIntValue("sendReType"));
                t.put("activityTitle", p.getString("activityTitle"));
                String receiver = p.getString("receiveUserId");
                t.put("receiveUserName", empty(receiver) ? "" : userName(store, receiver));
                t.put("transName", "红包退款");
            }
        }
    }

    // Claims one share of a running packet for the user and credits it to their wallet.
    private static JSONObject grab(Store store, JSONObject packet, String userId, String shareSource) throws StubServer.Refused {
        if (packet.getIntValue("status") != 1) {
            throw new StubServer.Refused(NO, "红包还未支付");
        }
        if (userId.equals(packet.getString("userId"))) {
            throw new StubServer.Refused(NO, "不能领取自己发的红包");
        }
        int state = processStatus(store, packet);
        if (state != 1) {
            throw new StubServer.Refused(NO, state == 0 ? "红包还未开始" : "红包已过期");
        }
        List<JSONObject> grabs = grabsOf(store, packet);
        for (JSONObject g : grabs) {
            if (userId.equals(g.getString("userId"))) {
                throw new StubServer.Refused(NO, "您已领取过该红包");
            }
        }
        int left = packet.getIntValue("count") - grabs.size();
        if (left <= 0) {
            throw new StubServer.Refused(NO, "红包已被领完");
        }
        long rest = cents(packet.getBigDecimal("amount").subtract(sum(grabs, "amount")));
        long share;
        if (left == 1) {
            share = rest;
        } else if (packet.getIntValue("reType") == 0) {
            long min = cents(packet.getBigDecimal("rollMin")), max = cents(packet.getBigDecimal("rollMax"));
            long lo = Math.max(min, rest - (left - 1) * max), hi = Math.min(max, rest - (left - 1) * min);
            share = lo > hi ? rest / left : lo + (long) (random.nextDouble() * (hi - lo + 1));
        } else {
            share = rest / left;
        }
        BigDecimal amount = BigDecimal.valueOf(share, 2);
        JSONObject t = newTrans(store, userId, RECEIVE, amount, 0, "");
        t.put("transStatus", PAID);
        t.put("reId", packet.getString("reId"));
        t.put("sendReType", packet.getIntValue("sendReType"));
        t.put("activityTitle", packet.getString("activityTitle"));
        t.put("transName", packet.getIntValue("sendReType") == 1 ? packet.getString("activityTitle")
                : userName(store, packet.getString("userId")) + "的红包");
        JSONObject grab = new JSONObject();
        grab.put("grabId", store.nextId());
        grab.put("reId", packet.getString("reId"));
        grab.put("userId", userId);
        grab.put("amount", fmt(amount));
        grab.put("shareSource", shareSource);
        grab.put("comment", "");
        grab.put("transId", t.getString("transId"));
        grab.put("createTime", String.valueOf(t.getLongValue("createTime")));
        store.table("packetGrabs").add(grab);
        return grab;
    }

    private static List<JSONObject> grabsOf(Store store, JSONObject packet) {
        String reId = packet.getString("reId");
        return store.select("packetGrabs", g -> reId.equals(g.getString("reId")));
    }

    private static JSONObject packet(Store store, String reId) throws StubServer.Refused {
        JSONObject packet = store.find("packets", "reId", reId);
        if (packet == null || packet.getIntValue("status") != 1) {
            throw new StubServer.Refused(NO, "红包不存在");
        }
        return packet;
    }

    private static JSONObject promoPacket(Store store, String activityId) {
        List<JSONObject> rows = store.select("packets", p -> p.getIntValue("sendReType") == 1
                && activityId != null && activityId.equals(p.getString("activityId")));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static void checkPacketAmount(Store store, BigDecimal amount, int count) throws StubServer.Refused {
        int max = rules(store).getIntValue("packetMaxAmount");
        if (amount.compareTo(BigDecimal.valueOf(max)) > 0) {
            throw new StubServer.Refused(NO, "红包总金额不能大于" + max + "元");
        }
        if (cents(amount) < count) {
            throw new StubServer.Refused(NO, "单个红包需大于0.01元");
        }
    }

    // Per-transaction and daily limits of the card's bank, and its recharge minimum.
    private static void checkCardLimits(Store store, JSONObject card, BigDecimal amount) throws StubServer.Refused {
        JSONObject bank = bankOfCard(store, card);
        if (amount.compareTo(bank.getBigDecimal("rechargeMinAmount")) < 0) {
            throw new StubServer.Refused(NO, "金额不能小于该卡最低金额" + bank.getString("rechargeMinAmount") + "元");
        }
        if (amount.compareTo(bank.getBigDecimal("trans1Limit")) > 0) {
            throw new StubServer.Refused(NO, "超过该卡单笔限额" + fmt(bank.getBigDecimal("trans1Limit")) + "元");
        }
        if (amount.compareTo(dailyLeft(store, card)) > 0) {
            throw new StubServer.Refused(NO, "超过该卡当日可用额度" + fmt(dailyLeft(store, card)) + "元");
        }
    }

    // What the card may still pay today under its bank's daily limit.
    private static BigDecimal dailyLeft(Store store, JSONObject card) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        String cardId = card.getString("cardId");
        List<JSONObject> used = store.select("transactions", t -> cardId.equals(t.getString("cardId")) && t.getIntValue("fromType") == 1
                && t.getIntValue("transStatus") == PAID && t.getLongValue("createTime") >= today);
        return bankOfCard(store, card).getBigDecimal("dailyLimit").subtract(sum(used, "amount")).max(BigDecimal.ZERO);
    }

    private static int withdrawsLeft(Store store, String userId) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int done = store.select("transactions", t -> userId.equals(t.getString("userId")) && t.getIntValue("transType") == WITHDRAW
                && t.getIntValue("transStatus") == PAID && t.getLongValue("createTime") >= today).size();
        return Math.max(0, rules(store).getIntValue("dayWithdrawCounts") - done);
    }

    private static List<JSONObject> myCards(Store store, String userId) {
        return store.select("cards", c -> userId.equals(c.getString("userId")));
    }

    private static JSONObject myCard(Call call, String cardId) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject card = call.store.find("cards", "cardId", cardId);
        if (card == null || !me.getString("userId").equals(card.getString("userId"))) {
            throw new StubServer.Refused(NO, "请选择您已绑定的银行卡");
        }
        return card;
    }

    private static JSONObject myTrans(Call call, String transId) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject trans = call.store.find("transactions", "transId", transId);
        if (trans == null || !me.getString("userId").equals(trans.getString("userId"))) {
            throw new StubServer.Refused(NO, "交易不存在");
        }
        return trans;
    }

    // A bound card as the app's BankcardInfo reads it.
    private static JSONObject cardJson(Store store, JSONObject card) {
        JSONObject bank = bankOfCard(store, card);
        JSONObject out = new JSONObject();
        out.put("cardId", card.getString("cardId"));
        out.put("bankId", bank.getString("bankCode"));
        out.put("bankName", bank.getString("bankName"));
        out.put("logo", bank.getString("logo"));
        out.put("cardExtName", card.getString("cardExtName"));
        out.put("phone", card.getString("phone"));
        out.put("trans1Limit", fmt(bank.getBigDecimal("trans1Limit")));
        out.put("dailyLimit", fmt(dailyLeft(store, card)));
        out.put("rechargeMinAmount", bank.getFloatValue("rechargeMinAmount"));
        out.put("expectedTimeIntoAccount", rules(store).getString("expectedTimeIntoAccount"));
        return out;
    }

    // The bank whose BIN starts the number; the catch-all row (no BINs) otherwise.
    private static JSONObject bankOf(Store store, String number) {
        JSONObject fallback = null;
        for (JSONObject bank : store.table("walletBanks")) {
            JSONArray bins = bank.getJSONArray("bins");
            if (bins.isEmpty()) {
                fallback = bank;
            }
            for (Object bin : bins) {
                if (number.startsWith(bin.toString())) {
                    return bank;
                }
            }
        }
        return fallback;
    }

    private static JSONObject bankOfCard(Store store, JSONObject card) {
        JSONObject bank = store.find("walletBanks", "bankCode", card.getString("bankCode"));
        return bank != null ? bank : bankOf(store, card.getString("cardNumber"));
    }

    private static boolean isActivity(JSONObject post) {
        return "3".equals(post.getString("postType"));
    }

    private static String activityIdOf(JSONObject post) {
        String id = post.getString("activityId");
        return empty(id) ? post.getString("postId") : id;
    }

    private static JSONObject activity(Store store, String activityId) {
        if (empty(activityId)) {
            return null;
        }
        for (JSONObject post : store.select("posts", WalletRoutes::isActivity)) {
            if (activityId.equals(activityIdOf(post))) {
                return post;
            }
        }
        return null;
    }

    private static long timeOf(JSONObject row, String key, String other) {
        if (row == null) {
            return 0;
        }
        String value = row.containsKey(key) ? row.getString(key) : row.getString(other);
        return value != null && value.matches("\\d+") ? Long.parseLong(value) : 0;
    }

    private static List<JSONObject> sharesOf(Store store, String postId) {
        return store.select("shares", s -> postId != null && postId.equals(s.getString("postId")));
    }

    // 0 朋友圈, 1 QQ, 2 微信, 3 微博 (the app's chart order), from the share platform's name.
    private static int channel(String source) {
        switch (source == null ? "" : source) {
            case "WEIXIN_CIRCLE":
                return 0;
            case "QQ":
            case "QZONE":
                return 1;
            case "WEIXIN":
                return 2;
            case "SINA":
                return 3;
            default:
                return -1;
        }
    }

    // Counts per channel in each bucket [start, start + width).
    private static JSONObject chart(List<JSONObject> shares, List<Long> buckets, long width) {
        String[] keys = {"friend", "qq", "weixin", "weibo"};
        float[][] counts = new float[4][buckets.size()];
        for (JSONObject s : shares) {
            long t = s.getLongValue("createTime");
            int c = channel(s.getString("shareSource"));
            for (int i = 0; i < buckets.size() && c >= 0; i++) {
                if (t >= buckets.get(i) && t < buckets.get(i) + width) {
                    counts[c][i]++;
                }
            }
        }
        JSONObject out = new JSONObject();
        out.put("date", buckets);
        for (int c = 0; c < 4; c++) {
            JSONArray values = new JSONArray();
            for (float v : counts[c]) {
                values.add(v);
            }
            out.put(keys[c], values);
        }
        return out;
    }

    private static String userName(Store store, String userId) {
        JSONObject user = store.find("users", "userId", userId);
        return user == null ? "" : user.getString("username");
    }

    private static String avatar(Store store, String userId) {
        JSONObject user = store.find("users", "userId", userId);
        return user == null ? "" : user.getString("avatar");
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return out;
    }

    private static BigDecimal sum(List<JSONObject> rows, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : rows) {
            total = total.add(row.getBigDecimal(key));
        }
        return total;
    }

    // A positive amount of money with at most two decimals, sent as a number or as text.
    private static BigDecimal amount(Object value) throws StubServer.Refused {
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(value).replace(",", "").trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Refused(NO, "金额格式错误");
        }
        if (amount.signum() <= 0) {
            throw new StubServer.Refused(NO, "金额必须大于0");
        }
        if (amount.stripTrailingZeros().scale() > 2) {
            throw new StubServer.Refused(NO, "金额最多两位小数");
        }
        return amount.setScale(2, RoundingMode.UNNECESSARY);
    }

    private static int count(Object value) throws StubServer.Refused {
        try {
            BigDecimal count = new BigDecimal(String.valueOf(value).trim());
            if (count.signum() > 0 && count.stripTrailingZeros().scale() <= 0) {
                return count.intValueExact();
            }
        } catch (NumberFormatException | ArithmeticException e) {
            // refused below
        }
        throw new StubServer.Refused(NO, "请输入正确的红包个数");
    }

    private static long cents(BigDecimal amount) {
        return amount.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
    }

    private static String fmt(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // The Luhn check digit test of a card number (12-19 digits).
    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int total = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            total += d;
        }
        return total % 10 == 0;
    }

    // An 18-character resident ID number whose last character is the right check digit.
    private static boolean idOk(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int total = 0;
        for (int i = 0; i < 17; i++) {
            total += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(total % 11) == id.charAt(17);
    }

    private static boolean nameOk(String name) {
        return name.length() >= 2 && name.matches("[\\u4e00-\\u9fa5A-Za-z·• ]+");
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    private static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    // The same refusal with its message also in data (state 0 only; data kept when it has some).
    private static StubServer.Refused withMessage(StubServer.Refused r) {
        if (r.state != NO || r.data != null) {
            return r;
        }
        return new StubServer.Refused(r.state, r.getMessage(), json("message", r.getMessage()));
    }

    private static JSONObject json(Object... pairs) {
        JSONObject out = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
