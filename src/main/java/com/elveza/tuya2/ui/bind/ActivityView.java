/*
 * Receives activity data with the refresh type that loaded it, or a bare error.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetActivityResponse;

public interface ActivityView{
    void showActivity(GetActivityResponse.Data data, RefreshType type);
    void showActivityError();
}
