package com.dratevan.component.json.parser;

import java.util.Vector;

/** 
 * Interface class for JSON Parser.
 * 
 */
public interface IJSONParser {

	/**
	 * Sets the JSON Content on which parsing has to be performed
	 * 
	 * @param json Content which has to be parsed
	 */
	public void setJson(String json);
	
	/**
	 * Get the Value of a particular key from the JSON Content
	 * that has been set on the Parser
	 * 
	 * @param key For which value has to be fetched
	 * @return String value corresponding to the fetched key
	 */
	public String getValue(String key);
	
	/**
	 * Get the Values of a array whose key is designated by the
	 * name given as an input
	 * 
	 * @param key For which array has to be fetched
	 * @return Vector is returned with each element in the array as a String.
	 * 				What the String will have after serialization is to be parsed.
	 */
	public Vector getArray(String key);
}
