package com.exploringxml.xml;

import java.util.Hashtable;

/**
 * A parsed XML element (name, attributes, contents) or a text node (value only).
 */
public class Node {

  String name;

  /**
   * Both start empty, so text nodes have them too.
   */
  Hashtable attributes = new Hashtable();

  JSArray contents = new JSArray();

  String value;

  /**
   * Finds the occurrence[0]-th element (1 based) with this name below this node,
   * depth first in document order. occurrence[0] counts down the matches passed.
   */
  public Node find(String name, int[] occurrence) {

    for (int i = 0; i < contents.length(); i++) {

      Node child = (Node) contents.elementAt(i);

      // Text nodes have no name and are never matched or searched.
      if (child.name == null)

        continue;

      // A match is counted before its children are searched, so an element comes before its
      // descendants.
      if (child.name.equals(name) && --occurrence[0] == 0)

        return child;

      Node found = child.find(name, occurrence);

      if (found != null)

        return found;

    }

    return null;

  }

  /**
   * The text directly inside this element.
   */
  public String getCharacters() {

    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < contents.length(); i++) {

      Node child = (Node) contents.elementAt(i);

      // Includes CDATA text, which keeps its whitespace, unlike trimmed text nodes.
      if (child.name == null)

        buf.append(child.value);

    }

    return buf.toString();

  }

}
