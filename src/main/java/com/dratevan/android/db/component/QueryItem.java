package com.dratevan.android.db.component;

/**
 * One condition of a search: key, value and how they compare.
 */
public class QueryItem {

	private final String key;
	/**
	 * Any Object, unlike the String value of the cms QueryItem; fixed once built.
	 */
	private final Object value;
	private final SearchCondition searchCondition;

	public QueryItem(String key, Object value, SearchCondition searchCondition) {
		this.key = key;
		this.value = value;
		this.searchCondition = searchCondition;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public SearchCondition getSearchCondition() {
		return searchCondition;
	}
}
