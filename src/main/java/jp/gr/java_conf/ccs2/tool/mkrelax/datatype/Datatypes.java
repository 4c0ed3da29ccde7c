/*
 * Holds a datatypes element as a bean made of a defaultType string and an Entries object, and
 * converts it to and from XML. Every input (File, URL, system id, stream, InputSource, Reader,
 * Document or RStack) ends in setup(Element) and then init. init reads the defaultType child first
 * and hands the following element to the Entries constructor. Output runs the other way:
 * makeElement and makeTextElement write defaultType and then delegate to entries_, so both fields
 * must be set before writing. The static isMatch methods check an element against this same child
 * order without building an object.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.datatype;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;

import jp.gr.java_conf.ccs2.tool.mkrelax.relaxer.*;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/*
        <!ELEMENT datatypes (defaultType, entries)>
        <!ELEMENT defaultType (#PCDATA)>
        <!ELEMENT entries (entry*)>
        <!ELEMENT entry (#PCDATA)>
 */
//=============================================================================
/**
 * <dl>
 * <dd>datatypesクラスはdatatypes ElementのJavaBeansです。</dd>
 * </dl>
 */
//=============================================================================
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Datatypes implements java.io.Serializable
{
/** defaultType keyword name */
private String defaultType_;
/** entries object */
private Entries entries_;

//= Constructor ===============================================================

//- Constructor -------------------------------------------------------------
/** Constructor. */
public Datatypes()
{
        super();
}
//- Constructor -------------------------------------------------------------
/** スタックからのセットアップのコンストラクタ */
public Datatypes(RStack stack)
{
        super();
        // Takes the top element of the caller's stack through setup(RStack), so a parent reader
        // can build this object and go on reading the next sibling.
        setup(stack);
}
//- Constructor -------------------------------------------------------------
/** DocumentからのセットアップのConstructor */
public Datatypes(Document doc)
{
        super();
        // Starts from the document root; init does not check the root's tag name, so run isMatch
        // first if the shape must be verified.
        setup(doc.getDocumentElement());
}
//- Constructor -------------------------------------------------------------
/** ElementからのセットアップのConstructor */
public Datatypes(Element elem)
{
        super();
        setup(elem);
}
//- Constructor -------------------------------------------------------------
/** ファイルからのセットアップのConstructor */
public Datatypes(File file)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        // Goes through setup(File), which turns the file into a URL and shares the URL parsing
        // path.
        setup(file);
}
//- Constructor -------------------------------------------------------------
/** SYSTEMIDからのセットアップのConstructor */
public Datatypes(String filename)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        // The string is handed to setup(String), which parses it as a system id rather than as XML
        // text.
        setup(filename);
}
//- Constructor -------------------------------------------------------------
/** URLからのセットアップのConstructor */
public Datatypes(URL url)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(url);
}
//- Constructor -------------------------------------------------------------
/** InputStreamからのセットアップのConstructor */
public Datatypes(InputStream is)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(is);
}
//- Constructor -------------------------------------------------------------
/** InputSourceからのセットアップのConstructor */
public Datatypes(InputSource is)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(is);
}
//- Constructor -------------------------------------------------------------
/** ReaderからのセットアップのConstructor */
public Datatypes(Reader reader)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(reader);
}

//- セットアップメソッド ----------------------------------------------------
/** DocumentからのセットアップAPI */
public void setup(Document doc)
{
        setup(doc.getDocumentElement());
}
//- セットアップメソッド ----------------------------------------------------
/** ElementからのセットアップAPI */
public void setup(Element elem)
{
        // Element, Document and stack inputs all arrive here, and init overwrites both fields, so
        // a second setup replaces the earlier content completely.
        init(elem);
}
//- セットアップメソッド ----------------------------------------------------
/** スタックからのセットアップAPI */
public void setup(RStack stack)
{
        // Pops rather than peeks, so the element leaves the caller's stack even though its shape
        // is not checked here.
        setup(stack.popElement());
}
//- Initialize --------------------------------------------------------------
private void init(Element elem)
{
        // Builds a stack from elem, and the reads below take from it in document order:
        // defaultType is popped first, then Entries pops the next element, matching the
        // (defaultType, entries) order.
        RStack es = new RStack(elem);
                // defaultType
        defaultType_ = URelaxer.getElementPropertyAsString(es.popElement());
                // entries
        setEntries(new Entries(es));
}

//- DOMオブジェクトへのロード -----------------------------------------------
/** Elementの子孫としてのエレメント生成 */
public void makeElement(Node node)
{
        // Accepts either a Document or a node inside one; in both cases the owning Document
        // creates the new element, so the element can be appended to node.
        Document doc;
        if (node instanceof Document) {doc = (Document)node;}
        else {doc = node.getOwnerDocument();}
        
        Element elem = doc.createElement("datatypes");

        // defaultType is written before entries, which keeps the order that init and isMatch
        // expect when this output is read back.
        URelaxer.setElementPropertyByString(
                                elem, "defaultType", defaultType_);
        // Throws NullPointerException if entries_ was never set, as after the no-argument
        // constructor; entries_ appends its own entries element under elem.
        entries_.makeElement(elem);

        // Attached only after its children are filled in, so node receives the complete subtree at
        // once.
        node.appendChild(elem);
}
//- XMLファイルからのセットアップ -------------------------------------------
/** ファイルからのセットアップAPI */
public void setup(File file) 
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        // Routes File input through the URL overload so both share one parsing path.
        URL url = file.toURL();
        setup(url);
}
//- XMLファイルからのセットアップ -------------------------------------------
/** SYSTEMIDからのセットアップAPI */
public void setup(String systemid)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        // Parses the source through UJAXP, then reads the root just as setup(Document) does.
        Document doc = UJAXP.getDocument(systemid, 1);
        setup(doc);
}
//- XMLファイルからのセットアップ -------------------------------------------
/** URLからのセットアップAPI */
public void setup(URL url)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        Document doc = UJAXP.getDocument(url, 1);
        setup(doc);
}
//- XMLファイルからのセットアップ -------------------------------------------
/** InputStreamからのセットアップAPI */
public void setup(InputStream is)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        Document doc = UJAXP.getDocument(is, 1);
        setup(doc);
}
//- セットアップメソッド -------------------------------------------
/** InputSourceからのセットアップAPI */
public void setup(InputSource is)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        Document doc = UJAXP.getDocument(is, 1);
        setup(doc);
}
//- セットアップメソッド -------------------------------------------
/** ReaderからのセットアップAPI */
public void setup(Reader reader)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        Document doc = UJAXP.getDocument(reader, 1);
        setup(doc);
}

//- Document生成 ------------------------------------------------------------
/** Documentオブジェクト生成API */
public Document makeDocument()
                                throws javax.xml.parsers.ParserConfigurationException
{
        // Creates an empty Document and makes the datatypes element its root through makeElement.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return(doc);
}

//- Access Method -----------------------------------------------------------
/** defaultType取得API */
public final String getDefaultType(){return(defaultType_);}
/** defaultType設定API */
public final void setDefaultType(String x){defaultType_ = x;}
/** entries取得API */
public final Entries getEntries(){return(entries_);}
/** entries設定API */
public final void setEntries(Entries x){entries_ = x;}

//- デバッグ用テキストデータ生成 ----------------------------------------------
public String  makeTextDocument()
{
        // Collects the text form in a buffer and returns it as one string, with no XML declaration
        // and no whitespace between tags.
        StringBuffer sb = new StringBuffer();
        makeTextElement(sb);
        return(new String(sb));
}
//- デバッグ用テキストデータ生成 ----------------------------------------------
/** テキスト生成 by StringBuffer */
public void makeTextElement(StringBuffer sb)
{
        // The opening tag is written in two pieces, with no attributes emitted between them.
        sb.append("<datatypes");
        sb.append(">");
        sb.append("<defaultType>");
        // The value is escaped so that markup characters in the default type cannot break the
        // element structure; like makeElement, this needs entries_ to be non-null.
        sb.append(URelaxer.escapeCharData(getDefaultType()));
        sb.append("</defaultType>");
        entries_.makeTextElement(sb);
        sb.append("</datatypes>");
}
//- デバッグ用テキストデータ生成 ----------------------------------------------
/** テキスト生成 by PrintWriter */
public void makeTextElement(PrintWriter pw)
{
        // Produces the same text as the StringBuffer version but prints it straight to the writer;
        // nothing is flushed here.
        pw.print("<datatypes");
        pw.print(">");
        pw.print("<defaultType>");
        pw.print(URelaxer.escapeCharData(getDefaultType()));
        pw.print("</defaultType>");
        entries_.makeTextElement(pw);
        pw.print("</datatypes>");
}

//= Check (static) ============================================================
//-----------------------------------------------------------------------------
/**
 * <dd>指定ElementがこのクラスのDOMツリーと同一構造かどうかを判定する</dd>
 */
//-----------------------------------------------------------------------------
public static boolean isMatch(Element elem)
{
                // datatypes
        if (!URelaxer.isTargetElement(elem, "datatypes")){return(false);}
        // The children are checked in order: a defaultType element first, then one entries element
        // that Entries accepts, then nothing else.
        RStack es = new RStack(elem);
                // defaultType
        Element e1 = es.popElement();
        // An element with no children has no defaultType, so it fails at once.
        if (e1 == null){return(false);}
        if (!URelaxer.isTargetElement(e1, "defaultType")){return(false);}
                // entries
        if (!Entries.isMatchHungry(es)){return(false);}
        
        // Any element left after entries fails the match. For example, defaultType followed by
        // entries gives true, but defaultType, entries and one more element gives false; a missing
        // entries element already fails at isMatchHungry.
        if (!es.isEmptyElement()){return(false);}
        return(true);
}
//-----------------------------------------------------------------------------
/**
 * <dd>指定Elementがこのクラスの必要とするElementと同一構造かどうかを判定する</dd>
 * <dd>スタックのトップをチェックする場合は、これを呼び出す</dd>
 */
//-----------------------------------------------------------------------------
public static boolean isMatch(RStack es)
{
        // Peeks without popping, so the caller's stack is unchanged whether or not the element
        // matches; an empty stack gives false.
        Element elem = es.peekElement();
        if (elem == null){return(false);}
        return(isMatch(elem));
}
//-----------------------------------------------------------------------------
/**
 * <dd>指定ElementがこのクラスのDOMツリーと同一構造かどうかを判定する</dd>
 * <dd>条件に合致している場合、スタックからPopする。</dd>
 * <dd>兄弟タグの最後をチェックする場合は、これを呼び出す</dd>
 */
//-----------------------------------------------------------------------------
public static boolean isMatchHungry(RStack es)
{
        Element elem = es.peekElement();
        if (elem == null){return(false);}
        if (isMatch(elem))
        {
                // Pops only after a full match, so on failure the caller can test another type
                // against the same top element.
                es.popElement();
                return(true);
        }
        return(false);
}

}

// end of Datatypes.java
