/*
 * Keeps a fixed set of named tables, each an OrderedMap, in a HashMap keyed by table name, and
 * routes every keyed or indexed operation to the named table. The constructor fixes the table
 * names. For an unknown name, reads return null (size returns 0 and toArray an empty array) and
 * writes do nothing.
 */
package com.bea.jam.management;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Database
{
   private Map      data = new HashMap();

	private String[] tableNames;

   public Database(String[] tableNames)
	{
		this.tableNames = tableNames;

		// A repeated table name maps to a single table, since the later put replaces the earlier
		// empty one.
		for (int i = 0; i < tableNames.length; i++)
			data.put(tableNames[i], new OrderedMap());
	}

   public void clear()
	{
		// Installs fresh tables instead of emptying the old ones, so a map obtained earlier from
		// getMap keeps its old entries and is no longer part of the database.
		for (int i = 0; i < tableNames.length; i++)
			data.put(tableNames[i], new OrderedMap());
	}
	
   public int size(String tableName)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.size());
		else
			return(0);
	}

   public Object put(String tableName, Object key, Object value)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.put(key, value));
		else
			return(null);
	}

   public void putAll(String tableName, Map values)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			t.putAll(values);
	}

   public Object get(String tableName, Object key)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.get(key));
		else
			return(null);
	}

	public Map getMap(String tableName)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t);
		else
			return(null);
	}

   public List getList(String tableName)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.getList());
		else
			return(null);
	}

   public Object remove(String tableName, Object key)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.remove(key));
		else
			return(null);
	}
	
   /**
    * Chosen over get(String, Object) for an int argument such as 0; passing an Integer object
    * selects the key lookup instead.
    */
   public Object get(String tableName, int index)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.get(index));
		else
			return(null);
	}
	
	public Object add(String tableName, Object key, Object value)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.add(key, value));
		else
			return(null);
	}

   public Object[] toArray(String tableName, Object[] array)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.toArray(array));
		else
			return(new Object[0]);
	}

	public Iterator iterator(String tableName)
	{
		OrderedMap t = (OrderedMap)data.get(tableName);

		if (null != t)
			return(t.iterator());
		else
			return(null);
	}
}
