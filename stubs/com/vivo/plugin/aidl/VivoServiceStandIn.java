// Stand-in for vivo's service app (the game-centre APK that the union client binds over AIDL). It answers each command
// as the service would for a player who is not signed in and pays nothing: login is refused (code 1), the pay gate lets
// the order through and the order (or a signed pay) then ends unpaid (cancelled), real name is unknown, no orders are
// missed, the quit page is confirmed, and the licence check is refused. Other commands get no answer.
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.ServerCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoServiceStandIn extends ExecuteServiceAIDL.Stub {
    public static final int PAGE_ACCOUNT = 2;
    public static final int PAGE_PAY_GATE = 25;
    public static final int PAGE_EXIT = 31;
    public static final int COMMAND_REAL_NAME = 20018;
    public static final int COMMAND_MISS_ORDER_HANDLER = 20022;
    public static final int COMMAND_QUERY_ORDER = 20023;
    public static final int COMMAND_PAY_REQUEST = 20030;
    public static final int RESULT_CALLBACK = 50202;

    private IClient client;

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation,
            ISinglePayCallBack singlePayCallBack) {
    }

    @Override
    public void registerClient(IClient client, String packageName, String appId, int clientType, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public boolean checkApkAbility(String packageName, String ability, String extra) {
        return true;
    }

    @Override
    public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        try {
            JSONObject args = new JSONObject(jsonArg);
            if (commandKey == JumpCommand.KEY) {
                answerPage(args.optInt("jumpType", -1), args);
            } else if (commandKey == COMMAND_REAL_NAME) {
                answer(ServerCallbacks.REAL_NAME_RESULT, new JSONObject().put("verified", false).put("age", -1));
            } else if (commandKey == COMMAND_MISS_ORDER_HANDLER || commandKey == COMMAND_QUERY_ORDER) {
                answer(ServerCallbacks.MISS_ORDERS, new JSONObject().put("orders", "[]"));
            } else if (commandKey == COMMAND_PAY_REQUEST) {
                answer(RESULT_CALLBACK, new JSONObject().put("code", -1));
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    private void answerPage(int page, JSONObject args) throws JSONException, RemoteException {
        if (page == PAGE_ACCOUNT) {
            answer(ServerCallbacks.LOGIN_RESULT, new JSONObject().put("code", 1));
        } else if (page == PAGE_PAY_GATE) {
            answer(ServerCallbacks.PAY_STATE, new JSONObject().put("activityState", false).put("showToast", false));
        } else if (page == PAGE_EXIT) {
            answer(ServerCallbacks.EXIT_RESULT, new JSONObject().put("confirm", true));
        } else if (args.has("cpOrderNumber")) {
            answer(ServerCallbacks.PAY_RESULT, new JSONObject().put("code", "-1").put("cpOrderNumber", args.getString("cpOrderNumber"))
                    .put("orderAmount", args.optString("orderAmount")));
        } else if (args.has("cpAgreementNo")) {
            answer(ServerCallbacks.SIGN_PAY_RESULT, new JSONObject().put("code", "-1").put("cpAgreementNo", args.getString("cpAgreementNo")));
        }
    }

    private void answer(int commandKey, JSONObject args) throws RemoteException {
        if (client != null) {
            client.doCommandCallback(commandKey, args.toString());
        }
    }
}
