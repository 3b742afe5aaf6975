/*
 * Reports whether the device has a usable network by asking the system connectivity service for
 * the active network.
 */
package ren.yale.android.retrofitcachelib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    //判断网络是否链接
    public static boolean isConnectNet(Context context) {

        // Starts as true, so a null context yields true rather than false.
        boolean flag = true;
        if (null != context) {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            // No active network means not connected.
            if (null == networkInfo) {
                flag = false;
            } else {
                flag = networkInfo.isAvailable();
            }
        }
        return flag;
    }
}
