/*
 * Parses an XML string into a tree of Node objects by a recursive walk over the shared xml and pos
 * fields. parse resets them, parseContents collects text and child elements until a closing tag or
 * the end, and parseElement reads one start tag and recurses for its contents. Because of that
 * shared state, an instance can run only one parse at a time.
 */
package com.exploringxml.xml;

/**
 * A small XML parser: elements, attributes and text; the prolog, comments and
 * declarations are skipped.
 */
public class Xparse {

  private String xml;

  private int pos;

  /**
   * @return a document node whose contents are the top level elements
   */
  public Node parse(String xml) {

    this.xml = xml;

    pos = 0;

    Node doc = new Node();

    parseContents(doc);

    return doc;

  }

  private void parseContents(Node parent) {

    while (pos < xml.length()) {

      int lt = xml.indexOf('<', pos);

      String text = xml.substring(pos, lt == -1 ? xml.length() : lt);

      // Whitespace-only text between tags is dropped; other text is trimmed and unescaped.
      if (text.trim().length() > 0) {

        Node t = new Node();

        t.value = unescape(text.trim());

        append(parent, t);

      }

      if (lt == -1) {

        pos = xml.length();

        return;

      }

      pos = lt;

      if (xml.startsWith("<![CDATA[", pos)) {

        int end = xml.indexOf("]]>", pos);

        Node t = new Node();

        // CDATA text is kept as is, neither trimmed nor unescaped; 9 is the length of the opening
        // marker.
        t.value = xml.substring(pos + 9, end);

        append(parent, t);

        pos = end + 3;

      } else if (xml.startsWith("<!--", pos)) {

        pos = xml.indexOf("-->", pos) + 3;

      } else if (xml.startsWith("<?", pos) || xml.startsWith("<!", pos)) {

        pos = xml.indexOf('>', pos) + 1;

      } else if (xml.startsWith("</", pos)) {

        // Any closing tag ends the current element's contents; its name is not compared.
        pos = xml.indexOf('>', pos) + 1;

        return;

      } else {

        append(parent, parseElement());

      }

    }

  }

  private Node parseElement() {

    int end = xml.indexOf('>', pos);

    // A '/' right before '>' marks a self-closing tag, which gets no contents.
    boolean empty = xml.charAt(end - 1) == '/';

    String tag = xml.substring(pos + 1, empty ? end - 1 : end).trim();

    pos = end + 1;

    Node node = new Node();

    int sp = 0;

    while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp)))

      sp++;

    node.name = tag.substring(0, sp);

    String rest = tag.substring(sp);

    int eq;

    while ((eq = rest.indexOf('=')) != -1) {

      String key = rest.substring(0, eq).trim();

      int q1 = eq + 1;

      while (rest.charAt(q1) != '"' && rest.charAt(q1) != '\'')

        q1++;

      // The value ends at the next quote of the same kind as the one that opened it.
      int q2 = rest.indexOf(rest.charAt(q1), q1 + 1);

      node.attributes.put(key, unescape(rest.substring(q1 + 1, q2)));

      rest = rest.substring(q2 + 1);

    }

    if (!empty)

      parseContents(node);

    return node;

  }

  private static void append(Node parent, Node child) {

    parent.contents.setElementAt(child, parent.contents.length());

  }

  private static String unescape(String s) {

    // &amp; is replaced last, so that "&amp;lt;" yields "&lt;" rather than "<".
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")

        .replace("&apos;", "'").replace("&amp;", "&");

  }

}
