/*
 * Connectives that join one search clause to the next.
 */
package com.dratevan.android.cms.component.db;

public enum Operator
{
    AND,
    OR;
}
