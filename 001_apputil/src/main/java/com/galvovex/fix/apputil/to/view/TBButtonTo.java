/*
 * Holds the settings of one toolbar button: label, type and scope, the page or view it opens and
 * how, grouping, access key, icon, referenced business object, script, security level, owning
 * form, allowed methods, request events, free-form options and custom attributes. Options are an
 * ordered map that grows through addOption or through the map getOptions returns. Every other
 * field changes only through its own setter and is null until then.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.to.RequestEventAbleTo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具栏按钮: a toolbar button of a uniform or form view.
 */
public class TBButtonTo extends BaseTO implements RequestEventAbleTo {

    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private String type;
    private String scope;
    private String page;
    private String openSize;
    private String title;
    private String group;
    private String accesskey;
    private String icon;
    private String refBizObject;
    private String refView;
    private String script;
    private Const.SecurityLevel securityLevel;
    /**
     * Setting the form only stores the reference; it does not register this button with the form.
     */
    private BaseViewTo form;
    /**
     * methodList and requestEvent stay null until set, so callers must check before iterating.
     */
    private List<String> methodList;
    private List<RequestEventTo> requestEvent;
    /**
     * Created eagerly as a LinkedHashMap, so addOption never meets null and iteration follows
     * insertion order.
     */
    private Map<String, Object> options = new LinkedHashMap<String, Object>();
    /**
     * customerAttribute is null until set.
     */
    private CustomerAttributeTo customerAttribute;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getOpenSize() {
        return openSize;
    }

    public void setOpenSize(String openSize) {
        this.openSize = openSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRefBizObject() {
        return refBizObject;
    }

    public void setRefBizObject(String refBizObject) {
        this.refBizObject = refBizObject;
    }

    public String getRefView() {
        return refView;
    }

    public void setRefView(String refView) {
        this.refView = refView;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public Const.SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(Const.SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setForm(BaseViewTo form) {
        this.form = form;
    }

    public List<String> getMethodList() {
        return methodList;
    }

    public void setMethodList(List<String> methodList) {
        this.methodList = methodList;
    }

    public List<RequestEventTo> getRequestEvent() {
        return requestEvent;
    }

    public void setRequestEvent(List<RequestEventTo> requestEvent) {
        this.requestEvent = requestEvent;
    }

    /**
     * Returns the live map, not a copy, so putting into it changes this button's options the same
     * way addOption does.
     */
    public Map<String, Object> getOptions() {
        return options;
    }

    public CustomerAttributeTo getCustomerAttribute() {
        return customerAttribute;
    }

    public void setCustomerAttribute(CustomerAttributeTo customerAttribute) {
        this.customerAttribute = customerAttribute;
    }

    /**
     * Options keep their document order; a repeated key takes the last value.
     */
    public void addOption(String key, Object value) {
        // For example, adding a=1, then b=2, then a=3 leaves {a=3, b=2}: a keeps its first
        // position and takes the last value.
        options.put(key, value);
    }
}
