/*
 * Supplies request parameters through getMap and receives the start map, an error, or a type flag
 * with a message.
 */
package com.sv.travel.bll.core;

import java.util.Map;

public interface LoginCore
{
	public void onFinish(int type, String message);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);
	public Map<String, Object> getMap();
}
