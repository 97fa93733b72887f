/*
 * Describes a business object, with its table, columns, services, data access controls and
 * relations, and renders it as an XML document. toXml writes the bizobject element, then asks each
 * column, service, access control and relation object for its own XML fragment, in that order. As
 * a BaseGlobalOpertaionTo it also reaches the per-locale global properties that class holds
 * statically and shares across all instances.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.BaseGlobalOpertaionTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

import java.util.List;
import java.util.Map;

/**
 * 业务对象TO
 * 
 */
public class BizObjTo extends BaseGlobalOpertaionTo
{
	private static final long serialVersionUID = 8935444426929067492L;

	private String id;
    //用户操作表名称
	private String tableName;
    //显示名称
    private String name;
    
    private Const.ObjType objtype;
    
    //数据源
    private String dbsource;
    
    private String securityLevel;
    
    private Const.BizType bizType;
    
    //提供的方法
    private Map<String,ObjServiceTo> methods;
    
    /**
     * Ordered list of services that toXml writes; the methods map is not written, so a service
     * held only in the map is left out of the XML.
     */
    private List<ObjServiceTo> cMethods;
    
    //业务对象下的列
    private List<ObjColumnTo> columns;
    
    private List<String> pks;
    
    //数据是否加入数据权限控制
    private String isCtrl;
    
    //数据
    private Object data;
    
    /**
     * Like pks, bizType, data and relFlows, this list is carried on the object but not written by
     * toXml.
     */
    private List<VerifyTo> verifies;

    
	public List<VerifyTo> getVerifies()
	{
		return verifies;
	}

	public void setVerifies(List<VerifyTo> verifies)
	{
		this.verifies = verifies;
	}

	//数据权限控制项
    private List<ObjDataAuctrlTo> dataAuctrls;
    //数据关系
    private List<ObjDataRelationTo> dataRelations;
    //关系流程
    private List<ObjFlow> relFlows;
    
	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	

	public List<ObjFlow> getRelFlows()
	{
		return relFlows;
	}

	public void setRelFlows(List<ObjFlow> relFlows)
	{
		this.relFlows = relFlows;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public List<ObjServiceTo> getcMethods()
	{
		return cMethods;
	}

	public void setcMethods(List<ObjServiceTo> cMethods)
	{
		this.cMethods = cMethods;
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

	public Const.ObjType getObjtype()
	{
		return objtype;
	}

	public void setObjtype(Const.ObjType objtype)
	{
		this.objtype = objtype;
	}

	public String getDbsource()
	{
		return dbsource;
	}

	public void setDbsource(String dbsource)
	{
		this.dbsource = dbsource;
	}

	public Map<String, ObjServiceTo> getMethods()
	{
		return methods;
	}

	public void setMethods(Map<String, ObjServiceTo> methods)
	{
		this.methods = methods;
	}

	public List<ObjColumnTo> getColumns()
	{
		return columns;
	}

	public void setColumns(List<ObjColumnTo> columns)
	{
		this.columns = columns;
	}

	public String getIsCtrl()
	{
		return isCtrl;
	}

	public void setIsCtrl(String isCtrl) 
	{
		this.isCtrl = isCtrl;
	}

	public List<ObjDataAuctrlTo> getDataAuctrls()
	{
		return dataAuctrls;
	}

	public void setDataAuctrls(List<ObjDataAuctrlTo> dataAuctrls)
	{
		this.dataAuctrls = dataAuctrls;
	}

	public List<ObjDataRelationTo> getDataRelations()
	{
		return dataRelations;
	}

	public void setDataRelations(List<ObjDataRelationTo> dataRelations)
	{
		this.dataRelations = dataRelations;
	}

	public String getSecurityLevel() 
	{
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel)
	{
		this.securityLevel = securityLevel;
	}
	
	/**
	 * Builds the XML document for this business object; the text attributes of the bizobject
	 * element are escaped, and null fields are written as the text "null".
	 */
	public String toXml(){

		StringBuffer sb = new StringBuffer();
		
		sb.append("<?xml version=\"1.0\" ?>\n");
		
		
		sb.append("<");
		sb.append("bizobject");
		
	    sb.append(" ").append("id").append("=\"").append(escapeAttr(this.id)).append("\"");
	    sb.append(" ").append("name").append("=\"").append(escapeAttr(this.name)).append("\"");
	    // The enum is appended through its toString without escaping, and a null objtype prints
	    // null.
	    sb.append(" ").append("objtype").append("=\"").append(this.objtype).append("\"");
	    sb.append(" ").append("dbsource").append("=\"").append(escapeAttr(this.dbsource)).append("\"");
	    sb.append(" ").append("securityLevel").append("=\"").append(escapeAttr(this.securityLevel)).append("\">\n");
		
		// Null or empty lists add nothing; each child fragment is appended exactly as the child
		// returns it.
		if(this.columns!=null&&this.columns.size()>0){
			for(int i=0; i<this.columns.size();i++){
				sb.append(this.columns.get(i).toXml());
			}
		}

		if(this.cMethods!=null&&this.cMethods.size()>0){
			for(int i=0; i<this.cMethods.size();i++){
				ObjServiceTo serviceTo = this.cMethods.get(i);
				sb.append(serviceTo.toXml());
			}
		}
		
		// Without a value the isctrl attribute is written as 0, and the data-auctrl element is
		// always written, even when dataAuctrls is null.
		String isCtrlValue = this.isCtrl;
		if(isCtrlValue==null)
		{
			isCtrlValue = "0";
		}
		sb.append("<").append("data-auctrl");
		sb.append(" ").append("isctrl").append("=\"").append(isCtrlValue).append("\">\n");
		
		if (this.dataAuctrls != null) {
			for (int i = 0; i < this.dataAuctrls.size(); i++) {
				sb.append(this.dataAuctrls.get(i).toXml());
			}
		}
		sb.append("</").append("data-auctrl").append(">\n");
		
		// Relation fragments follow the closed data-auctrl element directly inside bizobject.
		if (this.dataRelations != null) {
			for (int i = 0; i < this.dataRelations.size(); i++) {
				sb.append(this.dataRelations.get(i).toXml());
			}
		}
		sb.append("</bizobject>\n");
		
		return sb.toString();
	}

	/**
	 * String.valueOf turns null into "null"; & is replaced first so the & inside the entities
	 * added next is not escaped again. For example, a<"b becomes a&lt;&quot;b.
	 */
	private static String escapeAttr(String value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	public Const.BizType getBizType()
	{
		return bizType;
	}

	public void setBizType(Const.BizType bizType)
	{
		this.bizType = bizType;
	}

	/**
	 * Returns an empty string, so logging or concatenating this object shows none of its fields.
	 */
	@Override
	public String toString()
	{
		return "";
	}

	public List<String> getPks()
	{
		return pks;
	}

	public void setPks(List<String> pks)
	{
		this.pks = pks;
	}
	
	
}
