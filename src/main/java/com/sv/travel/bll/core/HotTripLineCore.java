/*
 * Receives a request's start map, its error, or its result: a type flag, a message and a
 * SceneryLineBean list.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.SceneryLineBean;

import java.util.List;
import java.util.Map;

public interface HotTripLineCore
{
	public void onFinish(int type, String message, List<SceneryLineBean> list);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);
}
