/*
 * Wraps JAXP parsing and document creation. Each getDocument overload builds a new DocumentBuilder
 * from a fresh DocumentBuilderFactory and parses the given source. URL and Reader inputs are first
 * turned into a URI string and an InputSource. makeDocument returns an empty document from a
 * builder made with no flags. No factory or builder is kept between calls.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML into DOM documents and makes empty ones for the generated XML beans, through JAXP.
 * The int argument of getDocument holds parser flags: NAMESPACE_AWARE (1) makes the parser
 * namespace aware.
 */
public class UJAXP {

    /**
     * Only bit 0 is read, so flags 3 behaves like 1.
     */
    private static final int NAMESPACE_AWARE = 1;

    public static Document getDocument(String uri, int flags)
        throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags).parse(uri);
    }

    public static Document getDocument(URL url, int flags)
        throws IOException, SAXException, ParserConfigurationException {
        // The URL is handed over as its external-form string, which the parser resolves as a URI.
        return getDocument(url.toExternalForm(), flags);
    }

    public static Document getDocument(InputStream in, int flags)
        throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags).parse(in);
    }

    public static Document getDocument(InputSource is, int flags)
        throws IOException, SAXException, ParserConfigurationException {
        return getBuilder(flags).parse(is);
    }

    public static Document getDocument(Reader in, int flags)
        throws IOException, SAXException, ParserConfigurationException {
        return getDocument(new InputSource(in), flags);
    }

    public static Document makeDocument() throws ParserConfigurationException {
        return getBuilder(0).newDocument();
    }

    private static DocumentBuilder getBuilder(int flags) throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Any flags with bit 0 clear, 0 included, give a parser that is not namespace aware.
        factory.setNamespaceAware((flags & NAMESPACE_AWARE) != 0);
        return factory.newDocumentBuilder();
    }
}
