/*
 * Holds the fields of a payment request or result and converts them to and from a flat
 * String-to-String map. The map constructor matches each known key to a typed setter, parsing
 * numbers where needed, and puts every other key into extras. toParamMap goes the other way: it
 * writes each fixed field under its key and then copies the extras. Both constructors set the same
 * defaults, so a map without a given key leaves that field at its default. copyPayInfo fills
 * payType and payAttribute from a BasePayment.
 */
package com.ads.pay;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import com.OO.o.payment.BasePayment;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    public float amount;
    public String body;
    public int channel;
    /**
     * Map-constructor keys that match none of the known names land here, and toParamMap writes
     * them back after the fixed fields.
     */
    public HashMap<String, String> extras;
    public String extraData;
    public String message;
    /**
     * Set only by the default of -1 or by copyPayInfo; the map constructor has no branch for it.
     */
    public int payAttribute;
    public int payState;
    public int payType;
    public String productName;
    /**
     * Defaults to 1.0f, not 0.
     */
    public float rate;
    public int resultCode;
    public String orderId;
    public String returnUrl;
    /**
     * Starts at -4, outside the -1 to -3 range that setStatusCode turns into a text, so a new
     * object's statusText stays empty.
     */
    public int statusCode;
    public String statusText;
    public String tradeNo;

    /**
     * Every string field starts as an empty string rather than null, and extras starts empty. The
     * getters therefore return non-null values until a setter that accepts null is called.
     */
    public PayParams() {
        this.payState = 1;
        this.payType = 0;
        this.payAttribute = -1;
        this.returnUrl = "";
        this.resultCode = 0;
        this.orderId = "";
        this.tradeNo = "";
        this.statusCode = -4;
        this.message = "";
        this.statusText = "";
        this.extraData = "";
        this.channel = 0;
        this.amount = 0.0f;
        this.rate = 1.0f;
        this.productName = "";
        this.body = "";
        this.extras = new HashMap<>();
    }

    /**
     * Sets the same defaults as the no-argument constructor, then applies the map entries one at a
     * time. A HashMap has no fixed iteration order, so when two entries touch the same field, such
     * as a status text and a status code, either may be applied last.
     */
    public PayParams(HashMap<String, String> paramMap) {
        this.payState = 1;
        this.payType = 0;
        this.payAttribute = -1;
        this.returnUrl = "";
        this.resultCode = 0;
        this.orderId = "";
        this.tradeNo = "";
        this.statusCode = -4;
        this.message = "";
        this.statusText = "";
        this.extraData = "";
        this.channel = 0;
        this.amount = 0.0f;
        this.rate = 1.0f;
        this.productName = "";
        this.body = "";
        this.extras = new HashMap<>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or value are skipped entirely; they neither set a field nor
            // go into extras.
            if (key != null && value != null) {
                // resolve the key by hash first, then confirm it against the decoded name
                int index = 13;
                // A key whose hash matches a case but whose text differs gets -1 and is stored as
                // an extra, just like a key with an unlisted hash.
                switch (key.hashCode()) {
                    case -1349088399:
                        index = key.equals(StringDecoder.decodeString(new byte[]{}, 100)) ? 0 : -1;
                        break;
                    case -1067372129:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 151)) ? 1 : -1;
                        break;
                    case -934964668:
                        index = key.equals(StringDecoder.decodeString(new byte[]{}, 62)) ? 2 : -1;
                        break;
                    case -859355419:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 28)) ? 3 : -1;
                        break;
                    case -787923275:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 80)) ? 4 : -1;
                        break;
                    case -787902631:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 75)) ? 5 : -1;
                        break;
                    case -787406846:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 255)) ? 6 : -1;
                        break;
                    case -619304987:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 143)) ? 7 : -1;
                        break;
                    case -516318940:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 26)) ? 8 : -1;
                        break;
                    case -266011147:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 65)) ? 9 : -1;
                        break;
                    case 106442723:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 221)) ? 10 : -1;
                        break;
                    case 273184065:
                        index = key.equals(StringDecoder.decodeString(new byte[]{}, 133)) ? 11 : -1;
                        break;
                    case 722137681:
                        index = key.equals(StringDecoder.decodeString(new byte[]{}, 31)) ? 12 : -1;
                        break;
                    case 1356282241:
                        if (!key.equals(XorStringDecoder.decode(new byte[]{}, 68))) {
                            index = -1;
                        }
                        break;
                    case 1359712126:
                        index = key.equals(XorStringDecoder.decode(new byte[]{}, 188)) ? 14 : -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Each case calls one setter and moves to the next entry. For example, the value
                // "-2" under the key resolved to index 3 is parsed to -2 by setStatusCode, which
                // also replaces statusText.
                switch (index) {
                    case 0:
                        setBody(value);
                        continue;
                    case 1:
                        setMessage(value);
                        continue;
                    case 2:
                        setStatusText(value);
                        continue;
                    case 3:
                        // Integer.parseInt throws NumberFormatException on a value such as "abc"
                        // or "1.5", which aborts the constructor; the other parseInt and
                        // parseFloat cases behave the same way.
                        setStatusCode(Integer.parseInt(value));
                        continue;
                    case 4:
                        setOrderId(value);
                        continue;
                    case 5:
                        setTradeNo(value);
                        continue;
                    case 6:
                        setPayType(Integer.parseInt(value));
                        continue;
                    case 7:
                        setChannel(Integer.parseInt(value));
                        continue;
                    case 8:
                        // Float.parseFloat accepts forms such as "9.99" or "1e2" with surrounding
                        // whitespace; an unparseable value throws.
                        setAmount(Float.parseFloat(value));
                        continue;
                    case 9:
                        setProductName(value);
                        continue;
                    case 10:
                        setReturnUrl(value);
                        continue;
                    case 11:
                        setRate(Float.parseFloat(value));
                        continue;
                    case 12:
                        setExtraData(value);
                        continue;
                    case 13:
                        setResultCode(Integer.parseInt(value));
                        continue;
                    case 14:
                        setPayState(Integer.parseInt(value));
                        continue;
                    default:
                        // Unmatched keys are kept in extras with their original text and value.
                        putExtra(key, value);
                        continue;
                }
            }
        }
    }

    /**
     * Builds the map as an anonymous HashMap subclass whose instance initializer writes the fixed
     * fields. The extras are added afterwards, so an extra whose key equals a fixed key replaces
     * that field's value in the result.
     */
    public static HashMap<String, String> toParamMap(PayParams payParams) {
        HashMap<String, String> hashMap = new HashMap<String, String>() {
            {
                String value = String.valueOf(payParams.getPayState());
                put(StringDecoder.decodeString(new byte[]{}, 213), value);
                value = String.valueOf(payParams.getPayType());
                put(XorStringDecoder.decode(new byte[]{}, 246), value);
                value = String.valueOf(payParams.getPayAttribute());
                put(XorStringDecoder.decode(new byte[]{}, 92), value);
                // String.valueOf turns a null returnUrl, orderId or statusText into the text
                // "null". tradeNo, message, extraData, productName and body are put unchanged and
                // may be null.
                value = String.valueOf(payParams.getReturnUrl());
                put(XorStringDecoder.decode(new byte[]{}, 4), value);
                value = String.valueOf(payParams.getResultCode());
                put(XorStringDecoder.decode(new byte[]{}, 240), value);
                value = String.valueOf(payParams.getOrderId());
                put(XorStringDecoder.decode(new byte[]{}, 165), value);
                value = payParams.getTradeNo();
                put(StringDecoder.decodeString(new byte[]{}, 241), value);
                value = String.valueOf(payParams.getStatusCode());
                put(StringDecoder.decodeString(new byte[]{}, 170), value);
                value = payParams.getMessage();
                put(StringDecoder.decodeString(new byte[]{}, 168), value);
                value = String.valueOf(payParams.getStatusText());
                put(StringDecoder.decodeString(new byte[]{}, 183), value);
                value = payParams.getExtraData();
                put(XorStringDecoder.decode(new byte[]{}, 59), value);
                value = String.valueOf(payParams.getChannel());
                put(XorStringDecoder.decode(new byte[]{}, 154), value);
                // Amount and rate are written with Float's string form, so 0.0f becomes "0.0" and
                // 1.0f becomes "1.0". The map constructor's parseFloat reads these back to the
                // same values.
                value = String.valueOf(payParams.getAmount());
                put(StringDecoder.decodeString(new byte[]{}, 149), value);
                value = String.valueOf(payParams.getRate());
                put(XorStringDecoder.decode(new byte[]{}, 10), value);
                value = payParams.getProductName();
                put(XorStringDecoder.decode(new byte[]{}, 7), value);
                value = payParams.getBody();
                put(XorStringDecoder.decode(new byte[]{}, 186), value);
            }
        };
        for (Map.Entry<String, String> entry : payParams.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Extras with a null or empty key, or a null value, are left out of the result.
            if (key != null && !key.equals("") && value != null) {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    public float getAmount() {
        return this.amount;
    }

    public int getPayType() {
        return this.payType;
    }

    public int getPayState() {
        return this.payState;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setMessage(String message) {
        // Null becomes an empty string here, as in setStatusText and setExtraData; the other
        // string setters store null unchanged.
        if (message == null) {
            message = "";
        }
        this.message = message;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusText(String statusText) {
        if (statusText == null) {
            statusText = "";
        }
        this.statusText = statusText;
    }

    /**
     * Always stores the code. Codes -1, -2 and -3 each also replace statusText with a fixed
     * decoded text. Any other code, such as 0 or -4, returns early and keeps the current
     * statusText.
     */
    public void setStatusCode(int statusCode) {
        String text;
        this.statusCode = statusCode;
        if (statusCode == -1) {
            text = XorStringDecoder.decode(new byte[]{}, 77);
        } else if (statusCode == -2) {
            text = StringDecoder.decodeString(new byte[]{}, 178);
        } else if (statusCode != -3) {
            return;
        } else {
            text = StringDecoder.decodeString(new byte[]{}, 194);
        }
        this.statusText = text;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it appear in toParamMap's
     * output.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Puts the entry into extras with no null check. A null key or value can be stored here,
     * though toParamMap leaves it out.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public float getRate() {
        return this.rate;
    }

    /**
     * Overwrites both payType and payAttribute from the payment; it is the only method here that
     * sets payAttribute.
     */
    public void copyPayInfo(BasePayment basePayment) {
        this.payType = basePayment.getPayType();
        this.payAttribute = basePayment.getPayAttribute();
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setExtraData(String extraData) {
        if (extraData == null) {
            extraData = "";
        }
        this.extraData = extraData;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }
}
