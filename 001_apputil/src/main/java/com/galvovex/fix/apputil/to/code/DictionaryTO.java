/*
 * Describes one dictionary: its object code, two int flags for code table and caching, the linked
 * business data object, and a map of DictLocalTO values keyed by string. It has only getters and
 * setters, and nothing checks the values of the flags.
 */
package com.galvovex.fix.apputil.to.code;

import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;

import java.util.HashMap;
import java.util.Map;

public class DictionaryTO extends BaseTO {
	private static final long serialVersionUID = 1L;
	private String objcode;// 对象代码
	private int iscodetable;// 是否是代码表
	private int iscache;// 是否加载到缓存
	private BizObjTo relDataObj;// 字典对应的数据对象
	/**
	 * Starts as an empty HashMap so lookups and puts work before any setter call; getDictLocals
	 * returns this same map, not a copy.
	 */
	private Map<String, DictLocalTO> dictLocals = new HashMap<String, DictLocalTO>();

	public String getObjcode() {
		return objcode;
	}

	public void setObjcode(String objcode) {
		this.objcode = objcode;
	}

	public int getIscodetable() {
		return iscodetable;
	}

	public void setIscodetable(int iscodetable) {
		this.iscodetable = iscodetable;
	}

	public int getIscache() {
		return iscache;
	}

	public void setIscache(int iscache) {
		this.iscache = iscache;
	}

	public BizObjTo getRelDataObj() {
		return relDataObj;
	}

	public void setRelDataObj(BizObjTo relDataObj) {
		this.relDataObj = relDataObj;
	}

	public Map<String, DictLocalTO> getDictLocals() {
		return dictLocals;
	}

	public void setDictLocals(Map<String, DictLocalTO> dictLocals) {
		this.dictLocals = dictLocals;
	}

}
