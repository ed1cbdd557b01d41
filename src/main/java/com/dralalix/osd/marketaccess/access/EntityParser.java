/*
 * Converts request objects to bytes for sending and raw response bytes back into objects, with an
 * optional debug switch.
 */
package com.dralalix.osd.marketaccess.access;

public interface EntityParser {
    /**
     * 请求实体转换为字节数组
     */
    byte[] request2ByteArray(Object obj) throws Exception;

    /**
     * 字节数组转换为对应的响应实体
     */
    Object byteArray2Response(byte[] raw) throws Exception;

    void setIsDebug(boolean isDebug);
}
