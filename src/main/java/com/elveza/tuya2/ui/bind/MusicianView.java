package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetMusicianResponse;

/**
 * Shows musician data per refresh type, or showLoadError for an empty or failed load.
 */
public interface MusicianView{
    void showLoadError();
    void showMusician(GetMusicianResponse.Data data, RefreshType type);
}
