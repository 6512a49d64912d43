/*
 * Holds one ad target-link task: the URL and slot id, timestamps, display text, deep link,
 * package, ordering and download fields. A new task starts with the current time, type 1, state 0
 * and expireTime -1, while the six-argument constructor restores those values as given.
 * getShortCode derives a code of at most three characters from the URL and caches it in a field
 * that toString also prints. appendParams is a static helper that adds each non-empty map entry to
 * a URL through TaskManager.
 */
package com.vivo.mobilead.cache;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.TaskManager;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.util.LogUtils;

import java.util.Map;
import java.util.Set;

import app.util.Logger;

import org.json.JSONObject;

//广告目标链接任务信息
public class AdTask {
    private String url;
    private String slotId;
    private long createTime;
    private String title;
    private String desc;
    private String packageName;
    private int type;
    private int state;
    private String deepLink;
    private long expireTime;
    private int index;
    private String sourceName;
    /**
     * Starts at 0 and only changes through setCount.
     */
    private int count = 0;
    private String shortCode; //短编码
    private int priority; //拉起优先级
    private AdModel adModel;
    /**
     * Starts as true and is not changed by any method shown.
     */
    private boolean valid = true;

    private String extra;
    private long id;
    private int downloadStatus;
    /**
     * Stored as an int, so sizes above 2,147,483,647 bytes cannot be held.
     */
    private int totalBytes;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 获取短编码
     */
    public String getShortCode() {
        // Only a URL that contains the decoded marker is parsed; otherwise the cached field is
        // returned as it stands, which is null unless an earlier call set it.
        if(!TextUtils.isEmpty(url) && url.contains(StringDecoder.decodeString(new byte[]{}, 142))) {
            // Skips six characters past the start of the second decoded marker.
            int start = url.indexOf(XorStringDecoder.decode(new byte[]{}, 13)) + 6;
            //最多截取3个字符
            int end = start + 3;
            // With a 20-character URL, start 17 gives end 20, which is greater than 19, so the
            // tail substring(17) is taken; start 15 gives end 18, so substring(15, 18) is taken.
            // Either way at most three characters result.
            if(end > url.length() - 1) {
                shortCode = url.substring(start);
            } else {
                shortCode = url.substring(start, end);
            }
            LogUtils.debug(XorStringDecoder.decode(new byte[]{}, 102), StringDecoder.decodeString(new byte[]{}, 10) + shortCode);
        }
        return shortCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * A null map returns the URL unchanged and logs nothing.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if(params != null) {
            Set<String> keySet = params.keySet();
            for(String key : keySet) {
                String value = params.get(key);
                // Entries with a null or empty value are skipped; the others are added one at a
                // time in the map's iteration order, each call working on the URL returned by the
                // previous one.
                if(!TextUtils.isEmpty(value)) {
                    url = TaskManager.appendParam(url, key, value);
                }
            }
            // Logs the whole map, including any skipped entries, and then the final URL.
            JSONObject jsonObject = new JSONObject(params);
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 130), jsonObject.toString());
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 153), url);
        }
        return url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Sets the defaults for a fresh task: created now, type 1, state 0, and -1 as expireTime.
     */
    public AdTask(String url, String slotId) {
        this.url = url;
        this.slotId = slotId;
        createTime = System.currentTimeMillis();
        type = 1;
        state = 0;
        expireTime = -1;
    }

    /**
     * Takes every value as given and applies no defaults, so the caller supplies the create time.
     */
    public AdTask(String url, String slotId, long date, int type, int state, long expireTime) {
        this.url = url;
        this.slotId = slotId;
        this.createTime = date;
        this.type = type;
        this.state = state;
        this.expireTime = expireTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getState() {
        return state;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Never returns null: a null or empty title comes back as an empty string.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        // Prints the cached shortCode field without calling getShortCode, so it may be null before
        // that method has run; title is printed raw here, unlike getTitle.
        return XorStringDecoder.decode(new byte[]{}, 207) + expireTime
                + StringDecoder.decodeString(new byte[]{}, 14) + url
                + StringDecoder.decodeString(new byte[]{}, 112) + createTime + StringDecoder.decodeString(new byte[]{}, 35) + type + StringDecoder.decodeString(new byte[]{}, 155) + state
                + XorStringDecoder.decode(new byte[]{}, 44) + slotId
                + XorStringDecoder.decode(new byte[]{}, 243) + sourceName
                + XorStringDecoder.decode(new byte[]{}, 18) + packageName
                + StringDecoder.decodeString(new byte[]{}, 100) + deepLink + StringDecoder.decodeString(new byte[]{}, 60) + index + StringDecoder.decodeString(new byte[]{}, 36) + count
                + XorStringDecoder.decode(new byte[]{}, 76) + shortCode
                + StringDecoder.decodeString(new byte[]{}, 255) + title + StringDecoder.decodeString(new byte[]{}, 186);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }
}
