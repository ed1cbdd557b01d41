/*
 * Converts between nested Java maps and lists and JSON text using org.json. On the way out, a Map
 * becomes a JSON object and a List of maps becomes a JSON array, written as UTF-8 followed by CR
 * LF; any other input yields an empty byte array. On the way in, the text is tried first as an
 * object and then as an array, and is converted recursively into HashMap and ArrayList values. If
 * both attempts fail, an empty JSONObject is returned. The debug flag prints the raw response
 * text.
 */
package com.dralalix.osd.marketaccess.access.parser;

import com.dralalix.osd.marketaccess.access.EntityParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONEntityParser implements EntityParser {
	private boolean isDebug;

	/** {@inheritDoc} */
	@Override
	public void setIsDebug(boolean b) {
		this.isDebug = b;
	}

	/** {@inheritDoc} */
	@Override
	public byte[] request2ByteArray(Object obj) throws Exception {
		JSONObject json = null;
		if (obj instanceof Map) {
			Map<String, Object> map = (Map<String, Object>) obj;
			json = getJSONObject(map);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(json.toString().getBytes("UTF-8"));
			// Bytes 13 and 10 are CR and LF. For example, the map {id=1} becomes the bytes of
			// {"id":1} followed by CR LF.
			bos.write(13);
			bos.write(10);
			bos.flush();
			return bos.toByteArray();

		} else if (obj instanceof List) {
			List<Map<String, Object>> list = (List<Map<String, Object>>) obj;
			JSONArray jsonArray = getJsonArray(list);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(jsonArray.toString().getBytes("UTF-8"));
			bos.write(13);
			bos.write(10);
			bos.flush();
			return bos.toByteArray();

		}
		// Null and any type other than Map or List give zero bytes rather than an exception.
		return new byte[] {};
	}

	/**
	 * Each element must be a map; a null element becomes an empty JSON object through
	 * getJSONObject.
	 */
	private JSONArray getJsonArray(List<Map<String, Object>> listMap) {
		JSONArray jsonArray = new JSONArray();
		if (null == listMap) {
			return jsonArray;
		}

		for (Map<String, Object> tMap : listMap) {
			jsonArray.put(getJSONObject(tMap));
		}
		return jsonArray;
	}

	private JSONObject getJSONObject(Map<String, Object> tMap) {
		JSONObject json;
		if (null == tMap) {
			json = new JSONObject();
			return json;
		}
		json = new JSONObject();
		try {
			Set<String> set = tMap.keySet();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();
				Object value = tMap.get(key);
				// Nested lists are treated as lists of maps. Any exception while building, such as
				// a list holding non-map elements, is printed and ends the loop, so the object
				// keeps only the keys added before that point.
				if (value instanceof List<?>) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> listDataMap = (List<Map<String, Object>>) value;
					json.put(key, getJsonArray(listDataMap));
				} else if (value instanceof Map<?, ?>) {
					@SuppressWarnings("unchecked")
					Map<String, Object> mapData = (Map<String, Object>) value;
					json.put(key, getJSONObject(mapData));
				} else {
					// Scalars are stored as they are; under org.json, putting a null value removes
					// the key instead of storing null.
					json.put(key, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * response 解析为 Map 或 List 类型,都失败时返回空的 JSONObject
	 */
	@Override
	public Object byteArray2Response(byte[] raw) throws Exception {
		Object o = null;
		// Decoded with the platform default charset.
		String str = new String(raw);
		if (isDebug) {
			System.out.println("isDebug str = " + str);
		}
		JSONObject obj = null;
		JSONArray array = null;
		try {
			// Text that is an array, such as "[...]", fails here and falls through to the array
			// attempt.
			obj = new JSONObject(str);
			o = json2Map(obj);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				array = new JSONArray(str);
				o = jsonArray2List(array);
			} catch (Exception e2) {
				e2.printStackTrace();
				// The fallback is a JSONObject, not a Map, so callers must check the type of the
				// returned value.
				o = new JSONObject();
			}
		}
		return o;
	}

	private List<Map<String, Object>> jsonArray2List(JSONArray data) throws JSONException {
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		int len = data.length();
		for (int i = 0; i < len; i++) {
			// Every element must be an object. For "[1,2]" the object parse fails, the array parse
			// succeeds, this call throws at index 0, and byteArray2Response returns the empty
			// JSONObject.
			JSONObject subObj = data.getJSONObject(i);
			Map<String, Object> p = json2Map(subObj);
			lists.add(p);
		}
		return lists;
	}

	/**
	 * A null input gives null. Nested objects become HashMaps and arrays become lists; other
	 * values, including JSONObject.NULL, are kept unchanged.
	 */
	private Map<String, Object> json2Map(JSONObject json) throws JSONException {
		Map<String, Object> param = null;
		if (null == json) {
			return param;
		}
		param = new HashMap<String, Object>();
		for (Iterator<String> ite = json.keys(); ite.hasNext();) {
			String key = ite.next();
			Object mObj = json.get(key);
			if (mObj instanceof JSONObject) {

				param.put(key, json2Map((JSONObject) mObj));
			} else if (mObj instanceof JSONArray) {
				JSONArray mArray = (JSONArray) mObj;
				param.put(key, jsonArray2List(mArray));
			} else {
				param.put(key, mObj);
			}
		}
		return param;
	}
}
