package com.dratevan.android.db.component;

/**
 * A search condition joined by an operator to the rest of the chain.
 */
public class Clause {

	/**
	 * One condition and the next clause, joined by the operator; a null rightItem ends the chain.
	 * Fixed once built.
	 */
	private final QueryItem leftItem;
	private final Operator operator;
	private final Clause rightItem;

	public Clause(QueryItem leftItem, Operator operator, Clause rightItem) {
		this.leftItem = leftItem;
		this.operator = operator;
		this.rightItem = rightItem;
	}

	public QueryItem getLeftItem() {
		return leftItem;
	}

	public Operator getOperator() {
		return operator;
	}

	public Clause getRightItem() {
		return rightItem;
	}
}
