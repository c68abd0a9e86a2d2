package com.dratevan.component.file;

import java.io.InputStream;

/** 
 * Simple File Reader used for Reading the contents of 
 * Configuration file, parameter files etc.
 * 
 */
public class FileReader implements IFileReader {

	@Override
	public String read(InputStream inputStream) {
		// Each byte is cast straight to a char, so input is treated as one byte per character and
		// multi-byte encodings are not combined.
		StringBuffer sb = new StringBuffer();
		String s = null;
		try {
			while (true) {
				int i = inputStream.read();
				if (i == -1)
					break;
				sb.append((char) i);
			}

			s = sb.toString();
		} catch (Exception e) {

		}

		return s;
	}
}
