/*
 * Holds three string settings of a quick query area: source, display and height.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 快速查询: the quick query area of a uniform view.
 */
public class QuickQueryTo extends BaseTO {

    private static final long serialVersionUID = 1L;

    private String src;
    private String display;
    private String height;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * height is text, not a number, so any unit or format in it is kept unchanged.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
