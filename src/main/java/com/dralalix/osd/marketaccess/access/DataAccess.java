/*
 * Runs data requests one at a time through a single shared instance. start checks that an Access,
 * a request map and a listener have been set. It then builds a new Access of the same class, loads
 * it with the request map, wraps it in a SendEntity observer and pushes that onto a static stack.
 * A request runs at once only when nothing is loading. When the running Access posts its result,
 * SendEntity.update passes it to that request's listener. It then pops and runs the next waiting
 * entity, or clears the loading flag when none is left.
 */
package com.dralalix.osd.marketaccess.access;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

public class DataAccess {

    public static final String TAG = "DataAccess";

    public interface OnAccessListener {
        public void onStart(Map<String, Object> requetMap);

        public void onFinish(Object response);

        public void onError(Exception e);
    }

    /**
     * Waiting requests shared across all callers. Because this is a Stack, the most recently
     * started request runs next. For example, with A running and B then C started, C runs before B
     * once A finishes.
     */
    private static Stack<SendEntity> mSendEntities = new Stack<>();
    /**
     * Set when an entity runs and cleared only when an update finds the stack empty; while it is
     * true, start only enqueues.
     */
    private static boolean mIsLoading = false;
    private Access mAccess;
    private OnAccessListener mOnAccessListener;
    private Map<String, Object> mReqMap;

    /**
     * Holder class, so the instance is created on the first getInstance call, through JVM class
     * initialisation.
     */
    private static class Factory {
        private static DataAccess instance = new DataAccess();
    }

    public static DataAccess getInstance() {
        return Factory.instance;
    }

    /**
     * 初始化Access实例
     */
    public void initAccess(Access access) {
        mAccess = access;
    }

    private DataAccess() {
    }

    public void setRequsetMap(Map<String, Object> requestMap) {
        mReqMap = requestMap;
    }

    public void setOnAccessListener(OnAccessListener onAccessListener) {
        mOnAccessListener = onAccessListener;
    }

    public void start() throws Exception {
        if (null == mAccess) throw new Exception("must init access before use this instance");
        if (null == mReqMap) throw new Exception("requestMap is null, please call setRequsetMap before start!!!");
        if (null == mOnAccessListener)
            throw new Exception("OnAccessListener is null, please call setOnAccessListener before start!!!");
        // Each request gets its own Access of the configured runtime class, made through its
        // no-argument constructor, so queued requests do not share observers or request maps. A
        // class without an accessible no-argument constructor makes start throw.
        Access a = mAccess.getClass().newInstance();
        if (null == a) {
            a = mAccess;
        } else {
            a.deleteObservers();
        }
        SendEntity se = new SendEntity();
        // NetAccess.setRequestMap copies the entries, so changing the caller's map after start
        // does not alter this request's parameters.
        a.setRequestMap(mReqMap);
        se.setmAccess(a);
        se.setmOnAccessListener(mOnAccessListener);
        se.setmReqMap(mReqMap);
        mSendEntities.push(se);
        if (!mIsLoading && !mSendEntities.isEmpty()) {
            mSendEntities.pop().run();
        }
    }

    private static class SendEntity implements Observer {
        private Access mAccess;
        private OnAccessListener mOnAccessListener;
        private Map<String, Object> mReqMap;

        public void setmAccess(Access mAccess) {
            this.mAccess = mAccess;
            // Registering here is what lets postResult on this Access reach update below.
            this.mAccess.addObserver(this);
        }

        public void setmReqMap(Map<String, Object> mReqMap) {
            this.mReqMap = mReqMap;
        }

        public void setmOnAccessListener(OnAccessListener mOnAccessListener) {
            this.mOnAccessListener = mOnAccessListener;
        }

        public void run() {
            // The flag is set before execute, so any start call made while this request is in
            // flight only queues.
            mIsLoading = true;
            mOnAccessListener.onStart(mReqMap);
            mAccess.execute();
        }

        @Override
        public void update(Observable observable, Object data) {
            if (null == data) {
                mOnAccessListener.onError(new Exception("response map is null!!!"));
            } else if (data instanceof Exception) {
                mOnAccessListener.onError((Exception) data);
            } else if (data instanceof Object) {
                mOnAccessListener.onFinish(data);
            } else {
                mOnAccessListener.onError(new Exception("response is not a map!!!"));
            }
            if (!mSendEntities.isEmpty()) {
                mSendEntities.pop().run();
            }else {
                mIsLoading = false;
            }
        }

    }
}
