/*
 * Supplies an int id and receives a request's start map, its error, or a type flag, message and
 * OnBusBean list.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.OnBusBean;

import java.util.List;
import java.util.Map;

public interface OnBusCore
{
	public void onFinish(int type, String message, List<OnBusBean> list);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);

	public int getId();
}
