package com.bea.base.util;

/**
 * A simple callback interface for a LruCache user. An implementation of this
 * interface can be registered with LruCache and will get callbacks on all
 * objects forced out of the cache.
 */
public interface LruCacheNotify 
{
  /**
   * This callback is called when an object is removed from the cache.
   */
  void objectDiscarded(Object key, Object value);
}
