/*
 * Runs in-app payment orders for a singleton pay manager: it turns caller maps into orders,
 * records a snapshot of the current order, reports order and result events through
 * EventDispatcher, and forwards SDK and lifecycle calls to PaySdkManager and PayBridge. The
 * orderPay overloads take defaults from the fee config and from map entries, then recordOrder
 * replaces the orderTempInfo snapshot and PayBridge.orderPayJson places the order. Results come
 * back through reportPayResult and TJChargeResult, which read the per-order parameters in
 * payGiftMap through getPayGiftParam, save updates through putPayMap and report through
 * TjPayCharge. payGiftMap is cached in memory and mirrored in PrefsStore, and getPayGiftParam
 * clears orderTempInfo as a side effect. init must run before the callbacks are wired, because
 * initCallbacks registers listeners on the pay SDK it sets up.
 */
package com.ads.pay;

import account.AccountControl;

import registry.ServiceRegistry;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.devicekit.DeviceInfo;
import com.talmetec.dispatch.EventDispatcher;
import com.bridge.PayBridge;
import com.pay.sdk.EventMessage;
import com.OO.o.payment.BasePayment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.util.PrefsStore;
import app.util.Logger;
import app.util.ThreadUtils3;

import app.hooks.Callback2;

import app.lifecycle2.SdkManager;

import base.SingletonBase;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the three maps (payGiftMap, orderTempInfo, decodedExtras)
 * are plain HashMaps shared by every method here, with no locking, while several calls start
 * background threads.
 */
public class PayManager extends SingletonBase {
	/**
	 * 支付参数
	 */
	private PayParams payParams;
	/**
	 * 是否允许支付
	 */
	private boolean payEnabled = true;
	/**
	 * 真实支付参数
	 */
	private HashMap<String, HashMap<String, String>> payGiftMap = new HashMap<String, HashMap<String, String>>();

	/**
	 * 保存当前订单信息
	 */
	private HashMap<String, String> orderTempInfo = new HashMap<String, String>();

	/**
	 * 扩展参数
	 */
	private HashMap<String, String> decodedExtras = null;

	/**
	 * 获取未发货订单监听
	 */
	private StatusCallback unshippedCallback = null;

	/**
	 * 设置支付参数
	 */
	public PayParams setPayParams(PayParams params) {
		// Stores the given object itself rather than a copy, and returns that same reference.
		this.payParams = params;
		return payParams;
	}

	/**
	 * Reads a map value as text and falls back to defValue when the map is null, the key is
	 * missing or the text is empty; a non-String value is turned into text by concatenation, so
	 * Integer 5 becomes "5".
	 */
	private String getStringOrDefault(Map<String, Object> paramMap, String key, String defValue) {
		if (paramMap == null) {
			return defValue;
		}
		Object value = paramMap.get(key);
		if (value == null) {
			return defValue;
		}
		String content;
		if (value instanceof String) {
			content = (String) value;
		} else {
			content = value + "";
		}
		// An empty string counts as missing here, so an entry of "" yields defValue rather than
		// "".
		if (null == content || TextUtils.isEmpty(content)) {
			return defValue;
		}
		return content;
	}

	/**
	 * Returns the live orderTempInfo map as a raw type, so a caller that edits it changes the
	 * manager's current order snapshot.
	 */
	public HashMap getOrderTempMap() {
		return orderTempInfo;
	}

	/**
	 * Builds the snapshot that recordOrder keeps as orderTempInfo; every number is stored as
	 * decimal text so the map can hold only Strings.
	 */
	private HashMap<String, String> buildOrderMap(String orderId, int amount, int money,
												  String name, String description,
												  int un, String rmb, String productId) {
		String message = XorStringDecoder.decode(new byte[]{}, 60) + orderId;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 84), message);
		HashMap<String, String> result = new HashMap<String, String>();

		result.put(XorStringDecoder.decode(new byte[]{}, 43), orderId);
		result.put(StringDecoder.decodeString(new byte[]{}, 39), "" + amount);
		result.put(StringDecoder.decodeString(new byte[]{}, 101), rmb);
		result.put(XorStringDecoder.decode(new byte[]{}, 114), "" + money);
		result.put(StringDecoder.decodeString(new byte[]{}, 168), name);
		result.put(StringDecoder.decodeString(new byte[]{}, 141), description);
		// Per-unit value: amount 600 with un 3 stores "200". When un is 0 the division, which
		// would throw ArithmeticException, is skipped and amount itself is stored under the key
		// from the other decode call.
		if (un != 0) {
			result.put(XorStringDecoder.decode(new byte[]{}, 38), "" + (amount / un));
		} else {
            result.put(XorStringDecoder.decode(new byte[]{}, 9), "" + amount);
		}

		result.put(StringDecoder.decodeString(new byte[]{}, 60), "" + un);
		// Concatenating with "" turns a null productId into the text "null" rather than a null
		// entry.
		result.put(StringDecoder.decodeString(new byte[]{}, 245), "" + productId);
		String resultMessage = XorStringDecoder.decode(new byte[]{}, 173) + orderId;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 140), resultMessage);
		return result;
	}

	/**
	 * Wires callbacks once the pay SDK exists: the game-exit runnable, a PayBridge result
	 * callback, the SDK pay listener and the unshipped-order callback.
	 */
	private void initCallbacks() {
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 67), StringDecoder.decodeString(new byte[]{}, 8));
		//游戏退出回调
		getInstance().setGameExitCallback(new AppInitTask(this));
		getInstance().addPayResultCallback(new PayResultHandler(this));
		PaySdkManager.getPaySdk().setOnPayListener(new PayResultListener(this));

		// Unshipped-order results are sent to EventBus subscribers as EventMessage code 26, with
		// op turned into text.
		getInstance().setUnshippedCallback(new StatusCallback() {
			@Override
			public void onStatus(int op, String result) {
				EventBus.getDefault().post(new EventMessage(26, "" + op, result));
			}
		});
	}


	/**
	 * Builds a report map of device ids and order fields, sends it as an event when needReport is
	 * set, then replaces the current order snapshot and registers a PayMapRecorder with PayBridge
	 * for this order.
	 */
	private void recordOrder(String orderId, int amount, int money,
							 String name, String description,
							 int un, String rmb, String productId,
							 String extraInfo, HashMap<String, String> tempInfo, boolean needReport) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decodeString(new byte[]{}, 21), DeviceInfo.getDeviceUuid());
		map.put(StringDecoder.decodeString(new byte[]{}, 57), DeviceInfo.getGeneratedKey());
		map.put(XorStringDecoder.decode(new byte[]{}, 68), name);
		map.put(StringDecoder.decodeString(new byte[]{}, 230), description);
		map.put(StringDecoder.decodeString(new byte[]{}, 140), "" + amount);
		map.put(XorStringDecoder.decode(new byte[]{}, 5), "" + un);
		map.put(StringDecoder.decodeString(new byte[]{}, 140), productId);
		map.put(XorStringDecoder.decode(new byte[]{}, 112), "" + money);
		map.put(StringDecoder.decodeString(new byte[]{}, 205), rmb);
		map.put(StringDecoder.decodeString(new byte[]{}, 59), extraInfo);

		// tempInfo is merged after the fixed entries, so any key it shares with them overrides the
		// fixed value.
		if (tempInfo != null) {
			map.putAll(tempInfo);
		}

		// needReport only gates the event; the snapshot and the trade id listener are set either
		// way.
		if (needReport) {
			String eventId = StringDecoder.decodeString(new byte[]{}, 228);
			EventDispatcher.getInstance().event(SdkManager.sharedInstance().getContext(), eventId, map);
		}

		// A new map is assigned rather than the old one being cleared, so a map that
		// getOrderTempInfo returned earlier keeps the previous order's contents.
		orderTempInfo = buildOrderMap(orderId, amount, money, name, description, un, rmb, productId);

		// Stamps the snapshot with the current time in milliseconds since the epoch.
		orderTempInfo.put(StringDecoder.decodeString(new byte[]{}, 1), String.valueOf(System.currentTimeMillis()));
		setTradeIdListener(new PayMapRecorder(this));
	}


	/**
	 * 设置是否允许支付
	 */
	public boolean setPayEnabled(boolean payEnabled) {
		// Returns the argument, which after the assignment equals the stored flag.
		this.payEnabled = payEnabled;
		return payEnabled;
	}

	/**
	 * Returns whatever setUnshippedCallback last stored; it is null until initCallbacks or another
	 * caller sets it.
	 */
	public StatusCallback getUnshippedCallback() {
		return unshippedCallback;
	}

	public boolean isPayEnabled() {
		return payEnabled;
	}

	// ------------------------方法-------------------------//
	public static PayManager getInstance() {
		// Looks up the instance by class in SingletonBase and casts it back to PayManager.
		return (PayManager)SingletonBase.getInstance(PayManager.class);
	}

	/**
	 * Reports a charge result at most once per order id: the ids already reported are kept as one
	 * concatenated string in PrefsStore, and this method appends to it before sending the event.
	 */
	public void TJChargeResult(String orderId) {
		// When OrderManager reports the version as unsupported, an order result query is also
		// started, and the method goes on to the reporting steps below.
		if (OrderManager.getInstance().isVersionUnsupported()) {
			OrderManager.getInstance().queryOrderResult(orderId, new PayCallbackLogger(this));
		}

		String logMsg = XorStringDecoder.decode(new byte[]{}, 159) + orderId;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 30), logMsg);
		String getStr = PrefsStore.getString(StringDecoder.decodeString(new byte[]{}, 255),
			XorStringDecoder.decode(new byte[]{}, 248), "");

		// A stored string "A1B2" with orderId "B2" returns here, so a repeated result for the same
		// order is not reported again.
		if (getStr.contains(orderId)) {
			String logMsg1 = XorStringDecoder.decode(new byte[]{}, 92) + orderId;
			Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 13), logMsg1);
			return;
		}

		// Ids are appended with no separator, for example "A1" then "B2" gives "A1B2".
		getStr += orderId;

		PrefsStore.putString2(StringDecoder.decodeString(new byte[]{}, 211),
			StringDecoder.decodeString(new byte[]{}, 166), getStr);
		String logMsg2 = StringDecoder.decodeString(new byte[]{}, 25) + getStr;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 73), logMsg2);

		// Passing true removes this order's stored parameters from the cache and from PrefsStore,
		// so the report below uses them up; the call also clears orderTempInfo.
		HashMap<String, String> payParams =
			getInstance().getPayGiftParam(orderId, true);
		// With no stored parameters the report moves to checkAndReportPayOnAccount, which sends it
		// from a background thread.
		if (payParams==null || payParams.isEmpty()) {
			String logTJ = StringDecoder.decodeString(new byte[]{}, 155) + orderId;
			Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 82), logTJ);
			getInstance().checkAndReportPayOnAccount(orderId);
			return;
		}

		HashMap<String, String> payOnAccount = new HashMap<>();

		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 169), DeviceInfo.getDeviceUuid());
		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 238), DeviceInfo.getGeneratedKey());

		payOnAccount.put(StringDecoder.decodeString(new byte[]{}, 102),
			payParams.get(StringDecoder.decodeString(new byte[]{}, 10)));

		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 198),
			payParams.get(StringDecoder.decodeString(new byte[]{}, 105)));

		// The "" + prefix turns a missing entry into the text "null", while the other fields
		// copied from payParams stay null when missing.
		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 86),
			"" + payParams.get(XorStringDecoder.decode(new byte[]{}, 40)));

		payOnAccount.put(StringDecoder.decodeString(new byte[]{}, 81),
			"" + payParams.get(XorStringDecoder.decode(new byte[]{}, 36)));

		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 1),
			payParams.get(XorStringDecoder.decode(new byte[]{}, 209)));

		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 61),
			payParams.get(StringDecoder.decodeString(new byte[]{}, 154)));

		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 117),
			payParams.get(XorStringDecoder.decode(new byte[]{}, 166)));

		payOnAccount.put(StringDecoder.decodeString(new byte[]{}, 149),
			"" + payParams.get(XorStringDecoder.decode(new byte[]{}, 191)));

		payOnAccount.put(XorStringDecoder.decode(new byte[]{}, 0),
			"" + payParams.get(StringDecoder.decodeString(new byte[]{}, 140)));

		// The stored extra field holds JSON whose pairs are merged into the event; a parse failure
		// is only logged and the event is still sent without them.
		String extraStr = payParams.get(StringDecoder.decodeString(new byte[]{}, 110));
		if (extraStr != null && extraStr.length() > 0) {
			try {
				payOnAccount.putAll(PrefsStore.parseJsonMap(extraStr));
			} catch (Exception e) {
				String errMsg = XorStringDecoder.decode(new byte[]{}, 240) + e.toString();
				Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 6), errMsg);
			}
		}

		// The event is sent with the application context held by SdkManager.
		String appName = StringDecoder.decodeString(new byte[]{}, 22);
		EventDispatcher.getInstance().event(SdkManager.sharedInstance().getContext(),
			appName, payOnAccount);
	}

	/**
	 * Builds and sends a pay-result event from an order map plus channel, result, order id and
	 * state, all as text; paramMap must be non-null. reportPayResult passes its amount as the
	 * state argument.
	 */
	public void TjPayCharge(HashMap<String, String> paramMap,
							String channelName, int result, String orderId, int state) {
		HashMap<String, String> map = new HashMap<>();

		map.put(XorStringDecoder.decode(new byte[]{}, 227), DeviceInfo.getDeviceUuid());
		map.put(StringDecoder.decodeString(new byte[]{}, 233), DeviceInfo.getGeneratedKey());

		map.put(XorStringDecoder.decode(new byte[]{}, 245), paramMap.get(StringDecoder.decodeString(new byte[]{}, 251)));
		map.put(StringDecoder.decodeString(new byte[]{}, 178), paramMap.get(XorStringDecoder.decode(new byte[]{}, 231)));
		map.put(StringDecoder.decodeString(new byte[]{}, 236), paramMap.get(StringDecoder.decodeString(new byte[]{}, 217)));
		map.put(StringDecoder.decodeString(new byte[]{}, 75), paramMap.get(StringDecoder.decodeString(new byte[]{}, 73)));
		map.put(XorStringDecoder.decode(new byte[]{}, 33), "" + paramMap.get(XorStringDecoder.decode(new byte[]{}, 29)));
		map.put(StringDecoder.decodeString(new byte[]{}, 146), "" + paramMap.get(StringDecoder.decodeString(new byte[]{}, 58)));
		map.put(StringDecoder.decodeString(new byte[]{}, 152), "" + paramMap.get(StringDecoder.decodeString(new byte[]{}, 55)));
		map.put(XorStringDecoder.decode(new byte[]{}, 235), "" + channelName);
		map.put(StringDecoder.decodeString(new byte[]{}, 252), "" + result);
		map.put(StringDecoder.decodeString(new byte[]{}, 159), orderId);
		map.put(XorStringDecoder.decode(new byte[]{}, 122), paramMap.get(StringDecoder.decodeString(new byte[]{}, 176)));

		map.put(XorStringDecoder.decode(new byte[]{}, 157), "" + state);


		//扩展参数
		String extraStr = paramMap.get(StringDecoder.decodeString(new byte[]{}, 236));
		// JSON extras, when present and parseable, are added last and can override the fixed
		// entries; a parse error only drops them.
		if (extraStr != null && extraStr.length() > 0) {
			try {
				map.putAll(PrefsStore.parseJsonMap(extraStr));
			} catch (Exception e) {
				String errMsg = XorStringDecoder.decode(new byte[]{}, 167) + e.toString();
				Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 25), errMsg);
			}
		}

		// The map is sent as one event through EventDispatcher with SdkManager's context.
		String eventId = StringDecoder.decodeString(new byte[]{}, 126);
		EventDispatcher.getInstance().event(SdkManager.sharedInstance().getContext(), eventId, map);

	}

	/**
	 * Maps intCode to a status, 0 for intCode 0 and 1 for any other value (intCode 5 gives 1), and
	 * hands the order to the pay SDK's scheduler.
	 */
	public void updateOrderStatus(String orderId, int intCode) {
		if (intCode == 0) {
			// A known order is reused with its status changed, so it keeps all its stored fields.
			PayParams payInfo = OrderManager.getInstance().findOrderLegacy(orderId);
			if (payInfo != null) {
				payInfo.setStatusCode(0);
				PaySdkManager.getPaySdk().scheduleOrder(payInfo);
				return;
			}

			// An unknown order id is still scheduled, as a new PayParams holding a fixed trade
			// number and the order id as its message.
			payInfo = new PayParams();
            payInfo.setTradeNo(StringDecoder.decodeString(new byte[]{}, 69));
			payInfo.setMessage(orderId);
			payInfo.setStatusCode(0);
			PaySdkManager.getPaySdk().scheduleOrder(payInfo);
			Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 127), XorStringDecoder.decode(new byte[]{}, 141));
			return;
		}

		PayParams payInfo1 = OrderManager.getInstance().findOrderLegacy(orderId);
		if (payInfo1 != null) {
			payInfo1.setStatusCode(1);
			PaySdkManager.getPaySdk().scheduleOrder(payInfo1);
			return;
		}

		payInfo1 = new PayParams();
		payInfo1.setTradeNo(StringDecoder.decodeString(new byte[]{}, 49));
		payInfo1.setMessage(orderId);
		payInfo1.setStatusCode(1);
		PaySdkManager.getPaySdk().scheduleOrder(payInfo1);
		Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 138));

	}


	/**
	 * The activity and application hooks below forward their arguments unchanged to
	 * PaySdkManager.getPaySdk().
	 */
	public void activityOnActivityResult(Activity act, int reqCode, int resultCode, Intent data) {
		PaySdkManager.getPaySdk().activityOnActivityResult(act, reqCode, resultCode, data);
	}

	public void activityOnCreate(Activity act) {
		PaySdkManager.getPaySdk().activityOnCreate(act);
	}

	public void activityOnDestroy(Activity act) {
		PaySdkManager.getPaySdk().activityOnDestroy(act);
	}

	public void activityOnNewIntent(Intent data) {
		PaySdkManager.getPaySdk().activityOnNewIntent(data);
	}

	public void activityOnPause(Activity act) {
		PaySdkManager.getPaySdk().activityOnPause(act);
	}

	public void activityOnResume(Activity act) {
		PaySdkManager.getPaySdk().activityOnResume(act);
	}

	public void activityOnStart(Activity act) {
		PaySdkManager.getPaySdk().activityOnStart(act);
	}

	/**
	 * Result callbacks go to PayBridge, while sub-result callbacks below go to the pay SDK itself.
	 */
	public void addPayResultCallback(PayListener callback) {
		PayBridge.addPayResultCallback(callback);
	}

	public void addPaySubResultCallback(PaySdkManager.PayResultListener callback) {
		PaySdkManager.getPaySdk().addPaySubResultCallback(callback);
	}

	public void applicationAttachBaseContext(Application app, Context base) {
		PaySdkManager.getPaySdk().applicationAttachBaseContext(app, base);
	}

	public void applicationOnCreate(Application app) {
		PaySdkManager.getPaySdk().applicationOnCreate(app);
	}

	/**
	 * Sends an order-on-account report from a ConfigEventThread and returns at once without
	 * waiting for it; the map holds device ids, two fixed entries and the order id.
	 */
	public void checkAndReportPayOnAccount(String orderId) {
		if (orderId != null && orderId.length() > 0) {
			HashMap<String, Object> paramMap = new HashMap<String, Object>();

			paramMap.put(XorStringDecoder.decode(new byte[]{}, 223), DeviceInfo.getDeviceUuid());
			paramMap.put(StringDecoder.decodeString(new byte[]{}, 107), DeviceInfo.getGeneratedKey());
			paramMap.put(XorStringDecoder.decode(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 232));
			paramMap.put(StringDecoder.decodeString(new byte[]{}, 148), StringDecoder.decodeString(new byte[]{}, 27));

			// Values are typed Object here, matching the map type that ConfigEventThread takes.
			paramMap.put(XorStringDecoder.decode(new byte[]{}, 242), orderId);

			new ConfigEventThread(this, orderId, paramMap).start();
			return;
		}
		// A null or empty order id is only logged and nothing is sent.
		Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 27), StringDecoder.decodeString(new byte[]{}, 8));
	}

	/**
	 * orderId must be non-null; an empty id starts no query, and any other id starts an
	 * OrderStatusQueryThread and returns without waiting.
	 */
	public void checkOrderId(String orderId) {
		if (orderId.length() > 0) {
			new OrderStatusQueryThread(this, orderId).start();
		}
	}

	/**
	 * Clears the current map in place, so any holder of a reference from getOrderTempInfo also
	 * sees it empty.
	 */
	public void clearOrderTempInfo() {
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 162), XorStringDecoder.decode(new byte[]{}, 14));
		orderTempInfo.clear();
	}

	/**
	 * Blocks the caller until CacheInfoFetcher counts the latch down, taking its result through
	 * the one-element array. If the wait is interrupted, the stack trace is printed and whatever
	 * the array then holds is returned, possibly null.
	 */
	public String consumeOrderLocked(String orderId) {
		final CountDownLatch latch = new CountDownLatch(1);
		String[] outResult = new String[1];
		new Thread(new CacheInfoFetcher(this, orderId, outResult, latch)).start();
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String resultLog = StringDecoder.decodeString(new byte[]{}, 240) + outResult[0];
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 85), resultLog);
		return outResult[0];
	}

	/**
	 * Fee config of the default pay type, or null when no payment item is registered for that
	 * type.
	 */
	public XmlConfigParser getDefaultFeeInfo() {
		int defaultType = getDefaultPayType();
		return getFeeInfo(defaultType);
	}

	public int getDefaultPayType() {
        return PayBridge.getDefaultPayType();
	}

	/**
	 * Returns null when the pay SDK has no payment item for payType.
	 */
	public XmlConfigParser getFeeInfo(int payType) {
		BasePayment payItem = PaySdkManager.getPaySdk().findPayItem(payType);
		if (payItem != null) {
			return payItem.getFeeInfo();
		}

		return null;
	}

	public int getMarketType() {
		return PayBridge.getMarketType();
	}

	/**
	 * 获取订单缓存信息
	 */
	public HashMap<String, String> getOrderTempInfo() {
		// Returns the live map, not a copy; recordOrder later replaces it with a new map, and
		// getPayGiftParam clears it.
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 187), XorStringDecoder.decode(new byte[]{}, 17));
		return orderTempInfo;
	}

	/**
	 * 获取真实金额参数
	 */
	public HashMap<String, String> getPayGiftParam(String oid, boolean needDelete) {
		// Returns the stored parameters for oid, or null when there are none, loading the cache
		// from PrefsStore when it is empty; with needDelete the entry is removed and the remaining
		// orders are written back.
		String regStrin2 = StringDecoder.decodeString(new byte[]{}, 214) + oid;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 111), regStrin2);

		// Every call clears the current order snapshot, so reportPayResult with an order id and
		// TJChargeResult both discard it.
		orderTempInfo.clear();

		// An empty cache is reloaded: after the last entry is removed, the next call reads the
		// stored copy, which was rewritten without that entry.
		if (payGiftMap == null || payGiftMap.isEmpty()) {
			payGiftMap = PrefsStore.getNestedMap(XorStringDecoder.decode(new byte[]{}, 255));
			Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 147), StringDecoder.decodeString(new byte[]{}, 178));
			// When PrefsStore has nothing, null is returned and payGiftMap stays null until
			// putPayMap creates a map.
			if (payGiftMap == null) {
				return null;
			}
		}

		// Without deletion the returned map is the same object held in the cache, so a caller's
		// edits also change the cached entry.
		HashMap<String, String> payParams = payGiftMap.get(oid);
		if (needDelete) {
			String message = StringDecoder.decodeString(new byte[]{}, 211) + oid;
			Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 242), message);

			payGiftMap.remove(oid);

			HashMap<String, JSONObject> retainedMap = new HashMap<String, JSONObject>();
			// Each remaining order's map is wrapped in a JSONObject, the form PrefsStore.putMap
			// takes here.
			for (String key : payGiftMap.keySet()) {
				HashMap<String, String> giftMap = payGiftMap.get(key);
				JSONObject json = new JSONObject(giftMap);
				retainedMap.put(key, json);
			}
			// Written even when no orders remain, so the stored copy matches the emptied cache.
			PrefsStore.putMap(StringDecoder.decodeString(new byte[]{}, 91), retainedMap);
		}

		String message = StringDecoder.decodeString(new byte[]{}, 233) + payGiftMap.size();
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 6), message);
		return payParams;
	}

	public int getPayOperator() {
		return PayBridge.getPayOperator();
	}

	/**
	 * @return PayParams
	 */
	public PayParams getPayParams() {
		return payParams;
	}

	/**
	 * Same blocking latch pattern as consumeOrderLocked, with JsonExportTask filling the result;
	 * an interrupted wait returns whatever is then in result[0].
	 */
	public String getUnshippedOrderList() {
		final CountDownLatch latch = new CountDownLatch(1);
		final String[] result = new String[1];
		new Thread(new JsonExportTask(this, result, latch)).start();
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String logMsg = XorStringDecoder.decode(new byte[]{}, 149) + result[0];
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 194), logMsg);

		return result[0];
	}

	/**
	 * Non-blocking variant: starts a CacheUploadTask and returns at once with no result.
	 */
	public void getUnshippedOrderListInThread() {
		new Thread(new CacheUploadTask(this)).start();
	}

	/**
	 * The pay SDK is initialised before initCallbacks, so the listener set there reaches an SDK
	 * that has already run init.
	 */
	public void init(Context ctx) {
		PaySdkManager.getPaySdk().init(ctx);
		//在初始化SDK时调用
		initCallbacks();
	}

	/**
	 * 防沉迷认证
	 */
	public boolean isCertificationed() {
		// This and the following open, query and listener methods pass straight through to the pay
		// SDK.
		return PaySdkManager.getPaySdk().isCertificationed();
	}

	public boolean isExitGame() {
		return PaySdkManager.getPaySdk().isExitGame();
	}

	public boolean isMoreGame() {
		return PaySdkManager.getPaySdk().isMoreGame();
	}


	public boolean openAppraise() {
		return PaySdkManager.getPaySdk().openAppraise();
	}

	public void openCertification(Marker listener) {
		PaySdkManager.getPaySdk().openCertification(listener);
	}

	public void openExitGame() {
		PaySdkManager.getPaySdk().openExitGame();
	}

	public boolean openMarket(String url) {
		return PaySdkManager.getPaySdk().openMarket(url);
	}

	public void openMoreGame() {
		PaySdkManager.getPaySdk().openMoreGame();
	}

	/**
	 * Normalises an order map from a pay result: each field is read with a default and logged; for
	 * a nonzero result the price, label and text are filled from the default fee config; extras
	 * are parsed; then a copy goes to orderPay(Map).
	 */
	public void orderPay(int result, HashMap<String, String> paramMap) {
		String extraStr = paramMap.get(XorStringDecoder.decode(new byte[]{}, 8));
		// Integer.parseInt throws NumberFormatException when the text is not an integer, so the
		// numeric entries read here and below must hold digits when present.
		int orderIntId =
			Integer.parseInt(extraStr == null ? "0" : paramMap.get(XorStringDecoder.decode(new byte[]{}, 116)));
		String orderIdLog = XorStringDecoder.decode(new byte[]{}, 240) + orderIntId;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 149), orderIdLog);

		String subOrderIds = paramMap.get(XorStringDecoder.decode(new byte[]{}, 184)) == null ?
			XorStringDecoder.decode(new byte[]{}, 237) : paramMap.get(XorStringDecoder.decode(new byte[]{}, 36));
		String orderType = XorStringDecoder.decode(new byte[]{}, 162) + subOrderIds;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 238), orderType);

		String body = paramMap.get(StringDecoder.decodeString(new byte[]{}, 192)) == null ?
			"" : paramMap.get(XorStringDecoder.decode(new byte[]{}, 237));
		String productDesc = XorStringDecoder.decode(new byte[]{}, 222) + body;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 85), productDesc);

		int age =
			Integer.parseInt(paramMap.get(StringDecoder.decodeString(new byte[]{}, 201)) == null ?
				StringDecoder.decodeString(new byte[]{}, 218) : paramMap.get(StringDecoder.decodeString(new byte[]{}, 33)));
		String riskOrderAge = StringDecoder.decodeString(new byte[]{}, 167) + age;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 36), riskOrderAge);

		String originRegion = paramMap.get(StringDecoder.decodeString(new byte[]{}, 4)) == null ?
			"" : paramMap.get(StringDecoder.decodeString(new byte[]{}, 193));
		String pfName = StringDecoder.decodeString(new byte[]{}, 197) + originRegion;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 189), pfName);

		if (paramMap.get(XorStringDecoder.decode(new byte[]{}, 251)) != null) {
			String unusedValue = paramMap.get(XorStringDecoder.decode(new byte[]{}, 80));
		}

		int fee = Integer.parseInt(paramMap.get(StringDecoder.decodeString(new byte[]{}, 101)) == null ?
			XorStringDecoder.decode(new byte[]{}, 72) : paramMap.get(StringDecoder.decodeString(new byte[]{}, 87)));
		String totalMarketAmount = XorStringDecoder.decode(new byte[]{}, 26) + fee;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 252), totalMarketAmount);

		String pFlag =
			paramMap.get(XorStringDecoder.decode(new byte[]{}, 66)) == null ? "" :
				paramMap.get(StringDecoder.decodeString(new byte[]{}, 227));
		String spToken = StringDecoder.decodeString(new byte[]{}, 223) + pFlag;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 37), spToken);

		String custPayCode = paramMap.get(XorStringDecoder.decode(new byte[]{}, 24)) == null ?
			"" : paramMap.get(StringDecoder.decodeString(new byte[]{}, 202));
		String stStr = XorStringDecoder.decode(new byte[]{}, 121) + custPayCode;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 65), stStr);

		String timeInterval = paramMap.get(StringDecoder.decodeString(new byte[]{}, 11)) == null ?
			"" : paramMap.get(StringDecoder.decodeString(new byte[]{}, 120));
		String startTime = XorStringDecoder.decode(new byte[]{}, 174) + timeInterval;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 47), startTime);

		String jumpUrl = paramMap.get(XorStringDecoder.decode(new byte[]{}, 130)) == null ?
			"" : paramMap.get(StringDecoder.decodeString(new byte[]{}, 29));
		String offlineTime = XorStringDecoder.decode(new byte[]{}, 117) + jumpUrl;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 42), offlineTime);

		String purchaseMethod = paramMap.get(StringDecoder.decodeString(new byte[]{}, 108)) == null ? "" :
			paramMap.get(StringDecoder.decodeString(new byte[]{}, 130));
		String purchaseMedium = XorStringDecoder.decode(new byte[]{}, 46) + purchaseMethod;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 20), purchaseMedium);

		String vtStr =
			paramMap.get(StringDecoder.decodeString(new byte[]{}, 212)) == null ? XorStringDecoder.decode(new byte[]{}, 33)
				: paramMap.get(XorStringDecoder.decode(new byte[]{}, 210));
		String vtLogStr = XorStringDecoder.decode(new byte[]{}, 165) + vtStr;
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 114), vtLogStr);
		String extra =
			paramMap.get(StringDecoder.decodeString(new byte[]{}, 189)) == null ?
				"" : paramMap.get(StringDecoder.decodeString(new byte[]{}, 243));
		String extraLog = StringDecoder.decodeString(new byte[]{}, 66)
			+ extra;
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 204), extraLog);

		// A result of 0 is only logged; any other value takes price, label and possibly text from
		// the fee entry keyed by subOrderIds.
		if (result == 0) {
			Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 241),
				XorStringDecoder.decode(new byte[]{}, 109) + result);
		} else {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 97),
                    StringDecoder.decodeString(new byte[]{}, 63) + result);
            XmlConfigParser feeInfo = getDefaultFeeInfo();
            if (feeInfo != null) {
                ConfigEntry feeItem = feeInfo.findFirstByKey(subOrderIds);
                // No matching fee entry ends the call here, so no order is placed and
                // decodedExtras is left as it was.
                if (feeItem == null) {
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 192), XorStringDecoder.decode(new byte[]{}, 14));
                    return;
                }
                // Price is stored as decimal text, for example entry number 600 becomes "600".
                int price = feeItem.getNumber();
                String num = feeItem.getLabel();

                paramMap.put(StringDecoder.decodeString(new byte[]{}, 17), Integer.toString(price));
                paramMap.put(XorStringDecoder.decode(new byte[]{}, 119), num);
                if (jumpUrl == null || jumpUrl.length() <= 0) {
                    String iTem = feeItem.getText();
                    paramMap.put(StringDecoder.decodeString(new byte[]{}, 221), iTem);
                }
            }
        }

		// The parsed extras are held in decodedExtras so that recordOrder, reached through
		// orderPay(Map), merges them into its report map.
		if (extra != null && extra.length() > 0) {
			try {
				decodedExtras = PrefsStore.parseJsonMap(extra);
				orderTempInfo.put(StringDecoder.decodeString(new byte[]{}, 80), extra);
			} catch (Exception e) {
				String br = StringDecoder.decodeString(new byte[]{}, 103) + e.toString();
				Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 188), br);
			}
		}

		// Only order id 106 gets the sub-id override and the prefixed id below.
		if (orderIntId == 106) {
			if (paramMap.containsKey(StringDecoder.decodeString(new byte[]{}, 57))) {
				String subId = paramMap.get(XorStringDecoder.decode(new byte[]{}, 234));
				// An empty override keeps the previous sub-order id.
				if (TextUtils.isEmpty(subId)) {
					subId = subOrderIds;
				}
				subOrderIds = subId;
			}

			String mName = XorStringDecoder.decode(new byte[]{}, 39) + subOrderIds;

			Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 120), mName);

			// subOrderIds must be non-empty here; charAt(0) throws StringIndexOutOfBoundsException
			// on an empty string.
			boolean isLetter = Character.isLetter(subOrderIds.charAt(0));
            // A sub-id that starts with a digit, such as "12", also gets a prefixed copy stored in
            // the map.
            if (!isLetter) {
                String eId = StringDecoder.decodeString(new byte[]{}, 83) + subOrderIds;
                paramMap.put(StringDecoder.decodeString(new byte[]{}, 162), eId);

                String eEventStr = XorStringDecoder.decode(new byte[]{}, 92) + eId;
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 77), eEventStr);
            }
		}

		// Passing a copy keeps orderPay(Map) from adding its Integer pay-type entry to the
		// caller's String map.
		orderPay(new HashMap(paramMap));
		// Cleared after the nested call so that a later direct orderPay(Map) call does not merge
		// this order's extras.
		decodedExtras = null;
	}

	/**
	 * Calls the (String, String) overload, so dxid becomes its orderId and the price comes from
	 * the fee config lookup.
	 */
	public void orderPay(String dxid) {
		orderPay(dxid, "");
	}

	/**
	 * Uses the default pay type and an empty order id; PayBridge gets an empty extra string.
	 */
	public void orderPay(String dxid, int amount) {
		orderPay(dxid, amount, getDefaultPayType(), "");
	}

	public void orderPay(String dxid, int amount, int un, String orderId) {
		PayBridge.orderPay(dxid, amount, un, orderId, "");
	}

	public void orderPay(String dxid, int amount, int un, String orderId, String extraInfo) {
        PayBridge.orderPay(dxid, amount, un, orderId, extraInfo);
	}

	/**
	 * Records the order with reporting on, passing arguments by position: payMode fills money,
	 * transactionId fills name, dxid fills description, quantity fills un, currency fills rmb,
	 * name fills productId and productId fills extraInfo. It then places the order through the fee
	 * lookup with description as dxid.
	 */
	public void orderPay(String orderId, int amount, int payMode, String transactionId,
						 String dxid, int quantity, String currency,
						 String name, String description,
						 String productId) {
		Log.d(XorStringDecoder.decode(new byte[]{}, 144), XorStringDecoder.decode(new byte[]{}, 10));
		recordOrder(orderId, amount, payMode, transactionId,
			dxid, quantity, currency, name, productId, null, true);
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 116));

		orderPay(orderId, description);
	}


	public void orderPay(String dxid, int amount, String orderId) {
		orderPay(dxid, amount, getDefaultPayType(), orderId);
	}

	/**
	 * Places an order only when the default fee config has an entry for orderId; entry number 600
	 * leads to orderPay(orderId, 600, default type, dxid). Otherwise nothing happens.
	 */
	public void orderPay(String orderId, String dxid) {
		XmlConfigParser con = getDefaultFeeInfo();
		if (con != null) {
			ConfigEntry is = con.findFirstByKey(orderId);
			if (is != null) {
				orderPay(orderId, is.getNumber(), getDefaultPayType(), dxid);
			}
		}
	}

	/**
	 * Builds the order from a loosely typed map, with defaults for missing values, records it
	 * through recordOrder with any pending decodedExtras, makes sure a pay type entry exists, and
	 * sends the whole map as JSON to PayBridge.
	 */
	public void orderPay(Map<String, Object> paramMap) {

		String adsOrderStr = paramMap.get(XorStringDecoder.decode(new byte[]{}, 85)) == null ?
			XorStringDecoder.decode(new byte[]{}, 0) : "" + paramMap.get(XorStringDecoder.decode(new byte[]{}, 190));
		String sidStr = paramMap.get(XorStringDecoder.decode(new byte[]{}, 47)) == null ?
			XorStringDecoder.decode(new byte[]{}, 142) : getStringOrDefault(paramMap, XorStringDecoder.decode(new byte[]{}, 45), StringDecoder.decodeString(new byte[]{}, 18));
		// The sid text must parse as an integer; a non-numeric value throws NumberFormatException
		// before anything is recorded.
		int sid = Integer.parseInt(sidStr);

		String mode = "" + getDefaultPayType();
		int paymode = Integer.parseInt(paramMap.get(XorStringDecoder.decode(new byte[]{}, 44)) == null ?
			mode
			: getStringOrDefault(paramMap, XorStringDecoder.decode(new byte[]{}, 181), mode));

		String orderStr = paramMap.get(StringDecoder.decodeString(new byte[]{}, 105)) == null ?
			"" : "" + paramMap.get(StringDecoder.decodeString(new byte[]{}, 249));
		String descStr = paramMap.get(StringDecoder.decodeString(new byte[]{}, 170)) == null ?
			"" : "" + paramMap.get(StringDecoder.decodeString(new byte[]{}, 178));
		int paynum = Integer.parseInt(paramMap.get(StringDecoder.decodeString(new byte[]{}, 122)) == null ?
			StringDecoder.decodeString(new byte[]{}, 90)
			:
			getStringOrDefault(paramMap, StringDecoder.decodeString(new byte[]{}, 86), XorStringDecoder.decode(new byte[]{}, 60)));
		String rmbStr = paramMap.get(XorStringDecoder.decode(new byte[]{}, 240)) == null ?
			"" : "" + paramMap.get(StringDecoder.decodeString(new byte[]{}, 254));
		String productIdStr =
			paramMap.get(StringDecoder.decodeString(new byte[]{}, 121)) == null ?
				"" : "" + paramMap.get(XorStringDecoder.decode(new byte[]{}, 16));
		String extraInfoStr =
			paramMap.get(XorStringDecoder.decode(new byte[]{}, 14)) == null ? StringDecoder.decodeString(new byte[]{}, 52) : "" + paramMap.get(StringDecoder.decodeString(new byte[]{}, 96));
		// Reporting is on when the flag entry is absent; when it is present, only a value equal to
		// the decoded text turns it off.
		boolean share = false;
		if (paramMap.get(StringDecoder.decodeString(new byte[]{}, 207)) == null) {
			share = true;
		} else {
			Object o =
				paramMap.get(XorStringDecoder.decode(new byte[]{}, 237));
			share = !StringDecoder.decodeString(new byte[]{}, 0).equals(o);
		}
		// The report and the new order snapshot are made before the order is sent to PayBridge.
		recordOrder(adsOrderStr, sid, paymode, orderStr,
			descStr, paynum, rmbStr, productIdStr,
			extraInfoStr, decodedExtras, share);
		// The default pay type is written into the caller's map itself, so a map passed in
		// directly comes back changed.
		if (!paramMap.containsKey(StringDecoder.decodeString(new byte[]{}, 137))) {
			Integer defaultType = getDefaultPayType();
			paramMap.put(StringDecoder.decodeString(new byte[]{}, 97), defaultType);
		}
		// JSONObject is built from the full map, so every entry the caller supplied, not only the
		// fields read above, reaches PayBridge.
		JSONObject jsonObjectMsg = new JSONObject(paramMap);
		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 84), (XorStringDecoder.decode(new byte[]{}, 168) + jsonObjectMsg.toString()));
		PayBridge.orderPayJson(jsonObjectMsg.toString());
	}

	/**
	 * Adds or replaces one order's parameters in the cache, loading the stored copy first when the
	 * cache is empty, then rewrites all orders to PrefsStore.
	 */
	public void putPayMap(String oid, HashMap<String, String> payParams) {
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 7), XorStringDecoder.decode(new byte[]{}, 98));
		if (payGiftMap == null || payGiftMap.isEmpty()) {
			Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 149));
			payGiftMap = PrefsStore.getNestedMap(XorStringDecoder.decode(new byte[]{}, 69));
			if (payGiftMap == null) {
				Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 183), XorStringDecoder.decode(new byte[]{}, 192));
				// With nothing stored, a new empty cache is started so the put below has a map to
				// use.
				payGiftMap = new HashMap<String, HashMap<String, String>>();
			} else {
				Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 116), XorStringDecoder.decode(new byte[]{}, 137));
			}
		}
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 7));
		// A shallow clone is stored so later edits to the caller's map, such as those
		// reportPayResult makes, do not change the cached entry; the String values are immutable.
		HashMap<String, String> clonedMap = (HashMap<String, String>) payParams.clone();
		payGiftMap.put(oid, clonedMap);

		HashMap<String, JSONObject> wrappedMap = new HashMap<String, JSONObject>();
		for (String key : payGiftMap.keySet()) {
			HashMap<String, String> entry = payGiftMap.get(key);
			JSONObject json = new JSONObject(entry);
			wrappedMap.put(key, json);
		}

		// The map always holds at least the order just added, so the write happens on every call.
		if (!wrappedMap.isEmpty()) {
			PrefsStore.putMap(StringDecoder.decodeString(new byte[]{}, 107), wrappedMap);
		}
	}

	/**
	 * 需要查询支付宝支付结果
	 */
	public void queryAliPaySubResult(String orderId, Callback2 callback) {
		// Passes the order id and callback to OrderManager's request.
		OrderManager.getInstance().postRequest(orderId, callback);
	}

	/**
	 * 需要查询支付宝支付结果
	 */
	public void queryAliPaySubResult(Callback2 callback) {
		// Same request with an empty order id.
		OrderManager.getInstance().postRequest("", callback);
	}

	/**
	 * Handles a pay result. With no order id, the current order snapshot is reported and cleared;
	 * with an id, the order's stored parameters are updated, saved when status is 1 and reported
	 * unless the branch below returns early.
	 */
	public void reportPayResult(String orderid, int channel, int status, int amount) {
		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 174), StringDecoder.decodeString(new byte[]{}, 228));
		if (orderid == null || orderid.length() <= 0) {
			Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 219), XorStringDecoder.decode(new byte[]{}, 76));
			HashMap<String, String> tempInfo =
				getInstance().getOrderTempInfo();
			String dOrder = StringDecoder.decodeString(new byte[]{}, 122) + tempInfo.get(XorStringDecoder.decode(new byte[]{}, 226));
			Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 40), dOrder);
			// An empty snapshot means no order is pending, so nothing is reported and it is only
			// logged.
			if (!tempInfo.isEmpty()) {
				Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 223), XorStringDecoder.decode(new byte[]{}, 51));
				tempInfo.put(XorStringDecoder.decode(new byte[]{}, 110), String.valueOf(System.currentTimeMillis()));
				// The order id is passed as "" and amount goes in as the state argument.
				TjPayCharge(tempInfo, "" + channel,
					status, "", amount);
				getInstance().clearOrderTempInfo();
			} else {
				Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 243), StringDecoder.decodeString(new byte[]{}, 199));
			}
			return;
		}

		boolean deleteUponFetch = false;
		// Status 2 or 3 removes the stored parameters as they are read; status 1 or any other
		// value keeps them, and status 1 then saves the updated copy below.
		if (status == 2 || status == 3) {
			deleteUponFetch = true;
		}
		HashMap<String, String> giftParam =
			getInstance().getPayGiftParam(orderid, deleteUponFetch);

		// Enters this branch when there are no parameters or the first decoded key is present;
		// inside it, only parameters holding the second decoded key are updated, and no event is
		// sent.
		if (giftParam == null || giftParam.isEmpty() || giftParam.containsKey(XorStringDecoder.decode(new byte[]{}, 178))) {
			if (giftParam == null || giftParam.isEmpty() || !giftParam.containsKey(XorStringDecoder.decode(new byte[]{}, 189))) {
				if (giftParam == null) {
					Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 79), XorStringDecoder.decode(new byte[]{}, 214));
				}
				// Missing or empty parameters, or parameters lacking the second key, end the call
				// with no report; only the null case is logged.
				return;
			}

			Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 245), XorStringDecoder.decode(new byte[]{}, 79));

			giftParam.put(StringDecoder.decodeString(new byte[]{}, 179), "" + amount);
			giftParam.put(XorStringDecoder.decode(new byte[]{}, 75), "" + status);

			// Saving on status 1 stores a clone of the updated map in the cache and in PrefsStore.
			if (status == 1) {
				getInstance().putPayMap(orderid, giftParam);
			}
			return;
		}

		Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 139), XorStringDecoder.decode(new byte[]{}, 57));

		giftParam.put(StringDecoder.decodeString(new byte[]{}, 136), "" + amount);
		giftParam.put(StringDecoder.decodeString(new byte[]{}, 137), "" + status);


		Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 25));
		// A fixed entry is added before saving, so it is part of any map putPayMap stores for this
		// order.
		giftParam.put(StringDecoder.decodeString(new byte[]{}, 44), XorStringDecoder.decode(new byte[]{}, 62));
		if (status == 1) {
			getInstance()
				.putPayMap(orderid, giftParam);
		}

		// Reports with the order id and amount as the state argument; this runs whatever the
		// status.
		TjPayCharge(giftParam, "" + channel, status, orderid, amount);
	}


	public void setCCertificationListener(Marker listener) {
		PaySdkManager.getPaySdk().setCCertificationListener(listener);
	}

	/**
	 * The game-exit runnable is stored as the pay SDK's main callback.
	 */
	public void setGameExitCallback(Runnable callback) {
		PaySdkManager.getPaySdk().setMainCallback(callback);
	}

	public void setOpenExitGameCallback(Runnable callback) {
		PaySdkManager.getPaySdk().setOpenExitGameCallback(callback);
	}

	public void setTradeIdListener(PayStatusListener listener) {
		PayBridge.setTradeIdListener(listener);
	}

	/**
	 * Replaces any earlier callback; only one unshipped-order callback is held.
	 */
	public void setUnshippedCallback(StatusCallback callback) {
		unshippedCallback = callback;
	}

	public void setvivoPrivilegeGame(Runnable callback) {
		// The callback is wrapped in a PrivilegeRunnable that runs on the main thread.
		ThreadUtils3.runOnMainThread(new PrivilegeRunnable(this, callback));
	}

	public void showApproveCommonDialog() {
		// Nothing is shown when ServiceRegistry holds no AccountControl.
		AccountControl mgr = ServiceRegistry.accountControl;
		if (mgr != null) {
			mgr.showApproveDialog();
		}
	}

	/**
	 * After a failed payment, offers a retry through payment items 11 and 10. The dialog is shown
	 * only when both are registered and initialised; with one of them the order goes straight to
	 * PayBridge, and with neither nothing happens.
	 */
	public void showPayFailDialog(final Context context, final PayParams payParams) {
		final PopupDialog dialog = new PopupDialog(context);
		final BasePayment executor = PaySdkManager.getPaySdk().findPayItem(11);
		final BasePayment fallback = PaySdkManager.getPaySdk().findPayItem(10);
		final String tradeNo = payParams.getTradeNo();
		final HashMap<String, String> param = PayParams.toParamMap(payParams);
		// choice counts the items that are available, and type keeps the last one found; with both
		// found, type ends as 10 but the dialog is shown instead.
		int choice = 0;
		int type = 0;

		dialog.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the dialog reports the current order snapshot as an event when one
				// exists, then marks the order with status 2 for the pay SDK.
				HashMap<String, String> entryMap = getOrderTempInfo();
				if (entryMap != null && !entryMap.isEmpty()) {
					HashMap<String, String> resultMap = new HashMap<String, String>();
					resultMap.put(XorStringDecoder.decode(new byte[]{}, 231), DeviceInfo.getDeviceUuid());
					resultMap.put(StringDecoder.decodeString(new byte[]{}, 182), DeviceInfo.getGeneratedKey());

					resultMap.put(StringDecoder.decodeString(new byte[]{}, 190), entryMap.get(StringDecoder.decodeString(new byte[]{}, 34)));
					resultMap.put(StringDecoder.decodeString(new byte[]{}, 54), entryMap.get(XorStringDecoder.decode(new byte[]{}, 221)));
					resultMap.put(StringDecoder.decodeString(new byte[]{}, 125), entryMap.get(StringDecoder.decodeString(new byte[]{}, 184)));

					resultMap.put(StringDecoder.decodeString(new byte[]{}, 198), entryMap.get(StringDecoder.decodeString(new byte[]{}, 223)));
					resultMap.put(StringDecoder.decodeString(new byte[]{}, 127), entryMap.get(XorStringDecoder.decode(new byte[]{}, 20)));
					resultMap.put(StringDecoder.decodeString(new byte[]{}, 44), entryMap.get(XorStringDecoder.decode(new byte[]{}, 53)));

					String extraStr = entryMap.get(StringDecoder.decodeString(new byte[]{}, 118));
					if (extraStr != null && extraStr.length() > 0) {
						try {
							resultMap.putAll(PrefsStore.parseJsonMap(extraStr));
						} catch (Exception e) {
							String excMsg = XorStringDecoder.decode(new byte[]{}, 120) + e.toString();
							Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 233), excMsg);
						}
					}

					String name = StringDecoder.decodeString(new byte[]{}, 222);
					EventDispatcher.getInstance().event(SdkManager.sharedInstance().getContext(), name, resultMap);
				}

				payParams.setStatusCode(2);
				PaySdkManager.getPaySdk().handlePayResult(payParams);
				dialog.dismiss();
			}
		});

		if (executor != null && executor.isInited()) {
			// Each button gets its own PayParams built from the parameter map, with pay state 2
			// and its own type, so payParams itself is not changed.
			final PayParams executorParams = new PayParams(param);
			executorParams.setPayState(2);
			executorParams.setPayType(11);
			dialog.setLeftListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Map<String, Object> paramMap = new HashMap<String, Object>();

					String returnUrl = executorParams.getReturnUrl();
					paramMap.put(XorStringDecoder.decode(new byte[]{}, 6), returnUrl);
					Integer resultCode = executorParams.getResultCode();
					paramMap.put(StringDecoder.decodeString(new byte[]{}, 167), resultCode);
					// tradeNo is read before the dialog opens, so both buttons send the trade
					// number the order had at that time.
					String tb = tradeNo;
					paramMap.put(XorStringDecoder.decode(new byte[]{}, 183), tb);
					Integer payType = executorParams.getPayType();
					paramMap.put(StringDecoder.decodeString(new byte[]{}, 104), payType);
					String productName = executorParams.getProductName();
					paramMap.put(XorStringDecoder.decode(new byte[]{}, 63), productName);

					// Retrying goes through orderPay(Map), which records a new snapshot and may
					// add the default pay type entry.
					orderPay(paramMap);
				}
			});
			++choice;
			type = 11;
		}

		if (fallback != null && fallback.isInited()) {
			final PayParams fallbackParams = new PayParams(param);
			fallbackParams.setPayState(2);
			fallbackParams.setPayType(10);
			dialog.setRightListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Map<String, Object> paramMap = new HashMap<String, Object>();

					String returnUrl = fallbackParams.getReturnUrl();
					paramMap.put(StringDecoder.decodeString(new byte[]{}, 111), returnUrl);
					Integer resultCode = fallbackParams.getResultCode();
					paramMap.put(StringDecoder.decodeString(new byte[]{}, 99), resultCode);
					String tb = tradeNo;
					paramMap.put(StringDecoder.decodeString(new byte[]{}, 110), tb);
					Integer payType = fallbackParams.getPayType();
					paramMap.put(XorStringDecoder.decode(new byte[]{}, 64), payType);
					String productName = fallbackParams.getProductName();
					paramMap.put(StringDecoder.decodeString(new byte[]{}, 187), productName);

					orderPay(paramMap);
				}
			});
			++choice;
			type = 10;
		}

		// Two options show the dialog; exactly one places the order at once with the original
		// payParams values and that item's type.
		if (choice > 1) {
			dialog.show();
		} else if (choice == 1) {
            PayBridge.orderPay(payParams.getReturnUrl(), payParams.getResultCode(), type, payParams.getProductName(), payParams.getBody());
		}
	}
}
