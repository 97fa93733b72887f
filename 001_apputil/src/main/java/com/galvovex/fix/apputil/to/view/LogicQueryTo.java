/*
 * Describes a logical query of a view and builds a map from it for JSON output. Each field is
 * copied only when it has content, so absent or empty values produce no key. Before that, when
 * global mode is on and a form is set, the name may be replaced by a localized resource.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.interfaces.IJson;
import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.util.FixResourceUtil;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.fl.core.FixResourceCore;

import java.util.HashMap;
import java.util.Map;

/**
 * @title: 逻辑查询To类
 */
public class LogicQueryTo extends BaseTO implements IJson {

    private static final long serialVersionUID = -4891481592968960021L;
    private String id;
    private String name;
    private String paramList;
    /**
     * toJsonMap puts the enum constant itself, not its name, so how it is written out depends on
     * the JSON serializer.
     */
    private Const.SecurityLevel securityLevel;
    private String columnId;
    private String enable;
    private String orderBy;
    private String resident;
    /**
     * The owning view, used only for the name's resource key and domain. It may be null.
     */
    private BaseViewTo form;

    public BaseViewTo getForm() {
        return form;
    }

    public void setForm(BaseViewTo form) {
        this.form = form;
    }

    /**
     * @return the orderBy
     */
    public String getOrderBy() {
        return orderBy;
    }

    /**
     * @param orderBy
     *            the orderBy to set
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * @return the resident
     */
    public String getResident() {
        return resident;
    }

    /**
     * @param resident
     *            the resident to set
     */
    public void setResident(String resident) {
        this.resident = resident;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParamList() {
        return paramList;
    }

    public void setParamList(String parameter) {
        this.paramList = parameter;
    }

    public Const.SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(Const.SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    public Map<String, Object> toJsonMap() {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        if (StringUtil.isNotEmpty(this.id)) {
            jsonMap.put("id", this.id);
        }
        String gname = this.getName();
        // The form's view must be set, since form.getView().getId() is called. The key parts are
        // ufm, the form id, logicQuery, this query's id and caption, so the query id, not its
        // name, selects the resource entry.
        if (AppInfo.isNeedGlobal() && form != null) {
            String key = FixResourceCore.getInfoKey(
                    new String[] { "ufm", form.getId(), "logicQuery", this.getId(), "caption" });
            String domain = FixResourceUtil.getBizObjResourceDomain(form.getView().getId());
            String tgname = FixResourceUtil.getResource(domain, key);
            // Only a non-null resource replaces the name. If that resource is empty text, the name
            // is then left out of the map.
            if (tgname != null)
                gname = tgname;
        }
        if (StringUtil.isNotEmpty(gname)) {
            jsonMap.put("name", gname);
        }
        // The remaining fields follow the same rule: each key is added only when the value is
        // non-empty, or non-null for securityLevel. Readers of this map must therefore treat a
        // missing key as unset.
        if (StringUtil.isNotEmpty(this.paramList)) {
            jsonMap.put("paramList", this.paramList);
        }
        if (this.securityLevel != null) {
            jsonMap.put("securityLevel", this.securityLevel);
        }
        if (StringUtil.isNotEmpty(columnId)) {
            jsonMap.put("columnId", this.columnId);
        }
        if (StringUtil.isNotEmpty(orderBy)) {
            jsonMap.put("orderBy", this.orderBy);
        }
        if (StringUtil.isNotEmpty(enable)) {
            jsonMap.put("enable", this.enable);
        }
        if (StringUtil.isNotEmpty(resident)) {
            jsonMap.put("resident", this.resident);
        }

        return jsonMap;
    }

}
