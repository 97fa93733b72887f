/*
 * Describes one column of a business object, with its owning BizObjTo, its type and flag strings,
 * its verification rules and its insert and update defaults. toXml renders the column as a
 * property element holding one verify element per ObjColumnVerifyTo. BizObjTo.toXml appends that
 * fragment for each column.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

import java.util.List;

public class ObjColumnTo extends BaseTO
{
	private static final long serialVersionUID = -8157805467916521944L;
	
	private String id;
	
	private String name;
	
	private String isprimary;
	
	
	private String dataType;
	
	private String length;
	
	private String description;
	
	private String issensitive;
	
	private String codetable;
	
	private String categoryvalue;
	
    private BizObjTo parentObj;
	
	/**
	 * Written by toXml as nested verify elements; vtlist holds VerifyTo entries that toXml does
	 * not write.
	 */
	private List<ObjColumnVerifyTo> verifies;
	
	private List<VerifyTo> vtlist;
	
	/**
	 * Neither default appears in the XML, and neither do length, codetable or parentObj.
	 */
	private String insertDefault;
	
	private String updateDefault;
	

	public List<VerifyTo> getVtlist() {
		return vtlist;
	}

	public void setVtlist(List<VerifyTo> vtlist) {
		this.vtlist = vtlist;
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

    /**
     * The argument is named label but sets name, which toXml writes as the name attribute.
     */
    public void setName(String label)
    {
        this.name = label;
    }

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	

	public String getIsprimary() {
		return isprimary;
	}

	public void setIsprimary(String isprimary) {
		this.isprimary = isprimary;
	}

	public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIssensitive() {
		return issensitive;
	}

	public void setIssensitive(String issensitive) {
		this.issensitive = issensitive;
	}

	public String getCodetable() {
		return codetable;
	}

	public void setCodetable(String codetable) {
		this.codetable = codetable;
	}

	
	public String getCategoryvalue() {
		return categoryvalue;
	}

	public void setCategoryvalue(String categoryvalue) {
		this.categoryvalue = categoryvalue;
	}

	public BizObjTo getParentObj() {
		return parentObj;
	}

	public void setParentObj(BizObjTo parentObj) {
		this.parentObj = parentObj;
	}

	public List<ObjColumnVerifyTo> getVerifies() {
		return verifies;
	}

	public void setVerifies(List<ObjColumnVerifyTo> verifies) {
		this.verifies = verifies;
	}

	public String getInsertDefault() {
		return insertDefault;
	}

	public void setInsertDefault(String insertDefault) {
		this.insertDefault = insertDefault;
	}

	public String getUpdateDefault() {
		return updateDefault;
	}

	public void setUpdateDefault(String updateDefault) {
		this.updateDefault = updateDefault;
	}
	
	public String toXml(){
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("<");
		sb.append("property");
		
		// id and name are appended as given, so a null one prints null; each attribute ends with a
		// space and the next begins with one, leaving two spaces between them.
		sb.append(" ").append("id").append("=\"").append(this.id).append("\" ");
		sb.append(" ").append("name").append("=\"").append(this.name).append("\" ");
		// The null check writes "" back into the field, so after toXml the getter returns an empty
		// string rather than null; the same holds for dataType, categoryvalue, issensitive and
		// description.
		if(this.isprimary==null){
			this.isprimary="";
		}
		sb.append(" ").append("isprimary").append("=\"").append(this.isprimary).append("\" ");
		if(this.dataType==null){
			this.dataType="";
		}
		sb.append(" ").append("dataType").append("=\"").append(this.dataType).append("\" ");
		if(this.categoryvalue==null){
			this.categoryvalue="";
		}
		sb.append(" ").append("categoryvalue").append("=\"").append(this.categoryvalue).append("\" ");
		if(this.issensitive==null){
			this.issensitive="";
		}
		sb.append(" ").append("issensitive").append("=\"").append(this.issensitive).append("\" ");
		if(this.description==null){
			this.description="";
		}
		sb.append(" ").append("description").append("=\"").append(this.description).append("\" ");
		sb.append(">\n");
		
		// Each rule renders itself; a null or empty list leaves the property element with no
		// children.
		if(this.verifies!=null&&this.verifies.size()>0){
			for(int i=0;i<verifies.size();i++){
				sb.append(this.verifies.get(i).toXml());
			}
		}
	    sb.append("</").append("property").append(">\n");
		return sb.toString();

	}
	

}
