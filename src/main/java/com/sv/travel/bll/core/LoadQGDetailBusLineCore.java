/*
 * Supplies an int id and receives a request's start map, its error, or a type flag, message and
 * QGBusLineDetailBean.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.QGBusLineDetailBean;

import java.util.Map;

public interface LoadQGDetailBusLineCore
{
	public void onFinish(int type, String message, QGBusLineDetailBean bean);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);

	public int getId();
}
