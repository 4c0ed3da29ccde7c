/*
 * Holds an entries element as an ordered list of entry strings and converts it to and from XML.
 * Every setup path ends in init, which replaces entry_ with the strings that URelaxer reads from
 * the element's entry children. The accessors read and edit this one list, and makeElement,
 * makeTextElement and makeDocument write it back in list order. The static isMatch methods accept
 * an entries element whose children are zero or more entry elements and nothing else. Datatypes
 * calls isMatchHungry while checking its own shape.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.datatype;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * <dd>entriesクラスはentries ElementのJavaBeansです。</dd>
 * </dl>
 */
//=============================================================================
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Entries implements java.io.Serializable
{
/** entry keyword name */
private List entry_ = new ArrayList();

//= Constructor ===============================================================

//- Constructor -------------------------------------------------------------
/** Constructor. */
public Entries()
{
        super();
}
//- Constructor -------------------------------------------------------------
/** スタックからのセットアップのコンストラクタ */
public Entries(RStack stack)
{
        // Pops the top element of the given stack; Datatypes.init calls this right after popping
        // defaultType, so the entries element is expected on top.
        super();
        setup(stack);
}
//- Constructor -------------------------------------------------------------
/** DocumentからのセットアップのConstructor */
public Entries(Document doc)
{
        super();
        // Reads from the document root, whose tag name init does not check.
        setup(doc.getDocumentElement());
}
//- Constructor -------------------------------------------------------------
/** ElementからのセットアップのConstructor */
public Entries(Element elem)
{
        super();
        setup(elem);
}
//- Constructor -------------------------------------------------------------
/** ファイルからのセットアップのConstructor */
public Entries(File file)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        // Goes through setup(File), which converts the file to a URL before parsing.
        setup(file);
}
//- Constructor -------------------------------------------------------------
/** SYSTEMIDからのセットアップのConstructor */
public Entries(String filename)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(filename);
}
//- Constructor -------------------------------------------------------------
/** URLからのセットアップのConstructor */
public Entries(URL url)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(url);
}
//- Constructor -------------------------------------------------------------
/** InputStreamからのセットアップのConstructor */
public Entries(InputStream is)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(is);
}
//- Constructor -------------------------------------------------------------
/** InputSourceからのセットアップのConstructor */
public Entries(InputSource is)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        super();
        setup(is);
}
//- Constructor -------------------------------------------------------------
/** ReaderからのセットアップのConstructor */
public Entries(Reader reader)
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
        // Every setup replaces the whole list, so entries from an earlier setup or from addEntry
        // are not kept.
        init(elem);
}
//- セットアップメソッド ----------------------------------------------------
/** スタックからのセットアップAPI */
public void setup(RStack stack)
{
        // Pops without checking the tag name, so whatever element is on top is taken as entries.
        setup(stack.popElement());
}
//- Initialize --------------------------------------------------------------
private void init(Element elem)
{
        // Builds a stack from elem and collects its entry elements by name. The field is given the
        // returned list rather than being filled in place, so the initial ArrayList is dropped.
        RStack es = new RStack(elem);
                // entry
        entry_ = URelaxer.getElementPropertyAsStringListByStack(es, "entry");
}

//- DOMオブジェクトへのロード -----------------------------------------------
/** Elementの子孫としてのエレメント生成 */
public void makeElement(Node node)
{
        Document doc;
        // Creates the element in node itself when node is a Document, and otherwise in node's
        // owning Document, so the result can be appended to node.
        if (node instanceof Document) {doc = (Document)node;}
        else {doc = node.getOwnerDocument();}
        
        Element elem = doc.createElement("entries");

        // Writes the list's strings as entry children of elem, in list order.
        URelaxer.setElementPropertyByStringList(
                                elem, "entry", entry_);

        // Attached after its entry children are added, so node receives the finished subtree.
        node.appendChild(elem);
}
//- XMLファイルからのセットアップ -------------------------------------------
/** ファイルからのセットアップAPI */
public void setup(File file) 
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        // Converts the file to a URL so that File and URL input share one parsing path.
        URL url = file.toURL();
        setup(url);
}
//- XMLファイルからのセットアップ -------------------------------------------
/** SYSTEMIDからのセットアップAPI */
public void setup(String systemid)
                throws java.io.IOException, org.xml.sax.SAXException, 
                        javax.xml.parsers.ParserConfigurationException
{
        // Parses the source through UJAXP and then reads its root as in setup(Document).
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
        // Creates an empty Document whose root becomes the entries element.
        Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return(doc);
}

//- Access Method -----------------------------------------------------------
/** entry取得API */
public final String[] getEntry()
{
        // The array is sized to the list, so toArray fills that new array and returns it;
        // replacing its slots does not change entry_.
        String[] sa = new String[entry_.size()];
        return((String[])entry_.toArray(sa));
}
/** entry設定API */
public final void setEntry(String[] x){entry_.clear();entry_.addAll(Arrays.asList(x));}
/** entry設定API */
public final void setEntry(String x){entry_.clear();entry_.add(x);}
/** entry追加API */
public final void addEntry(String x){entry_.add(x);}
/** entryの数取得API */
public final int getEntryCount(){return(entry_.size());}
/** entry(index)取得API */
public final String getEntry(int n){return((String)entry_.get(n));}
/** entry(index)設定API */
public final void setEntry(int n, String x){entry_.set(n, x);}

//- デバッグ用テキストデータ生成 ----------------------------------------------
public String  makeTextDocument()
{
        // Builds the whole text form in a buffer and returns it as one string without an XML
        // declaration.
        StringBuffer sb = new StringBuffer();
        makeTextElement(sb);
        return(new String(sb));
}
//- デバッグ用テキストデータ生成 ----------------------------------------------
/** テキスト生成 by StringBuffer */
public void makeTextElement(StringBuffer sb)
{
        // The opening tag is written in two pieces, with no attributes between them.
        sb.append("<entries");
        sb.append(">");
        // The count is read once before the loop. For entries a and b the loop writes
        // <entry>a</entry><entry>b</entry>; with zero entries only <entries></entries> is written.
        int n = getEntryCount();
        for (int i = 0; i < n; i++)
        {
                sb.append("<entry>");
                // Each value is escaped so that entry text cannot break the element structure.
                sb.append(URelaxer.escapeCharData(getEntry(i)));
                sb.append("</entry>");
        }
        sb.append("</entries>");
}
//- デバッグ用テキストデータ生成 ----------------------------------------------
/** テキスト生成 by PrintWriter */
public void makeTextElement(PrintWriter pw)
{
        pw.print("<entries");
        pw.print(">");
        // Same loop as the StringBuffer version, printed straight to the writer and not flushed.
        int n = getEntryCount();
        for (int i = 0; i < n; i++)
        {
                pw.print("<entry>");
                pw.print(URelaxer.escapeCharData(getEntry(i)));
                pw.print("</entry>");
        }
        pw.print("</entries>");
}

//= Check (static) ============================================================
//-----------------------------------------------------------------------------
/**
 * <dd>指定ElementがこのクラスのDOMツリーと同一構造かどうかを判定する</dd>
 */
//-----------------------------------------------------------------------------
public static boolean isMatch(Element elem)
{
                // entries
        if (!URelaxer.isTargetElement(elem, "entries")){return(false);}
        // The children are checked in order from first to last.
        RStack es = new RStack(elem);
                // entry
        Element e1;
        // Pops each leading entry element; the first element with another name stays on the stack
        // and ends the loop.
        while ((e1 = es.peekElement()) != null)
        {
                // A non-entry child stops the scan but does not fail at once; the emptiness check
                // below decides.
                if (!URelaxer.isTargetElement(e1, "entry")){break;}
                es.popElement();
        }
        // Passes only when every child was an entry. For example, entry, entry gives true, while
        // entry, other, entry stops at other with elements still on the stack and gives false.
        // With no children the loop never runs and the result rests on isEmptyElement alone.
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
        // Peeks only, so the caller's stack stays as it was; an empty stack gives false.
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
                // Pops only after a full match, so a failed check leaves the element for the
                // caller's next test.
                es.popElement();
                return(true);
        }
        return(false);
}

}

// end of Entries.java
