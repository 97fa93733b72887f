/*
 * Wraps a map of custom string attributes. The map is stored and returned by reference, not
 * copied, and is null until set.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.Map;

/**
 * 自定义属性: the key/value attributes of a toolbar button.
 */
public class CustomerAttributeTo extends BaseTO {

    private static final long serialVersionUID = 1L;

    private Map<String, String> attributes;

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
