package com.dratevan.component.file;

import java.io.InputStream;

/** 
 * Interface class for File Reader used for Reading the contents of 
 * Configuration file, parameter files etc.
 * 
 */
public interface IFileReader {

	/**
	 * Read the Contents of the InputStream and return the
	 * String equivalent of the Read Content.
	 * 
	 * @param inputStream {@link InputStream} with all the content which has to be 
	 * 			  			read and a String object is returned of its content
	 * @return {@link String} representation of the content available in the InputStream
	 */
	public String read(InputStream inputStream);

}
