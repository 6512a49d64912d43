/*
 * Declares the account actions: login, logout, privacy consent and the approval dialog.
 */
package account;

public interface AccountControl {
    void startLogout();

    void startLogin();

    void setPrivacyAgreed(boolean agreed);

    void showApproveDialog();
}
