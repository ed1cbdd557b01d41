/*
 * Contract for an asynchronous data source. Callers put the target in a request map under the URL,
 * PARAM__NAME and PARAM_BODY keys and then call execute. The outcome reaches registered observers
 * through postResult. cloneAccess returns a copy of an instance.
 */
package com.dralalix.osd.marketaccess.access;

import java.util.Map;
import java.util.Observer;

public interface Access extends Cloneable {
    /**
     * 访问地址
     */
    public static final String URL = "access_url";
    /**
     * 通信实体名
     */
    public static final String PARAM__NAME = "param_name";
    /**
     * 通信主体
     */
    public static final String PARAM_BODY = "param_body";

    /**
     * 执行数据请求并返回数据(异步模型)
     */
    void execute();

    /**
     * 添加观察者实例
     */
    void addObserver(Observer observer);

    /**
     * 设置参数实体
     */
    void setRequestMap(Map<String, Object> map);

    /**
     * 清空观察者队列
     */
    void deleteObservers();

    /**
     * 发送响应值并通知观察者队列
     */
    void postResult(Object o);

    /**
     * 拷贝一个Access实例
     */
    Access cloneAccess();
}
