package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.interaction.GetMusicianResponse;

/**
 * Shows musician data per refresh type; there is no error callback.
 */
public interface MusicianView{
    void showLoading();
    void showMusician(GetMusicianResponse.Data data, RefreshType type);
}
