// Stand-in for the Baidu Mobstat analytics SDK (com.baidu.mobstat.StatService), which no registry
// serves. It is a stand-in, not the vendor's code: the page calls are accepted and nothing is sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
