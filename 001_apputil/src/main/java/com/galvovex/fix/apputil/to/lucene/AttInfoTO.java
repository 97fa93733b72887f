/*
 * Describes one attachment: its own id, the id of the item it belongs to, its name, type and path,
 * its creation time as a string, an item type as a short, and its size as a long. It has only
 * getters and setters.
 */
package com.galvovex.fix.apputil.to.lucene;

import com.galvovex.fix.apputil.to.BaseTO;

public class AttInfoTO extends BaseTO {
	
	/**
	 * Both int ids default to 0 when unset, so this class cannot tell an id of 0 apart from an id
	 * that was never set.
	 */
	private int infAttID;
	private int infID; //当所有信息都被删除时，该字段值无意义
	private String attName;
	private String attType;
	private String attPath;
	private String createDT;
	private short infType;
	/**
	 * The size is a long, so values above the int range still fit; it is 0 until set.
	 */
	private long attSize;

	public int getInfAttID () {
		return this.infAttID;
	}


	public void setInfAttID ( int infAttID) {
		this.infAttID = infAttID;
	}

	public int getInfID () {
		return this.infID;
	}


	public void setInfID ( int infID) {
		this.infID = infID;
	}
	public String getAttName () {
		return this.attName;
	}


	public void setAttName ( String attName) {
		this.attName = attName;
	}
	public String getAttType () {
		return this.attType;
	}


	public void setAttType ( String attType) {
		this.attType = attType;
	}
	public String getAttPath () {
		return this.attPath;
	}


	public void setAttPath ( String attPath) {
		this.attPath = attPath;
	}
	public String getCreateDT() {
		return createDT;
	}


	public void setCreateDT(String createDT) {
		this.createDT = createDT;
	}


	public short getInfType() {
		return infType;
	}


	public void setInfType(short infType) {
		this.infType = infType;
	}


	public long getAttSize() {
		return attSize;
	}


	public void setAttSize(long attSize) {
		this.attSize = attSize;
	}

}
