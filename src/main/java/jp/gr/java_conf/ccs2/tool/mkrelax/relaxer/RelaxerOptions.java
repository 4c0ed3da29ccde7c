/*
 * Holds the content of a relaxerOptions XML element as two ordered lists, Switch entries followed
 * by Option entries, and converts between that model and XML. Every constructor and setup overload
 * ends in init, which reads the element's children through an RStack. The file, URI, URL, stream,
 * InputSource and Reader forms first parse a Document with UJAXP. Output goes either to a DOM node
 * through makeElement and makeDocument, or to text through the makeTextElement overloads, and both
 * write all switches before all options. The static isMatch methods check a candidate element's
 * shape without building an instance.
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
 * Class <code>relaxerOptions</code>.
 */
public class RelaxerOptions implements Serializable {

    /**
     * Leaves both lists empty; fill them with the set and add methods before writing output.
     */
    public RelaxerOptions() {
        super();
    }

    public RelaxerOptions(RStack rStack) {
        setup(rStack);
    }

    public RelaxerOptions(Document document) {
        setup(document.getDocumentElement());
    }

    public RelaxerOptions(Element element) {
        setup(element);
    }

    public RelaxerOptions(File file) throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public RelaxerOptions(String uri) throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }

    public RelaxerOptions(URL url) throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public RelaxerOptions(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public RelaxerOptions(org.xml.sax.InputSource is) throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }

    public RelaxerOptions(Reader in) throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }

    public void setup(Document document) {
        setup(document.getDocumentElement());
    }

    public void setup(Element element) {
        init(element);
    }

    public void setup(RStack rStack) {
        // Pops the next element off the caller's stack, so a parent reading a sequence of children
        // moves past this one.
        setup(rStack.popElement());
    }

    private void init(Element element) {
        // This stack covers only this element's children and is separate from any stack the caller
        // holds.
        RStack rStack = new RStack(element);

        // Clearing first makes a repeated setup replace earlier content instead of appending to
        // it.
        switch_.clear();
        // Each Switch built from the stack pops the element it reads, which is what moves this
        // loop forward. The first child that is not a switch ends the loop and hands over to the
        // option loop.
        while (!rStack.isEmptyElement() && Switch.isMatch(rStack)) {
            addSwitch(new Switch(rStack));
        }

        // Options are read only after the switches, so a switch that follows an option is never
        // read. Children that match neither kind are left unread without any error.
        option_.clear();
        while (!rStack.isEmptyElement() && Option.isMatch(rStack)) {
            addOption(new Option(rStack));
        }
    }

    public void makeElement(Node parent) {
        // When parent is itself a Document, the new element is created in it and appended as its
        // root; otherwise it is created in the parent's owner document.
        Document document = (parent instanceof Document) ? (Document) parent : parent.getOwnerDocument();
        Element element = document.createElement("relaxerOptions");
        int i1, i2;

        for (i1 = 0, i2 = switch_.size(); i1 < i2; i1++) {
            Switch s1 = (Switch) switch_.get(i1);
            s1.makeElement(element);
        }

        for (i1 = 0, i2 = option_.size(); i1 < i2; i1++) {
            Option o1 = (Option) option_.get(i1);
            o1.makeElement(element);
        }

        // The element is attached only after its children are built, so an exception from a child
        // leaves parent unchanged.
        parent.appendChild(element);
    }

    // FILE

    public void setup(File file) throws IOException, SAXException, ParserConfigurationException {
        // The file is parsed through its URL form.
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
        // The relaxerOptions element becomes the root of a fresh document from UJAXP.
        Document document = UJAXP.makeDocument();
        makeElement(document);
        return document;
    }

    // Switch

    public final Switch[] getSwitch() {
        // toArray fills the presized array, so the caller gets a new array; replacing its slots
        // does not change this object's list.
        Switch[] dst = new Switch[switch_.size()];
        return (Switch[]) switch_.toArray(dst);
    }

    /**
     * Replaces all switches with the array's entries, in order. A null array throws
     * NullPointerException from Arrays.asList.
     */
    public final void setSwitch(Switch[] value) {
        switch_.clear();
        switch_.addAll(Arrays.asList(value));
    }

    /**
     * Replaces the whole list with this single switch rather than appending; use addSwitch to
     * append.
     */
    public final void setSwitch(Switch s) {
        switch_.clear();
        switch_.add(s);
    }

    public final void addSwitch(Switch s) {
        switch_.add(s);
    }

    public final int getSwitchCount() {
        return switch_.size();
    }

    public final Switch getSwitch(int i0) {
        // The index must lie in 0 to getSwitchCount() - 1; otherwise the list throws
        // IndexOutOfBoundsException.
        return (Switch) switch_.get(i0);
    }

    public final void setSwitch(int i0, Switch s) {
        // Replaces an existing entry only; an index equal to the count throws instead of
        // appending.
        switch_.set(i0, s);
    }

    // Option

    public final Option[] getOption() {
        Option[] dst = new Option[option_.size()];
        return (Option[]) option_.toArray(dst);
    }

    /**
     * Works like setSwitch, for the option list, and also replaces all entries.
     */
    public final void setOption(Option[] value) {
        option_.clear();
        option_.addAll(Arrays.asList(value));
    }

    public final void setOption(Option o) {
        option_.clear();
        option_.add(o);
    }

    public final void addOption(Option o) {
        option_.add(o);
    }

    public final int getOptionCount() {
        return option_.size();
    }

    public final Option getOption(int i0) {
        return (Option) option_.get(i0);
    }

    public final void setOption(int i0, Option o) {
        option_.set(i0, o);
    }

    // String

    public String makeTextDocument() {
        // With no switches and no options this returns exactly
        // "<relaxerOptions></relaxerOptions>".
        StringBuffer sb = new StringBuffer();
        makeTextElement(sb);
        return new String(sb);
    }

    // StringBuffer

    /**
     * @param sb StringBuffer.
     */
    public void makeTextElement(StringBuffer sb) {
        // The element has no attributes, so the opening tag is closed at once. The child text
        // comes from each Switch and then each Option, in list order.
        sb.append("<relaxerOptions");
        sb.append(">");

        for (int i = 0, i1 = switch_.size(); i < i1; i++) {
            Switch s = (Switch) switch_.get(i);
            s.makeTextElement(sb);
        }

        for (int i = 0, i1 = option_.size(); i < i1; i++) {
            Option o = (Option) option_.get(i);
            o.makeTextElement(sb);
        }

        sb.append("</relaxerOptions>");
    }

    // PrintWriter

    /**
     * @param pw PrintWriter.
     */
    public void makeTextElement(PrintWriter pw) {
        // Writes the same text as the StringBuffer overload, straight to the writer and without
        // flushing it.
        pw.print("<relaxerOptions");
        pw.print(">");

        for (int i = 0, i1 = switch_.size(); i < i1; i++) {
            Switch s = (Switch) switch_.get(i);
            s.makeTextElement(pw);
        }

        for (int i = 0, i1 = option_.size(); i < i1; i++) {
            Option o = (Option) option_.get(i);
            o.makeTextElement(pw);
        }

        pw.print("</relaxerOptions>");
    }

    // isMatch

    public static boolean isMatch(Element element) {
        // Accepts only elements that isTargetElement reports as relaxerOptions. Their children
        // must then be switches followed by options, with nothing left over.
        if (!URelaxer.isTargetElement(element, "relaxerOptions")) {
            return false;
        }

        RStack rs = new RStack(element);

        // Each hungry matcher pops the child it accepts, so these empty loop bodies still advance.
        // An option before a switch, or any third kind of child, leaves elements on the stack and
        // makes the match fail.
        while (!rs.isEmptyElement() && Switch.isMatchHungry(rs)) {
        }

        while (!rs.isEmptyElement() && Option.isMatchHungry(rs)) {
        }

        if (!rs.isEmptyElement()) {
            return false;
        }

        return true;
    }

    public static boolean isMatch(RStack rs) {
        // A null top element counts as no match.
        Element element = rs.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Unlike isMatch(RStack), this consumes the top element when it matches, which lets a parent's
     * matcher walk its children in sequence. On a mismatch the stack is left as it was.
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

    private List switch_ = new ArrayList();
    /**
     * Both lists hold untyped references. Only Switch objects belong in switch_ and only Option
     * objects in option_, because every getter casts the entries it returns.
     */
    private List option_ = new ArrayList();
}
