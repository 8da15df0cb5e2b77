package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.Version;

/**
 * Shows a Version with a progress state; there is no error callback.
 */
public interface VersionView{
    void showProgress();
    void showVersion(Version version);
}
