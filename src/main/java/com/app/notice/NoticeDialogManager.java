/*
 * Shows a queue of server-supplied notices as full-screen, non-cancelable dialogs, one at a time,
 * and can shut the app down from a notice. handleResponse parses the response once into TaskConfig
 * entries and a list of ids sorted in descending order. It then takes the highest id, finds the
 * entry whose priority matches it, removes both from their collections, and posts a RetryTask on
 * the main thread. showDialog builds the view for one entry. Its button either exits the app or
 * calls handleResponse again, which shows the next entry. The dialog, the current entry and the
 * remaining ids are held in shared instance state between these calls.
 */
package com.app.notice;

import res.AppVersionProvider;
import res.PointCalculator;

import module.ModuleHandler;

import registry.ServiceRegistry;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.Logger;
import app.util.ThreadUtils3;

import app.config6.PromoManager;

import app.lifecycle2.SdkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import res.ResourceHelper;
import res.ResourceStrings;

public class NoticeDialogManager {
    public static NoticeDialogManager instance;
    public static String logTag = StringDecoder.decodeString(new byte[]{}, 227);

    public HashMap<String, TaskConfig> items = new HashMap();
    public List<Integer> pendingIds = new ArrayList<Integer>();
    public Object[] rawIds;
    public Integer[] sortedIds;
    public boolean loaded;
    public Dialog dialog;
    public TaskConfig currentItem;
    public TextView titleView;
    public TextView contentView;
    public Button actionButton;

    /**
     * Creates the single instance lazily on the first call and returns it on every later call.
     */
    public static NoticeDialogManager getInstance() {
        if (instance == null) {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    public static void reportEvent(Context context, HashMap<String, String> data) {
        ModuleHandler handler = ServiceRegistry.moduleHandler;
        if (handler != null) {
            handler.dispatchEvent(context, XorStringDecoder.decode(new byte[]{}, 25), data);
        }
    }

    /**
     * Casts each element in order. A non-Integer element throws ClassCastException, and null
     * elements stay null.
     */
    public Integer[] toIntegerArray(Object[] array) {
        Integer[] result = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = (Integer) array[i];
        }
        return result;
    }

    /**
     * Each call shows one notice. For example, with sortedIds [7,5,3] the entry whose priority is
     * 7 becomes currentItem, pendingIds becomes [5,3] and sortedIds is rebuilt as [5,3]. A later
     * call, from the next button, then picks 5.
     */
    public void handleResponse(final String response) {
        // Any dialog still open is closed before the queue moves on.
        if (dialog != null) {
            dialog.dismiss();
        }
        // This only parses the first time it is called, so later calls reuse the state left by
        // earlier ones.
        parseItems(response);
        if (isValidResponse(response) && sortedIds.length > 0) {
            pendingIds = new ArrayList(Arrays.asList(sortedIds));
            currentItem = null;
            // There is no break, so if several entries share the head priority, the last one in
            // HashMap iteration order wins.
            for (Map.Entry<String, TaskConfig> entry : items.entrySet()) {
                if (entry.getValue().getPriority() == pendingIds.get(0)) {
                    currentItem = entry.getValue();
                }
            }
            Logger.logDebug(logTag, StringDecoder.decodeString(new byte[]{}, 235) + pendingIds);
            // The head id is consumed even when no entry matched it, so an unmatched id is skipped
            // and not retried.
            pendingIds.remove(0);
            if (currentItem != null) {
                // Removing the shown entry leaves items smaller. Once items is empty,
                // isValidResponse fails and the chain of dialogs stops.
                items.remove(currentItem.getUrl());
            }
            sortedIds = toIntegerArray(pendingIds.toArray());
            Logger.logDebug(logTag, StringDecoder.decodeString(new byte[]{}, 88) + sortedIds);
            if (currentItem != null) {
                Logger.logDebug(logTag, XorStringDecoder.decode(new byte[]{}, 136) + currentItem.getUrl() + XorStringDecoder.decode(new byte[]{}, 125) + currentItem.getAttempt());
                ThreadUtils3.runOnMainThread(new RetryTask(this, response));
            }
        }
    }

    /**
     * Returns true only for non-empty, parseable JSON that contains the marker string while parsed
     * entries remain. Malformed JSON is logged and gives false.
     */
    public boolean isValidResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                return new JSONObject(response).toString().contains(XorStringDecoder.decode(new byte[]{}, 94)) && !items.isEmpty();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logDebugWithTrace(logTag, StringDecoder.decodeString(new byte[]{}, 49));
        }
        return false;
    }

    /**
     * Finishes and removes every task of the app, finishes the last activity if it is not already
     * finishing, and then ends the process with System.exit(0). Nothing after this call runs.
     */
    public final void exitApp() {
        Activity activity = SdkManager.sharedInstance().getLastActivity();
        ActivityManager manager = (ActivityManager) activity.getSystemService(XorStringDecoder.decode(new byte[]{}, 224));
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                Logger.logDebug(logTag, StringDecoder.decodeString(new byte[]{}, 172) + task.getTaskInfo());
                task.finishAndRemoveTask();
            }
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Runs at most once. loaded is set even when the response is empty, lacks the marker or fails
     * to parse, so a later response is never parsed. A non-numeric value in any integer field
     * throws NumberFormatException out of this method before loaded is set.
     */
    public final void parseItems(String response) {
        if (!loaded) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The nested object and array are only read when the serialized JSON contains
                    // this marker.
                    if (json.toString().contains(XorStringDecoder.decode(new byte[]{90, 53, 82, 59, 85, 27, 116, 0, 105, 10, 111}, 54))) {
                        JSONArray itemArray = json.optJSONObject(XorStringDecoder.decode(new byte[]{}, 127)).optJSONArray(StringDecoder.decodeString(new byte[]{}, 32));
                        Logger.logDebug(logTag, StringDecoder.decodeString(new byte[]{}, 1) + itemArray.length());
                        for (int i = 0; i < itemArray.length(); i++) {
                            TaskConfig config = new TaskConfig();
                            JSONObject item = itemArray.optJSONObject(i);
                            // Each field falls back to its default string when the key is absent.
                            config.setUrl(item.optString(XorStringDecoder.decode(new byte[]{}, 69), StringDecoder.decodeString(new byte[]{}, 137)));
                            config.setTitle(item.optString(StringDecoder.decodeString(new byte[]{}, 159), ""));
                            config.setPath(item.optString(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 65)));
                            config.setPriority(Integer.parseInt(item.optString(XorStringDecoder.decode(new byte[]{}, 39), StringDecoder.decodeString(new byte[]{}, 30))));
                            int attempt = Integer.parseInt(item.optString(XorStringDecoder.decode(new byte[]{}, 105), XorStringDecoder.decode(new byte[]{}, 72)));
                            config.setAttempt(attempt);
                            // The max-retry count is only read for attempt 1003. For any other
                            // attempt, TaskConfig keeps whatever value it starts with.
                            if (attempt == 1003) {
                                config.setMaxRetries(Integer.parseInt(item.optString(StringDecoder.decodeString(new byte[]{}, 135), StringDecoder.decodeString(new byte[]{}, 158))));
                            }
                            config.setInterval(Integer.parseInt(item.optString(StringDecoder.decodeString(new byte[]{}, 224), StringDecoder.decodeString(new byte[]{}, 37))));
                            // Entries are keyed by a string from the item itself. A duplicate key
                            // replaces the earlier entry, but its id is still added to pendingIds.
                            items.put(item.optString(XorStringDecoder.decode(new byte[]{}, 224), XorStringDecoder.decode(new byte[]{}, 165)), config);
                            pendingIds.add(Integer.valueOf(Integer.parseInt(item.optString(XorStringDecoder.decode(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 81)))));
                        }
                        // rawIds keeps the ids in response order, while sortedIds is the copy that
                        // gets sorted.
                        rawIds = pendingIds.toArray();
                        sortedIds = toIntegerArray(rawIds);
                        Logger.logDebug(logTag, XorStringDecoder.decode(new byte[]{}, 117) + rawIds.length + XorStringDecoder.decode(new byte[]{}, 192) + sortedIds.length);
                        // Sort ids in descending order
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loaded = true;
        }
    }

    /**
     * Does nothing when there is no last activity, or when that activity is finishing or
     * destroyed, so no dialog is attached to a dead window.
     */
    public void showDialog(final TaskConfig item, final String response) {
        Activity activity = SdkManager.sharedInstance().getLastActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            HashMap<String, String> data = new HashMap<>();
            data.put(XorStringDecoder.decode(new byte[]{}, 69), item.getUrl());
            data.put(XorStringDecoder.decode(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 236));
            // The display event is reported before the dialog is built, even if building it fails
            // later.
            reportEvent(activity, data);
            PromoManager.getInstance().hideSystemUi(activity);
            dialog = new Dialog(activity, AppVersionProvider.noticeDialogTheme);
            // Back and outside touches cannot close the dialog, so the button is the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // An orientation value of 0 selects the default layout, and any other value selects
            // the alternate one.
            RelativeLayout root = PromoManager.getInstance().getOrientationResources() == 0 ? (RelativeLayout) activity.getLayoutInflater().inflate(PointCalculator.noticeDialogDefault, null) : (RelativeLayout) activity.getLayoutInflater().inflate(PointCalculator.noticeDialogAlternate, null);
            titleView = (TextView) root.findViewById(ResourceHelper.noticeTitle);
            contentView = (TextView) root.findViewById(ResourceHelper.noticeContent);
            actionButton = (Button) root.findViewById(ResourceHelper.noticeButton);
            titleView.setText(item.getTitle());
            contentView.setText(item.getPath());
            titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Interval 1 means an exit button and 2 means a next button. Any other value keeps the
            // layout's own button text, and a click then only cancels the dialog.
            if (item.getInterval() == 1) {
                actionButton.setText(ResourceStrings.noticeExit);
            } else if (item.getInterval() == 2) {
                actionButton.setText(ResourceStrings.noticeNext);
            }
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled first, so exitApp or handleResponse never runs with
                    // it still on screen.
                    dialog.cancel();
                    if (item.getInterval() == 1) {
                        exitApp();
                    } else if (item.getInterval() == 2) {
                        // The same response string is passed back, so parsing is skipped and only
                        // the next queued id is shown.
                        handleResponse(response);
                    }
                }
            });
            dialog.setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The content container is re-parented with full width, wrapped height and centering
            // in the root.
            LinearLayout mainLayout = (LinearLayout) root.findViewById(ResourceHelper.noticeContainer);
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layout.addRule(RelativeLayout.CENTER_IN_PARENT);
            mainLayout.setLayoutParams(layout);
            dialog.show();
        }
    }

    // Static accessors used by other classes of this package
    public static Dialog getDialog(NoticeDialogManager manager) {
        return manager.dialog;
    }

    public static TaskConfig getCurrentItem(NoticeDialogManager manager) {
        return manager.currentItem;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static void finishApp(NoticeDialogManager manager) {
        manager.exitApp();
    }
}
