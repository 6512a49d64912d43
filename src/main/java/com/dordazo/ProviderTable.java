/*
 * Static registry that maps the KeyProvider class to a SparseArray holding one ExtraProvider at
 * key 0, created when the class loads and returned through getCache.
 */
package com.dordazo;

import modules.KeyProvider;

import registry.InstanceCache;

import extras.ExtraProvider;

import android.util.SparseArray;

import java.util.HashMap;

public final class ProviderTable implements InstanceCache {

  private static final HashMap<Class, SparseArray<Object>> providers;
  static {
    providers = new HashMap<>();
    SparseArray<Object> arr = new SparseArray<>();
    arr.put(0, new ExtraProvider());
    providers.put(KeyProvider.class, arr);
  }


  @Override
  public HashMap<Class, SparseArray<Object>> getCache() {
    return providers;
  }

}
