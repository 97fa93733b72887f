/*
 * Describes one column of a UI view and builds a map from it for JSON output. Most fields go into
 * the map through StringUtil.getString. When global mode is on and the column belongs to a form,
 * the caption may be replaced by a localized resource. The display flag becomes a boolean named
 * visible.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.interfaces.IJson;
import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.util.FixResourceUtil;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.fl.core.FixResourceCore;

import java.util.HashMap;
import java.util.Map;

/**
 * @title: ui列To类
 */
public class ColumnViewTo extends BaseTO implements IJson {

    private static final long serialVersionUID = -4222839057611384702L;
    private String            value;
    private String            caption;
    private String            format;
    private String            width;
    private String            style;
    private String            styleType;
    private String            styleEnable;
    private String            display;
    private String            summary;
    private String            summaryType;
    private String            summaryEnable;
    private String            orderEnable;
    /**
     * The owning view, used only to build the caption's resource key and domain. It may be null,
     * in which case the stored caption is used as it is.
     */
    private BaseViewTo        form;

    public BaseViewTo getForm() {
        return form;
    }

    public void setForm(BaseViewTo form) {
        this.form = form;
    }

    /**
     * @return the orderEnable
     */
    public String getOrderEnable() {
        return orderEnable;
    }

    /**
     * @param orderEnable
     *            the orderEnable to set
     */
    public void setOrderEnable(String orderEnable) {
        this.orderEnable = orderEnable;
    }

    /**
     * @return the summaryType
     */
    public String getSummaryType() {
        return summaryType;
    }

    /**
     * @param summaryType
     *            the summaryType to set
     */
    public void setSummaryType(String summaryType) {
        this.summaryType = summaryType;
    }

    /**
     * @return the summaryEnable
     */
    public String getSummaryEnable() {
        return summaryEnable;
    }

    /**
     * @param summaryEnable
     *            the summaryEnable to set
     */
    public void setSummaryEnable(String summaryEnable) {
        this.summaryEnable = summaryEnable;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * @param caption
     *            the caption to set
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format
     *            the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return style;
    }

    /**
     * @param style
     *            the style to set
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @return the display
     */
    public String getDisplay() {
        return display;
    }

    /**
     * @param display
     *            the display to set
     */
    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * @return the summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @param summary
     *            the summary to set
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getStyleEnable() {
        return styleEnable;
    }

    public void setStyleEnable(String styleEnable) {
        this.styleEnable = styleEnable;
    }

    /**
     * Builds a new HashMap on each call, so callers can change the result without affecting this
     * object.
     */
    public Map<String, Object> toJsonMap() {
        Map<String, Object> columnMap = new HashMap<String, Object>();
        // The column value goes in unconverted under columnName, so it can be null.
        columnMap.put("columnName", this.getValue());
        String gcaption = this.getCaption();
        // The lookup runs only when AppInfo.isNeedGlobal() is true and a form is set. The form
        // must also have its view set, because form.getView().getId() is called below.
        if (AppInfo.isNeedGlobal() && form != null) {
            // The key parts are ufm, the form id, column, this column's value and caption, so each
            // column of each form has its own entry. For example, form F1 and column NAME give
            // ufm, F1, column, NAME, caption.
            String key = FixResourceCore.getInfoKey(
                    new String[] { "ufm", form.getId(), "column", this.getValue(), "caption" });
            // The domain is taken from the id of the form's object view, not from the form's own
            // id.
            String domain = FixResourceUtil.getBizObjResourceDomain(form.getView().getId());
            String tgcaption = FixResourceUtil.getResource(domain, key);
            // Only a null result keeps the stored caption; any non-null string replaces it, even
            // empty text.
            if (tgcaption != null)
                gcaption = tgcaption;
        }
        // The caption is put as it is, without going through StringUtil.getString like the fields
        // below, so it may be null.
        columnMap.put("columnCaption", gcaption);
        columnMap.put("format", StringUtil.getString(this.getFormat()));
        columnMap.put("style", StringUtil.getString(this.getStyle()));
        columnMap.put("styleType", StringUtil.getString(this.getStyleType()));
        columnMap.put("styleEnable", StringUtil.getString(this.getStyleEnable()));
        columnMap.put("width", StringUtil.getString(this.getWidth()));
        // visible is true only when display is exactly the text 1. For example, 1 gives true,
        // while 0 or true give false.
        columnMap.put("visible", StringUtil.getString(this.getDisplay()).equals("1"));
        columnMap.put("summary", StringUtil.getString(this.getSummary()));
        columnMap.put("summaryType", StringUtil.getString(this.getSummaryType()));
        columnMap.put("summaryEnable", StringUtil.getString(this.getSummaryEnable()));
        columnMap.put("orderEnable", StringUtil.getString(this.getOrderEnable()));
        return columnMap;
    }

}
