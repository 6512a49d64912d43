/*
 * Counts activities that have started but not stopped and that AdController.checkAllowed accepts,
 * and uses lifecycle events to set the controller's needs-check flag. onActivityStarted increments
 * the pending count for allowed activities, and onActivityStopped decrements it. When a stop
 * brings both the pending count and the display count to zero while no request is in flight, the
 * flag becomes true. Creating a disallowed activity, or destroying any activity while the pending
 * count is zero, clears the flag. All counts and the flag live in the shared AdController, not in
 * this tracker.
 */
package com.ad.slot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Activity 生命周期跟踪器
 * 按 Activity 的启动/停止维护计数并更新检查标记
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    
    /**
     * Controller whose counts and flag every callback reads and writes.
     */
    public final AdController lifecycle;
    
    public ActivityLifecycleTracker(AdController manager) {
        this.lifecycle = manager;
    }
    
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        String activityName = activity.getLocalClassName();
        // The flag is only ever cleared here, and only when it is currently set, so a disallowed
        // activity can never turn it on.
        if (!AdController.checkAllowed(lifecycle, activityName) && AdController.isNeedsCheck(lifecycle)) {
            AdController.setNeedsCheck(lifecycle, false);
        }
    }
    
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The activity's name is not checked, so destroying any activity clears the flag whenever
        // the pending count is 0.
        if (AdController.getPendingCount(lifecycle) == 0) {
            AdController.setNeedsCheck(lifecycle, false);
        }
    }
    
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // 不处理
    }
    
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // 不处理
    }
    
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // 不处理
    }
    
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Activity 启动时增加计数
        String activityName = activity.getLocalClassName();
        if (AdController.checkAllowed(lifecycle, activityName)) {
            AdController.incrementPendingCount(lifecycle);
        }
    }
    
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // This guard keeps the count from going below zero when a stop arrives without a matching
        // counted start.
        if (AdController.getPendingCount(lifecycle) <= 0) {
            return;
        }
        
        // Activity 停止时减少计数
        String activityName = activity.getLocalClassName();
        if (AdController.checkAllowed(lifecycle, activityName)) {
            // After the decrement, e.g. pending going from 1 to 0 with display 0 and no request,
            // the flag becomes true. Any nonzero count or an active request leaves the flag
            // unchanged.
            AdController.decrementPendingCount(lifecycle);
            // 计数均为 0 且未在请求时，标记需要检查
            if (AdController.getPendingCount(lifecycle) == 0 && AdController.getDisplayCount(lifecycle) == 0 && !AdController.isRequesting(lifecycle)) {
                AdController.setNeedsCheck(lifecycle, true);
            }
        }
    }
}
