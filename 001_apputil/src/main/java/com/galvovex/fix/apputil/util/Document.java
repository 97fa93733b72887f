package com.galvovex.fix.apputil.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ClassName: Document <br/>
 * Function: 用于为java文档提供键值对服务. <br/>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Document {

    /**
     * The single value carried by the annotation; it is kept at runtime so it can be read by
     * reflection.
     */
    public abstract String paramters();

}
