/*
 * Plain record of one ad's details that can be serialized to a JSON string. The constructor fills
 * the id fields and setInfo fills price, type, name and priority. toJson writes all eight fields
 * under decoded key strings.
 */
package com.ad.slot;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告记录实体
 * 存储广告的详细信息，可转换为 JSON
 */
public class AdRecord {
    
    /**
     * These fields are public and stay null until assigned. org.json's put with a null value
     * removes the key, so such fields are left out of the JSON.
     */
    public String price;
    public String adId;
    public String adType;
    public String adName;
    public int priority;
    public String adUnitId;
    public String requestId;
    public String extra;
    
    /**
     * Parameters map by position: type goes to adUnitId, unitId to requestId and baseUnitId to
     * extra.
     */
    public AdRecord(String adId, String type, String unitId, String baseUnitId) {
        this.adId = adId;
        this.adUnitId = type;
        this.requestId = unitId;
        this.extra = baseUnitId;
    }
    
    public String getAdUnitId() {
        return this.adUnitId;
    }
    
    /**
     * 转换为JSON字符串
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // priority is 0 when setInfo has not been called.
            json.put(StringDecoder.decodeString(new byte[]{}, 33), this.priority);
            json.put(XorStringDecoder.decode(new byte[]{}, 193), this.price);
            json.put(XorStringDecoder.decode(new byte[]{}, 189), this.adType);
            json.put(StringDecoder.decodeString(new byte[]{}, 24), this.adName);
            json.put(StringDecoder.decodeString(new byte[]{}, 72), this.adId);
            json.put(StringDecoder.decodeString(new byte[]{}, 186), this.adUnitId);
            json.put(StringDecoder.decodeString(new byte[]{}, 178), this.requestId);
            json.put(StringDecoder.decodeString(new byte[]{}, 84), this.extra);
            return json.toString();
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and an empty string is returned, so
            // callers get "" rather than an exception.
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * 设置广告基本信息
     */
    public void setInfo(String price, String source, String name, int priority) {
        this.price = price;
        this.adType = source;
        this.adName = name;
        this.priority = priority;
    }
}
