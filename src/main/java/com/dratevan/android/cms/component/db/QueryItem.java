/*
 * This is a plain holder with no constructor. key, value and searchCondition start null and are
 * filled only through the setters, and nothing here checks or converts the values.
 */
package com.dratevan.android.cms.component.db;

/**
 * One condition of a search: key, value and how they compare.
 */
public class QueryItem {

	private String key;
	private String value;
	private SearchCondition searchCondition;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SearchCondition getSearchCondition() {
		return searchCondition;
	}

	public void setSearchCondition(SearchCondition searchCondition) {
		this.searchCondition = searchCondition;
	}
}
