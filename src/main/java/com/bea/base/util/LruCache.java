package com.bea.base.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Entries expire after a timeout and are swept by a daemon thread every 30 s. The LRU list is
 * always kept ordered by expiry time, earliest first. Both the list and the map are guarded by the
 * m_cache lock. When exclusive, a key maps to a Set of timers and each get removes one of them.
 * Otherwise a key maps to one timer, which a later put replaces.
 */
public class LruCache implements Runnable {
  
  /**
   * Default /LruCache/ constructor.  Initializes a cache with a /600000/
   * millisecond timeout for objects in the cache and objects of the same
   * /Key/ value are not overwritten by subsequent /put/ methods for the
   * same /Key/.
   *
   * @see #LruCache(int,boolean)
   */
  public LruCache() {
    this(600000, true);
  }

  /**
   * Convenience constructor.  Initializes a
   * cache with a specified timeout and objects of the same /Key/ value are
   * not overwritten by subsequent /put/ for the same /Key/.
   *
   * @see #LruCache(int,boolean)
   */
  public LruCache(int timeout) {
    this(timeout, true);
  }

  /**
   * Initializes a cache with a specified timeout and specifies whether or
   * not subsequent /put/ operations with the same /Key/ values are
   * overwritten.
   *
   * @param timeout the timeout, in milliseconds, for objects placed in the
   * cache.
   *
   * @param exclusive A flag indicating whether or not /put/ operations
   * with the same /Key/ are exclusive.
   */
  public LruCache(int timeout, boolean exclusive) {
    super();
    // A negative timeout is clamped to 0.
    if(0 > timeout) timeout = 0;
    m_timeout = timeout;
    m_exclusive = exclusive;
    m_timeoutThread = new Thread(this, "LruCache Cleanup");
    // Being a daemon, the thread does not keep the JVM alive. If setDaemon throws, the thread is
    // still started.
    try { m_timeoutThread.setDaemon(true); } 
    catch(Exception e) {}
    m_timeoutThreadActive = true;
    m_timeoutThread.start();
  }

  /**
   * @return Returns true if /Key/ to /Value/ mapping is exclusive in cache.
   *
   * @see #LruCache(int,boolean)
   */
  public boolean isExclusive() { return m_exclusive; }

  /**
   * Set new timeout for all objects in cache -- Store existing objects
   * evenly over new timeout.
   */
  public void setTimeout(int timeout) {
    // Every entry moves by the same delta, so the list order is unchanged. For example, going from
    // 600000 to 300000 makes each entry expire 300000 ms earlier.
    int delta = timeout - m_timeout;
    if(0 != delta)
      synchronized(m_cache) {
        LruTimer timer;
        Iterator node = m_lruList.iterator();
         while(node.hasNext()) {
          timer = (LruTimer) node.next();
          timer.adjustExpireTime(delta);
        }
        m_timeout = timeout;
      }
  }

  /**
   * Halt the thread that the LRU cache uses to enforce timeouts.  If a
   * callback is set, it is called for every entry and the cache is emptied;
   * otherwise the cache is left intact.
   */
  public synchronized void stopTimeoutThread() {
    if(m_timeoutThreadActive) {
      m_timeoutThreadActive = false;
      m_timeoutThread.interrupt();
      if(null != m_notify) {
        LruTimer timer;
        Iterator node = m_lruList.iterator();
        while(node.hasNext()) {
          timer = (LruTimer) node.next();
          m_notify.objectDiscarded(timer.getKey(), 
                                   timer.getValue());
        }
        m_lruList.clear();
        m_cache.clear();
      }
    }
  }
  
  /**
   * @return The object that corresponds to given /Key/, or /null/ if no
   * object for the given /Key/ is found. This /get/ method updates the
   * least recently used list and/or expiration time of the entry in
   * the cache that corresponds to /Key/.
   */
  public Object get(Object Key) {
    Object result = null;
    synchronized(m_cache) {
      result = getObject(Key);
      if(null == result) ++m_misses;
      else ++m_hits;
    }
    return result;
  }
 
  /**
   * Remove the object specified by a key value.
   *
   * @param key The key of an entry that is to be removed
   */
  public void remove(Object key) {
    synchronized(m_cache) {
      Object entry = m_cache.remove(key);
      // When exclusive, the map value is a Set of timers and all of them leave the list. Otherwise
      // the value is the timer itself.
      if(m_exclusive && null != entry) m_lruList.removeAll((Set) entry);
      else if(null != entry) m_lruList.remove(entry);
    }
  }
 
  /**
   * All of the current contents are discarded. the callback is not called for
   * removed objects.
   */
  public void flush() {
    synchronized(m_cache) {
      m_lruList.clear();
      m_cache.clear();
    }
  }
 
  /**
   * Add an object to the cache with a /Key/ and /Value/.  If an object
   * with the same /Key/ value is being overwritten, the LruCacheNotify
   * callback will be called for the entry being overwritten.
   */
  public void put(Object Key, Object Value) {
    // Null keys and null values are ignored without any notice.
    if(null == Key || null == Value) return;
    synchronized(m_cache) {
      // A negative timeout tells addObject to use the cache's default timeout.
      addObject(Key, Value, -1);
    }
  }

  /**
   * Add an object with limited lifespan to the cache, overriding the
   * cache's default timeout only for this insertion.
   *
   * @see #put
   */
  public void put(Object Key, Object Value, int timeout) {
    if(null == Key || null == Value) return;
    synchronized(m_cache) {
      addObject(Key, Value, timeout);
    }
  }

  /**
   * @return The number of cache hits
   */
  public int getHits() {
    return m_hits;
  }

  /**
   * @return The number of cache misses
   */
  public int getMisses() {
    return m_misses;
  }

  /**
   * Clear the cache's hit and miss statistics
   */
  public void clearStats() {
    m_misses = m_hits = 0;
  }

  /**
   * @return The LruCache's callback (or /null/ if no callback has been set).
   */
   public LruCacheNotify getNotify() {
     return m_notify;
   }

  /**
   * Set the /LruCacheNotify/ callback to receive notification of objects
   * forced out of the cache.  To remove a callback, use /setNotify(null)/.
   */
   public void setNotify(LruCacheNotify notify) {
     synchronized(m_cache) {
       m_notify = notify;
     }
   }

  /**
   * LRU timer thread.
   */
  public void run() {
    while(true) {
      int s = lruSleepTime;
      try { Thread.sleep(s); } 
      catch(InterruptedException ex) {}
      if(!m_timeoutThreadActive) return;

      // The size is read without the lock, only to skip taking it when the list is empty.
      if(m_lruList.size() > 0) {
        long now = System.currentTimeMillis();
        LruTimer  timer;
        Object    Key;
        Object    Value;
          synchronized(m_cache) {
          Iterator it = m_lruList.iterator();
          while(it.hasNext()) {
            timer = (LruTimer) it.next();
            // Because the list is ordered by expiry, the first entry that has not expired ends the
            // sweep.
            if(timer.getExpireTime() > now) break;
            Key   = timer.getKey();
            Value = timer.getValue();
            // Removing through the iterator keeps this iteration valid.
            removeObject(Key, timer, it);
            // The callback runs while the cache lock is held.
            if(null != m_notify) m_notify.objectDiscarded(Key, Value);
          }
        }
      }
    }
  }

  private Object getObject(Object Key) { 
    Object result = null;

    // Exclusive:
    // The cache maps Keys to sets of LruTimer objects, where each LruTimer
    // contains a Key and Value that were 'put' during a single call to
    // 'put'.  Therefore, while the Key is the same for all the Values in
    // a set, each LruTimer has been put into the cache at a different time.
    // As a result, the /expireTime/ values of each LruTimer in the set will
    // differ.  
    //
    // When an object is fetched from the cache, an arbitrary LruTimer is
    // taken from the set.  The fetched object will not be returned to the
    // set or to the LRU list.  Therefore, a subsequent fetch with the same
    // Key will fetch another object in the set (if any).
    if(m_exclusive) {
      Set set = (Set) m_cache.get(Key);
      if(null != set && 0 != set.size()) {
        // The Set is a HashSet, so which value comes back is unspecified. The value leaves the
        // cache, so no expiry is refreshed.
        LruTimer timer = (LruTimer) set.iterator().next();
        removeObject(Key, timer, null);
        result = timer.getValue();
      }
    }

    // Non-Exclusive:
    // The cache maps Keys to LruTimer objects.  Each LruTimer maps a single
    // Key to a single Value.
    else {
      LruTimer timer = (LruTimer) m_cache.get(Key);
      if(null == timer) return null;

      // The object is never actually removed from the cache, but we must
      // remove the object from the LRU list and put it back at the point
      // dictated by its new expiration time
      result = timer.getValue();
      m_lruList.remove(timer);
      // A hit restarts the entry's life with the default timeout, even if it was put with its own
      // timeout.
      timer.resetExpireTime(m_timeout);
      insertByExpiry(timer);
    }
    
    return result;
  }
  
  private void addObject(Object Key, Object Value, int timeout) {
    LruTimer newTimer;
    
    // Non-default timeout:  
    // Put the object into the LRU list at the point that dictates that it
    // will be the LRU object at the end of its life.
    if(0 <= timeout) {
      newTimer = new LruTimer(Key, Value, timeout);
      ListIterator iter  = m_lruList.listIterator();
      LruTimer     timer;
      boolean      added = false;

      while(iter.hasNext()) {
        timer = (LruTimer) iter.next();
        // The scan starts at the head. Strict < places the new entry after others with the same
        // expiry.
        if(newTimer.getExpireTime() < timer.getExpireTime()) {
          iter.previous();
          iter.add(newTimer);
          added = true;
          break;
        }
      }
      if(!added) m_lruList.addLast(newTimer);
    }

    // Default timeout:  
    // Place the object in the LRU list according to its expiration time.
    else {
      newTimer = new LruTimer(Key, Value, m_timeout);
      insertByExpiry(newTimer);
    }
    
    // Exclusive:
    // See comments in function 'getObject'.
    if(m_exclusive) {
      Set set = (Set) m_cache.get(Key);
      if(null == set) set = new HashSet();
      set.add(newTimer);
      // On the first put for a key this stores the new set. Later it re-puts the same set.
      m_cache.put(Key, set);
    }

    // Non-Exclusive:
    // See comments in function 'getObject'.  
    else {
      LruTimer timer = (LruTimer) m_cache.get(Key);
      // An overwrite discards the old entry and reports it. An exclusive put never discards
      // anything.
      if(null != timer) {
        m_lruList.remove(timer);
        if(null != m_notify)
          m_notify.objectDiscarded(timer.getKey(), timer.getValue());
      }
      m_cache.put(Key, newTimer);
    }   
  }

  // Insert a timer into the LRU list, keeping the list ordered by
  // expiration time.
  private void insertByExpiry(LruTimer newTimer) {
    // The scan starts at the tail because entries with the default timeout usually expire last.
    // Ties go after existing entries, keeping insertion order.
    ListIterator iter = m_lruList.listIterator(m_lruList.size());
    while(iter.hasPrevious()) {
      if(((LruTimer) iter.previous()).getExpireTime() <= newTimer.getExpireTime()) {
        iter.next();
        break;
      }
    }
    iter.add(newTimer);
  }

  // Remove the entry from the cache and the LRU.  If an Iterator
  // is provided, then it was obtained from the LRU list for the purpose
  // of deleting the entry from the list during iteration.
  private void removeObject(Object Key, Object Value, Iterator iter) {
    if(m_exclusive) {
      Set set = (Set) m_cache.get(Key);
      if(null != set) {
        set.remove(Value);
        if(0 == set.size())
          m_cache.remove(Key);
      }
    } else {
      m_cache.remove(Key);
    }
    // Without an iterator, the timer is found by a linear search of the list.
    if(null == iter) m_lruList.remove(Value);
    else iter.remove();
  }

  // Inner-Class: LruTimer
  //
  // An object of LruTimer is a data member for a given map.  It contains
  // the /Key/, /Value/, and expiration time for an object in the cache,
  // The Lru thread uses the expiration time to timeout objects.
  private class LruTimer
  {
    LruTimer(Object Key, Object Value, int timeout) {
      this.key = Key;
      this.value = Value;
      this.expireTime = System.currentTimeMillis() + timeout; 
    }

    Object getKey() { return this.key; }
    Object getValue() { return this.value; }
    long   getExpireTime() { return this.expireTime; }
    void   resetExpireTime(int timeout) { 
      this.expireTime = System.currentTimeMillis() + timeout; 
    }
    void adjustExpireTime(int delta) { this.expireTime += delta; }

    private Object key;
    private Object value;
    private long expireTime;
  }
  
  // data members
  private Thread              m_timeoutThread       = null;
  /**
   * Volatile so that the cleanup thread sees a stop made from another thread.
   */
  private volatile boolean    m_timeoutThreadActive = false;
  private boolean             m_exclusive;
  private int                 m_timeout;
  private int                 m_hits        = 0;
  private int                 m_misses      = 0;
  private LruCacheNotify      m_notify      = null;
  private Map                 m_cache       = new HashMap(); 
  private LinkedList          m_lruList     = new LinkedList();
  /**
   * Sweep interval: an entry may outlive its timeout by up to 30000 ms.
   */
  private final static int    lruSleepTime  = 30000;
}
