/*
 * Describes a tree query of a view and builds a map from it for JSON output. It holds a data
 * object id, three property names, a caption, a service and further options. Only non-empty values
 * become keys. When global mode is on and a form is set, the caption may first be replaced by a
 * localized resource.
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
 * 树查询to元数据
 */
public class TreeQueryTo extends BaseTO implements IJson {

	private static final long serialVersionUID = 2601168573725889367L;
	private String dataObjId;
	private String relaParam;
	private String parentProperty;
	private String childProperty;
	private String displayProperty;
	private String caption;
	private String service;
	private String topElement;
	private String attachFields;
	private String treeFilter;
	/**
	 * The owning view, needed only for the caption lookup. It may be null.
	 */
	private BaseViewTo form;
	
	
	
	public String getTreeFilter() {
		return treeFilter;
	}

	public void setTreeFilter(String treeFilter) {
		this.treeFilter = treeFilter;
	}

	public BaseViewTo getForm() {
		return form;
	}

	public void setForm(BaseViewTo form) {
		this.form = form;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getTopElement() {
		return topElement;
	}

	public void setTopElement(String topElement) {
		this.topElement = topElement;
	}

	public String getAttachFields() {
		return attachFields;
	}

	public void setAttachFields(String attachFields) {
		this.attachFields = attachFields;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getParentProperty() {
		return parentProperty;
	}

	public void setParentProperty(String parentProperty) {
		this.parentProperty = parentProperty;
	}

	public String getChildProperty() {
		return childProperty;
	}

	public void setChildProperty(String childProperty) {
		this.childProperty = childProperty;
	}

	public String getDisplayProperty() {
		return displayProperty;
	}

	public void setDisplayProperty(String displayProperty) {
		this.displayProperty = displayProperty;
	}

	public String getDataObjId() {
		return dataObjId;
	}

	public void setDataObjId(String dataObjId) {
		this.dataObjId = dataObjId;
	}

	public String getRelaParam() {
		return relaParam;
	}

	public void setRelaParam(String relaParam) {
		this.relaParam = relaParam;
	}
	
	public Map<String, Object> toJsonMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Works on a local copy, so the lookup never changes the stored caption.
		String gcaption = this.caption;
		// The form's view must be set, since its id selects the resource domain. The key's fourth
		// part is the data object id; for example, form F1 and data object D1 give ufm, F1,
		// treeQuery, D1, caption. Two tree queries on the same form and data object therefore
		// share one caption entry.
		if(AppInfo.isNeedGlobal() && this.form != null) {
			String key = FixResourceCore.getInfoKey(new String[] { "ufm", this.form.getId(), "treeQuery", this.dataObjId, "caption" });
			String domain = FixResourceUtil.getBizObjResourceDomain(this.form.getView().getId());
			String tgcaption = FixResourceUtil.getResource(domain, key);
			// A null resource keeps the stored caption. An empty one replaces it, and the caption
			// key is then left out below.
			if(tgcaption != null)
				gcaption = tgcaption;
		}
		// Each value is added only when StringUtil.isNotEmpty holds, so the map is empty if
		// nothing is set.
		if(StringUtil.isNotEmpty(this.dataObjId))
			map.put("dataObjId", this.dataObjId);		
		if(StringUtil.isNotEmpty(this.relaParam))
			map.put("relaParam", this.relaParam);
		if(StringUtil.isNotEmpty(this.parentProperty))
			map.put("parentProperty", this.parentProperty);
		if(StringUtil.isNotEmpty(this.childProperty))
			map.put("childProperty", this.childProperty);
		if(StringUtil.isNotEmpty(this.displayProperty))
			map.put("displayProperty", this.displayProperty);
		if(StringUtil.isNotEmpty(gcaption))
			map.put("caption", gcaption);
		if(StringUtil.isNotEmpty(this.service))
			map.put("service", this.service);
		if(StringUtil.isNotEmpty(this.topElement))
			map.put("topElement", this.topElement);
		if(StringUtil.isNotEmpty(this.attachFields))
			map.put("attachFields", this.attachFields);
		if(StringUtil.isNotEmpty(this.treeFilter))
			map.put("treeFilter", this.treeFilter);
		return map;
	}

}
