package com.dratevan.component.json.parser;

import java.util.Vector;

/**
 * JSON Parser class
 **/
public class JSONParser implements IJSONParser {
	/**
	 * The parser keeps its input and scan positions in fields, so each thread has an instance of
	 * its own: a sync on its background thread and a reply parsed on another do not share one.
	 */
	private String json;
	private StringBuffer buffer;
	private int startIndex;
	private int endIndex;

	//Singleton Design Pattern, one instance a thread
	private static final ThreadLocal<JSONParser> uniqueInstance = new ThreadLocal<JSONParser>();

	private JSONParser() {

	}

	public static JSONParser getInstance() {
		if (uniqueInstance.get() == null) {
			uniqueInstance.set(new JSONParser());
		}
		return uniqueInstance.get();
	}

	@Override
	public void setJson(String json) {
		init(json);
	}

	private void init(String json) {
		this.json = json;
		buffer = new StringBuffer(json);
		resetIndices();
	}

	@Override
	public String getValue(String key) {
		resetIndices();
		String value = null;
		int[] index = getBoundaryIndex(key);

		try {
			// A missing key yields indices -1 and -1, and substring then throws, so this returns
			// null; a string value that is present returns its text without the quotes.
			value = json.substring(index[0], index[1]);
		} catch (Exception e) {

		}

		return value;
	}

	private void resetIndices() {
		startIndex = 0;
		endIndex = 0;
	}

	@Override
	public Vector getArray(String key) {
		resetIndices();
		Vector v = null;

		int[] index = getBoundaryIndex(key);

		// Every object found within the array's range becomes one Vector element; the Vector is
		// null only if the key is missing, and empty if the array holds no object.
		if (index[0] >= 0) {
			v = new Vector();
		}
		while (startIndex < index[1]) {
			// Move to the start of the next object element
			for (int i = startIndex; i < index[1]; i++) {
				char ch = buffer.charAt(i);
				if (ch == '{') {
					startIndex = i;
					break;
				}
			}

			// No further '{' lies before the array's end: only plain values, whitespace or the
			// closing bracket are left.
			char ch = buffer.charAt(startIndex);
			if (ch != '{') {
				break;
			}

			calculateEndIndex(ch);

			String value = json.substring(startIndex, endIndex);

			v.addElement(value);

			// The scan resumes one past the closing brace of the object just taken, skipping the
			// separator.
			startIndex = endIndex + 1;
		}

		resetIndices();

		return v;
	}

	private int[] getBoundaryIndex(String key) {
		// The key is matched with its quotes as the first plain text occurrence, so the same
		// quoted text inside a string value, or in a nested object earlier in the text, can match
		// first.
		key = "\"" + key + "\"";
		boolean whitespace;
		int keyIndex = json.indexOf(key);

		if (keyIndex >= 0) {
			// Skip whitespace and the colon following the key
			for (int i = keyIndex + key.length(); i < buffer.length(); i++) {
				char ch = buffer.charAt(i);
				whitespace = ch == ' ' || ch == '\n' || ch == '\r'
						|| ch == '\t' || ch == ':';
				if (!whitespace) {
					startIndex = i;
					break;
				}
			}

			char ch = buffer.charAt(startIndex);
			calculateEndIndex(ch);
			int[] indexes = { startIndex, endIndex };
			return indexes;
		} else {
			int[] indexes = { keyIndex, keyIndex };
			return indexes;
		}
	}

	private void calculateEndIndex(char ch) {
		char endChar = '\0';

		// Arrays and objects include their closing bracket in the result; strings exclude both
		// quotes, and other values end before the next ',', '}' or ']'.
		if (ch == '[')
			endChar = ']';
		if (ch == '{')
			endChar = '}';
		if (ch == '"') {
			endChar = '"';
			startIndex++;
		}

		boolean jsonStructure = ch == '[' || ch == '{' || ch == '"';

		if (jsonStructure) {
			calculateMatchingEndIndex(ch, endChar);
			if (ch == '[' || ch == '{')
				endIndex++;
		} else {
			calculateValueEndIndex();
		}
	}

	private void calculateMatchingEndIndex(char ch, char endChar) {
		boolean matchedEndChar;
		// Nesting is tracked only by counting the same bracket type and does not skip brackets
		// inside string values; for a quote the opening quote has already been passed, so the
		// count reaches zero at the next quote, and escaped quotes are not handled.
		int nestedPairCount = 0;
		for (int i = startIndex; i < buffer.length(); i++) {
			char ch2 = buffer.charAt(i);

			if (ch2 == ch)
				nestedPairCount++;

			matchedEndChar = (ch2 == endChar);
			if (matchedEndChar) {
				nestedPairCount--;
				if (nestedPairCount == 0) {
					endIndex = i;
					break;
				}
			}
		}
	}

	private void calculateValueEndIndex() {
		boolean endChar;
		for (int i = startIndex; i < buffer.length(); i++) {
			char ch = buffer.charAt(i);
			endChar = ch == ',' || ch == '}' || ch == ']';

			if (endChar) {
				endIndex = i;
				break;
			}
		}
	}

	public String toOriginalString() // Returns the original JSON string
	{
		return this.json;
	}

	public String put(String Key, String value) // KEY VALUE PAIR 
	{
		// The closing '}' is found before the emptiness check, and in the non-empty branch it is
		// replaced by a comma (or by nothing in an empty object) and a new pair plus '}' is
		// appended; with {"a":"1"} this gives {"a":"1","b":"2"}.
		int index = buffer.toString().lastIndexOf('}');
		if (this.buffer.length() == 0) {
			buffer.append('{');
			// Key and value are wrapped in quotes without escaping, so quotes or backslashes
			// inside them end up in the output unchanged.
			buffer.append("\"" + Key + "\"");
			buffer.append(':');
			buffer.append("\"" + value + "\"");
			buffer.append('}');
		} else {

			buffer.replace(index, index + 1, buffer.substring(0, index).trim().endsWith("{") ? "" : ",");
			buffer.append("\"" + Key + "\"");
			buffer.append(':');
			buffer.append("\"" + value + "\"");
			buffer.append('}');

		}
		json = buffer.toString();
		return (buffer.toString());
	}
}
