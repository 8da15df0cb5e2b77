/*
 * Receives pending medley data together with the refresh type that loaded it, or a bare load
 * error.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetPendingMedleyResponse;

public interface MedleyView{
    void showPendingMedleys(GetPendingMedleyResponse.Data data, RefreshType type);
    void showLoadError();
}
