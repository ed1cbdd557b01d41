/*
 * Receives SelectLineCommand's results. onFinish gets type 1 with the parsed list, or type 0 with
 * a null list.
 */
package com.sv.travel.bll.core;

import com.sv.travel.bean.SceneryLineBean;

import java.util.List;
import java.util.Map;

public interface SelectLineCore
{
	public void onFinish(int type, String message, List<SceneryLineBean> list);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);
}
