/*
 * Single-callback interface that signals some work has finished.
 */
package com.ad.slot;

/**
 * 完成事件监听器接口
 */
public interface AdFinishListener {
    void onFinish();
}
