package com.dralalix.osd.marketaccess.utils;

import java.util.Map;

public class MapUtil {
	
	public static String getString(Map<String, Object > map,String key)
	{
		Object value = map.get(key);
		if(value==null) return "";
		return value.toString();
	}
	public static int getInt(Map<String, Object > map,String key)
	{
		Object value = map.get(key);
		if(value instanceof Integer)
		{
			Integer temp = (Integer) value;
			return temp;
		}
		if(value instanceof String)
		{
			try {
                String temp = value.toString();
                return Integer.parseInt(temp);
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
			Integer temp = (Integer) value;
			return  temp.longValue();
		}
        if(value instanceof Long)
        {
            Long temp = (Long) value;
            return  temp;
        }
		if(value instanceof String)
		{
            try {
                String temp = value.toString();
                return Long.parseLong(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		return 0;
	}
	public static double getDouble(Map<String, Object > map,String key)
	{
		Object value = map.get(key);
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
                String temp = value.toString();
                return Double.parseDouble(temp);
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
			return (clazz.isInstance(obj) ? (T) obj : null);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return null;
	}

}
