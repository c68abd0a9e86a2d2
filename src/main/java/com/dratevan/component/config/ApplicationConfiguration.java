package com.dratevan.component.config;

/** 
 * Utility Interface for Reading the Application Configuration.
 * Implementations of this Interface provide the ability to read the
 * Configuration from a given source.
 * 
 */
public interface ApplicationConfiguration {

	/**
	 * Gets the Value of given Key from the Configuration
	 * 
	 * @param key
	 *            Key for which value has to be fetched
	 * @return {@link String} value of the given key.
	 */
	public String getValue(String key);

}
