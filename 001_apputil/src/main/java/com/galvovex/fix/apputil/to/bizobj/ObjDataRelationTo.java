/*
 * Describes one relation from a parent business object to another object: its id, name, relation
 * type, cascade delete and update flags, a relation expression and a master-to-detail column map.
 * The related object is loaded from its id through BizObjectUtil on first access and then cached.
 * toXml writes the whole relation as a relationobject element with one relationColumn child per
 * map entry.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.util.BizObjectUtil;

import java.util.Iterator;
import java.util.Map;

public class ObjDataRelationTo extends BaseTO{

	private static final long serialVersionUID = 8935444426929067492L;
	/**
	 * 对象标识
	 */
	private String id;
	/**
	 * 对象名称
	 */
	private String name;
	/**
	 * 当本对象数据删除时，级联对象也删除
	 */
	private String isjoindelete;
	/**
	 * 当本对象数据更新时，级联获取关联对象数据并修改
	 */
	private String isjoinupdate;
	/**
	 * 关联表达式
	 */
	private String relationexp;
	
	/**
	 * 父对象
	 */
	private BizObjTo parent;
	
	/**
	 * 关联的对象，首次访问时按id加载
	 */
	private BizObjTo relObj;
	
	/**
	 * 关联类型
	 */
	private String relType;
	
	
	/**
	 * 列映射
	 */
	private Map<String,String> columnMap;
	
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

	public String getIsjoindelete() {
		return isjoindelete;
	}

	public void setIsjoindelete(String isjoindelete) {
		this.isjoindelete = isjoindelete;
	}

	public String getIsjoinupdate() {
		return isjoinupdate;
	}

	public void setIsjoinupdate(String isjoinupdate) {
		this.isjoinupdate = isjoinupdate;
	}



	public String getRelationexp() {
		return relationexp;
	}


	public void setRelationexp(String relationexp) {
		this.relationexp = relationexp;
	}

	public BizObjTo getParent() {
		return parent;
	}

	public void setParent(BizObjTo parent) {
		this.parent = parent;
	}
	
	/**
	 * Loads through BizObjectUtil.getBizObject(id) only while relObj is null, so a null result is
	 * tried again on the next call and an exception from the loader propagates to the caller.
	 * Changing id after a load keeps the cached object unless setRelObj replaces it.
	 */
	public BizObjTo getRelObj() throws Exception {
		if (relObj == null) {
			relObj = BizObjectUtil.getBizObject(id);
		}
		return relObj;
	}

	public void setRelObj(BizObjTo relObj) {
		this.relObj = relObj;
	}

	public String toXml(){
		StringBuffer sb = new StringBuffer();
		sb.append("<");
		sb.append("relationobject");
		// Each attribute ends with a space and the next starts with one, so attributes are
		// separated by two spaces. A null field is written as the text null.
		sb.append(" ").append("id").append("=\"").append(id).append("\" ");
		sb.append(" ").append("name").append("=\"").append(name).append("\" ");
		sb.append(" ").append("relType").append("=\"").append(relType).append("\" ");
		sb.append(">\n");
		if(this.columnMap!=null){
			// Children follow the map's own key order. An entry a to b is written as
			// relationColumn master="a" detail="b".
			Iterator<String> iter = columnMap.keySet().iterator();
			while(iter.hasNext()){
				String key = iter.next();
				String value = columnMap.get(key);
				sb.append("<").append("relationColumn").append(" ").append("master").append("=\"").append(key).append("\"");
				sb.append(" ").append("detail").append("=\"").append(value).append("\"/>");
			}
		}
		sb.append(" <").append("relationexp").append(">").append(relationexp)
		.append("</").append("relationexp").append(">");
		sb.append("</").append("relationobject").append(">\n");
		return sb.toString();
	}

	public String getRelType() {
		return relType;
	}

	public void setRelType(String relType) {
		this.relType = relType;
	}

	public Map<String, String> getColumnMap() {
		return columnMap;
	}

	public void setColumnMap(Map<String, String> columnMap) {
		this.columnMap = columnMap;
	}
	
	
}
