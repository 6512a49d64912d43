/*
 * Static registry that maps the ModuleBridge class to a SparseArray holding one AppServiceImpl at
 * key 0, built once in the static initializer and exposed through getCache.
 */
package com.telvobex;

import modules.ModuleBridge;

import registry.InstanceCache;

import app.config4.AppServiceImpl;

import android.util.SparseArray;

import java.util.HashMap;

public final class ServiceLocator implements InstanceCache {
  private static final HashMap<Class, SparseArray<Object>> providers;

  static
  {
    providers = new HashMap<>();
    SparseArray<Object> arr = new SparseArray<>();
    arr.put(0, new AppServiceImpl());
    providers.put(ModuleBridge.class, arr);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getCache() {
    return providers;
  }
}
