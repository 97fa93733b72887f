/*
 * Form view metadata that adds an extend setting, a popup type and a default-button flag to
 * BaseViewTo's fields, and adds all three to the base JSON map.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.interfaces.IJson;

import java.util.Map;

/**
 * 表单视图元数据
 */
public class FormViewTo extends BaseViewTo implements IJson {

	private String extend;
	private String popupType;
	private boolean defaultButton;

	public boolean isDefaultButton() {
		return defaultButton;
	}

	public void setDefaultButton(boolean defaultButton) {
		this.defaultButton = defaultButton;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getPopupType() {
		return popupType;
	}

	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}

	/**
	 * The form's fields and children (see BaseViewTo.baseJsonMap); empty text is left out.
	 */
	@Override
	public Map<String, Object> toJsonMap() {
		Map<String, Object> map = baseJsonMap();
		put(map, "extend", extend);
		put(map, "popupType", popupType);
		// The flag is put directly, so false stays in the map. Extend and popupType, by contrast,
		// are left out when null or empty.
		map.put("defaultButton", defaultButton);
		return map;
	}

}
