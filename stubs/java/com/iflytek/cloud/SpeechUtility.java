/*
 * Stand-in for iFlytek's SpeechUtility (com.iflytek.cloud, iFlytek MSC speech SDK), which Maven
 * Central does not serve: createUtility keeps the parameters the app registers with; no speech
 * service is reached.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /**
     * The context is ignored here, while iFlytek's SDK uses it to reach its speech service.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
