/*
 * Forwards each account operation to the shared LaunchController. Logout and the approval prompt
 * both call showDialog, login calls getDialogParams and drops its result, and the privacy flag is
 * passed to requestLaunch.
 */
package account.impl;

import account.AccountControl;

import com.razerdp.annotations.modules.ServiceImpl;
import com.zenmeno.LaunchController;

@ServiceImpl
public class AccountServiceImpl implements AccountControl {

    @Override
    public void startLogout() {
        LaunchController.getInstance().showDialog();
    }

    @Override
    public void startLogin() {
        LaunchController.getInstance().getDialogParams();
    }

    @Override
    public void setPrivacyAgreed(boolean loginFlag ) {
        LaunchController.getInstance().requestLaunch(loginFlag);
    }

    @Override
    public void showApproveDialog() {
        LaunchController.getInstance().showDialog();
    }
}
