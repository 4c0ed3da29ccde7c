/*
 * Binds the description element, which has text content and an optional lang attribute, read from
 * XML and written back as DOM or markup text. Every input path ends in init. A File becomes a URL;
 * URLs, system IDs, streams, input sources and readers are parsed by UJAXP.getDocument into a
 * Document; the root element is taken and init reads the fields from it. A stack source pops its
 * next element instead. makeElement builds DOM output and makeTextElement builds markup; both omit
 * lang when it is null, and isMatchHungry alone of the matchers may pop from the stack.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import java.io.Reader;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 要素ユーティリティ description
 */
public class Description implements Serializable {
    // 内容
    private String content_;
    // 言語
    private java.lang.String lang_;

    /**
     * コンストラクタ
     */
    public Description() {
    }

    /**
     * スタック形式コンストラクタ
     */
    public Description(RStack stack) {
        // Consumes one element from the stack; setup(RStack) pops without testing, so callers
        // check isMatch first.
        setup(stack);
    }

    /**
     * DOM形式コンストラクタ。 このDocumentのRootElementから開始
     */
    public Description(Document doc1) {
        // Only the root element is read, and its name is not checked here.
        Element e1 = doc1.getDocumentElement();
        setup(e1);
    }

    /**
     * DOM形式コンストラクタ。 Element
     */
    public Description(Element e1) {
        setup(e1);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Description(
        java.io.File file)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        // Converted to a URL and then parsed like any URL source.
        setup(file);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Description(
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
    public Description(java.net.URL url)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(url);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Description(java.io.InputStream in)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Description(InputSource in)
        throws
        java.io.IOException,
        org.xml.sax.SAXException,
        javax.xml.parsers.ParserConfigurationException {
        setup(in);
    }

    /**
     * DOMスキーマ形式コンストラクタ
     */
    public Description(Reader reader1)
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
        // Pops unconditionally and reads the popped element whatever its name.
        Element e1 = stack.popElement();//要素である必要有り
        setup(e1);
    }

    /**
     * 内部初期化部 <BR>
     */
    private void init(Element e1) {
        // Both fields are overwritten, so a repeated setup replaces earlier values.
        this.content_ = URelaxer.getElementPropertyAsString(e1);
        this.lang_ = URelaxer.getAttributePropertyAsString(e1, "lang");
    }

    /**
     * DOM形式構築メソッド。<BR>
     */
    public void makeElement(Node n1) {
        Document doc1;
        // A Document creates the element itself; any other node uses its owner document, so the
        // new element belongs to the same document as n1.
        if (n1 instanceof Document) {
            doc1 = (Document) n1;
        } else {
            doc1 = n1.getOwnerDocument();
        }
        Element e1 = doc1.createElement("description");
        URelaxer.setElementPropertyByString(e1, content_);
        // Absent lang produces no attribute rather than an empty one.
        if (lang_ != null) {
            URelaxer.setAttributePropertyByString(e1, "lang", lang_);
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
        // Each parsed source goes through UJAXP.getDocument with the same second argument and then
        // into setup(Document).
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
        // Builds a new document whose root is this description element.
        Document doc1 = UJAXP.makeDocument();
        makeElement(doc1);
        return doc1;
    }

    /**
     * getXXX()アクセス関数 <BR>
     */
    public final java.lang.String getContent() {
        return content_;
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public final void setContent(java.lang.String arg) {
        content_ = arg;
    }
    /**
     * getXXX()アクセス関数 <BR>
     */
    public final java.lang.String getLang() {
        return lang_;
    }
    /**
     * setXXX()アクセス関数 <BR>
     */
    public final void setLang(java.lang.String arg) {
        lang_ = arg;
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
        // Builds the same element as text, escaping lang for a quoted attribute and the content as
        // character data; with lang en and content hello, and assuming the escapes leave them
        // unchanged, the result is <description lang="en">hello</description>.
        sb.append("<description");
        if (lang_ != null) {
            sb.append(" lang=\"").append(URelaxer.escapeAttrQuot(getLang())).append("\"");
        }
        sb.append(">");
        sb.append(URelaxer.escapeCharData(getContent())).append("</description>");
    }

    /**
     * 文字列ドキュメント（型なし文字列）生成メソッド。<BR>
     * makeTextDocumentの実体 <BR>
     * 上位ツリー作成時に配下の文字列を作るのに使用する。
     */
    public void makeTextElement(java.io.PrintWriter out) {
        // Mirrors the StringBuffer version; a change to the markup has to be made in both.
        out.print("<description");
        if (lang_ != null) {
            out.print(" lang=\"");
            out.print(URelaxer.escapeAttrQuot(getLang()));
            out.print("\"");
        }
        out.print(">");
        out.print(URelaxer.escapeCharData(getContent()));
        out.print("</description>");
    }
    /**
     * DOM形式パターンマッチングメソッド用staicメソッド
     */
    static public boolean isMatch(Element e1) {
        // The loop runs at most once and acts as a breakable block: each failed test breaks out to
        // return false.
        while (true) {
            if (!URelaxer.isTargetElement(e1, "description"))
                // ELEMENTでない場合
                break;
            // A match requires both the description name test and the RStack built over e1
            // reporting isEmptyElement.
            RStack stack = new RStack(e1);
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
        // Peeks without removing, so the stack is unchanged whatever the result; an empty top
        // yields false.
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
        Element e1 = stack.peekElement();

        if (e1 == null)
            return false;

        // On a match the element is popped, so repeated isMatchHungry calls consume consecutive
        // description elements.
        if (isMatch(e1)) {
            //マッチ成功のおまけ付き
            stack.popElement();
            return true;
        } else {
            return false;
        }
    }

}
