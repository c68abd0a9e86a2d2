/*
 * Loads an XML configuration once, in the constructor: the stream is read whole into a string,
 * parsed with Xparse, and the <app-config> element is kept in doc. Each getValue call searches doc
 * for an element named by the key and returns its text. If reading or parsing throws, init only
 * prints the stack trace and doc stays null.
 */
package com.dratevan.component.config;

import com.exploringxml.xml.Node;
import com.exploringxml.xml.Xparse;
import com.dratevan.component.file.FileReader;
import com.dratevan.component.file.IFileReader;

import java.io.InputStream;

/** 
 * Implementation Class for Application Configuration where 
 * the Configuration is XML format.
 * Uses the Xparse-J library.
 * 
 */
public class XMLApplicationConfiguration implements ApplicationConfiguration {

	private static final String APP_CONFIG = "app-config";
	private Node doc;
	private InputStream inputStream;
	private IFileReader fileReader;

	public XMLApplicationConfiguration(InputStream inputStream) {
		this.inputStream = inputStream;
		this.fileReader = new FileReader();
		init();
	}

	private void init() {
		try {
			String xmlData = fileReader.read(inputStream);
			if (xmlData != null) {
				Xparse p = new Xparse();
				Node root = p.parse(xmlData);

				int[] index = new int[1];
				index[0] = 1;

				doc = root.find(APP_CONFIG, index);

				if (doc == null)
					throw new RuntimeException("Root <app-config> missing...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getValue(String key) {
		// A new counter starting at 1 is built for each lookup, so no earlier search affects this
		// one.
		int[] index = new int[1];
		index[0] = 1;

		Node node = doc.find(key, index);

		if (node == null)
			throw new RuntimeException("<" + key + "> missing...");
		else
			return node.getCharacters();
	}
}
