/*
 * Lets a WebView page open a URI in the app whose package is ALIPAY_PACKAGE and reports the
 * outcome back to the page. launchFromWebView reads the URI and a JavaScript function name from a
 * Bundle, launchAlipay checks the installed packages and starts an ACTION_VIEW activity, and the
 * status code goes to the named function through a javascript: URL. Status 1 means the app was not
 * found, 3 that starting it threw, and 2 that it started.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.List;

public class AlipayLauncher {

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    
    /**
     * As written, every input, null or empty included, yields ALIPAY_PACKAGE.
     */
    private static final String resolveAlipayPackage(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            String str = uri.toLowerCase();
            int pos = str.indexOf("alipay");
            if (pos >= 0) {
                
            }
        }        
        return ALIPAY_PACKAGE;
    }
    
    private static int launchAlipay(Context context, String uri) {
        int result = 1;
        String pkg = resolveAlipayPackage(uri);
        if (!TextUtils.isEmpty(pkg)) {
            if (isPackageInstalled(context, pkg)) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Set before startActivity so that an exception, which the catch swallows, leaves
                // 3 instead of 1.
                result = 3;
                try {
                    context.startActivity(mIntent);
                    result = 2;                    
                } catch (Exception e) {
                    
                }
            }
        }
        
        return result;
    }
    
    public static final void launchFromWebView(WebView view, Bundle data) {
        String uri = data.getString("URI");
        String funname = data.getString("CallbackJsFun");
        // If either value is empty nothing is launched and the page gets no callback; the app is
        // still launched when the name later fails isFunctionName.
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(funname)) {
            int result = launchAlipay(view.getContext(), uri);
            if (isFunctionName(funname)) {
                String executor = "javascript:" + funname + "(" + result + ")";
                view.loadUrl(executor);
            }
        }
    }

    private static boolean isFunctionName(String name) {
        // Limit -1 keeps empty parts, so "a.", ".a" and "a..b" fail; "win.cb1" passes and "cb()"
        // fails at '('.
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
    
    private static boolean isPackageInstalled(Context context, String pkg) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (int i = 0; i < list.size(); i++) {
            PackageInfo info = list.get(i);
            if (info.packageName.equalsIgnoreCase(pkg)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
