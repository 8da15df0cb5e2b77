package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.Account;

import java.util.List;

/**
 * Shows a list of accounts with progress, message and error states.
 */
public interface AccountListView {
    void showProgress();
    void showAccounts(List<Account> accounts);
    void showMessage(String message);
    void showError(String message);
}
