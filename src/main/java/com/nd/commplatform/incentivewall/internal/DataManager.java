/*
 * Acts as the single entry point that stores configuration and starts every incentive request.
 * Setters and applyConfig write shared static state in Settings, while loadDebugUrls may rewrite
 * the URL fields of ApiConfig. Each query method builds a new request object per call and passes
 * the caller's listener straight through, except queryRuleNotes, which routes the result through
 * RuleNoteCallback. init should run first: it resolves resource ids, applies any debug URL
 * overrides, then sets Settings.initFlag to 1.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.nd.commplatform.NdCommplatform;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdMallActivity;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataManager {
    /**
     * Created on the first getInstance call and reused afterwards. The class has no instance
     * fields, so all of its state lives in Settings and ApiConfig.
     */
    private static DataManager instance = null;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private DataManager() {
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    // Overrides the service URLs from debugUrl.xml on external storage
    private void loadDebugUrls(Context context) {
        // When debug mode is off, the URLs keep whatever ApiConfig already holds.
        if (!Settings.debugEnabled) {
            return;
        }
        // Without mounted external storage the file cannot be read.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        String path = Environment.getExternalStorageDirectory().getPath();
        if (path == null || path.equals("")) {
            path = "/sdcard";
        }
        StringBuilder stringBuilder = new StringBuilder(path).append(File.separator).append("debugUrl.xml");
        File file = new File(stringBuilder.toString());
        // A missing file leaves every URL unchanged and logs nothing.
        if (!file.exists()) {
            return;
        }
        // try-with-resources closes the stream on every exit, including the catch paths below.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(fileInputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            // Every event other than START_TAG is skipped.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    default: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        // Only this tag name is matched case-sensitively, while the other four use
                        // equalsIgnoreCase. For example, <award_integral_url> is ignored, but
                        // <mall_url> still sets MALL_URL.
                        if ("AWARD_INTEGRAL_URL".equals(xmlPullParser.getName())) {
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG, which next() below then steps past. A repeated tag
                            // overwrites the earlier value.
                            ApiConfig.ADD_URL = xmlPullParser.nextText();
                            Log.d("AWARD_INTEGRAL_URL", "debug : " + ApiConfig.ADD_URL);
                            // break leaves only the switch, so the loop carries on to the next
                            // event.
                            break;
                        }
                        if (xmlPullParser.getName().equalsIgnoreCase("INCENTIVE_SEARCH")) {
                            ApiConfig.QUERY_URL = xmlPullParser.nextText();
                            Log.d("INCENTIVE_SEARCH", "debug : " + ApiConfig.QUERY_URL);
                            break;
                        }
                        if (xmlPullParser.getName().equalsIgnoreCase("LOAD_MALL_TABS_URL")) {
                            ApiConfig.MALL_TABS_URL = xmlPullParser.nextText();
                            Log.d("LOAD_MALL_TABS_URL", "debug : " + ApiConfig.MALL_TABS_URL);
                            break;
                        }
                        if (xmlPullParser.getName().equalsIgnoreCase("CONSUM_URL")) {
                            ApiConfig.CONSUME_URL = xmlPullParser.nextText();
                            Log.d("CONSUM_URL", "debug : " + ApiConfig.CONSUME_URL);
                            break;
                        }
                        // Tag names that match none of the five fall out here and change nothing.
                        if (!xmlPullParser.getName().equalsIgnoreCase("MALL_URL")) break;
                        ApiConfig.MALL_URL = xmlPullParser.nextText();
                        Log.d("MALL_URL", "debug : " + ApiConfig.MALL_URL);
                    }
                }
                eventType = xmlPullParser.next();
            }
            return;
        }
        catch (FileNotFoundException fileNotFoundException) {
            // On any failure, URLs assigned before the error keep their new values, so a malformed
            // file can leave a mix of debug and default URLs.
            fileNotFoundException.printStackTrace();
            return;
        }
        catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
    }

    /**
     * Starts the mall screen through NdMallActivity.launch and returns 0 whenever launch returns
     * normally.
     */
    public int openMall(Context context, int type) {
        NdMallActivity.launch(context, type);
        return 0;
    }

    /**
     * applyConfig overwrites this same field, and getAppId reads it.
     */
    public void setAppId(int appId) {
        Settings.appId = appId;
    }

    /**
     * Like every query method below, this builds a fresh request object, so no request state is
     * shared between calls. The method returns nothing and leaves results to whatever the request
     * passes to the listener.
     */
    public void queryDailyEarnPoints(int ruleId, Context context, NdCallbackListener<CurrenDateEarnPointsInfo> ndCallbackListener) {
        new TodayEarnRequest().requestTodayEarn(ruleId, context, ndCallbackListener);
    }

    public void queryRules(int ruleId, NdCallbackListener<NdRuleInfo> ndCallbackListener) {
        new RuleDetailRequest().load(ruleId, ndCallbackListener);
    }

    /**
     * Category-filtered counterpart of queryGoodsBase. appId is a String here but an int in
     * queryOrders.
     */
    public void queryGoodsList(int categoryId, String appId, int uin, NdPagination ndPagination, Context context, NdCallbackListener<NdPageList<NdGoodsInfoBase>> ndCallbackListener) {
        new GoodsListByCategoryRequest().requestGiftList(categoryId, appId, uin, ndPagination, context, ndCallbackListener);
    }

    /**
     * Same delegation as queryAwardIncentive: both call AwardIncentiveTask.requestAward with
     * identical arguments.
     */
    public void queryAward91Incentive(int ruleId, String userId, int points, String operate, Context context, NdCallbackListener<NdAwardIncentiveResult> ndCallbackListener) {
        new AwardIncentiveTask().requestAward(ruleId, userId, points, operate, context, ndCallbackListener);
    }

    public void queryRuleUseStatus(int ruleId, String userId, Context context, NdCallbackListener<NdRuleUseStatus> ndCallbackListener) {
        new RuleUseStatusRequest().load(ruleId, userId, context, ndCallbackListener);
    }

    public void queryGoodsStatistics(int categoryId, String appId, NdPagination ndPagination, Context context, NdCallbackListener<NdPageList<NdGoodsStatisticsInfo>> ndCallbackListener) {
        new GoodsStatisticsListRequest().load(categoryId, appId, ndPagination, context, ndCallbackListener);
    }

    public void queryOrders(int appId, String userId, String from, String to, NdPagination ndPagination, Context context, NdCallbackListener<NdPageList<NdOrdersInfo>> ndCallbackListener) {
        new OrderListRequest().requestOrderList(appId, userId, from, to, ndPagination, context, ndCallbackListener);
    }

    /**
     * The order matters: initFlag becomes 1 only after the resource lookup and the debug URL step
     * have both returned without throwing.
     */
    public void init(Context context) {
        ResourceIdLoader.loadResourceIds(context);
        this.loadDebugUrls(context);
        Settings.initFlag = 1;
    }

    public void queryAccountStatus(Context context, NdCallbackListener<Boolean> ndCallbackListener) {
        new AvailabilityRequest().load(context, ndCallbackListener);
    }

    public void exchangeGoods(NdExchangeReqInfo ndExchangeReqInfo, Context context, NdCallbackListener<GoodsExchangeResult> ndCallbackListener) {
        new GoodsExchangeRequest().load(ndExchangeReqInfo, context, ndCallbackListener);
    }

    /**
     * applyConfig also writes this field from a decoded record.
     */
    public void setToken(String token) {
        Settings.token = token;
    }

    public void queryAwardLogs(String userId, int type, NdPagination ndPagination, Context context, NdCallbackListener<NdPageList<NdAwardIncentiveLogInfo>> ndCallbackListener) {
        new AwardLogRequest().requestAwardLog(userId, type, ndPagination, context, ndCallbackListener);
    }

    /**
     * Despite its name, this forwards point, item, count and note to
     * PointAwardRequest.requestAward.
     */
    public void queryPoints(String userId, int point, String item, int count, String note, Context context, NdCallbackListener<NdPointInfo> ndCallbackListener) {
        new PointAwardRequest().requestAward(userId, point, item, count, note, context, ndCallbackListener);
    }

    public void queryConsumeQueue(String userId, int appId, String from, String to, NdPagination ndPagination, Context context, NdCallbackListener<NdIntegralConsumQueue> ndCallbackListener) {
        new ConsumeRecordRequest().requestConsumeRecords(userId, appId, from, to, ndPagination, context, ndCallbackListener);
    }

    public void queryVouchers(String userId, int type, boolean unUsed, NdPagination ndPagination, Context context, NdCallbackListener<NdPageList<NdVoucherIncentiveInfo>> ndCallbackListener) {
        new VoucherListRequest().load(userId, type, unUsed, ndPagination, context, ndCallbackListener);
    }

    public void queryPointInfo(String userId, Context context, NdCallbackListener<NdPointInfo> ndCallbackListener) {
        new PointBalanceRequest().requestBalance(userId, context, ndCallbackListener);
    }

    public void queryPointLogs(String userId, NdPagination ndPagination, Context context, NdCallbackListener<NdPageList<NdAward91PointLogInfo>> ndCallbackListener) {
        new PointLogRequest().load(userId, ndPagination, context, ndCallbackListener);
    }

    public void queryGoods(String goodsId, String userId, String orderNo, Context context, NdCallbackListener<NdGoodsInfo> ndCallbackListener) {
        new GoodsDetailRequest().load(goodsId, userId, orderNo, context, ndCallbackListener);
    }

    public void queryEarnQueue(String userId, String from, String to, NdPagination ndPagination, Context context, NdCallbackListener<NdIntegralEarnQueue> ndCallbackListener) {
        new EarnRecordRequest().requestEarnRecords(userId, from, to, ndPagination, context, ndCallbackListener);
    }

    /**
     * Null data leaves all settings as they are. Otherwise the record's code, title and url become
     * appId, appKey and token.
     */
    public void applyConfig(byte[] data) {
        if (data != null) {
            MessageRecord messageRecord = HexCodec.decodeRecord(data);
            // These three assignments replace anything set earlier through setAppId, setAppKey or
            // setToken.
            Settings.appId = messageRecord.code;
            Settings.appKey = messageRecord.title;
            Settings.token = messageRecord.url;
            // If the record carries no data, setConfigData falls back to appKey, which at this
            // point holds the record's title.
            this.setConfigData(messageRecord.data);
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so callers always get a non-null string.
     */
    public String getSessionId() {
        String sessionId = NdCommplatform.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }
        return sessionId;
    }

    public void queryAwardIncentive(int ruleId, String userId, int points, String operate, Context context, NdCallbackListener<NdAwardIncentiveResult> ndCallbackListener) {
        new AwardIncentiveTask().requestAward(ruleId, userId, points, operate, context, ndCallbackListener);
    }

    public void setAppKey(String appKey) {
        Settings.appKey = appKey;
    }

    public void queryRuleList(String appId, Context context, NdCallbackListener<NdPageList<NdRuleInfo>> ndCallbackListener) {
        new RuleListRequest().requestRuleList(appId, context, ndCallbackListener);
    }

    /**
     * Unfiltered goods list. queryGoodsList adds a category, an appId and a uin.
     */
    public void queryGoodsBase(String userId, NdPagination ndPagination, Context context, NdCallbackListener<NdPageList<NdGoodsInfoBase>> ndCallbackListener) {
        new GoodsListRequest().requestGoodsList(userId, ndPagination, context, ndCallbackListener);
    }

    /**
     * Null data stores the bytes of Settings.appKey instead, so appKey must be non-null
     * then. They are encoded in the platform default charset, which is UTF-8 on Android.
     */
    public void setConfigData(byte[] data) {
        if (data != null) {
            Settings.configData = data;
            return;
        }
        Settings.configData = Settings.appKey.getBytes();
    }

    /**
     * Returns the value last written by setAppId or applyConfig.
     */
    public int getAppId() {
        return Settings.appId;
    }

    /**
     * Reuses the rule-list request and converts its result, so each rule reaches the caller as a
     * note holding only its id and note text.
     */
    public void queryRuleNotes(String appId, Context context, NdCallbackListener<NdPageList<NdRuleNoteInfo>> ndCallbackListener) {
        RuleNoteCallback ruleNoteCallback = new RuleNoteCallback(this, ndCallbackListener);
        new RuleListRequest().requestRuleList(appId, context, ruleNoteCallback);
    }
}
