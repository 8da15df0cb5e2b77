package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterResponse;

/**
 * Shows talent scouter data per refresh type; there is no error callback.
 */
public interface TalentScouterView{
    void showLoading();
    void showTalentScouter(GetTalentScouterResponse.Data data, RefreshType type);
}
