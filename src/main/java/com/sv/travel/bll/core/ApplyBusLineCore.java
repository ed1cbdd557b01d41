/*
 * Callback and parameter source for ApplyBusLineCommand, which reads getMap once per run and
 * reports through onStart, onError and onFinish.
 */
package com.sv.travel.bll.core;

import java.util.Map;

/**
 * ApplyBusLineCommand builds the line application URL from getMap; onFinish then gets 1 or 0.
 */
public interface ApplyBusLineCore
{
	public void onFinish(int type, String message);

	public void onError(Exception exception);

	public void onStart(Map<String, Object> map);
	public Map<String, Object> getMap();
}
