/*
 * Tracks orders whose completion may have been missed and passes them between the server and the
 * app's MissOrderEventHandler. Order lists arrive as a JSON array, either from the
 * requestOrderList HTTP response or passed straight to handleOrderJson. handleOrderJson builds
 * OrderResultInfo objects, records their transaction numbers in pendingTransNos and hands them to
 * the handler. hasMatchingIds later checks ids against that stored batch. reportCompleteOrders and
 * reportOrders send joined id strings back, through the command channel or through an HTTP
 * request.
 */
package com.vivo.sdkplugin.missorder;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.UnionConstants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.report.RequestParamBuilder;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    private Context appContext;
    private MissOrderEventHandler eventHandler;
    /**
     * Transaction numbers of the last batch given to the event handler; the list object is final
     * and only its contents are replaced, by setPendingTransNos.
     */
    private final List<String> pendingTransNos = new ArrayList<>();

    /**
     * The handler may be null, in which case handleOrderJson returns without parsing anything.
     */
    public MissOrderManager(Context context, MissOrderEventHandler missOrderEventHandler) {
        this.appContext = context;
        this.eventHandler = missOrderEventHandler;
    }

    // Joins at most the first 100 non-empty entries with a separator.
    private String joinNonEmpty(List<String> list) {
        // Null or empty input yields null, and both callers reject that through TextUtils.isEmpty
        // before sending anything.
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The cap of 100 counts positions, not kept entries, so empty strings among the first 100
        // reduce how many ids are joined.
        int min = Math.min(list.size(), 100);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < min; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                // The separator goes only before the second and later kept ids: ["a", "", "b"]
                // becomes "a", separator, "b", and a list of only empty strings gives "".
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(XorStringDecoder.decode(new byte[]{}, 168));
                }
                stringBuffer.append(list.get(i));
            }
        }
        return stringBuffer.toString();
    }

    public boolean hasMatchingIds(List<String> list) {
        // With nothing pending no id can match, so this returns early without comparing.
        if (this.pendingTransNos.size() == 0 || list == null || list.size() == 0) {
            return false;
        }
        try {
            // Collections.disjoint is true when no element is shared, so the negation reports
            // whether any given id is still pending.
            return !Collections.disjoint(list, this.pendingTransNos);
        } catch (Exception e) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 180), XorStringDecoder.decode(new byte[]{}, 233), e);
            return false;
        }
    }

    public void reportCompleteOrders(List<String> list) {
        // The ids travel as one joined string set as the command's parameters, sent under this
        // app's package name; nothing is sent when no non-empty id remains.
        String orderIds = joinNonEmpty(list);
        if (TextUtils.isEmpty(orderIds)) {
            return;
        }
        SendCompleteOrderCommand sendCompleteOrderCommand = new SendCompleteOrderCommand();
        sendCompleteOrderCommand.setParams(orderIds);
        CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), sendCompleteOrderCommand);
    }

    public void setPendingTransNos(List<String> list) {
        // A null list leaves the previous pending ids in place, while an empty list clears them.
        if (list == null) {
            return;
        }
        try {
            // Clearing before adding replaces the batch rather than accumulating ids across
            // batches.
            this.pendingTransNos.clear();
            this.pendingTransNos.addAll(list);
        } catch (Exception e) {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 124), XorStringDecoder.decode(new byte[]{}, 190), e);
        }
    }

    public void reportOrders(List<String> list, String extraParam) {
        // Same joining and empty check as reportCompleteOrders, but the ids go into an HTTP
        // request together with device and app parameters.
        String orderIds = joinNonEmpty(list);
        if (TextUtils.isEmpty(orderIds)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        RequestParamBuilder.fillDeviceIds(hashMap, this.appContext);
        String formatPackageVersion = Helpers.formatPackageVersion(this.appContext);
        hashMap.put(StringDecoder.decode(new byte[]{}, 61), formatPackageVersion);
        hashMap.put(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 171));
        String packageName = this.appContext.getPackageName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 114), packageName);
        // The IMEI is only sent on releases before Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(this.appContext);
            hashMap.put(StringDecoder.decode(new byte[]{}, 17), imei);
        }
        String productName = Device.getProductName();
        hashMap.put(XorStringDecoder.decode(new byte[]{}, 210), productName);
        hashMap.put(StringDecoder.decode(new byte[]{}, 230), orderIds);
        // The token comes from app info stored under UnionConstants.APP_INFO_KEY and is added only
        // when that info parses to a non-null value.
        PluginInfo appInfo = CookieHelper.parseAppInfo(UnionConstants.APP_INFO_KEY);
        if (appInfo != null) {
            String token = appInfo.getToken();
            hashMap.put(StringDecoder.decode(new byte[]{}, 1), token);
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 41), extraParam);
        // Both callbacks only log and the parser discards the body, so the caller gets no result
        // from this request.
        HttpRequest.requestData(UnionConstants.REPORT_ORDERS_URL, hashMap, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(XorStringDecoder.decode(new byte[]{}, 7), XorStringDecoder.decode(new byte[]{}, 48));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                LOG.d(XorStringDecoder.decode(new byte[]{}, 73), XorStringDecoder.decode(new byte[]{}, 92));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) {
                return new DataResponse();
            }
        });
    }

    public void queryMissedOrders() {
        // Only a command is sent; this method neither reads nor waits for a reply.
        QueryOrderCommand queryOrderCommand = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), queryOrderCommand);
    }

    public void requestOrderList(String requestTag, String queryParam) {
        HashMap<String, String> hashMap = new HashMap<>();
        RequestParamBuilder.fillDeviceIds(hashMap, this.appContext);
        String formatPackageVersion = Helpers.formatPackageVersion(this.appContext);
        hashMap.put(StringDecoder.decode(new byte[]{}, 75), formatPackageVersion);
        hashMap.put(XorStringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 105));
        String packageName = this.appContext.getPackageName();
        hashMap.put(XorStringDecoder.decode(new byte[]{}, 254), packageName);
        // The IMEI is only sent on releases before Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(this.appContext);
            hashMap.put(XorStringDecoder.decode(new byte[]{}, 88), imei);
        }
        String productName = Device.getProductName();
        hashMap.put(XorStringDecoder.decode(new byte[]{}, 52), productName);
        // Unlike reportOrders, the token here comes from the current login info held by
        // AccountManager.
        PluginInfo loginInfo = AccountManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String token = loginInfo.getToken();
            hashMap.put(XorStringDecoder.decode(new byte[]{}, 65), token);
        }
        hashMap.put(XorStringDecoder.decode(new byte[]{}, 157), queryParam);
        HttpRequest.requestData(UnionConstants.QUERY_ORDERS_URL, hashMap, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(XorStringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 193));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                LOG.d(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 34));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) throws JSONException {
                // The array is serialised back to text and parsed again by handleOrderJson, so one
                // path serves both this response and orders given as a string.
                JSONArray jsonArray = jsonObject.getJSONArray(XorStringDecoder.decode(new byte[]{}, 46));
                if (jsonArray == null) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 33), XorStringDecoder.decode(new byte[]{}, 126));
                    return null;
                }
                MissOrderManager.this.handleOrderJson(jsonArray.toString());
                // Both branches return null, so the orders reach the app only through
                // handleOrderJson and not through the success listener.
                return null;
            }
        });
    }

    public void handleOrderJson(String ordersJson) {
        if (TextUtils.isEmpty(ordersJson) || this.eventHandler == null) {
            return;
        }
        try {
            List<OrderResultInfo> orderInfos = new ArrayList<>();
            List<String> transNos = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(ordersJson);
            StringBuilder sb = new StringBuilder();
            // Every element must be an object carrying all three fields read below; a
            // JSONException from any missing field lands in the catch, so for that batch no event
            // is reported, pending ids stay unchanged and the handler is not called.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                OrderResultInfo build = new OrderResultInfo.Builder().cpOrderNumber(jsonObject.getString(StringDecoder.decode(new byte[]{}, 180))).transNo(jsonObject.getString(StringDecoder.decode(new byte[]{}, 151))).build();
                orderInfos.add(build);
                transNos.add(build.getTransNo());
                // The third field of each order is joined with a separator placed only between
                // entries, so three orders give two separators and no trailing one.
                sb.append(jsonObject.getString(XorStringDecoder.decode(new byte[]{}, 209)));
                if (i < jsonArray.length() - 1) {
                    sb.append(XorStringDecoder.decode(new byte[]{}, 87));
                }
            }
            // An empty array ends here without reporting anything or touching the pending ids.
            if (orderInfos.isEmpty()) {
                return;
            }
            // The report is sent first, then the pending ids are replaced before process runs, so
            // hasMatchingIds already sees this batch while the handler works.
            PayReporter.reportEvent(this.appContext, XorStringDecoder.decode(new byte[]{}, 165), new String[]{sb.toString()});
            setPendingTransNos(transNos);
            this.eventHandler.process(orderInfos);
        } catch (JSONException e) {
            String message = e.getMessage();
            LOG.e(XorStringDecoder.decode(new byte[]{}, 167), message);
        }
    }
}
