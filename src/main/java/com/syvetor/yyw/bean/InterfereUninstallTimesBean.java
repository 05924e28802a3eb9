/*
 * Holds a count and the millisecond time of the latest occurrence, stored by fastjson under the
 * given field names.
 */
package com.syvetor.yyw.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecoder;

/**
 * @Description 干扰卸载次数记录
 *
 **/
@Keep
public class InterfereUninstallTimesBean {

    /**
     * 干扰次数
     */
    @JSONField(name = "times")
    public int times;

    /**
     * 上一次干扰时间
     */
    @JSONField(name = "lastInterfereTimeMillis")
    public long lastInterfereTimeMillis;

    /**
     * Resets both fields to the values a new instance starts with.
     */
    public void clear() {
        times = 0;
        lastInterfereTimeMillis = 0;
    }

    /**
     * Produces text combining the count and the raw millisecond timestamp.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                times + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                lastInterfereTimeMillis +
                '}';
    }
}
