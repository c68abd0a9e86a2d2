package com.dratevan.android.cms.component.db;

/**
 * A search condition joined by an operator to the rest of the chain.
 */
public class Clause {

	private QueryItem leftItem;
	private Operator operator;
	private Clause rightItem;

	/**
	 * The chain ends where rightItem is null.
	 */
	public QueryItem getLeftItem() {
		return leftItem;
	}

	public void setLeftItem(QueryItem leftItem) {
		this.leftItem = leftItem;
	}

	public Operator getOperator() {
		return operator;
	}

	public Clause getRightItem() {
		return rightItem;
	}
}
