package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.Account;

import java.util.List;

/**
 * Shows a list of accounts, a third-party account that was bound, and a channel that was unbound;
 * showProgress reports a failed load or unbind.
 */
public interface AccountListView {
    void showProgress();
    void showAccounts(List<Account> accounts);
    void onThirdPartyBound(String platform);
    void onUnbound(String channel);
}
