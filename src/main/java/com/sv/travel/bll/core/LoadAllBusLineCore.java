/*
 * Receives a request's start map, its error, or its result: a type flag, a message and a list of
 * BusLineBean.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.BusLineBean;

import java.util.List;
import java.util.Map;

public interface LoadAllBusLineCore
{
	public void onFinish(int type, String message, List<BusLineBean> list);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);

}
