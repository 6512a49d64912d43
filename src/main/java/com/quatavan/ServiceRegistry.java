/*
 * Holds a fixed map from service interface to instances, filled once in the static initializer
 * with one implementation each for SdkLifecycle and AccountControl, both stored under key 0.
 * getCache returns that same static map, so every caller shares it and sees any change another
 * caller makes.
 */
package com.quatavan;

import sdk.SdkLifecycle;

import registry.InstanceCache;

import android.util.SparseArray;

import com.ads.pay.SdkLifecycleImpl;

import account.AccountControl;
import account.impl.AccountServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceCache {

    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<>();
        SparseArray<Object> listenerStore = new SparseArray<>();
        listenerStore.put(0, new SdkLifecycleImpl());
        serviceMap.put(SdkLifecycle.class, listenerStore);
        SparseArray<Object> accountStore = new SparseArray<>();
        accountStore.put(0, new AccountServiceImpl());
        serviceMap.put(AccountControl.class, accountStore);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getCache() {
        return serviceMap;
    }
}
