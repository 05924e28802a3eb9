package com.syvetor.yyw.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashSet;

/**
 * @Description 缓存索引记录
 *
 **/
public class CacheIndexRecord {

    // 记录时间
    @JSONField(name = "cacheDate")
    public long cacheDate;

    // 记录的索引编号
    @JSONField(name = "cacheIndexSet")
    public HashSet<Integer> cacheIndexSet;

}
