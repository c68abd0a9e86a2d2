/*
 * Wraps a Vector as a small array with split and join, plus a per-property setter for Node
 * entries.
 */
package com.exploringxml.xml;

import java.util.Hashtable;
import java.util.Vector;

 class JSArray {

  final static String Name = "name";

  final static String Attributes = "attributes";

  final static String Contents = "contents";

  final static String Value = "value";

  private Vector v = new Vector();

  Object elementAt(int i) {

    return v.elementAt(i);

  }

  /**
   * Inserts at i, shifting the elements at i and beyond up one place, so the length grows by one.
   */
  void setElementAt(Object element, int i) {

    v.insertElementAt(element, i);

  }

  void setElementAt(Object value, int i, String property) {

    Node node = (Node)v.elementAt(i);

    // Properties are matched by reference with ==, so only a string identical to one of the
    // constants above selects a field; anything else leaves the node unchanged.
    if (property == Name)

      node.name = (String) value;

    else if (property == Attributes)

      node.attributes = (Hashtable) value;

    else if (property == Contents)

      node.contents = (JSArray) value;

    else if (property == Value)

      node.value = (String) value;

  }

  int length() {

    return v.size();

  }

  void split(String expr, String regex) {

    v.removeAllElements(); // clear v

    int j, k=0, len = regex.length();

    while (true) {

      // The separator is matched as literal text, not a pattern; "a,,b" split on "," gives "a",
      // "", "b", and text with no separator gives one element.
      j = expr.indexOf(regex, k);

      if (j == -1) {

        v.addElement(expr.substring(k));

        return;

      } else {

        v.addElement(expr.substring(k, j));

        k = j+len;

      }

    }

  }

  String join(String s) {

    StringBuffer buf = new StringBuffer();

    int i = 0;

    while (i < v.size()) {

      buf.append(v.elementAt(i++));

      if (i < v.size())

        buf.append(s);

    }

    return buf.toString();

  }

}
