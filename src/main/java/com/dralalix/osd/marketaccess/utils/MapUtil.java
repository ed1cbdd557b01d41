/*
 * Reads typed values from a loosely typed Map<String,Object>. A missing key, a null or a value
 * that cannot be converted becomes a default ("", 0, 0.0 or null) instead of an exception, so
 * callers can append the result directly.
 */
package com.dralalix.osd.marketaccess.utils;

import java.util.Map;

public class MapUtil {
	
	public static String getString(Map<String, Object > map,String key)
	{
		Object value = map.get(key);
		// A missing key and a key mapped to null both give "", so the result is never null.
		if(value==null) return "";
		return value.toString();
	}
	public static int getInt(Map<String, Object > map,String key)
	{
		Object value = map.get(key);
		// Only Integer and String values are converted; a Long or Double value ends at return 0,
		// and so does a string like "4.2", after its parse failure is printed.
		if(value instanceof Integer)
		{
			return (Integer) value;
		}
		if(value instanceof String)
		{
			try {
                return Integer.parseInt(value.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		return 0;
	}
	public static long getLong(Map<String, Object > map,String key)
	{
		Object value = map.get(key);
		if(value instanceof Integer)
		{
			return ((Integer) value).longValue();
		}
        if(value instanceof Long)
        {
            return (Long) value;
        }
		if(value instanceof String)
		{
            try {
                return Long.parseLong(value.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		return 0;
	}
	public static double getDouble(Map<String, Object > map,String key)
	{
		Object value = map.get(key);
		// An Integer value matches none of these branches, so 5 gives 0.0 while 5L gives 5.0.
		if(value instanceof Double)
		{
			return (double) value;
		}
        if(value instanceof Long)
        {
            return ((Long) value).doubleValue();
        }
		if(value instanceof String)
		{
            try {
                return Double.parseDouble(value.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		return 0.0D;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> clazz, Map<String, Object> params,
			String key) {
		Object obj = params.get(key);
		try {
			// isInstance is false for null, so a missing key and a value of another type both
			// return null.
			return (clazz.isInstance(obj) ? (T) obj : null);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return null;
	}

}
