/*
 * Supplies an int id and receives a request's start map, its error, or a type flag, message and
 * BusLineDetailBean.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.BusLineDetailBean;

import java.util.Map;

public interface LoadDetailBusLineCore
{
	public void onFinish(int type, String message, BusLineDetailBean bean);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);

	public int getId();
}
