/*
 * Supplies an int id and receives a request's start map, its error, or a type flag, message and
 * ProductDetailBean.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.ProductDetailBean;

import java.util.Map;

public interface GetTripLineByIdCore
{
	public void onFinish(int type, String message, ProductDetailBean bean);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);

	public int getId();
}
