/*
 * Binds the option element: default and name attributes, an optional boolean force attribute, and
 * a list of nested description elements. Reading follows the same path as Description: each source
 * is reduced to an Element and handed to init. init sets the attributes, then creates one
 * Description for each leading description entry taken from an RStack over the element.
 * makeElement and the two makeTextElement methods write the output, each passing the nested
 * descriptions to Description in list order. isMatch accepts an option element only when
 * description matches consume all of its content.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 要素ユーティリティ option
 */
public class Option implements Serializable {
    /**
     * Passed to every output method without a null check, unlike force_.
     */
    private String default_;
    private String name_;
    /**
     * Null means the force attribute is absent; getForce then throws, while getForceAsBoolean
     * returns null.
     */
    private java.lang.Boolean force_;
    /**
     * Kept in document order; init clears it before refilling, and the output methods write it in
     * this order.
     */
    private List description_ = new ArrayList();

    /**
     * コンストラクタ
     */
    public Option() {
    }

    /**
     * スタック形式コンストラクタ
     */
    public Option(RStack stack) {
        // Pops the next stack element through setup(RStack), so callers test with isMatch first.
        setup(stack);
    }

    /**
     * DOM形式コンストラクタ。 このDocumentのRootElementから開始
     */
    public Option(Document doc1) {
        Element e1 = doc1.getDocumentElement();
        setup(e1);
    }

    /**
     * DOM形式コンストラクタ。 Element
     */
    public Option(Element e1) {
        setup(e1);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Option(
        java.io.File file)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(file);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Option(
        java.lang.String systemID)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(systemID);
    }
    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Option(java.net.URL url)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Option(java.io.InputStream in)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Option(InputSource in)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Option(Reader reader1)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(reader1);
    }

    /**
     * DOM形式setup。 <BR>
     * このDocumentのRootElementから開始 <BR>
     */
    public void setup(Document doc1) {
        Element e1 = doc1.getDocumentElement();
        setup(e1);
    }

    /**
     * DOM形式setup。 <BR>
     */
    public void setup(Element e1) {
        init(e1);
    }

    /**
     * スタック形式setup。 <BR>
     */
    public void setup(RStack stack) {
        Element e1 = stack.popElement();//要素である必要有り
        setup(e1);
    }

    /**
     * 内部初期化部 <BR>
     */
    private void init(Element e1) {
        // A separate stack over e1 is used to walk the nested description elements.
        RStack stack = new RStack(e1);
        this.default_ = URelaxer.getAttributePropertyAsString(e1, "default");
        this.name_ = URelaxer.getAttributePropertyAsString(e1, "name");
        this.force_ = URelaxer.getAttributePropertyAsBooleanObject(e1, "force");
        // Clearing makes a repeated setup replace the descriptions instead of appending to them.
        description_.clear(); //初期化
        while (true) {
            if (stack.isEmptyElement())
                break;
            // The loop stops at the first entry that is not a description, and nothing after it is
            // read.
            if (!Description.isMatch(stack))
                break; //Description(1n)
            // The Description constructor pops the matched element, which moves the loop on to the
            // next entry.
            Description v1 = new Description(stack);
            addDescription(v1);
        }
    }

    /**
     * DOM形式構築メソッド。<BR>
     */
    public void makeElement(Node n1) {
        Document doc1;
        if (n1 instanceof Document) {
            doc1 = (Document) n1;
        } else {
            doc1 = n1.getOwnerDocument();
        }
        Element e1 = doc1.createElement("option");
        // default and name are set without checks; force is written only when present.
        URelaxer.setAttributePropertyByString(e1, "default", default_);
        URelaxer.setAttributePropertyByString(e1, "name", name_);
        if (force_ != null) {
            URelaxer.setAttributePropertyByBoolean(e1, "force", force_);
        }
        int size;

        size = description_.size();
        for (int i = 0; i < size; i++) {
            Description d1 = (Description) description_.get(i);
            // Each description is appended under e1 before e1 is attached to n1.
            d1.makeElement(e1);
        }

        n1.appendChild(e1);
    }

    /**
     * DOMスキーマ形式setup
     */
    public void setup(java.io.File file)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        // Converted to a URL and then parsed like any URL source.
        setup(file.toURL());
    }

    /**
     * DOMスキーマ形式setup
     */
    public void setup(java.lang.String systemID)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        // Each parsed source goes through UJAXP.getDocument and then setup(Document), which reads
        // the root element.
        setup(UJAXP.getDocument(systemID, 1));
    }

    /**
     * DOMスキーマ形式setup
     */
    public void setup(java.net.URL url)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(url, 1));
    }

    /**
     * DOMスキーマ形式setup
     */
    public void setup(java.io.InputStream in)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 1));
    }

    /**
     * DOMスキーマ形式setup
     */
    public void setup(InputSource in)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(UJAXP.getDocument(in, 1));
    }

    /**
     * DOMスキーマ形式setup
     */
    public void setup(Reader reader1)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {

        setup(UJAXP.getDocument(reader1, 1));

    }
    /**
     * DOMドキュメント（単体）生成メソッド。<BR>
     */
    public Document makeDocument()
        throws javax.xml.parsers.ParserConfigurationException {
        // Builds a new document whose root is this option element.
        Document doc1 = UJAXP.makeDocument();
        makeElement(doc1);
        return doc1;
    }

    /**
     * getXXX()アクセス関数 <BR>
     */
    public final java.lang.String getDefault() {
        return default_;
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public final void setDefault(java.lang.String arg) {
        default_ = arg;
    }
    /**
     * getXXX()アクセス関数 <BR>
     */
    public final java.lang.String getName() {
        return name_;
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public final void setName(java.lang.String arg) {
        name_ = arg;
    }
    /**
     * getXXX()アクセス関数 <BR>
     */
    public boolean getForce() throws IllegalStateException {
        // Throws IllegalStateException when force is absent, so check with checkForce or use
        // getForceAsBoolean.
        if (force_ == null)
            throw new IllegalStateException("force_");
        return force_.booleanValue();
    }
    /**
     * getXXX()アクセス関数 <BR>
     */
    public java.lang.Boolean getForceAsBoolean()
        throws IllegalStateException {
        //Noneable
        return force_;
    }
    /**
     * checkXXXExistence()チェックメソッド。 <BR>
     */
    public boolean checkForce() {
        return (force_ != null);
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public void setForce(boolean arg) {
        // Stores a Boolean wrapper; setForce(Boolean) with null removes the attribute from all
        // output.
        force_ = new java.lang.Boolean(arg);
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public void setForce(Boolean arg) {
        force_ = arg;
    }

    /**
     * getXXX()アクセス関数 <BR>
     */
    public final Description[] getDescription() {
        // Returns a new array holding the list's elements; changing the array leaves the list
        // alone, though the Description objects themselves are shared.
        Description[] arg =
            new Description[description_.size()];
        return (Description[]) description_.toArray(arg);
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public final void setDescription(Description[] arg) {
        // Replaces the whole list; a null array makes Arrays.asList throw NullPointerException
        // after the list has already been cleared.
        description_.clear();
        description_.addAll(java.util.Arrays.asList(arg));
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public final void setDescription(Description arg) {
        // Replaces the list with exactly one entry.
        description_.clear();
        description_.add(arg);
    }
    /**
     * addXXX()アクセス関数 <BR>
     */
    public final void addDescription(Description arg) {
        description_.add(arg);
    }

    /**
     * getXXXCount()アクセス関数 <BR>
     */
    public final int getDescriptionCount() { return description_.size(); }

    /**
     * getXXX()アクセス関数 <BR>
     */
    public final Description getDescription(int index) {
        // The index must lie between 0 and getDescriptionCount()-1, otherwise the list throws
        // IndexOutOfBoundsException.
        return (Description) description_.get(index);
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public final void setDescription(int index, Description arg) {
        // Replaces an existing entry only; it cannot grow the list, so use addDescription to
        // append.
        description_.set(index, arg);
    }

    /**
     * 文字列ドキュメント（型なし文字列）生成メソッド。<BR>
     * 構造は入れず、ベタな文字列のみを生成。
     */
    public java.lang.String makeTextDocument() {
        StringBuffer sb = new StringBuffer();
        makeTextElement(sb);
        return new java.lang.String(sb);
    }

    /**
     * 文字列ドキュメント（型なし文字列）生成メソッド。<BR>
     * makeTextDocumentの実体 <BR>
     * 上位ツリー作成時に配下の文字列を作るのに使用する。
     */
    public void makeTextElement(StringBuffer sb) {
        // With default d, name n, force true and no descriptions, and assuming the escape leaves d
        // and n unchanged, the output is <option default="d" name="n" force="true"></option>.
        sb.append("<option");
        sb.append(" default=\"").append(URelaxer.escapeAttrQuot(getDefault())).append("\"");
        sb.append(" name=\"").append(URelaxer.escapeAttrQuot(getName())).append("\"");
        if (force_ != null) {
            sb.append(" force=\"").append(new Boolean(getForce()).toString()).append("\"");
        }
        sb.append(">");

        // Each nested description writes itself into the same buffer, so the output nests in list
        // order.
        int size = description_.size();
        for (int i = 0; i < size; i++) {
            ((Description) description_.get(i)).makeTextElement(sb);
        }
        sb.append("</option>");
    }

    /**
     * 文字列ドキュメント（型なし文字列）生成メソッド。<BR>
     * makeTextDocumentの実体 <BR>
     * 上位ツリー作成時に配下の文字列を作るのに使用する。
     */
    public void makeTextElement(java.io.PrintWriter out) {
        // Mirrors the StringBuffer version; keep the two in step.
        out.print("<option");
        out.print(" default=\"");
        out.print(URelaxer.escapeAttrQuot(getDefault()));
        out.print("\"");
        out.print(" name=\"");
        out.print(URelaxer.escapeAttrQuot(getName()));
        out.print("\"");
        if (force_ != null) {
            out.print(" force=\"");
            out.print(new Boolean(getForce()).toString());
            out.print("\"");
        }
        out.print(">");

        int size = description_.size();
        for (int i = 0; i < size; i++) {
            ((Description) description_.get(i)).makeTextElement(out);
        }
        out.print("</option>");
    }
    /**
     * DOM形式パターンマッチングメソッド用staicメソッド
     */
    static public boolean isMatch(Element e1) {
        // A loop that runs at most once and serves as a breakable block; every break falls through
        // to false.
        while (true) {
            if (!URelaxer.isTargetElement(e1, "option")) // ELEMENTでない場合
                break;
            // The stack here is local, so matching consumes nothing from the caller's stack.
            RStack stack = new RStack(e1);
            // Description(1n)
            while (true) {
                if (stack.isEmptyElement())
                    break;
                // isMatchHungry pops each matching description; the loop ends at the first
                // non-match or when no content remains.
                if (!Description.isMatchHungry(stack))
                    break;
            }
            // Anything left after the descriptions means e1 is not an option. With two description
            // children, both are popped and e1 matches; a description followed by any other
            // element leaves that element behind and fails.
            if (!stack.isEmptyElement())
                break;
            return true;
        }
        return false;
    }

    /**
     * スタック形式パターンマッチングメソッド用staicメソッド
     */
    static public boolean isMatch(RStack stack) {
        // Looks at the top element only; an empty top gives false, and the stack is not changed.
        Element e1 = stack.peekElement();
        if (e1 == null)
            return false;
        return isMatch(e1);
    }

    /**
     * スタック形式パターンマッチング＆取り込みメソッド用staicメソッド
     * マッチしたらスタックから取り出す。
     */
    static public boolean isMatchHungry(RStack stack) {
        // Pops the option element only after a full match, so a failed test leaves the stack as it
        // was.
        Element e1 = stack.peekElement();

        if (e1 == null)
            return false;

        if (isMatch(e1)) {
            //マッチ成功のおまけ付き
            stack.popElement();
            return true;
        } else {
            return false;
        }
    }

}
