/*
 * Runs platform login for the mall screen and, when login finishes, calls the activity's pending
 * JavaScript function in the mall web view. login registers this handler itself as the completion
 * listener, and finishLoginProcess passes through refreshTab to MallWebView.callJs, which reads
 * the login flag and session itself.
 */
package com.nd.commplatform.incentivewall.internal;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.incentive.activity.NdMallActivity;

public final class MallLoginHandler implements NdMiscCallbackListener.OnLoginProcessListener {
    
    final NdMallActivity activity;
    
    private MallWebView mallView;
    
    public MallLoginHandler(NdMallActivity activity, MallWebView mallView) {
        this.activity = activity;
        this.mallView = mallView;
    }
    
    private void refreshTab(boolean loginSuccessed){
        MallWebView.callJs(mallView,
                NdMallActivity.getPendingJsFun(activity));
    }
    
    public void login() {
        NdCommplatform.getInstance().ndLogin(activity, this);
    }

    @Override
    public void finishLoginProcess(int nStatusCode) {
        refreshTab(nStatusCode == 0);
    }
}
