/*
 * Receives dynamic info data together with the refresh type that loaded it, or a bare error.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetDynamicInfoResponse;

public interface DynamicView {
    void showDynamic(GetDynamicInfoResponse.Data data, RefreshType type);
    void showDynamicError();
}
