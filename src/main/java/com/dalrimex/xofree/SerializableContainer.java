/*
 * Carries one payload as a Serializable object. Each constructor fills only the fields for one
 * kind of payload: a command string, a master/slave sign pair, a button id or a pair of scores.
 * All other fields stay null or 0.
 */
package com.dalrimex.xofree;

import java.io.Serializable;

public class SerializableContainer implements Serializable{
	/**
	 * Both ends must load a class with this same value, or deserialization fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int buttonID;
	private String slaveSign;
	private String masterSign;
	private String stringValue;
	private int scoreMaster;
	private int scoreSlave;
	
	public SerializableContainer() {
		
	}
	
	public SerializableContainer(String commandString) {
		this.stringValue = commandString;
	}

	public SerializableContainer(String masterSign, String slaveSign) {
		setMasterSign(masterSign);
		setSlaveSign(slaveSign);
	}

	public SerializableContainer(int buttonID) {
		this.buttonID = buttonID;
	}
	
	public SerializableContainer(int scoreMaster, int scoreSlave) {
		this.scoreMaster = scoreMaster;
		this.scoreSlave = scoreSlave;
	}

	public int getButtonID() {
		return buttonID;
	}

	public String getStringValue() {
		return stringValue;
	}
	
	public String getSlaveSign() {
		return slaveSign;
	}

	public void setSlaveSign(String slaveSign) {
		this.slaveSign = slaveSign;
	}

	public String getMasterSign() {
		return masterSign;
	}

	public void setMasterSign(String masterSign) {
		this.masterSign = masterSign;
	}

	public int getScoreMaster() {
		return scoreMaster;
	}

	public void setScoreMaster(int scoreMaster) {
		this.scoreMaster = scoreMaster;
	}

	public int getScoreSlave() {
		return scoreSlave;
	}

	public void setScoreSlave(int scoreSlave) {
		this.scoreSlave = scoreSlave;
	}	

}
