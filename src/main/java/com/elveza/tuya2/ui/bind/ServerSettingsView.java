package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.UserServerSettings;

/**
 * Shows the user's server settings with loading and error states.
 */
public interface ServerSettingsView {
    void showServerSettings(UserServerSettings serverSettings);

    void showLoading();

    void showError();

    void hideLoading();
}
