/*
 * Models one switch XML element: a boolean default, a name, an optional force flag and an ordered
 * list of Description children. Constructors and setup overloads all end in init, which reads the
 * three attributes through URelaxer and then reads Description children through an RStack. The
 * file, URI, URL, stream, InputSource and Reader forms first parse a Document with UJAXP.
 * makeElement and makeDocument rebuild the element as DOM, the makeTextElement overloads write it
 * as markup text, and isMatch checks an element's shape. RelaxerOptions reads a run of switches
 * from its own stack through the RStack constructor, which pops each element it reads.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Class <code>switch</code>.
 */
public class Switch implements Serializable {

    public Switch() {
        super();
    }

    /**
     * Pops the current element from the caller's stack, so each construction moves a parent's
     * reading loop onward.
     */
    public Switch(RStack rStack) {
        setup(rStack);
    }

    public Switch(Document document) {
        setup(document.getDocumentElement());
    }

    public Switch(Element element) {
        setup(element);
    }

    public Switch(File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public Switch(String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }

    public Switch(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public Switch(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public Switch(org.xml.sax.InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }

    public Switch(Reader in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public void setup(Document document) {
        setup(document.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    public void setup(RStack rStack) {
        setup(rStack.popElement());
    }

    private void init(Element element) {
        // A separate stack over this element's children, used only by the Description loop.
        RStack rStack = new RStack(element);

        // default is kept as a primitive, so it always has a value. force is kept as a Boolean
        // object, and a null there means the attribute is left out of the output.
        default_ = URelaxer.getAttributePropertyAsBoolean(element, "default");
        name_ = URelaxer.getAttributePropertyAsString(element, "name");
        force_ = URelaxer.getAttributePropertyAsBooleanObject(element, "force");

        // Clearing first makes setup on an existing Switch replace its descriptions; the three
        // assignments above overwrite the attributes in any case.
        descriptions.clear();
        // Reading stops at the first child that Description.isMatch rejects, and no later child is
        // read.
        while (!rStack.isEmptyElement() && Description.isMatch(rStack)) {
            addDescription(new Description(rStack));
        }
    }

    public void makeElement(Node parent) {
        Document document = (parent instanceof Document) ? (Document) parent : parent.getOwnerDocument();
        Element element = document.createElement("switch");
        int i, i1;

        // default and name are always written, default as true or false.
        URelaxer.setAttributePropertyByBoolean(element, "default", default_);
        URelaxer.setAttributePropertyByString(element, "name", name_);

        // A null force leaves the attribute off, so an unset force stays distinct from false in
        // the output.
        if (force_ != null) {
            URelaxer.setAttributePropertyByBoolean(element, "force", force_);
        }

        for (i = 0, i1 = descriptions.size(); i < i1; i++) {
            Description d = (Description) descriptions.get(i);
            d.makeElement(element);
        }

        // The element is appended only after its attributes and children are in place.
        parent.appendChild(element);
    }

    // FILE

    public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file.toURL());
    }

    // URI

    public void setup(String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(uri, 1));
    }

    // URL

    public void setup(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 1));
    }

    // InputStream

    public void setup(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 1));
    }

    // SAX.InputSource

    public void setup(org.xml.sax.InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 1));
    }

    // Reader

    public void setup(Reader in) throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 1));
    }

    // makeDocument

    /**
     * Document.
     * @return Document.
     */
    public Document makeDocument() throws ParserConfigurationException {
        // The switch element becomes the root of a new document on its own, not wrapped in
        // relaxerOptions.
        Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }

    // default

    public final boolean getDefault() {
        return default_;
    }

    public final void setDefault(boolean value) {
        default_ = value;
    }

    // name

    public final String getName() {
        return name_;
    }

    public final void setName(String value) {
        name_ = value;
    }

    // force

    public boolean getForce() throws IllegalStateException {
        // Callers that cannot be sure force was given should use checkForce or getForceAsBoolean
        // first. Here a null value throws IllegalStateException with the message "force_".
        if (force_ == null) {
            throw new IllegalStateException("force_");
        }
        return force_.booleanValue();
    }

    public Boolean getForceAsBoolean() throws IllegalStateException {
        // Returns null when force is unset and never throws.
        return force_;
    }

    public boolean checkForce() {
        return (force_ != null);
    }

    public void setForce(boolean value) {
        // Wraps the primitive so that force becomes set and checkForce then returns true.
        force_ = new Boolean(value);
    }

    public void setForce(Boolean value) {
        // Passing null clears force: getForce will then throw, and the output leaves out the
        // attribute.
        force_ = value;
    }

    // Description

    public final Description[] getDescription() {
        Description[] dst = new Description[descriptions.size()];
        // Returns a new array filled from the list; the array holds references to the same
        // Description objects.
        return (Description[]) descriptions.toArray(dst);
    }

    public final void setDescription(Description[] value) {
        descriptions.clear();
        // Replaces all descriptions with the array's entries. setDescription(Description) below
        // likewise keeps only its single argument.
        descriptions.addAll(Arrays.asList(value));
    }

    public final void setDescription(Description d) {
        descriptions.clear();
        descriptions.add(d);
    }

    public final void addDescription(Description d) {
        descriptions.add(d);
    }

    public final int getDescriptionCount() {
        return descriptions.size();
    }

    public final Description getDescription(int i0) {
        return (Description) descriptions.get(i0);
    }

    public final void setDescription(int i0, Description d) {
        // Replaces an existing index only; it cannot grow the list.
        descriptions.set(i0, d);
    }

    // String

    public String makeTextDocument() {
        StringBuffer sb = new StringBuffer();
        makeTextElement(sb);
        return new String(sb);
    }

    // StringBuffer

    /**
     * @param sb StringBuffer.
     */
    public void makeTextElement(StringBuffer sb) {
        sb.append("<switch");
        sb.append(" default=\"");
        // default is written on every switch, so false produces default="false". Only the name
        // value goes through escapeAttrQuot.
        sb.append(new Boolean(getDefault()).toString());
        sb.append("\"");
        sb.append(" name=\"");
        sb.append(URelaxer.escapeAttrQuot(getName()));
        sb.append("\"");

        // getForce is reached only when force_ is non-null, so its IllegalStateException cannot be
        // thrown here. For example, default true, force false and no descriptions give <switch
        // default="true" name="…" force="false"></switch>, with the escaped name in place of the
        // dots.
        if (force_ != null) {
          sb.append(" force=\"");
          sb.append(new Boolean(getForce()).toString());
          sb.append("\"");
        }

        sb.append(">");

        for (int i = 0, i1 = descriptions.size(); i < i1; i++) {
            Description d = (Description) descriptions.get(i);
            d.makeTextElement(sb);
        }

        sb.append("</switch>");
    }

    // PrintWriter

    /**
     * @param pw PrintWriter.
     */
    public void makeTextElement(PrintWriter pw) {
        // Prints the same markup as the StringBuffer overload, straight to the writer and without
        // flushing it.
        pw.print("<switch");
        pw.print(" default=\"");
        pw.print(new Boolean(getDefault()).toString());
        pw.print("\"");
        pw.print(" name=\"");
        pw.print(URelaxer.escapeAttrQuot(getName()));
        pw.print("\"");

        if (force_ != null) {
          pw.print(" force=\"");
          pw.print(new Boolean(getForce()).toString());
          pw.print("\"");
        }

        pw.print(">");

        for (int i = 0, i1 = descriptions.size(); i < i1; i++) {
            Description d = (Description) descriptions.get(i);
            d.makeTextElement(pw);
        }

        pw.print("</switch>");
    }

    // isMatch

    public static boolean isMatch(Element element) {
        // Only the element's name and its children decide the result; attributes, including a
        // missing name, do not.
        if (!URelaxer.isTargetElement(element, "switch")) {
            return false;
        }

        RStack rs = new RStack(element);

        // Every child must be accepted in turn by Description.isMatchHungry; anything still on the
        // stack afterwards fails the match.
        while (!rs.isEmptyElement() && Description.isMatchHungry(rs)) {
        }

        if (!rs.isEmptyElement()) {
            return false;
        }

        return true;
    }

    public static boolean isMatch(RStack rs) {
        // A null top element counts as no match, and the stack is not changed here.
        Element element = rs.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Consumes the top element only on a match. This lets RelaxerOptions.isMatch step through a
     * run of switches and then move on to options.
     */
    public static boolean isMatchHungry(RStack rs) {
        Element element = rs.peekElement();
        if (element == null) {
            return false;
        }
        if (isMatch(element)) {
            rs.popElement();
            return true;
        }
        return false;
    }

    // ---- private

    private boolean default_;
    /**
     * Read from the name attribute; set through setName or setup.
     */
    private String name_;
    /**
     * Null means force is unset; see checkForce.
     */
    private Boolean force_;
    /**
     * Should hold only Description objects, because every getter casts the entries it returns.
     */
    private List descriptions = new ArrayList();
}
