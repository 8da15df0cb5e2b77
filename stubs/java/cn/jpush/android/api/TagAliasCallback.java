/*
 * Stand-in for JPush's TagAliasCallback (cn.jpush.android.api, JPush Android SDK), which Maven
 * Central does not serve: told the outcome of setting an alias (code 0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
