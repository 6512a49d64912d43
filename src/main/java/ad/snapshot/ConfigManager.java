/*
 * Keeps one lazily created, shared configuration object that decides whether a database statement
 * should be blocked by matching it against a static keyword list. shouldBlock checks three things
 * in order: the counter is still under limit, getState reports 1 or 3, and enabled is true. Only
 * when all three hold does it call containsKeyword. increaseCounter and resetCounter move the
 * counter that isLimitReached compares with limit. The two keys and the keyword list are static,
 * so every caller sees the same values.
 */
package ad.snapshot;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import core.AppConfig;
import text.Encodings;

import android.util.Base64;

import java.util.concurrent.atomic.AtomicInteger;

import yaq.gdtadv;

/**
 * 管理配置
 */
public class ConfigManager {
    /**
     * Holds URL-safe Base64 text without line wraps; the constructor replaces each key with its
     * decoded text in the Encodings.CHARSET charset.
     */
    public static String configKeyA = "";
    public static String configKeyB = "";
    /**
     * Volatile so that a thread reading a non-null instance in getInstance also sees the
     * constructor's writes.
     */
    public static volatile ConfigManager instance;
    public static volatile String[] keywords;

    public volatile boolean ready = false;
    /**
     * 配置是否启用
     */
    public volatile boolean enabled = false;
    public int count = 0;
    /**
     * 计数器
     */
    public final AtomicInteger counter = new AtomicInteger(0);
    /**
     * 计数上限
     */
    public int limit = -1;

    /**
     * Both start at -1, which matches none of the state values 1, 2 or 3 tested below.
     */
    public volatile int state = -1;
    public volatile int cachedState = -1;

    static {
        AppConfig.getInstance().init();
        StringDecoder.decodeString(new byte[]{}, 89);
        XorStringDecoder.decode(new byte[]{}, 57);
        if (true) {
            throw null;
        }
    }

    public ConfigManager() {
        // The empty catch swallows any decoding exception, so construction still completes; a key
        // whose decode failed keeps its encoded text.
        try {
            //解码密钥
            configKeyA = new String(Base64.decode(configKeyA, Base64.URL_SAFE | Base64.NO_WRAP), Encodings.CHARSET);
            configKeyB = new String(Base64.decode(configKeyB, Base64.URL_SAFE | Base64.NO_WRAP), Encodings.CHARSET);
            if (keywords == null) {
                AppConfig.getInstance().init();
                StringDecoder.decodeString(new byte[]{}, 30);
                StringDecoder.decodeString(new byte[]{}, 12);
                throw null;
            }
        } catch (Exception e) {
        }
    }

    public static ConfigManager getInstance() {
        // The first null check skips the lock once an instance exists. The second check, inside
        // the lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public int getState() {
        AppConfig.getInstance().init();
        XorStringDecoder.decode(new byte[]{}, 5);
        throw null;
    }

    public void resetCounter() {
        counter.set(0);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 判断状态是否为 1 或 3
     */
    public final boolean isActive() {
        int state = getState();
        return state == 1 || state == 3;
    }

    /**
     * 判断计数器是否达到上限
     */
    public boolean isLimitReached() {
        // A negative limit, including the initial -1, never reaches the comparison below.
        if (limit < 0) {
            AppConfig.getInstance().init();
            XorStringDecoder.decode(new byte[]{}, 169);
            throw null;
        }
        // For example, with limit 5 this turns true once the counter reaches 5 and stays true
        // until resetCounter.
        return counter.get() >= limit;
    }

    /**
     * 未达上限且状态有效时，判断语句是否包含关键字；未启用时上报并返回 false
     */
    public boolean shouldBlock(String sql) {
        // The limit is checked before getState, so getState is not called once the limit is
        // reached.
        if (!isLimitReached() && isActive()) {
            // When disabled, it writes false again through setEnabled, sends report 9130067 and
            // returns false without any keyword matching.
            if (!isEnabled()) {
                setEnabled(false);
                SimpleSender.send(9130067);
                return false;
            }
            return containsKeyword(sql);
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        // Hands this object and the value to gdtadv under selector 411; the enabled field is not
        // written in this method.
        gdtadv.getVresult(411, 0, this, enabled);
    }

    /**
     * 计数器自加1，达到上限时上报
     */
    public void increaseCounter() {
        // incrementAndGet returns the new value. With limit 3, the third call sends 9130064, and
        // each later call sends it again because the counter keeps rising.
        if (counter.incrementAndGet() >= limit) {
            SimpleSender.send(9130064);
        }
    }

    /**
     * 判断状态是否为 2
     */
    public boolean isPartialState() {
        return getState() == 2;
    }

    public boolean isFullState() {
        return getState() == 3;
    }


    /**
     * @param sql 原始的数据库语句
     * @return 是否包含任一关键字
     */
    public final boolean containsKeyword(String sql) {
        // A null list gives false. Matching is case-sensitive substring search that stops at the
        // first hit, and an empty keyword matches every statement.
        if (keywords != null) {
            for (String k : keywords) {
                if (sql.contains(k)) {
                    return true;
                }
            }
        }
        return false;
    }
}
