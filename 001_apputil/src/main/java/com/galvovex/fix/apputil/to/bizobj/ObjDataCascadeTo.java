/*
 * Describes a cascade link from master columns to detail columns, with flags for joined delete and
 * joined update. It renders as a cascadeOperation element with one relationColumn child per mapped
 * pair.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.Map;

public class ObjDataCascadeTo extends BaseTO
{
	private static final long serialVersionUID = 8935444426929067492L;
	//ID
	private String id;
	//name
	private String name;
	//删除主数据是否联动删除
	private String isjoindelete;
	//更新主数据是否联动更新
	private String isjoinupdate;
	
	//属性关系映射关系
	private Map<String,String> columnMap;
	
	public String toXml(){

		StringBuffer sb = new StringBuffer();
		
		sb.append("<");
		sb.append("cascadeOperation");
		
	    // Fields are appended as given, so a null one prints null.
	    sb.append(" ").append("id").append("=\"").append(this.id).append("\" ");
	    sb.append(" ").append("name").append("=\"").append(this.name).append("\" ");
	    sb.append(" ").append("isjoindelete").append("=\"").append(this.isjoindelete).append("\" ");
	    sb.append(" ").append("isjoinupdate").append("=\"").append(this.isjoinupdate).append("\">\n");
		
		// columnMap must be set before toXml, or keySet throws NullPointerException. Children
		// follow the map's iteration order and are written on one line, each with a leading space
		// and no newline. For example, {ID=PID} writes <relationColumn master="ID" detail="PID"
		// />.
		for(String key:this.columnMap.keySet()){
			String keyValue = columnMap.get(key);
			sb.append(" <").append("relationColumn").append(" ").append("master").append("=\"")
			    .append(key).append("\" ").append("detail").append("=\"")
			    .append(keyValue).append("\" ").append("/>");
		}

		sb.append("</cascadeOperation>\n");

		return sb.toString();
	
	}

	public Map<String, String> getColumnMap()
	{
		return columnMap;
	}

	public void setColumnMap(Map<String, String> columnMap)
	{
		this.columnMap = columnMap;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getIsjoindelete()
	{
		return isjoindelete;
	}

	public void setIsjoindelete(String isjoindelete)
	{
		this.isjoindelete = isjoindelete;
	}

	public String getIsjoinupdate()
	{
		return isjoinupdate;
	}

	public void setIsjoinupdate(String isjoinupdate)
	{
		this.isjoinupdate = isjoinupdate;
	}
	
	
}
