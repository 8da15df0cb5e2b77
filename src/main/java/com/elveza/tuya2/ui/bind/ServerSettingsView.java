package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.UserServerSettings;

/**
 * Shows the user's server settings or a load error, and whether saving them succeeded.
 */
public interface ServerSettingsView {
    void showServerSettings(UserServerSettings serverSettings);

    void onSettingsSaved();

    void showError();

    void onSettingsSaveFailed();
}
