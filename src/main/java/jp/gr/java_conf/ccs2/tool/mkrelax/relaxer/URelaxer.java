package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads and writes the attribute and element values of the generated XML beans on DOM elements,
 * and escapes values for their text output. An absent attribute reads as null (false for the
 * primitive boolean); a boolean is the text "true" or "false".
 */
public class URelaxer {

    /**
     * Compares the tag name exactly, so a prefixed name such as "r:doc" matches only "r:doc".
     */
    public static boolean isTargetElement(Element element, String name) {
        return name.equals(element.getTagName());
    }

    // attributes

    public static String getAttributePropertyAsString(Element element, String name) {
        // The DOM's getAttribute gives "" for an absent attribute, so this check is what tells
        // absent (null) from empty ("").
        if (!element.hasAttribute(name)) {
            return null;
        }
        return element.getAttribute(name);
    }

    public static boolean getAttributePropertyAsBoolean(Element element, String name) {
        // Only the exact text "true" reads true; "TRUE", "1", "" and an absent attribute all read
        // false.
        return "true".equals(getAttributePropertyAsString(element, name));
    }

    public static Boolean getAttributePropertyAsBooleanObject(Element element, String name) {
        String value = getAttributePropertyAsString(element, name);
        if (value == null) {
            return null;
        }
        // A present attribute never reads null: any text but "true" gives FALSE.
        return Boolean.valueOf("true".equals(value));
    }

    public static void setAttributePropertyByString(Element element, String name, String value) {
        element.setAttribute(name, value);
    }

    public static void setAttributePropertyByBoolean(Element element, String name, boolean value) {
        element.setAttribute(name, String.valueOf(value));
    }

    public static void setAttributePropertyByBoolean(Element element, String name, Boolean value) {
        // A null Boolean throws NullPointerException when unboxed; no attribute is written.
        setAttributePropertyByBoolean(element, name, value.booleanValue());
    }

    // elements

    /**
     * @return the text content of the element, as written.
     */
    public static String getElementPropertyAsString(Element element) {
        return element.getTextContent();
    }

    public static void setElementPropertyByString(Element element, String value) {
        // Appends rather than replaces, so a second call adds another text node and the element's
        // text becomes both values joined.
        element.appendChild(element.getOwnerDocument().createTextNode(value));
    }

    /**
     * Appends a child element of the given name holding the value as its text.
     */
    public static void setElementPropertyByString(Element element, String name, String value) {
        Element child = element.getOwnerDocument().createElement(name);
        setElementPropertyByString(child, value);
        element.appendChild(child);
    }

    /**
     * Takes the leading run of child elements of the given name off the stack.
     * @return a new list of their texts, empty when the next child has another name.
     */
    public static List getElementPropertyAsStringListByStack(RStack stack, String name) {
        List list = new ArrayList();
        // Stops at the first element of another name, so later elements of this name stay on the
        // stack.
        while (!stack.isEmptyElement() && isTargetElement(stack.peekElement(), name)) {
            list.add(getElementPropertyAsString(stack.popElement()));
        }
        return list;
    }

    public static void setElementPropertyByStringList(Element element, String name, List values) {
        for (int i = 0; i < values.size(); i++) {
            setElementPropertyByString(element, name, (String) values.get(i));
        }
    }

    // text output

    /**
     * Escapes a value for an attribute written between double quotes.
     */
    public static String escapeAttrQuot(String value) {
        // Runs after escapeCharData so the & of "&quot;" is not escaped again; a"&b gives
        // a&quot;&amp;b.
        return escapeCharData(value).replace("\"", "&quot;");
    }

    public static String escapeCharData(String value) {
        // & must go first, or the & of "&lt;" would become "&amp;lt;"; for example "<&" gives
        // "&lt;&amp;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
