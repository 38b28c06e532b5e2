package com.ixmevik.intelligence.library.live.model;

/**
 * 版本bean
 */
public class VersionBean {
    public boolean needUpdate; //是否需要升级
    public String detail; //版本描述
    /**
     * Kept as float, so 1.10 and 1.1 are the same version.
     */
    public float version; //版本号
    public String downloadUrl; //下载地址
}
