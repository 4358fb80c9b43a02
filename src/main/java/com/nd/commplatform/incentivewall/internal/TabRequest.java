/*
 * Loads the mall tab list from ApiConfig.MALL_TABS_URL and returns it as an NdTabResult. create
 * builds an instance and calls loadTabs, which stores the context and version. loadTabs then
 * builds a GET URL with version, screen, session and platform values and sends it through
 * BaseRequest.sendToUrl without a signed query. handleResult is overridden because the reply is
 * parsed as plain JSON into NdTabResult rather than through HttpResponse.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdTabResult;

import java.util.Vector;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TabRequest extends BaseRequest<NdTabResult> {
    /**
     * Client tab version sent as vShop; loadTabs stores it before buildUrl reads it.
     */
    private String version;

    protected TabRequest() {
    }

    /**
     * The request is sent before the instance is returned, so the caller gets an object whose
     * request is already in flight.
     */
    public static TabRequest create(final Context context, final String version, final NdCallbackListener<NdTabResult> callback) {
        final TabRequest tabRequest = new TabRequest();
        tabRequest.loadTabs(context, version, callback);
        return tabRequest;
    }

    /**
     * BaseRequest.buildUrl is private, so this is a separate method rather than an override.
     * Values are URL-encoded as UTF-8 by URLEncodedUtils. An empty or null version is sent as "0".
     */
    private String buildUrl() {
        final Vector<BasicNameValuePair> vector = new Vector<BasicNameValuePair>();
        String version;
        if (TextUtils.isEmpty(this.version)) {
            version = "0";
        }
        else {
            version = this.version;
        }
        vector.add(new BasicNameValuePair("vShop", version));
        vector.add(new BasicNameValuePair("vMallSDK", this.sdkVersion()));
        vector.add(new BasicNameValuePair("Screen", this.getScreenSize()));
        vector.add(new BasicNameValuePair("SessionId", DataManager.getInstance().getSessionId()));
        vector.add(new BasicNameValuePair("FwVersion", FileUtils.getReleaseVersion()));
        vector.add(new BasicNameValuePair("FwCode", FileUtils.getSdkVersion()));
        vector.add(new BasicNameValuePair("ProId", String.valueOf(DataManager.getInstance().getAppId())));
        vector.add(new BasicNameValuePair("Plat", "8"));
        return ApiConfig.MALL_TABS_URL + "?" + URLEncodedUtils.format(vector, "UTF-8");
    }

    private String sdkVersion() {
        return ApiConfig.SDK_VERSION;
    }

    /**
     * Puts the smaller dimension first, so the value does not depend on orientation: a 1280 by 720
     * display gives "720_1280" either way.
     */
    private String getScreenSize() {
        final Display defaultDisplay = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int width = defaultDisplay.getWidth();
        final int height = defaultDisplay.getHeight();
        if (width < height) {
            return width + "_" + height;
        }
        return height + "_" + width;
    }

    @Override
    protected void handleResult(final int requestId) {
        // As in BaseRequest, the buffer is read before cancel removes it from pendingRequests.
        final RequestData requestData = this.pendingRequests.get(requestId);
        this.cancel();
        // An empty body ends as -3, the same code BaseRequest uses for that case.
        if (requestData.getData() == null || requestData.getData().length == 0) {
            this.notifyListener(-3, null);
        }
        else {
            final byte[] data = requestData.getData();
            if (data != null && data.length != 0) {
                try {
                    // Any failure while decoding or parsing, including an exception from the
                    // NdTabResult constructor, is reported as -2.
                    final JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
                    final NdTabResult ndTabResult = new NdTabResult(jsonObject);
                    // A result with no tabs and no redirect page is reported as -2. Either tabs or
                    // a redirect page is enough for success with code 0.
                    if (ndTabResult.size() == 0 && TextUtils.isEmpty(ndTabResult.getRedirectPage())) {
                        this.notifyListener(-2, null);
                    }
                    else {
                        this.notifyListener(0, ndTabResult);
                    }
                }
                catch (Exception ex) {
                    this.notifyListener(-2, null);
                }
            }
            else {
                this.notifyListener(-2, null);
            }
        }
    }

    /**
     * Left empty because the overriding handleResult does its own parsing and never calls this.
     */
    @Override
    protected void onResponse(final HttpResponse httpResponse) {
    }

    /**
     * context and version must be set before buildUrl, which reads the screen size from context.
     */
    protected int loadTabs(final Context context, final String version, final NdCallbackListener<NdTabResult> callback) {
        this.listener = callback;
        this.context = context;
        this.version = version;
        return this.sendToUrl(this.buildUrl(), context, callback);
    }
}
