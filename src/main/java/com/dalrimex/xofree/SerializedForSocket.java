/*
 * Wraps a command, given either as an Integer or as a String, together with a
 * SerializableContainer payload, so that both travel as one serialized object. Receivers call
 * typeOfCommand to learn which command field to read.
 */
package com.dalrimex.xofree;

import java.io.Serializable;

public class SerializedForSocket implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The string constructor leaves this null, and that is how typeOfCommand tells the two kinds
	 * of command apart.
	 */
	private Integer command = null;
	private String commandString = null;
	private SerializableContainer serializableContainer;
	
	public SerializedForSocket(Integer command, SerializableContainer container) {
		this.command = command;
		this.serializableContainer = container;
	}
	
	public SerializedForSocket (String commandString, SerializableContainer container) {
		this.commandString = commandString;
		this.serializableContainer = container;
	}
	
	// 1 for an integer command, 2 for a string command, 0 for none
	public int typeOfCommand() {
		// If both fields are set through the setters, the integer command wins and 2 is not
		// returned; 0 means both are null.
		int verificator = 0;
		if (command != null) {
			verificator = 1;
		}
		else if (commandString != null) {
			verificator = 2;
		}
		return verificator;
	}

	public Integer getCommand() {
		return command;
	}

	public void setCommand(Integer command) {
		this.command = command;
	}

	public SerializableContainer getSerializableContainer() {
		return serializableContainer;
	}

	public void setSerializableContainer(SerializableContainer serializableContainer) {
		this.serializableContainer = serializableContainer;
	}

	public String getCommandString() {
		return commandString;
	}

	public void setCommandString(String commandString) {
		this.commandString = commandString;
	}
}
