package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetTalentScouterResponse;

/**
 * Shows talent scouter data per refresh type, or showLoadError for an empty or failed load.
 */
public interface TalentScouterView{
    void showLoadError();
    void showTalentScouter(GetTalentScouterResponse.Data data, RefreshType type);
}
