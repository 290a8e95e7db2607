/*
 * A HashMap that also keeps its values in a list, so values can be read by position and iterated
 * in first-insertion order. put, putAll, remove and clear update both the map and the list.
 */
package com.bea.jam.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides a HashedMap which preserves ordering of elements.
 *
 * An ArrayList is maintained in parallel with a HashedMap to preserve the ordering of elements.
 */
public class OrderedMap extends HashMap
{
    private ArrayList list = new ArrayList();

    public OrderedMap()
    {
    }

    public void clear()
    {
        super.clear();
        list = new ArrayList();
    }

    public Object put(Object key, Object value)
    {
        boolean existed = super.containsKey(key);
        Object old = super.put(key, value);
        // Replacing an existing key's value keeps its position: the old value is located with
        // indexOf and overwritten, while a new key's value is appended at the end.
        int index = existed ? list.indexOf(old) : -1;
        if(index >= 0)
            list.set(index, value);
        else
            list.add(value);
        return old;
    }

    public void putAll(Map m)
    {
        Iterator it = m.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry e = (Map.Entry)it.next();
            put(e.getKey(), e.getValue());
        }
    }

    public Object remove(Object key)
    {
        Object value = super.get(key);
        if(null != value)
            list.remove(value);

        super.remove(key);
        return value;
    }

    /**
     * An int argument selects this overload and indexes the list, while an Integer argument
     * resolves to HashMap.get(Object) and looks up a key instead.
     */
    public Object get(int index)
    {
        return list.get(index);
    }

    public Object add(Object key, Object value)
    {
        put(key, value);
        return value;
    }

    public Object []toArray(Object[] a)
    {
        return list.toArray(a);
    }

    public List getList()
    {
        // Returns a shallow copy, so callers may reorder or trim it without changing the map's
        // order.
        return (List)list.clone();
    }

    public Iterator iterator()
    {
        return list.iterator();
    }
}
