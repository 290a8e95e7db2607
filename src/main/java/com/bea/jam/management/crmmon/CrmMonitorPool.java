/*
 * Shares one connected CrmMonitor per host, port and password combination through a lazily created
 * LruCache, and MonitorCleanup closes each monitor the cache discards. shutdown stops the cache's
 * timeout thread and drops the cache, so the next get builds a fresh one.
 */
package com.bea.jam.management.crmmon;

import com.bea.base.util.LruCache;
import com.bea.base.util.LruCacheNotify;

import java.io.IOException;

public class CrmMonitorPool
{
	private CrmMonitorPool()
	{
	}

	public static CrmMonitor get(String host, int port, String pwd) 
		throws IOException, CrmMonitorException
	{
		synchronized(lock)
		{
			if (null == cache)
			{
				cache = new LruCache(600000, false);
				cache.setNotify(cleanup);
			}		
		}

		String id = host + ":" + port + ":" + pwd;

		CrmMonitor mon = (CrmMonitor)cache.get(id);
		// On a miss the monitor is connected before it is cached, so a failed connect throws and
		// leaves nothing in the cache.
		if (null == mon)
		{
			mon = new CrmMonitor();
			mon.connect(host, port, pwd);
			cache.put(id, mon);
		}

		return mon;
	}

	public static void shutdown()
	{
		synchronized(lock)
		{
			if (null != cache)
			{
				cache.stopTimeoutThread();
				cache = null;
			}		
		}
	}

	static class MonitorCleanup implements LruCacheNotify
	{
		public void objectDiscarded(Object key, Object value)
		{
			((CrmMonitor)value).close();
		}
	}

	private static LruCache cache = null;
	private static Class lock = CrmMonitorPool.class;
	private static MonitorCleanup cleanup = new MonitorCleanup();
}
