/*
 * Keeps one PlayIconInfo in the UserSession under the key play_icon_info. save ignores null.
 * updateDiscSize sets the stored object's disc container width and height and writes it back under
 * the same key, and does nothing when load finds no stored object.
 */
package com.elveza.tuya2.ui.helper;

import com.elveza.tuya2.data.anim.PlayIconInfo;
import com.elveza.tuya2.utils.UserSession;

public class PlayIconStore {

    public static void save(PlayIconInfo playIconInfo) {
        if (playIconInfo != null) {
            UserSession.getInstance().put("play_icon_info", playIconInfo);
        }
    }

    public static PlayIconInfo load() {
        return (PlayIconInfo) UserSession.getInstance().get("play_icon_info");
    }

    public static void updateDiscSize(float discContainerWidth, float discContainerHeight) {
        PlayIconInfo playIconInfo = load();
        if (playIconInfo != null) {
            playIconInfo.discContainerWidth = discContainerWidth;
            playIconInfo.discContainerHeight = discContainerHeight;
            UserSession.getInstance().put("play_icon_info", playIconInfo);
        }
    }
}
