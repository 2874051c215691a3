/*
 * Holds one account for access calls.
 */
package common;

import android.accounts.Account;

public final class AccountAccess {
    public final Account account;

    public AccountAccess(Account account) {
        this.account = account;
    }
}
