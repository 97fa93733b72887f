/*
 * Collects a batch of service calls as three lists, with one parameter entry and one transaction
 * entry meant for each service, and can merge another batch into this one.
 */
package com.galvovex.fix.apputil.to.operation;

import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceTo;
import com.galvovex.fix.apputil.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class BatchOperationTo extends BaseTO {

	private static final long serialVersionUID = -6732248356829637664L;
	/**
	 * 内部服务
	 */
	List<ObjServiceTo> service;
	/**
	 * 服务参数：每个参数对应一项服务
	 */
	List<Object> parameters;
	/**
	 * 服务事务：每个事务对应一项服务
	 */
	List<String> transactions;

	public List<ObjServiceTo> getService() {
		return service;
	}

	public void setService(List<ObjServiceTo> service) {
		this.service = service;
	}

	public List<Object> getParameters() {
		return parameters;
	}

	public void setParameters(List<Object> parameters) {
		this.parameters = parameters;
	}

	public List<String> getTransactions() {
		return transactions;
	}

	public void setTransactions(List<String> transactions) {
		this.transactions = transactions;
	}

	/**
	 * Appends the other batch's services, parameters and transactions to this batch, creating each
	 * list here on first use. Each list is merged on its own and only when the other batch's list
	 * is non-empty. For example, if the other batch has 2 services but no parameters, only the
	 * service list grows by 2. Nothing checks that the three lists keep the same length, and a
	 * null argument is ignored.
	 */
	public void addBatch(BatchOperationTo batchOperationTo) {
		if (batchOperationTo != null) {
			if (ListUtil.isNotEmpty(batchOperationTo.getService())) {
				if (this.service == null) {
					this.service = new ArrayList<ObjServiceTo>();
				}
				this.service.addAll(batchOperationTo.getService());
			}
			if (ListUtil.isNotEmpty(batchOperationTo.getParameters())) {
				if (this.parameters == null) {
					this.parameters = new ArrayList<Object>();
				}
				this.parameters.addAll(batchOperationTo.getParameters());
			}
			if (ListUtil.isNotEmpty(batchOperationTo.getTransactions())) {
				if (this.transactions == null) {
					this.transactions = new ArrayList<String>();
				}
				this.transactions.addAll(batchOperationTo.getTransactions());
			}
		}

	}
	

}
