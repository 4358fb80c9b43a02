/*
 * Runs each job of the SDK end to end against the PointsServer that Harness.start brings up,
 * calling through NdIncentiveWall, NdIncentive, DataManager or a request class directly and
 * checking the parsed entities. Every call takes a Harness.Capture as listener; ok() waits on it,
 * fails with the server's result text unless the code is 0, and returns the value. Within a test
 * the server keeps state, so later reads see the points, orders and vouchers written earlier, and
 * the asserted numbers follow from the seeded 500-point balance. tearDown logs out and stops the
 * harness so the next test starts a new one.
 */
package com.nd.commplatform.incentivewall.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.incentive.NdIncentive;
import com.nd.incentive.entity.CurrenDateEarnPointsInfo;
import com.nd.incentive.entity.GoodsExchangeResult;
import com.nd.incentive.entity.NdAward91PointLogInfo;
import com.nd.incentive.entity.NdAwardIncentiveLogInfo;
import com.nd.incentive.entity.NdAwardIncentiveResult;
import com.nd.incentive.entity.NdExchangeReqInfo;
import com.nd.incentive.entity.NdGoodsInfo;
import com.nd.incentive.entity.NdGoodsInfoBase;
import com.nd.incentive.entity.NdGoodsStatisticsInfo;
import com.nd.incentive.entity.NdIntegralConsumQueue;
import com.nd.incentive.entity.NdIntegralEarnQueue;
import com.nd.incentive.entity.NdOrdersInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;
import com.nd.incentive.entity.NdPointInfo;
import com.nd.incentive.entity.NdRuleInfo;
import com.nd.incentive.entity.NdRuleNoteInfo;
import com.nd.incentive.entity.NdRuleUseStatus;
import com.nd.incentive.entity.NdVoucherIncentiveInfo;
import com.nd.testing.Harness;
import com.nd.testing.Harness.Capture;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PointsServer;

/** Each job of the SDK from its public call, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestsTest {
    private static final String UIN = Harness.UIN;
    /**
     * Server returned by Harness.start; the tests use it only for its base URL.
     */
    private PointsServer server;
    private Context ctx;
    /**
     * The DataManager singleton is shared across tests.
     */
    private final DataManager data = DataManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = Harness.start();
        ctx = Harness.app();
    }

    @After
    public void tearDown() {
        NdIncentiveWall.getInstance().ndLogout(0, ctx);
        Harness.stop();
    }

    /**
     * The server's result text is the assertion message, so a failed request shows why; callers
     * may read capture.value again afterwards, since it is the same capture.
     */
    static <T> T ok(Capture<T> capture) {
        capture.await();
        assertEquals(capture.getResult(), 0, (int) capture.code);
        return capture.value;
    }

    /**
     * Only the page size is set, which is enough for every list query here to return all its
     * seeded rows.
     */
    static NdPagination page() {
        NdPagination page = new NdPagination();
        page.setPageSize(10);
        return page;
    }

    @Test
    public void initializeReadsTheDebugUrlsAndTheSwitchIsCached() throws Exception {
        // The endpoints are the server's base URL plus fixed paths, showing that initialization
        // read the debug URLs the harness pointed at the server.
        assertEquals(server.baseUrl() + "/Add.ashx", ApiConfig.ADD_URL);
        assertEquals(server.baseUrl() + "/ForAP/GiftMall.ashx", ApiConfig.MALL_URL);

        // App 200 has its points switched off. A wall of its own: no switch known yet.
        NdIncentiveWall wall = new NdIncentiveWall(null);
        // A separate wall is initialized for app 200 with its own key; Settings.appId is static,
        // so the app id changes for the whole SDK.
        wall.initialize(ctx, Harness.setting(200, "0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
        assertEquals(200, Settings.appId);
        Capture<Boolean> asked = new Capture<>();
        wall.query91ScoreAvailable(ctx, asked);
        // The first query has to ask the server, which answers FALSE for app 200.
        assertEquals(Boolean.FALSE, ok(asked));

        // With the server stopped, the second query still gives code 0 and FALSE, so the answer
        // comes from this wall's cache rather than a request.
        Harness.stop();
        Capture<Boolean> cached = new Capture<>();
        wall.query91ScoreAvailable(ctx, cached);
        assertEquals(0, (int) cached.code);
        assertEquals(Boolean.FALSE, cached.value);
        // Restarting lets tearDown's logout and stop run against a live harness.
        Harness.start();
    }

    @Test
    public void balance() {
        Capture<NdPointInfo> balance = new Capture<>();
        NdIncentiveWall.getInstance().query91ScoreInfo(UIN, ctx, balance);
        // 500 is the seeded balance for Harness.UIN.
        assertEquals(500, ok(balance).getTotalPoint());
    }

    @Test
    public void addPointsThenReadThemBack() {
        NdIncentiveWall.getInstance().ndLogin(ctx, code -> assertEquals(0, code));
        Capture<NdAwardIncentiveResult> daily = new Capture<>();
        // Rule 1 is the daily login: it reports IsDone 1, adds 10 points and carries the note
        // "Once a day".
        NdIncentive.getInstance().add91Score(1, UIN, "login-1", ctx, daily);
        NdAwardIncentiveResult result = ok(daily);
        assertEquals(1, result.getIsDone());
        assertEquals(10, result.getAdded());
        assertEquals("Once a day", result.getNote());
        Capture<NdAwardIncentiveResult> level = new Capture<>();
        // Rule 3 adds 50 points and issues a shop voucher; its code is kept to match against the
        // logs and voucher list below.
        NdIncentive.getInstance().add91Score(3, UIN, "level-10", 60, ctx, level);
        result = ok(level);
        assertEquals(50, result.getAdded());
        assertEquals("Shop voucher", result.getTypeName());
        String code = result.getListEx().get(0).getCode();
        // Rule 3 is once only: a second award adds nothing.
        Capture<NdAwardIncentiveResult> again = new Capture<>();
        NdIncentive.getInstance().add91Score(3, UIN, "level-10", ctx, again);
        assertEquals(0, ok(again).getIsDone());
        assertEquals(0, again.value.getAdded());

        Capture<NdPointInfo> balance = new Capture<>();
        NdIncentiveWall.getInstance().query91ScoreInfo(UIN, ctx, balance);
        // 500 seeded plus 10 from rule 1 plus 50 from rule 3 gives 560; the refused second award
        // added nothing.
        assertEquals(560, ok(balance).getTotalPoint());

        Capture<NdPageList<NdAward91PointLogInfo>> pointLogs = new Capture<>();
        data.queryPointLogs(UIN, page(), ctx, pointLogs);
        List<NdAward91PointLogInfo> points = ok(pointLogs).getList();
        // Point logs come newest first: the rule 3 award of 50 at index 0, the "login-1" award at
        // index 1.
        assertEquals(2, points.size());
        assertEquals(50, points.get(0).getPoint());
        assertEquals("login-1", points.get(1).getOperate());

        Capture<NdPageList<NdAwardIncentiveLogInfo>> awardLogs = new Capture<>();
        data.queryAwardLogs(UIN, 0, page(), ctx, awardLogs);
        List<NdAwardIncentiveLogInfo> awards = ok(awardLogs).getList();
        // Award logs use the same order, so the voucher from rule 3 is on the first entry and the
        // daily 10 points on the second.
        assertEquals(code, awards.get(0).getExList().get(0).getCode());
        assertEquals(10, awards.get(1).getPoint());

        Capture<NdIntegralEarnQueue> earns = new Capture<>();
        data.queryEarnQueue(UIN, null, null, page(), ctx, earns);
        // TotalGet sums both awards: 10 + 50 = 60.
        assertEquals(60, ok(earns).getTotalGet());
        assertEquals("Daily login", earns.value.getList().get(1).getRuleName());

        Capture<NdPageList<NdVoucherIncentiveInfo>> vouchers = new Capture<>();
        data.queryVouchers(UIN, 1, true, page(), ctx, vouchers);
        // The voucher list returns the rule 3 voucher with type "shop10" and the same code the
        // award gave.
        assertEquals("shop10", ok(vouchers).getList().get(0).getTypeEx());
        assertEquals(code, vouchers.value.getList().get(0).getCode());

        Capture<NdRuleUseStatus> status = new Capture<>();
        NdIncentive.getInstance().queryUserStatus(1, UIN, ctx, status);
        // After one use of rule 1 the status shows TotalCount 1, NextPoints 0 and a last-use time.
        assertEquals(1, ok(status).getTotalCount());
        assertEquals(0, status.value.getNextPoints());
        assertNotNull(status.value.getLastTime());

        Capture<CurrenDateEarnPointsInfo> today = new Capture<>();
        data.queryDailyEarnPoints(3, ctx, today);
        // Today's points for rule 3 are the 50 it just awarded.
        assertEquals(50, ok(today).getPointsGot());
    }

    @Test
    public void rulesOfTheApp() {
        Capture<NdPageList<NdRuleInfo>> rules = new Capture<>();
        NdIncentive.getInstance().queryAppRuleList(ctx, rules);
        // The app has four rules; the point values arrive as strings, as "10" and "50" below show.
        assertEquals(4, ok(rules).getTotalCount());
        NdRuleInfo daily = rules.value.getList().get(1);
        assertEquals("Daily login", daily.getRuleName());
        assertEquals(1, daily.getCircle());
        assertEquals("10", daily.getPoints());

        Capture<NdRuleInfo> rule = new Capture<>();
        // queryRuleItem takes no context, unlike the other rule queries.
        NdIncentive.getInstance().queryRuleItem(3, rule);
        assertEquals("Level 10", ok(rule).getRuleName());
        assertEquals(1, rule.value.getType());
        assertEquals("50", rule.value.getPoints());

        Capture<NdPageList<NdRuleNoteInfo>> notes = new Capture<>();
        NdIncentive.getInstance().queryAppRuleNoteList(ctx, notes);
        NdRuleNoteInfo note = ok(notes).getList().get(3);
        assertEquals(3, note.getRuleId());
        assertEquals("Also gives a shop voucher", note.getNote());

        Capture<NdPageList<NdRuleInfo>> other = new Capture<>();
        // Calling the request class directly with another app id returns that app's rules instead
        // of the current app's.
        new AppRuleListRequest().load("200", ctx, other);
        assertEquals("First race", ok(other).getList().get(0).getRuleName());
        assertEquals("5", other.value.getList().get(0).getPoints());
    }

    @Test
    public void goodsOfTheMall() {
        Capture<NdPageList<NdGoodsInfoBase>> all = new Capture<>();
        data.queryGoodsBase(UIN, page(), ctx, all);
        assertEquals(4, ok(all).getTotalCount());
        assertEquals(300, all.value.getList().get(0).getPointNumberNeed());

        Capture<NdPageList<NdGoodsInfoBase>> codes = new Capture<>();
        // Filtering by type 2 for app "100" leaves two goods; the first is G1002, deliverable by
        // type 2 and exchangeable.
        data.queryGoodsList(2, "100", 10001, page(), ctx, codes);
        List<NdGoodsInfoBase> list = ok(codes).getList();
        assertEquals("G1002", list.get(0).getGoodsId());
        assertEquals(2, list.get(0).getDeliverTypeID());
        assertTrue(list.get(0).isCanExchange());
        assertEquals(2, list.size());

        Capture<NdGoodsInfo> skin = new Capture<>();
        // G1003 carries the server names and app name, the fields a type 3 exchange must fill in.
        data.queryGoods("G1003", UIN, null, ctx, skin);
        assertEquals(Arrays.asList("East", "West"), ok(skin).getGameAppServerNames());
        assertEquals("Green Snake", skin.value.getDeliverByServerAppName());

        Capture<NdPageList<NdGoodsStatisticsInfo>> byApp = new Capture<>();
        data.queryGoodsStatistics(0, null, page(), ctx, byApp);
        NdGoodsStatisticsInfo first = ok(byApp).getList().get(0);
        assertEquals(3, first.getGoodsAmount());
        assertEquals("Golden skin", first.getNewestGoodsName());
    }

    @Test
    public void exchangeAndSpendThenReadTheRecords() {
        NdExchangeReqInfo request = new NdExchangeReqInfo();
        request.setUin(UIN);
        request.setGoodsId("G1002");
        request.setGoodsTypeId(2);
        request.setDeliverTypeId(2);
        request.setExchangeCount(2);
        Capture<GoodsExchangeResult> exchanged = new Capture<>();
        data.exchangeGoods(request, ctx, exchanged);
        // Two G1002 cost 100 points in all, so 500 - 100 = 400 is left, with one exchange
        // remaining.
        assertEquals(400, ok(exchanged).getAvailablePoint());
        assertEquals(1, exchanged.value.getRemainExchangeNumber());
        String orderNo = exchanged.value.getOrderNo();

        Capture<NdPointInfo> spent = new Capture<>();
        data.queryPoints(UIN, 30, "Extra life", 1, "in game", ctx, spent);
        // Spending 30 in game takes the balance from 400 to 370.
        assertEquals(370, ok(spent).getTotalPoint());

        Capture<NdIntegralConsumQueue> consumed = new Capture<>();
        data.queryConsumeQueue(UIN, 0, null, null, page(), ctx, consumed);
        // Consumption totals 100 + 30 = 130; newest first, so the in-game spend is at index 0 and
        // the exchange, with consume type 2, at index 1.
        assertEquals(130, ok(consumed).getTotalConsume());
        assertEquals("Extra life", consumed.value.getList().get(0).getObjName());
        assertEquals(2, consumed.value.getList().get(1).getConsumeType());

        Capture<NdPageList<NdOrdersInfo>> orders = new Capture<>();
        data.queryOrders(0, UIN, null, null, page(), ctx, orders);
        NdOrdersInfo order = ok(orders).getList().get(0);
        assertEquals(orderNo, order.getOrderNo());
        assertEquals(100, order.getConsumePoint());

        Capture<NdPageList<NdVoucherIncentiveInfo>> vouchers = new Capture<>();
        data.queryVouchers(UIN, 2, false, page(), ctx, vouchers);
        // The type 2 voucher code is the order's exchange number.
        assertEquals(order.getExchangeNo(), ok(vouchers).getList().get(0).getCode());

        Capture<NdGoodsInfo> goods = new Capture<>();
        // Passing the order number makes the goods reply report HasExchanged 1 and the order's
        // exchange number.
        data.queryGoods("G1002", UIN, orderNo, ctx, goods);
        assertEquals(1, ok(goods).getHasExchanged());
        assertEquals(order.getExchangeNo(), goods.value.getExchangeNo());
    }
}
