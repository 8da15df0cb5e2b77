package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.Version;

/**
 * Shows a Version, or onVersionCheckFailed when the check brought nothing or failed.
 */
public interface VersionView{
    void onVersionCheckFailed();
    void showVersion(Version version);
}
