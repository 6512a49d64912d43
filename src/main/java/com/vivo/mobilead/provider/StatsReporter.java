/*
 * Fetches several identifier values from a content provider through ProviderClient, caches them in
 * static fields, and counts how often each lookup ended with a value or with null. Callers get the
 * singleton from getInstance, which fixes the application context, starts a HandlerThread worker
 * and schedules a report every 600 seconds. A lookup posts a message with what 11 to the worker
 * handler; the handler queries the store, caches the result, records a hit or miss and notifies
 * the shared lock, so postAndAwait, waiting up to 2000 ms, can return. ReportObserver instances
 * registered on content URIs re-post queries when provider data changes. The periodic task writes
 * the accumulated counts as one ContentValues row through insertBatch and then zeroes them.
 */
package com.vivo.mobilead.provider;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 上报公共Id信息
 */
public class StatsReporter {

    /**
     * Created in the constructor from appContext; volatile so the worker and report threads see
     * the published reference.
     */
    private static volatile ProviderClient store;

    /**
     * Set by the first getInstance call that passes a non-null context; the constructor and
     * registerObserver need it to be non-null.
     */
    private static Context appContext;

    /**
     * Cached identifiers written by the worker handler or the setters and read by the resolve
     * methods; null means not obtained yet or not available.
     */
    private static String primaryId;
    private static String secondaryId;
    private static String tertiaryId;
    private static String fourthId;

    /**
     * Hit/miss counter pairs: types 0 and 1 are counted by getPrimaryIdOrResolve and
     * resolveSecondaryId, types 8, 9 and 10 by the worker after queries for what 0, 1 and 2, and
     * type 2 arrives only through recordEvent. They are plain ints updated from caller and worker
     * threads without locking.
     */
    private static int typeZeroHits;
    private static int typeZeroMisses;

    private static int typeOneHits;
    private static int typeOneMisses;

    private static int typeTwoHits;
    private static int typeTwoMisses;

    private static int typeEightHits;
    private static int typeEightMisses;

    private static int typeNineHits;
    private static int typeNineMisses;

    private static int typeTenHits;
    private static int typeTenMisses;

    /**
     * Looper thread on which every provider query runs in order; created once by the constructor.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Each observer is registered at most once, by registerObserver; null means its what value has
     * not had a miss yet.
     */
    private static ReportObserver generalObserver;

    private static ReportObserver uriObserver;

    private static ReportObserver packageObserver;

    /**
     * Only a true result is kept for good: while this is false, isSupported runs detectSupport
     * again on each call.
     */
    private static boolean supported;
    private static volatile StatsReporter instance;

    /**
     * Monitor shared by postAndAwait, which waits on it, and the worker handler, which notifies it
     * after each processed query.
     */
    private static Object lock = new Object();

    /**
     * Order matters: the worker must exist before any postEvent, and appContext must already be
     * set by getInstance for ProviderClient and readVersionCode.
     */
    private StatsReporter() {
        initWorker();
        store = new ProviderClient(appContext);
        readVersionCode(appContext);
    }

    /**
     * Starts a single-thread scheduler that first runs 600 seconds after the singleton is built
     * and then every 600 seconds after the previous run ends.
     */
    private void scheduleReport() {
        Executors.newScheduledThreadPool(1)
                .scheduleWithFixedDelay(new Runnable() {  // 定时上报统计数据
                    @Override
                    public void run() {
                        // Reports only when some counter moved since the last reset; for example
                        // one primary hit and nothing else gives total 1, so a row is written.
                        int total = typeZeroHits + typeZeroMisses + typeEightHits
                                + typeEightMisses + typeOneHits + typeOneMisses + typeNineHits + typeNineMisses +
                                typeTwoHits + typeTwoMisses + typeTenHits + typeTenMisses;
                        if (total > 0) {
                            ContentValues[] cva = new ContentValues[1];
                            ContentValues cv = new ContentValues();
                            // Each column pairs a caller-level type with its worker-level type (0
                            // with 8, 1 with 9, 2 with 10), formatted as hits, misses, worker
                            // hits, worker misses.
                            String oaidValue = formatReport(StatsReporter.this, typeZeroHits, typeZeroMisses, typeEightHits, typeEightMisses);
                            cv.put(StringDecoder.decode(new byte[]{}, 219), oaidValue);

                            oaidValue = formatReport(StatsReporter.this, typeOneHits, typeOneMisses, typeNineHits, typeNineMisses);
                            cv.put(XorStringDecoder.decode(new byte[]{}, 255), oaidValue);

                            oaidValue = formatReport(StatsReporter.this, typeTwoHits, typeTwoMisses, typeTenHits, typeTenMisses);
                            cv.put(XorStringDecoder.decode(new byte[]{}, 84), oaidValue);

                            cva[0] = cv;
                            // The single row goes out as a one-element batch with action 7 through
                            // the shared ProviderClient.
                            getStore().insertBatch(7, XorStringDecoder.decode(new byte[]{}, 224), cva);

                            // Counters are cleared only after a row was written, so the next
                            // report covers the following interval.
                            typeZeroHits = typeZeroMisses = typeOneHits = typeOneMisses = typeTwoHits = typeTwoMisses = 0;
                            typeEightHits = typeEightMisses = typeNineHits = typeNineMisses = typeTenHits = typeTenMisses = 0;
                        }
                    }
                }, 600, 600, TimeUnit.SECONDS);
    }

    /**
     * Joins the four counts in argument order into one string, with a separate separator string
     * between each neighbouring pair.
     */
    private String formatCounts(int hits, int misses, int lostHits, int lostMisses) {
        StringBuffer sb = new StringBuffer();
        sb.append(hits).append(StringDecoder.decode(new byte[]{}, 177)).append(misses).append(StringDecoder.decode(new byte[]{}, 199)).append(lostHits)
                .append(StringDecoder.decode(new byte[]{}, 202)).append(lostMisses);
        return sb.toString();
    }


    /**
     * Delegates to the instance formatter of r; r must be non-null.
     */
    public static String formatReport(StatsReporter r, int hits, int misses, int lostHits, int lostMisses) {
        return r.formatCounts(hits, misses, lostHits, lostMisses);
    }

    /**
     * 获取公共id
     * @return    id, 如没有则返回null
     */
    public String resolveSecondaryId() {
        // Fast path: a cached value counts as a type-1 hit and returns without involving the
        // worker.
        String id = getSecondaryId();
        if (id != null) {
            countEvent(1, id);
            return getSecondaryId();
        }
        // Otherwise blocks up to 2 seconds while the worker queries what 1; the result lands in
        // secondaryId, or the cache stays as it was on timeout, null result or failure.
        postAndAwait(1, XorStringDecoder.decode(new byte[]{}, 155));
        // The first miss also registers an observer, so later provider changes refresh the cache
        // without a caller having to block.
        if (uriObserver == null) {
            registerObserver(appContext, 1, XorStringDecoder.decode(new byte[]{}, 187));
        }
        // Counted after the wait, so each call adds exactly one type-1 count: a hit if the worker
        // filled the cache in time, otherwise a miss.
        countEvent(1, getSecondaryId());
        return getSecondaryId();
    }

    /**
     * 获取公共id
     * @return    id, 如没有则返回null
     */
    public String resolveFourthId() {
        // Always blocks up to 2 seconds with no cache check and no counting; after a timeout it
        // returns whatever fourthId held before, possibly null.
        postAndAwait(4, null);
        return fourthId;
    }

    /**
     * 获取公共id, 优先返回已缓存的值
     * @return    id, 如没有则返回null
     */
    public String getPrimaryIdOrResolve() {
        // Same flow as resolveSecondaryId but for what 0: a cached value is a type-0 hit and
        // returns at once.
        String id = getPrimaryId();
        if (id != null) {
            countEvent(0, id);
            return getPrimaryId();
        }
        // Action 0 carries no argument; postEvent puts no string into the bundle for it.
        postAndAwait(0, null);
        // The what-0 observer watches its URI together with descendant URIs, so changes below that
        // path also trigger a re-query.
        if (generalObserver == null) {
            registerObserver(appContext, 0, null);
        }
        countEvent(0
                , getPrimaryId());
        return getPrimaryId();
    }

    /**
     * 获取公共id
     * @return    id, 如没有则返回null
     */
    public static String getTertiaryId() {
        // Returns only the cache; nothing here starts a query for what 2.
        return tertiaryId;
    }

    /**
     * 判断是否支持
     * @return false表示不支持
     */
    public static boolean isSupported() {
        // A false result is not cached, so each call on an unsupported device runs detectSupport
        // again.
        if (!supported) {
            detectSupport();
        }
        return supported;
    }

    /**
     * 获取StatsReporter唯一的实例
     * @param ctx 包含了应用程序的Context信息，通常为Application的Context
     * @return StatsReporter唯一的实例
     */
    public static StatsReporter getInstance(Context ctx) {
        // appContext is fixed by the first non-null ctx and later values are ignored; a null ctx
        // before that returns null, while a null ctx afterwards still returns the singleton.
        if (appContext == null) {
            if(ctx == null) {
                return null;
            }
            // The application context is preferred so the long-lived singleton does not hold a
            // shorter-lived context; ctx itself is used only when getApplicationContext returns
            // null.
            Context appCtx = ctx.getApplicationContext();
            if(appCtx != null) {
                appContext = appCtx;
            } else {
                appContext = ctx;
            }
        }
        // Double-checked locking on the volatile field gives one construction and one report
        // schedule even with concurrent first callers.
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                    instance.scheduleReport();
                }
            }
        }
        return instance;
    }

    /**
     * 获取StatsReporter唯一的实例
     * @param ctx 包含了应用程序的Context信息，通常为Application的Context
     * @return StatsReporter唯一的实例, 不支持时返回null
     */
    public static StatsReporter getInstanceIfSupported(Context ctx) {
        // Returns null without creating anything when detectSupport finds no support.
        if (!isSupported()) {
            return null;
        }
        return getInstance(ctx);
    }

    /**
     * Returns the version code of the package named by the decoded string, or 0 after printing the
     * stack trace when that package is not installed.
     */
    private static int readVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pManager = context.getPackageManager();
        try {
            PackageInfo pi = pManager.getPackageInfo(StringDecoder.decode(new byte[]{}, 128), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取ProviderClient 对象
     * @return ProviderClient 对象
     */
    public static ProviderClient getStore() {
        // Null until the constructor has run.
        return store;
    }

	public static void recordEvent(int type, String id) {
        countEvent(type, id);
	}

    /**
     * A null id counts as a miss and any non-null id, including an empty one, as a hit; types
     * other than 0, 1, 2, 8, 9 and 10 change nothing.
     */
    private static void countEvent(int type, String id) {
        switch (type) {
            case 0:
                if (id == null) {
                    typeZeroMisses += 1;
                } else {
                    typeZeroHits += 1;
                }
                break;
            case 1:
                if (id == null) {
                    typeOneMisses += 1;
                } else {
                    typeOneHits += 1;
                }
                break;
            case 2:
                if (id == null) {
                    typeTwoMisses += 1;
                } else {
                    typeTwoHits += 1;
                }
                break;
            case 8:
                if (id == null) {
                    typeEightMisses += 1;
                } else {
                    typeEightHits += 1;
                }
                break;
            case 9:
                if (id == null) {
                    typeNineMisses += 1;
                } else {
                    typeNineHits += 1;
                }
                break;
            case 10:
                if (id == null) {
                    typeTenMisses += 1;
                } else {
                    typeTenHits += 1;
                }
                break;

            default:
                break;

        }
    }

    /**
     * Supported when the helper's result for the first key equals the expected string; otherwise a
     * second key and expected string are tried. When invokeHelper throws internally it returns the
     * given default, so in that case the default decides the outcome.
     */
    private static void detectSupport() {
        boolean s = XorStringDecoder.decode(new byte[]{}, 14).
                equals(invokeHelper(XorStringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 228)));

        if (!s) {
            s = StringDecoder.decode(new byte[]{}, 211)
                    .equals(invokeHelper(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 149)));
        }
        supported = s;
    }

    /**
     * Creates the looper thread and the handler that serves every query; it must run before
     * postEvent, which reads workerHandler.
     */
    private static void initWorker() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 148));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 11, as built by postEvent, are processed; anything else
                // is logged and does not notify the lock.
                if (msg.what == 11) {
                    // The action and package argument come from the bundle postEvent filled; the
                    // string is absent, so null, for actions other than 1, 2 and 6.
                    int what = msg.getData().getInt(XorStringDecoder.decode(new byte[]{}, 190));
                    String pkgName = msg.getData().getString(XorStringDecoder.decode(new byte[]{}, 32));
                    try {
                        // Runs on the worker thread, so a slow provider delays a caller no longer
                        // than postAndAwait's 2-second wait.
                        String value = getStore().queryValue(what, pkgName);
                        switch (what) {
                            case 0:
                                // What 0 stores the result even when it is null, overwriting any
                                // cached value, and then counts it as type 8.
                                setPrimaryId(value);
                                recordEvent(8, getPrimaryId());
                                break;
                            case 1:
                                // What 1 and 2 keep the previous cache when the query returns null
                                // but still count the cache afterwards, so an older cached value
                                // is counted as a hit.
                                if (value != null) {
                                    setSecondaryId(value);
                                } else {
                                    LogUtil.logError(XorStringDecoder.decode(new byte[]{}, 135),
                                            XorStringDecoder.decode(new byte[]{}, 115));
                                }
                                recordEvent(9, getSecondaryId());
                                break;
                            case 2:
                                if (value != null) {
                                    setTertiaryId(value);
                                } else {
                                    LogUtil.logError(
                                            XorStringDecoder.decode(new byte[]{}, 145), XorStringDecoder.decode(new byte[]{}, 252));
                                }
                                recordEvent(10, getTertiaryId());
                                break;
                            case 3:
                                if (value != null) {
                                	// Results for what 3 and 5 are passed to helpers that return
                                	// them unchanged and are not stored.
                                	echoString(value);
                                } else {
                                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 235),
                                            XorStringDecoder.decode(new byte[]{}, 80));
                                }
                                break;
                            case 4:
                                // What 4 stores the result as is, null included.
                                setFourthId(value);
                                break;
                            case 5:
                                if (value != null) {
                                    echoText(value);
                                } else {
                                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 18)
                                            , StringDecoder.decode(new byte[]{}, 227));
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // A failing query only logs; the notify below still runs, so the waiting
                        // caller wakes early instead of waiting the full 2 seconds.
                        LogUtil.logError(XorStringDecoder.decode(new byte[]{}, 16)
                                , StringDecoder.decode(new byte[]{}, 110) + e.toString());
                    }
                    // This block can only run once postAndAwait has released the lock inside wait,
                    // so the notify cannot fire before the caller starts waiting.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 116));
                }
            }
        };
    }

    /**
     * Synchronized on the class so concurrent first misses register each observer once. What 0
     * watches a fixed URI with descendants, what 1 a URI ending in arg, what 2 a URI ending in
     * this app's package name; the observer calls back into instance.
     */
    private static synchronized void registerObserver(Context ctx, int what, String arg) {
        switch (what) {
            case 0:
                if (generalObserver == null) {
                    generalObserver = new ReportObserver(instance, what, null);
                    ctx.getContentResolver().registerContentObserver(Uri.parse(XorStringDecoder.decode(new byte[]{}, 19)), true, generalObserver);
                }
                break;
            case 1:
                if (uriObserver == null) {
                    uriObserver = new ReportObserver(instance, what, arg);
                    ctx.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[]{}, 92)
                            +  arg), false, uriObserver);
                }
                break;
            case 2:
                if (packageObserver == null) {
                    packageObserver = new ReportObserver(instance, what, arg);
                    ctx.getContentResolver().registerContentObserver(Uri.parse(
                            XorStringDecoder.decode(new byte[]{}, 244) + ctx.getPackageName()),
                            false, packageObserver);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-blocking: enqueues a query for action on the worker and returns at once. Only actions 1,
     * 2 and 6 carry proName; for every other action it is ignored.
     */
    public void postEvent(int action, String proName) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;

        Bundle bundle = new Bundle();
        bundle.putInt(XorStringDecoder.decode(new byte[]{}, 141), action);
        switch (action) {
            case 1:
            case 2:
            case 6:
                bundle.putString(StringDecoder.decode(new byte[]{}, 64), proName);
                break;
            case 0:
            case 4:
            default:
                break;
        }
        msg.setData(bundle);
        workerHandler.sendMessage(msg);
    }

    /**
     * Holds lock while posting and waiting, so callers run one at a time and the worker's notify
     * cannot arrive before wait starts. The wait ends on notify, after 2000 ms, or on a spurious
     * wakeup.
     */
    private void postAndAwait(int action, String pkgName) {

        synchronized (lock) {

            postEvent(action, pkgName);

            long s = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 60));
            }
            // An elapsed time such as 2003 ms means no notify came in time; only an info line is
            // logged and the caller goes on reading the cache.
            long d = SystemClock.uptimeMillis() - s;
            if (d >= 2000) {
                LogUtil.logInfo(XorStringDecoder.decode(new byte[]{}, 50), XorStringDecoder.decode(new byte[]{}, 24));
            }
        }
    }

    /**
     * Reflectively calls a static method taking two Strings on a class named at run time, passing
     * key and a fixed second string rather than defaultValue. defaultValue is returned only when
     * the lookup or the call throws.
     */
    private static String invokeHelper(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName(XorStringDecoder.decode(new byte[]{}, 178));
            Method m = clazz.getMethod(StringDecoder.decode(new byte[]{}, 217), String.class, String.class);
            // The Class object is passed as receiver; for a static method the receiver is ignored.
            return (String) m.invoke(clazz, key, XorStringDecoder.decode(new byte[]{}, 251));
        } catch (Throwable e) {

            // A failure while logging is swallowed as well, so the fallback return is always
            // reached.
            try {
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 16)
                        + e.getMessage());
            } catch (Throwable ignore) {
            }
        }
        return defaultValue;
    }

    /**
     * Exposes the monitor postAndAwait waits on; the worker handler notifies through it.
     */
    public static Object getLock() {
        return lock;
    }

    public static String getPrimaryId() {
        return primaryId;
    }

    /**
     * Each setter writes the static cache and returns its argument; no counting or notification
     * happens here.
     */
    public static String setPrimaryId(String primaryId) {
        StatsReporter.primaryId = primaryId;
        return primaryId;
    }

    public static String getSecondaryId() {
        return secondaryId;
    }

    public static String setSecondaryId(String secondaryId) {
        StatsReporter.secondaryId = secondaryId;
        return secondaryId;
    }

    public static String setTertiaryId(String tertiaryId) {
        StatsReporter.tertiaryId = tertiaryId;
        return tertiaryId;
    }

    /**
     * The counter accessors read or overwrite the static counters directly; a setter changes what
     * the next scheduled report will contain.
     */
    public static int getTypeZeroHits() {
        return typeZeroHits;
    }

    public static int setTypeZeroHits(int typeZeroHits) {
        StatsReporter.typeZeroHits = typeZeroHits;
        return typeZeroHits;
    }

    public static int getTypeZeroMisses() {
        return typeZeroMisses;
    }

    public static int setTypeZeroMisses(int typeZeroMisses) {
        StatsReporter.typeZeroMisses = typeZeroMisses;
        return typeZeroMisses;
    }

    public static int getTypeOneHits() {
        return typeOneHits;
    }

    public static int setTypeOneHits(int typeOneHits) {
        StatsReporter.typeOneHits = typeOneHits;
        return typeOneHits;
    }

    public static int getTypeOneMisses() {
        return typeOneMisses;
    }

    public static int setTypeOneMisses(int typeOneMisses) {
        StatsReporter.typeOneMisses = typeOneMisses;
        return typeOneMisses;
    }

    public static int getTypeTwoHits() {
        return typeTwoHits;
    }

    public static int setTypeTwoHits(int typeTwoHits) {
        StatsReporter.typeTwoHits = typeTwoHits;
        return typeTwoHits;
    }

    public static int getTypeTwoMisses() {
        return typeTwoMisses;
    }

    public static int setTypeTwoMisses(int typeTwoMisses) {
        StatsReporter.typeTwoMisses = typeTwoMisses;
        return typeTwoMisses;
    }

    public static int getTypeEightHits() {
        return typeEightHits;
    }

    public static int setTypeEightHits(int typeEightHits) {
        StatsReporter.typeEightHits = typeEightHits;
        return typeEightHits;
    }

    public static int getTypeEightMisses() {
        return typeEightMisses;
    }

    public static int setTypeEightMisses(int typeEightMisses) {
        StatsReporter.typeEightMisses = typeEightMisses;
        return typeEightMisses;
    }

    public static int getTypeNineHits() {
        return typeNineHits;
    }

    public static int setTypeNineHits(int typeNineHits) {
        StatsReporter.typeNineHits = typeNineHits;
        return typeNineHits;
    }

    public static int getTypeNineMisses() {
        return typeNineMisses;
    }

    public static int setTypeNineMisses(int typeNineMisses) {
        StatsReporter.typeNineMisses = typeNineMisses;
        return typeNineMisses;
    }

    public static int getTypeTenHits() {
        return typeTenHits;
    }

    public static int setTypeTenHits(int typeTenHits) {
        StatsReporter.typeTenHits = typeTenHits;
        return typeTenHits;
    }

    public static int getTypeTenMisses() {
        return typeTenMisses;
    }

	public static int setTypeTenMisses(int typeTenMisses) {
		StatsReporter.typeTenMisses = typeTenMisses;
		return typeTenMisses;
	}
	
	/**
	 * Returns its argument unchanged; the worker passes non-null what-3 results here.
	 */
	public static String echoString(String ongingId) {
        return ongingId;
	}

    /**
     * Written by the worker for what 4 and read by resolveFourthId.
     */
    public static String setFourthId(String fourthId) {
        StatsReporter.fourthId = fourthId;
        return fourthId;
    }
    
    /**
     * Returns its argument unchanged; the worker passes non-null what-5 results here.
     */
    public static String echoText(String values) {
    	return values;
    }


}
