/*
 * Stand-in for todoroo's ContextManager (com.todoroo.aacenc, the AAC encoder library's context
 * holder), which Maven Central does not serve: the application's resources. The library is handed
 * its context by the app; nothing in this app does that, so this takes the running application
 * (android.app.ActivityThread.currentApplication()).
 */
package com.todoroo.aacenc;

import android.content.Context;
import android.content.res.Resources;

public class ContextManager {

    private ContextManager() {
    }

    public static Resources getResources() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getResources();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
