package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The child elements of one element, taken one by one in document order by the generated XML
 * beans. Text, comments and other non-element children are left out.
 */
public class RStack {

    /**
     * The list is filled once here. Children added to or removed from the element later are not
     * seen.
     */
    public RStack(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                elements.add(n);
            }
        }
    }

    public boolean isEmptyElement() {
        // The index only grows, so once the stack is empty it stays empty.
        return index >= elements.size();
    }

    /**
     * @return the next child element without taking it, or null when none is left.
     */
    public Element peekElement() {
        if (isEmptyElement()) {
            return null;
        }
        return (Element) elements.get(index);
    }

    /**
     * @return the next child element, taken off the stack, or null when none is left.
     */
    public Element popElement() {
        Element element = peekElement();
        if (element != null) {
            // The index moves only when an element was returned, so popping past the end does
            // nothing.
            index++;
        }
        return element;
    }

    // ---- private

    private List elements = new ArrayList();
    private int index = 0;
}
