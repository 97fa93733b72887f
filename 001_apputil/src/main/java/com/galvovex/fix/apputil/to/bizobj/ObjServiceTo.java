/*
 * Describes one service of a business object: its identity, security level, implementation,
 * transaction modes, parameters, outputs, pre-checks and select columns, with a back reference to
 * the owning BizObjTo. getSecurityLevel falls back to that parent when the service sets no level
 * of its own. clone gives a copy whose lists are new and whose parameter, output and pre-check
 * entries are cloned one by one, while the parent is shared. toXml writes the service as a service
 * element and lets each parameter and output write its own XML inside it.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务对象服务封装类
 */
public class ObjServiceTo extends BaseTO implements Cloneable{

	private static final long serialVersionUID = 8935444426929067492L;
	/**
	 * 服务名称标识
	 */
	private String id;
	/**
	 * 服务名称
	 */
	private String name;
	/**
	 * 服务安全级别
	 */
	private String securityLevel;
	/**
	 * 自动生成的类型
	 */
	private Const.BizDefaultService invokeType;
	/**
	 * 是否做数据权限过滤
	 */
	private boolean doDataSubset = true;
	/**
	 * 服务实现
	 */
	private String implement;
	/**
	 * 事务模式
	 */
	private List<String> transaction;
	/**
	 * 排序号
	 */
	private int dufault;
	/**
	 * 参数列表
	 */
	private List<ObjServiceParameterTo> parameters;
    /**
     * 输出结果集
     */
	private List<ObjServiceOutTo> out;
	/**
	 * 业务对象
	 */
	private BizObjTo parent;
	
	/**
	 * 前置校验
	 */
	private List<ObjServiceVerifyTo> befVerifies;
	
	/**
	 * 是否是被继承的抽象服务
	 */
	private boolean abstractService = false;
	
	/**
	 * select列
	 */
	private List<ObjServiceOutColumnTo> outColumn;
	
	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 是否只读服务
	 */
	private String readOnly;

	public String getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ObjServiceOutColumnTo> getOutColumn() {
		return outColumn;
	}

	public void setOutColumn(List<ObjServiceOutColumnTo> outColumn) {
		this.outColumn = outColumn;
	}

	@Override
	public ObjServiceTo clone(){
		// Lists that are null in the source stay null in the copy. For transaction, a new list
		// holds the same strings, so adding or removing entries on one side leaves the other
		// unchanged.
		ObjServiceTo tmp = new ObjServiceTo();
		tmp.setId(this.id);
		tmp.setName(this.name);
		tmp.setSecurityLevel(this.securityLevel);
		tmp.setImplement(this.implement);
		tmp.setInvokeType(this.invokeType);
		tmp.setDoDataSubset(this.doDataSubset);
		if(this.transaction != null){
			List<String> tmpT = new ArrayList<String>();
			tmpT.addAll(this.transaction);
			tmp.setTransaction(tmpT);
		}
		if(this.parameters != null){
			List<ObjServiceParameterTo> tmpP = new ArrayList<ObjServiceParameterTo>();
			// Each entry is replaced by its clone() result rather than shared; outputs and
			// pre-checks below are handled the same way.
			for(ObjServiceParameterTo tp : this.parameters){
				tmpP.add(tp.clone());
			}
			tmp.setParameters(tmpP);
		}

		if(this.out != null){
			List<ObjServiceOutTo> tmpO = new ArrayList<ObjServiceOutTo>();
			for(ObjServiceOutTo tp : this.out){
				tmpO.add(tp.clone());
			}
			tmp.setOut(tmpO);
		}
		if(this.befVerifies != null){
			List<ObjServiceVerifyTo> tmpV = new ArrayList<ObjServiceVerifyTo>();
			for(ObjServiceVerifyTo tp : this.befVerifies){
				tmpV.add(tp.clone());
			}
			tmp.setBefVerifies(tmpV);
		}
		// The parent is passed by reference, so the copy and the source point at the same business
		// object and the copy still inherits its security level.
		tmp.setParent(parent);
		tmp.setAbstractService(this.abstractService);
		return tmp;
	}
	public boolean isDoDataSubset() {
		return doDataSubset;
	}

	public void setDoDataSubset(boolean doDataSubset) {
		this.doDataSubset = doDataSubset;
	}

	public Const.BizDefaultService getInvokeType() {
		return invokeType;
	}

	public void setInvokeType(Const.BizDefaultService invokeType) {
		this.invokeType = invokeType;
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

	/**
	 * 服务执行安全级别
	 * 安全级别为空时，使用业务对象配置的安全级别
	 * 
	 * @return
	 */
	public String getSecurityLevel() {
		// A value that StringUtil.isNotEmpty accepts wins. Otherwise the parent's level is used,
		// and with no parent the result is null, so callers must handle a missing level.
		if (StringUtil.isNotEmpty(this.securityLevel)) {
			return securityLevel;
		} else if (this.parent != null) {
			return this.parent.getSecurityLevel();
		} else {
			return null;
		}
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public String getImplement() {
		return implement;
	}

	public void setImplement(String expression) {
		this.implement = expression;
	}

	public BizObjTo getParent() {
		return parent;
	}

	public void setParent(BizObjTo parent) {
		this.parent = parent;
	}

	public List<ObjServiceParameterTo> getParameters() {
		return parameters;
	}

	public void setParameters(List<ObjServiceParameterTo> parameters) {
		this.parameters = parameters;
	}

	public List<ObjServiceOutTo> getOut() {
		return out;
	}

	public void setOut(List<ObjServiceOutTo> out) {
		this.out = out;
	}

	public int getDufault() {
		return dufault;
	}

	public void setDufault(int dufault) {
		this.dufault = dufault;
	}

	public List<String> getTransaction() {
		return transaction;
	}

	public void setTransaction(List<String> transaction) {
		this.transaction = transaction;
	}

	public String toXml(){
		StringBuffer sb = new StringBuffer();
		sb.append("<");
		sb.append("service");
		// Values are appended as they are, so a null id or name is written as the text null.
		sb.append(" ").append("id").append("=\"").append(id).append("\"");
		sb.append(" ").append("name").append("=\"").append(name).append("\"");
		// invokeType is written only when set, as the enum constant's name.
		if(invokeType!=null){
			sb.append(" ").append("invokeType").append("=\"").append(invokeType.name()).append("\"");
		}
		// This reads the securityLevel field directly, not getSecurityLevel, so the parent's level
		// never appears here and an unset level is written as null.
		sb.append(" ").append("securityLevel").append("=\"").append(securityLevel)
		.append("\">\n");
		// The if without braces covers only the following for loop.
		if(parameters!=null)
		for(int i = 0;i<parameters.size();i++){
			sb.append(parameters.get(i).toXml());
		}
		if(transaction!=null){
			StringBuffer tranValues = new StringBuffer();
			// Joins the modes with commas and no spaces, so a list a, b gives value="a,b". An
			// empty list gives an empty value.
			for(int i = 0;i<transaction.size();i++){
				String tran = transaction.get(i);
				if(i>0){
					tranValues.append(",");
				}
				tranValues.append(tran);
			}
			sb.append("<").append("transaction");
			sb.append(" value=\"").append(tranValues).append("\"/>\n");
		}
		// implement is written as element text only when non-null. Child elements always come in
		// the order parameters, transaction, implement, outputs.
		if(implement!=null){
			sb.append("<").append("implement").append(">");
			sb.append(implement);
			sb.append("</").append("implement").append(">\n");
		}
		
		if(out!=null){
			for(int i = 0;i<out.size();i++){
				sb.append(out.get(i).toXml());
			}
		}
		sb.append("</").append("service").append(">\n");
		return sb.toString();
	}
	/**
	 * 是否是被继承的抽象服务
	 * @return
	 */
	public boolean isAbstractService() {
		return abstractService;
	}
	/**
	 * 设置是否是被继承的抽象服务
	 * @param abstractService
	 */
	public void setAbstractService(boolean abstractService) {
		this.abstractService = abstractService;
	}
	public List<ObjServiceVerifyTo> getBefVerifies() {
		return befVerifies;
	}
	public void setBefVerifies(List<ObjServiceVerifyTo> befVerifies) {
		this.befVerifies = befVerifies;
	}

	
}
