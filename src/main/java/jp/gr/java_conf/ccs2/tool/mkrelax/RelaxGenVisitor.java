/*
 * Builds a RELAX Core module as a DOM document while VisitorCenter walks a ModuleModel, and
 * getSource serializes it as indented XML. start writes the module element, its annotation, the
 * interface and the includes. root pushes the module element onto parentStack, each enter callback
 * pushes the node it creates so nested content lands under it, and the matching exit pops it. A
 * ref whose target is local, has at most one referrer and is not a root is held in reference until
 * the next objectEnter, which then either inlines the target as an element or writes a ref plus a
 * top-level elementRule. end appends the attribute pools last.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.gr.java_conf.ccs2.util.StringUtil;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RelaxGenVisitor extends VisitorClass {
    
    /**
     * Creates the empty DOM document; a ParserConfigurationException is rethrown as InternalError
     * with the same message, so the field initializer below needs no checked-exception handling.
     */
    protected static Document newDocument(){
        try{
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }catch(ParserConfigurationException e){
            throw new InternalError(e.getMessage());
        }
    }
    /**
     * Output document shared by every callback; each node made from it is attached under root or
     * under the top of parentStack.
     */
    private Document         document = newDocument();
    private ModuleModel      module;
    private String           encoding;
    private Element          root;
    /**
     * Pending reference set by ref when its target may be inlined; objectEnter reads it and always
     * resets it to null.
     */
    private RefElementModel  reference;
    /**
     * Open output elements, whose top receives content, refs and inline elements; root or an enter
     * callback must push before any content arrives.
     */
    private Stack            parentStack       = new Stack();
    /**
     * Objects whose objectExit has run; objectEnter throws InternalError if handed one of them
     * again.
     */
    private List             wroteObjectList   = new ArrayList();
    /**
     * When true, objectEnter retypes an element-typed object without content to the default type,
     * which lets it pass the inlining test.
     */
    private boolean          forceCorrect      = false;
    
    /**
     * Stack.peek throws EmptyStackException when nothing has been pushed, e.g. if content arrives
     * before root.
     */
    private Element curParent(){
        return (Element)parentStack.peek();
    }
    
    public RelaxGenVisitor(){}
    
    public RelaxGenVisitor(String enc){
        encoding = enc;
    }
    
    public void setForceCorrect(boolean force){
        forceCorrect = force;
    }
    /**
     * Makes VisitorCenter skip any object already on the current path and any object met before,
     * so each object reaches objectEnter at most once per traversal.
     */
    public int getAllowedNestedLoop()   { return 0; }
    public boolean isOnlyFirstContact() { return true; }
    
    /**
     * Serializes the document built so far with the Xerces XMLSerializer, indenting on; the
     * encoding is set only when StringUtil.isNull does not report it absent, else the format
     * default applies, and an IOException is rethrown as RuntimeException.
     */
    public String getSource(){
        StringWriter out  = new StringWriter();
        OutputFormat format = new OutputFormat(document);
        if ( ! StringUtil.isNull(encoding)) format.setEncoding(encoding);
        format.setIndenting(true);
        BaseMarkupSerializer ser = new XMLSerializer(out, format);
        try{
            ser.serialize(document);
        }catch(IOException e){
            throw new RuntimeException("IOException? : " + e.getMessage());
        }
        return out.toString();
    }
    
    
    /**
     * Writes the module element, its annotation with the module path, the interface and one include
     * per included module, all before any rule, so they lead the output.
     */
    public void start(ModuleModel module) {
        this.module = module;
        root = document.createElement("module");
        root.setAttribute("moduleVersion",    module.getModuleVersion());
        root.setAttribute("relaxCoreVersion", module.getRelaxCoreVersion());
        root.setAttribute("targetNamespace",  module.getTargetNameSpace());
        root.setAttribute("xmlns","http://www.xml.gr.jp/xmlns/relaxCore");
        document.appendChild(root);
        
        // append annotation.
        Node   annotation = appendAnnotationE(root,this.module.getModuleComment());
        // appendAnnotationE skips the comment check, so the module annotation appears whenever the
        // annotation option is on; when the option is off it returns null and no ModulePath
        // appinfo is written.
        if (annotation != null){
            Node   appinfo = document.createElement("appinfo");
            appinfo.appendChild(document.createTextNode("ModulePath:"+this.module.getModuleFilename()));
            annotation.appendChild(appinfo);
        }
        
        // The interface lists every exportable object; it is written once, before the includes.
        ObjectModel[] objs = module.getExportableObjects();
        Node interfaceNode = document.createElement("interface");
        for(int i=0; i < objs.length; i++){
            Element e = document.createElement("export");
            e.setAttribute("label",objs[i].getLabel());
            interfaceNode.appendChild(e);
        }
        root.appendChild(interfaceNode);
        
        // Only the modules returned by this module's getIncludeModules are listed, each by its
        // file name in moduleLocation.
        ModuleModel[] includeModules = this.module.getIncludeModules();
        for(int i=0; i < includeModules.length; i++){
            Element e = document.createElement("include");
            e.setAttribute("moduleLocation",includeModules[i].getModuleFilename());
            root.appendChild(e);
        }
    }

    /**
     * Elementにcommentに該当するAnnotationを追加する。
     * @param element アノテーション追加先
     * @param comment 該当のコメント
     * @return コメントが空であるかannotationオプションが無効であればnull。そうでなければ新規作成したannotationエレメント。
     */
    protected Element appendAnnotation(Element element,String comment){
        // When StringUtil.isNull reports the comment absent, nothing is appended and null is
        // returned.
        if(StringUtil.isNull(comment)) return null;
        return  appendAnnotationE(element,comment);
    }
    
    /**
     * Elementにcommentに該当するAnnotationを追加する。
     * ただし、コメントのnullチェックは行わない。
     * @param element アノテーション追加先
     * @param comment 該当のコメント
     * @return annotationオプションが無効であればnull。そうでなければ新規作成したannotationエレメント。
     */
    protected Element appendAnnotationE(Element element,String comment){
        // With the annotation option off, nothing is appended and null is returned, so callers
        // that add appinfo must check for null.
        if(! MainApp.getAppContext().getConfig().getOption("annotation"))
            return null;
        Element annotation = document.createElement("annotation");
        Node docu = document.createElement("documentation");
        docu.appendChild(document.createTextNode(comment));
        annotation.appendChild(docu);
        element.appendChild(annotation);
        return annotation;
    }

    /**
     * Called after all rules and hedge rules are written, so attPool elements follow them; it
     * reads this.module, stored by start, not the argument.
     */
    public void end(ModuleModel module) {
        // attPool definitions
        AttributePoolModel[] attpool = this.module.getAttributePools();
        for(int i=0;i<attpool.length;i++){
            if(! (attpool[i] instanceof AttributePoolModel)){
                throw new InternalError("No such attribute. ["+attpool[i].getClass().getName()+" : "+attpool[i]+"]");
            }else{
                AttributePoolModel attpoolm = attpool[i];
                // The annotation is appended before the attributes, so documentation comes first
                // inside attPool.
                Element attp = document.createElement("attPool");
                appendAnnotation(attp,attpoolm.getComment());
                attp.setAttribute("role",attpoolm.getRole());
                AttributeModel[] mods = attpoolm.getAttributes();
                for (int ii=0; ii<mods.length; ii++){
                    appendAttribute(document, attp, mods[ii]);
                }
                root.appendChild(attp);
            }
        }
    }
    
    /**
     * Makes the module element the parent for the root object's content; it is pushed once per
     * root object and never popped here.
     */
    public void root(ObjectModel rootObject){
        parentStack.push(root);
    }

    public void objectEnter(ObjectModel om, int depth) {
        // wroteObjectList is filled by objectExit, so this catches an object entered after its
        // rule was already finished.
        if(wroteObjectList.contains(om)){
            // for exception
            throw new InternalError("Second Encounterd:"+om);
        }
        
        // setType changes the model itself, so later visitors of the same model also see
        // DEFAULT_TYPE.
        if(om.getType() == DataType.RLX_ELEMENT && om.getElement() == null && forceCorrect
           ){
            om.setType(DataType.DEFAULT_TYPE);
        }
        
        // switch optimized writing.
        if(! om.isLabelEqTag()
               || om.getType() == DataType.RLX_ELEMENT || om.getElement() != null
               || reference == null || om.getAttributeNum()!=0
               || ElementUtil.getReferencesToMe(module, om).length != 1
        ){
            // Reached when the object cannot be inlined: its label differs from its tag, it is
            // element-typed, has content or attributes, has a referrer count other than one, or no
            // reference is pending. A pending reference is first written as a ref with its occurs
            // into the current parent, so the parent still points to the rule below.
            if(reference != null){
                Element ref = document.createElement("ref");
                ref.setAttribute("label",reference.getAt().getLabel());
                setupOccurs(ref,reference);
                curParent().appendChild(ref);
            }
            Element element = document.createElement("elementRule");
            appendAnnotation(element,om.getComment());
            Element tag     = document.createElement("tag");
            // The name attribute is written only when label and tag differ.
            if(! om.isLabelEqTag()){
                tag.setAttribute("name",om.getTagName());
            }
            
            // treat slot(attribute)...
            AttributeModel[] mods = om.getAttributes();
            for (int i=0; i<mods.length; i++){
                appendAttribute(document,tag,mods[i]);
            }
            
            element.appendChild(tag);
            element.setAttribute("label",om.getLabel());
            // RLX_ELEMENT rules get no type attribute; their content comes from the children
            // written under the pushed rule.
            if(om.getType() != DataType.RLX_ELEMENT)
                element.setAttribute("type",om.getType().getTypeName());
            
            // The rule goes under root, not the current parent, so rules stay flat under module
            // while the pushed rule collects the object's own content.
            root.appendChild(element);
            parentStack.push(element);
        }else{
            // optimized element is only one reference!
            Element element = document.createElement("element");
            appendAnnotation(element,om.getComment());

            element.setAttribute("name",om.getTagName());
            element.setAttribute("type",om.getType().getTypeName());
            if(reference.getOccurs() != 0){
                element.setAttribute("occurs",reference.getOccurSymbol());
            }
            curParent().appendChild(element);
            parentStack.push(element);
        }
        // Both branches consume the pending reference; clearing it keeps it from applying to a
        // later object.
        reference = null;
    }
    
    public void objectExit(ObjectModel om) {
        // Popping balances the push in objectEnter; recording afterwards makes any later
        // objectEnter for the same object throw.
        if(wroteObjectList.contains(om)) return;
        parentStack.pop();
        wroteObjectList.add(om);
    }

    public void hedgeRuleEnter(HedgeRuleElementModel hor){
        // Hedge rules sit directly under root like elementRules and are pushed so their content
        // nests inside; they do not depend on root having run.
        Element element = document.createElement("hedgeRule");
        element.setAttribute("label",hor.getLabel());
        appendAnnotation(element,hor.getComment());
        
        root.appendChild(element);
        parentStack.push(element);
    }

    public void hedgeRuleExit(HedgeRuleElementModel hor){
        parentStack.pop();
    }

    /**
     * Document内にElement出力で使用するために、AttributeModelをElementに追加する。
     * @param doc attribute設定に使用するドキュメント。
     * @param parentElem attributeの追加先
     * @param attm AttributeModel
     */
    void appendAttribute(Document doc,Element parentElem,AttributeModel attm){
        // Concrete attributes become attribute elements with name and type, plus required="true"
        // only when required; attPool references become ref elements carrying the pool's role; any
        // other kind throws InternalError.
        Element attrele = null;
        if(attm instanceof ConcreteAttributeModel){
            // treat a slot.
            ConcreteAttributeModel attrm = (ConcreteAttributeModel)attm;
            attrele = document.createElement("attribute");
            appendAnnotation(attrele,attrm.getComment());
            attrele.setAttribute("name", attrm.getName());
            attrele.setAttribute("type", attrm.getType().getTypeName());
            if(attrm.isRequired())
                attrele.setAttribute("required", "true");
        }else if(attm instanceof AttributeRefModel){
            // treat attpool reference.
            AttributeRefModel attrm = (AttributeRefModel)attm;
            attrele = document.createElement("ref");
            attrele.setAttribute("role",attrm.getAt().getRole());
        }else
            throw new InternalError("No such attribute. ["+attm.getClass().getName()+" : "+attm+"]");
        parentElem.appendChild(attrele);
    }
    
    public void mixedEnter(MixedModel mx) {
        // Pushed so the single hedge inside mixed is appended under it until mixedExit pops it.
        Element element = document.createElement("mixed");
        curParent().appendChild(element);
        parentStack.push(element);
    }
    
    public void mixedExit(MixedModel mx) {
        parentStack.pop();
    }
    
    public void none(NoneElementModel none) { 
        // Leaf content: appended to the current parent without a push, so no exit callback is
        // involved.
        curParent().appendChild(document.createElement("none"));
    }
    
    public void empty(EmptyElementModel empty) { 
        curParent().appendChild(document.createElement("empty"));
    }
    
    public void choiceEnter(ChoiceElementModel choice) {
        // choice and sequence both carry their occurs and are pushed so their children nest inside
        // until the matching exit pops them.
        Element element = document.createElement("choice");
        setupOccurs(element,choice);
        curParent().appendChild(element);
        parentStack.push(element);
    }
    
    public void choiceExit(ChoiceElementModel choice) {
        parentStack.pop();
    }
    
    public void sequenceEnter(SequenceElementModel sequence) {
        Element element = document.createElement("sequence");
        setupOccurs(element,sequence);
        curParent().appendChild(element);
        parentStack.push(element);
    }
    
    public void sequenceExit(SequenceElementModel sequence) {
        parentStack.pop();
    }

    /**
     * call the hedge rules(relax namespace rules).
     */
    public void hedgeRef(HedgeRefElementModel href){
        // Only the reference is written; the named hedge rule's body is written when the
        // hedge-rule pass visits it.
        Element ref = document.createElement("hedgeRef");
        ref.setAttribute("label",href.getAt().getLabel());
        setupOccurs(ref,href);
        curParent().appendChild(ref);
    }
    
    /**
     * call the other object rules(relax type rules).
     * 
     */
    public void ref(RefElementModel ref) {
        // A ref is written directly when its target comes from another module, is a root (visited
        // on its own) or has more than one referrer; otherwise it is held so objectEnter may inline
        // the target.
        if(ref.getAt() != null && (ref.getAt().getParentModule() != this.module
             || ElementUtil.getReferencesToMe(module, ref.getAt()).length > 1
             || Arrays.asList(module.getRootObjects()).contains(ref.getAt()))
                 ){
            // A direct ref leaves reference untouched, so when VisitorCenter visits the target
            // next it finds no pending reference and writes a full elementRule.
            Element element = document.createElement("ref");
            element.setAttribute("label",ref.getAt().getLabel());
            setupOccurs(element,ref);
            curParent().appendChild(element);
            
        }else{
            // inline when not optimized.
            reference = ref;
        }
    }

    /**
     * Writes occurs only when getOccurs is nonzero, using getOccurSymbol as its text.
     */
    private void setupOccurs(Element node,AbstractElementModel aem){
        if(aem.getOccurs() != 0)
            node.setAttribute("occurs",aem.getOccurSymbol());
    }
}
// ;;; Local Variables:
// ;;; mode: java
// ;;; coding: utf-8-dos
// ;;; End:
