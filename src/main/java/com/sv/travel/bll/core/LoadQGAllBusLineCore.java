/*
 * Receives a request's start map, its error, or its result: a type flag, a message and a list of
 * QGBusLineBean.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.QGBusLineBean;

import java.util.List;
import java.util.Map;

public interface LoadQGAllBusLineCore
{
	public void onFinish(int type, String message, List<QGBusLineBean> list);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);

}
