/*
 * Reads a RELAX Core module, given as a file or a string, into a ModuleModel. The XML is parsed
 * into a DOM, which expandRelax rewrites in place: inline element declarations become separate
 * elementRule and tag pairs, and tags nested in rules move up to the module root. buildModule then
 * fills the lookup tables from the rewritten tree, resolves exports, includes, element rules,
 * hedge rules and attribute pools, and finally marks unreferenced rules as roots. The tables and
 * pathStack are per-instance state that accumulates, so each static factory builds a fresh reader
 * for every module, included ones too.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.gr.java_conf.ccs2.util.StringUtil;
import jp.gr.xml.relax.sax.RELAXEntityResolver;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RelaxReader {

  /**
   * Built fresh in setupModule at the start of buildModule; the include and label lookups read its
   * include list while the rules are being filled.
   */
  ModuleModel moduleModel; // result model
  /**
   * Set only by the reloading entry point; when non-null, includeModules resolves each include
   * against this module's includes instead of going straight to disk.
   */
  ModuleModel oldModule;
  /**
   * Modules in this list are reloaded from their files; included modules not in it are rebuilt
   * from their stored RELAX text.
   */
  List reloadEntries;

  /**
   * Holds the top-level tag elements after expandTag has moved them to the root; setupAttributes
   * looks up the tag for a rule's role here to read its attributes.
   */
  HashMap tagNodeTable = new HashMap(); // role => tag(Element)
  HashMap ruleTable = new LinkedHashMap(); // label => ObjectModel, in document order
  HashMap tagTable = new HashMap(); // role => ObjectModel
  HashMap attPoolTable = new HashMap(); // role => AttributePoolModel
  HashMap hedgeRuleTable = new HashMap(); // label => HedgeRuleElementModel
  /**
   * Every label reached through a ref, local or included, is recorded here; findRoots removes
   * these labels from ruleTable.
   */
  List refList = new ArrayList(); // used for finding root
  /**
   * Path of the module being read; relative include locations are resolved against its parent
   * directory.
   */
  String curPath;
  /**
   * A breadcrumb of the current position in the module, pushed and popped around each phase and
   * nested content node. setupModuleCommon puts a "bottom" sentinel under everything, and
   * throwException drains the whole stack into the error message.
   */
  Stack pathStack = new Stack();

  protected RelaxReader() {
  }

  // for reloading
  public static ModuleModel getModuleWithReloading(ModuleModel oldModule, List reloadEntries) throws MkRelaxException {
    // A new reader per module keeps the tables of an included module from mixing with those of the
    // including one.
    RelaxReader reader = new RelaxReader();
    reader.setupModuleWithReloading(oldModule, reloadEntries);
    return reader.getModule();
  }

  // for reloading
  protected void setupModuleWithReloading(ModuleModel oldModule, List reloadEntries) throws MkRelaxException {
    // Setting oldModule switches includeModules into reloading mode for this reader.
    this.oldModule = oldModule;
    // The old module's filename becomes the base for resolving its relative includes.
    setCurrentPath(this.oldModule.getModuleFilename());
    this.reloadEntries = reloadEntries;
    // The module is re-parsed from the RELAX text it holds, not from its file.
    Document doc = readDocumentFromString(oldModule.getRelax());
    setupModuleCommon(doc);
  }

  public static ModuleModel getModuleFromFile(String filename) throws MkRelaxException {
    RelaxReader reader = new RelaxReader();
    reader.setupModuleFromFile(filename);
    return reader.getModule();
  }

  protected void setupModuleFromFile(String filename) throws MkRelaxException {
    setCurrentPath(filename);
    Document doc = readDocumentFromFile(filename);
    setupModuleCommon(doc);
  }

  public static ModuleModel getModuleFromString(String content, String filename) throws MkRelaxException {
    RelaxReader reader = new RelaxReader();
    reader.setupModuleFromString(content, filename);
    return reader.getModule();
  }

  public void setupModuleFromString(String content, String filename) throws MkRelaxException {
    setCurrentPath(filename);
    Document doc = readDocumentFromString(content);
    setupModuleCommon(doc);
  }

  /**
   * Expansion must run before building, because buildModule expects every tag at the root and
   * every elementRule to carry a role, which expandTag and expandElement supply. Each phase pops
   * exactly what it pushed, so a successful run leaves only the sentinel. The InternalError is an
   * Error, not a RuntimeException, so the catch below does not wrap it. Runtime failures, such as
   * a null from a missing lookup, are turned into a MkRelaxException carrying the error path.
   */
  protected void setupModuleCommon(Document doc) throws MkRelaxException {
    try {
      pathStack.push("bottom");
      expandRelax(doc);
      buildModule(doc);
      if (pathStack.size() != 1) {
        throw new InternalError("Wrong number of stacked objects(bug) : " + pathStack.size());
      }
    } catch (RuntimeException e) {
      throwException(MainApp.getResString("RelaxSyntaxError") + " : " + e.getMessage());
    }
  }

  /**
   * Writes a dump of the model to the debug monitor on every call before returning it.
   */
  protected ModuleModel getModule() {
    MainApp.getAppContext().getMonitor().debug("READER:" + getDumpModule(moduleModel));
    return moduleModel;
  }

  /**
   * prepareTables must run first, because every later step resolves labels and roles through its
   * tables. setupInterface runs before includeModules, so at that point the include list is still
   * empty and exported labels resolve only against this module's own rules. findRoots comes last
   * because it removes entries from ruleTable.
   */
  void buildModule(Document doc) throws MkRelaxException {
    Element root = doc.getDocumentElement();

    setupModule(root);
    prepareTables(root);

    setupInterface(root);

    // includeModules have to be setup before setupElementRules call
    includeModules(root);

    setupElementRules(root);
    setupHedgeRules(root);
    setupAttPools(root);

    findRoots();
  }

  /**
   * Each include's moduleLocation is required. In reloading mode the old included module is found
   * by an exact match of its filename against the location string. If that module is missing from
   * reloadEntries, it is rebuilt from its stored text and the disk load is skipped. Otherwise, and
   * in normal mode, the module is loaded from the file that transCanonicalPath resolves.
   */
  void includeModules(Element root) throws MkRelaxException {
    Element[] elms = getElementsByTagName(root, "include");
    for (int i = 0; i < elms.length; i++) {
      String path = elms[i].getAttribute("moduleLocation");
      if (StringUtil.isNull(path)) {
        throwException(format("ModuleLocationIsNull{0}", elms[i]));
      }
      // reloading
      if (oldModule != null) {
        ModuleModel oldMod = getOldModuleByLocation(path);
        if (oldMod == null) {
          throwException(format("Module object has gone! : {0}", path));
        }
        if (reloadEntries != null && !(reloadEntries.contains(oldMod))) {
          moduleModel.addIncludeModule(getModuleWithReloading(oldMod, reloadEntries));
          MainApp.getAppContext().getMonitor().debug("READER : rebuild module [" + path + "]");
          continue;
        }
      }
      try {
        moduleModel.addIncludeModule(ModuleModel.loadModuleFromRelax(transCanonicalPath(path)));
        MainApp.getAppContext().getMonitor().debug("READER : loaded from [" + path + "]");
      } catch (IOException ioe) {
        throwException(ioe.getMessage());
      }
    }
  } // includeModules

  /**
   * Compares the stored filename with the raw moduleLocation text, so the two must be written the
   * same way. When nothing matches, the exception is thrown here.
   */
  ModuleModel getOldModuleByLocation(String path) throws MkRelaxException {
    ModuleModel[] models = oldModule.getIncludeModules();
    for (int i = 0; i < models.length; i++) {
      if (models[i].getModuleFilename().equals(path)) {
        return models[i];
      }
    }
    throwException("Module not found : " + path);
    return null;
  }

  /**
   * The debug line reads the previous path before it is replaced. A null or empty path falls back
   * to the working directory.
   */
  void setCurrentPath(String newPath) {
    MainApp.getAppContext().getMonitor().debug("SetCurrentPath:" + newPath + " (<-" + getCurrentPath() + ")");
    if (StringUtil.isNull(newPath)) {
      curPath = System.getProperty("user.dir");
    } else {
      curPath = newPath;
    }
  }

  String getCurrentPath() {
    if (StringUtil.isNull(curPath)) {
      return System.getProperty("user.dir");
    } else {
      return curPath;
    }
  }

  /**
   * For a bare filename such as "main.rlx", File.getParent returns null, and File(null, child)
   * then resolves the child against the working directory.
   */
  String getCurrentParentPath() {
    if (StringUtil.isNull(curPath)) {
      return System.getProperty("user.dir");
    } else {
      File f = new File(curPath);
      return f.getParent();
    }
  }

  /**
   * A path that exists as given, relative to the working directory, wins. Otherwise it is tried
   * beside the current module, so with curPath "/a/main.rlx" an include of "sub.rlx" becomes
   * "/a/sub.rlx". If neither exists, the exception is thrown and the final return is not reached.
   */
  String transCanonicalPath(String path) throws MkRelaxException {
    File f = new File(path);
    if (f.exists()) {
      return path;
    } else {
      File f2 = new File(getCurrentParentPath(), path);
      if (f2.exists()) {
        return f2.getPath();
      } else {
        throwException(format("ModuleFile{0}NotFound", path));
      }
    }
    return null;
  }

  /**
   * Four passes over direct children of the root. The first pass maps each elementRule by label
   * and by role to one shared ObjectModel. The role lookup throws when a rule has neither a role
   * attribute nor an embedded tag that expandTag turned into one. Because tags are handled only
   * after all rules, a tag may come before its rule in the document. A tag whose role matches no
   * rule's role is rejected in getObjectByRole.
   */
  void prepareTables(Element root) throws MkRelaxException {
    Element[] elms = getElementsByTagName(root, "elementRule");
    for (int i = 0; i < elms.length; i++) {
      String label = getLabelOfElement(elms[i]);
      ObjectModel object = ElementUtil.getObject(moduleModel, label);
      ruleTable.put(getLabelOfElement(elms[i]), object);
      tagTable.put(getRoleOfElement(elms[i]), object);
    }

    elms = getElementsByTagName(root, "tag");
    for (int i = 0; i < elms.length; i++) {
      String role = getRoleOfTag(elms[i]);
      tagNodeTable.put(role, elms[i]);
      ObjectModel object = getObjectByRole(role);
      object.setTagName(getNameOfTag(elms[i]));
    }

    elms = getElementsByTagName(root, "attPool");
    for (int i = 0; i < elms.length; i++) {
      String role = getRoleOfAttPool(elms[i]);
      AttributePoolModel model = ElementUtil.getAttributePool(role);
      attPoolTable.put(role, model);
    }

    elms = getElementsByTagName(root, "hedgeRule");
    for (int i = 0; i < elms.length; i++) {
      String label = getLabelOfHedgeRule(elms[i]);
      hedgeRuleTable.put(label, ElementUtil.getHedgeRule(moduleModel, label));
    }
  } // prepareTables

  /**
   * The root element's attributes are read as plain strings; a missing attribute gives the empty
   * string, as DOM getAttribute returns.
   */
  void setupModule(Element root) throws MkRelaxException {
    moduleModel = ModuleModel.createNewModule();
    moduleModel.setModuleVersion(root.getAttribute("moduleVersion"));
    moduleModel.setRelaxCoreVersion(root.getAttribute("relaxCoreVersion"));
    moduleModel.setTargetNameSpace(root.getAttribute("targetNamespace"));
    // This is the same call as at the top of this method. Only the last value sticks, and both read
    // the same attribute.
    moduleModel.setModuleVersion(root.getAttribute("moduleVersion"));
    moduleModel.setModuleFilename(getCurrentPath());
    moduleModel.setModuleComment(getDocumentation(root));
  }

  /**
   * Exports are marked on the shared ObjectModel instances, so the flag also holds for the objects
   * later filled by setupElementRules.
   */
  void setupInterface(Element root) throws MkRelaxException {
    pathStack.push("interface");

    // if not found, returns empty array
    Element[] interfaceElms = getElementsByTagName(root, "interface");

    // only the first interface tag is used
    if (interfaceElms != null && interfaceElms.length > 0) {

      Element[] expElms = getElementsByTagName(interfaceElms[0], "export");
      for (int i = 0; i < expElms.length; i++) {
        String label = expElms[i].getAttribute("label");
        ObjectModel exportedObject = getObjectByLabel(label);
        // if there is no object that has found label, exception will be thrown.
        exportedObject.setExportable(true);
      }
    }

    pathStack.pop();
  }

  /**
   * Both the annotation and the appinfo element are taken as the first matching direct child only.
   */
  String getAppinfo(String appinfoName, Element node) {
    String appVal = getAnnotationTag(node, "appinfo");
    if (StringUtil.isNull(appVal)) {
      return null;
    }
    // The value is kept only when the text starts with appinfoName. The prefix is then removed by
    // length, for example "xy:abc" with "xy:" gives "abc".
    if (!appVal.startsWith(appinfoName)) {
      return null;
    } else {
      return appVal.substring(appinfoName.length());
    }
  }

  String getDocumentation(Element node) {
    return getAnnotationTag(node, "documentation");
  }

  /**
   * Returns the value of the first child node, which is the text for plain text content. If that
   * first child is an element, DOM gives null, and leading comments or mixed text are not joined.
   */
  private String getAnnotationTag(Element node, String tagName) {
    Element[] annotations = getElementsByTagName(node, "annotation");
    if (annotations == null || annotations.length == 0) {
      return null;
    }
    Element[] childElms = getElementsByTagName(annotations[0], tagName);
    if (childElms == null || childElms.length <= 0) {
      return null;
    }
    if (childElms[0].getFirstChild() == null) {
      return null;
    }
    return childElms[0].getFirstChild().getNodeValue();
  }

  /**
   * A rule is a root if no ref in this module points to its label. Rules that are referenced are
   * removed from ruleTable before the remaining ones are added as roots, in document order.
   * ruleTable is changed by this, so no label lookup is valid afterwards.
   */
  void findRoots() {
    // remove not root objects
    String[] refArr = new String[refList.size()];
    // Labels that point into included modules are not keys of ruleTable, so removing them changes
    // nothing.
    refArr = (String[]) refList.toArray(refArr);

    for (int i = 0; i < refArr.length; i++) {
      ruleTable.remove(refArr[i]);
    }

    // add all global objects
    for (Iterator it = ruleTable.values().iterator(); it.hasNext();) {
      ObjectModel object = (ObjectModel) it.next();
      moduleModel.addRootObject(object);
    }
  }

  /**
   * A rule with a type attribute is treated as a data element and its content children are not
   * read. Either way, the attributes come from the tag whose role matches the rule's role.
   */
  void setupElementRules(Element root) throws MkRelaxException {
    pathStack.push("elementRules");
    Element[] elms = getElementsByTagName(root, "elementRule");
    for (int i = 0; i < elms.length; i++) {
      ObjectModel object = getObjectByLabel(getLabelOfElement(elms[i]));
      object.setComment(getDocumentation(elms[i]));
      String type = elms[i].getAttribute("type");
      if (!StringUtil.isNull(type)) {
        object.setType(type);
      } else {
        setupElements(elms[i], object);
      }
      setupAttributes(elms[i], object);
    }
    pathStack.pop();
  } // setupElementRules

  /**
   * A hedge rule is registered with the module before its content is filled, using the same
   * instance created in prepareTables.
   */
  void setupHedgeRules(Element root) throws MkRelaxException {
    pathStack.push("hedgeRules");
    Element[] elms = getElementsByTagName(root, "hedgeRule");
    for (int i = 0; i < elms.length; i++) {
      HedgeRuleElementModel hedgeRule = getHedgeRuleByLabel(getLabelOfHedgeRule(elms[i]));
      hedgeRule.setComment((getDocumentation(elms[i])));
      moduleModel.addHedgeRule(hedgeRule);
      setupHedgeElement(elms[i], hedgeRule);
    }
    pathStack.pop();
  } // setupHedgeRules

  /**
   * Only the first mixed child is used. A MixedModel is attached to the operation and receives the
   * mixed element's content, so the content is nested one level down; without mixed the node's own
   * children are the content.
   */
  void setupElements(Element node, ElementOperation operation) throws MkRelaxException {
    Element[] mixedElms = getElementsByTagName(node, "mixed");
    if (mixedElms != null && mixedElms.length > 0) {
      pathStack.push("mixed");
      MixedModel mixed = ElementUtil.getMixed(moduleModel);
      operation.addOpElements(ElementUtil.toArray(mixed));
      setupHedgeElement(mixedElms[0], mixed);
      pathStack.pop();
    } else {
      setupHedgeElement(node, operation);
    }
  }

  /**
   * The model for each child is attached to the operation before its own children are filled, so
   * the tree keeps document order. Child tags not matched here, such as annotation, are skipped
   * without error. The index in each breadcrumb counts all element children, annotations included.
   */
  void setupHedgeElement(Element node, ElementOperation operation) throws MkRelaxException {
    Element[] childNodes = getChildElements(node);
    if (childNodes == null && childNodes.length == 0) {
      return;
    }
    for (int i = 0; i < childNodes.length; i++) {
      if (childNodes[i].getTagName().equals("ref")) {
        pathStack.push("ref[" + i + "]");
        String refLabel = childNodes[i].getAttribute("label");
        ObjectModel refedObject = getObjectByLabel(refLabel);
        RefElementModel ref = ElementUtil.getRef(moduleModel, refedObject);
        // Recording the label here is what keeps a referenced rule out of the roots in findRoots;
        // hedgeRef labels are not recorded.
        refList.add(refLabel);
        setupOccurs(childNodes[i], ref);
        operation.addOpElements(ElementUtil.toArray(ref));
        pathStack.pop();
      } else if (childNodes[i].getTagName().equals("hedgeRef")) {
        pathStack.push("hedgeRef[" + i + "]");
        String refLabel = childNodes[i].getAttribute("label");
        HedgeRuleElementModel refedHedgeRule = getHedgeRuleByLabel(refLabel);
        HedgeRefElementModel hedgeRef = ElementUtil.getHedgeRef(moduleModel, refedHedgeRule);
        setupOccurs(childNodes[i], hedgeRef);
        operation.addOpElements(ElementUtil.toArray(hedgeRef));
        pathStack.pop();
      } else if (childNodes[i].getTagName().equals("none")) {
        // none and empty take no occurs attribute here.
        operation.addOpElements(ElementUtil.toArray(ElementUtil.getNone(moduleModel)));
      } else if (childNodes[i].getTagName().equals("empty")) {
        operation.addOpElements(ElementUtil.toArray(ElementUtil.getEmpty(moduleModel)));
      } else if (childNodes[i].getTagName().equals("choice")) {
        pathStack.push("choice[" + i + "]");
        ChoiceElementModel choice = ElementUtil.getChoice(moduleModel);
        setupOccurs(childNodes[i], choice);
        operation.addOpElements(ElementUtil.toArray(choice));
        setupHedgeElement(childNodes[i], choice);
        pathStack.pop();
      } else if (childNodes[i].getTagName().equals("sequence")) {
        pathStack.push("sequence[" + i + "]");
        SequenceElementModel sequence = ElementUtil.getSequence(moduleModel);
        setupOccurs(childNodes[i], sequence);
        operation.addOpElements(ElementUtil.toArray(sequence));
        setupHedgeElement(childNodes[i], sequence);
        pathStack.pop();
      }
    }
  } // setupHedgeElement

  /**
   * An absent occurs leaves the model's own default in place.
   */
  void setupOccurs(Element node, AbstractElementModel ope) {
    if (!StringUtil.isNull(node.getAttribute("occurs"))) {
      ope.setOccurs(node.getAttribute("occurs"));
    }
  }

  void setupAttributes(Element node, ObjectModel object) throws MkRelaxException {
    pathStack.push(object.getTagName() + "(tag)");
    // Looks up the top-level tag element by the rule's role, the same pairing that prepareTables
    // made in tagTable.
    AttributeModel[] attArr = getAttributes((Element) tagNodeTable.get(getRoleOfElement(node)));
    for (int i = 0; i < attArr.length; i++) {
      object.addAttribute(attArr[i]);
    }
    pathStack.pop();
  }

  void setupAttPools(Element root) throws MkRelaxException {
    pathStack.push("attPools");
    Element[] attPoolElms = getElementsByTagName(root, "attPool");
    for (int i = 0; i < attPoolElms.length; i++) {
      // The pool instance comes from attPoolTable, so refs to this role that were resolved earlier
      // in setupAttributes point at the same object that receives these attributes now.
      AttributePoolModel attPool = getAttPoolByRole(getRoleOfAttPool(attPoolElms[i]));
      attPool.setComment(getDocumentation(attPoolElms[i]));
      moduleModel.addAttributePool(attPool);
      AttributeModel[] atts = getAttributes(attPoolElms[i]);
      for (int j = 0; j < atts.length; j++) {
        attPool.addAttribute(atts[j]);
      }
    }
    pathStack.pop();
  } // setupAttPools

  // return AttributeModel[]
  AttributeModel[] getAttributes(Element node) throws MkRelaxException {
    // Concrete attributes come first, then attribute-pool refs, each group in document order. name
    // and type are mandatory. Only the absence of required is acted on: it sets required to false,
    // and a present value is not read.
    List ret = new ArrayList();
    Element[] attElms = getElementsByTagName(node, "attribute");
    for (int i = 0; i < attElms.length; i++) {
      String name = attElms[i].getAttribute("name");
      String type = attElms[i].getAttribute("type");
      String required = attElms[i].getAttribute("required");

      if (StringUtil.isNull(name)) {
        throwException(format("NameNotFound{0}", attElms[i]));
      }
      if (StringUtil.isNull(type)) {
        throwException(format("TypeNotFound{0}", attElms[i]));
      }
      ConcreteAttributeModel attribute = ElementUtil.getAttribute(name);
      attribute.setType(type);
      if (StringUtil.isNull(required)) {
        attribute.setRequired(false);
      }
      attribute.setComment(getDocumentation(attElms[i]));
      ret.add(attribute);
    }
    Element[] attRefs = getElementsByTagName(node, "ref");
    for (int i = 0; i < attRefs.length; i++) {
      String role = attRefs[i].getAttribute("role");
      ret.add(ElementUtil.getAttributeRef(getAttPoolByRole(role)));
    }
    AttributeModel[] retArr = new AttributeModel[ret.size()];
    return (AttributeModel[]) ret.toArray(retArr);
  }

  /**
   * An elementRule may name itself by label or, failing that, by role; either way the result is
   * the key in ruleTable.
   */
  String getLabelOfElement(Element node) throws MkRelaxException {
    String ret = node.getAttribute("label");
    if (StringUtil.isNull(ret)) {
      ret = node.getAttribute("role"); // role is accepted as well
    }
    if (StringUtil.isNull(ret)) {
      throwException(format("RoleNotFound{0}", node));
    }
    return ret;
  }

  String getRoleOfElement(Element node) throws MkRelaxException {
    String ret = node.getAttribute("role");
    if (StringUtil.isNull(ret)) {
      throwException(format("RoleNotFound{0}", node));
    }
    return ret;
  }

  String getNameOfTag(Element node) throws MkRelaxException {
    String name = node.getAttribute("name");
    if (StringUtil.isNull(name)) {
      throwException(format("NameNotFound{0}", node));
    }
    return name;
  }

  /**
   * A tag without a role uses its name as the role, so a tag with name "item" pairs with a rule
   * whose role is "item".
   */
  String getRoleOfTag(Element node) throws MkRelaxException {
    String role = node.getAttribute("role");
    if (StringUtil.isNull(role)) {
      role = node.getAttribute("name");
    }
    if (StringUtil.isNull(role)) {
      throwException(format("NameNotFound{0}", node));
    }
    return role;
  }

  String getRoleOfAttPool(Element node) throws MkRelaxException {
    String role = node.getAttribute("role");
    if (StringUtil.isNull(role)) {
      throwException(format("RoleNotFound{0}", node));
    }
    return role;
  }

  String getLabelOfHedgeRule(Element node) throws MkRelaxException {
    String label = node.getAttribute("label");
    if (StringUtil.isNull(label)) {
      throwException(format("LabelNot{0}Found", node));
    }
    return label;
  }

  ObjectModel getObjectByRole(String role) throws MkRelaxException {
    ObjectModel op = (ObjectModel) tagTable.get(role);
    if (op == null)
      throwException(format("ElementTag{0}NotFound", role));
    return op;
  }

  /**
   * Local rules come first, then each included module in include order, returning the first match.
   * The included fallback works only after includeModules has run.
   */
  ObjectModel getObjectByLabel(String label) throws MkRelaxException {
    ObjectModel op = (ObjectModel) ruleTable.get(label);
    if (op == null)
      op = getObjectByLabelFromIncluded(label);
    if (op == null)
      throwException(format("ElementRule{0}NotFound", label));
    return op;
  }

  ObjectModel getObjectByLabelFromIncluded(String label) {
    ModuleModel[] includes = moduleModel.getIncludeModules();
    for (int i = 0; i < includes.length; i++) {
      ObjectModel ret = includes[i].getObjectByLabel(label);
      if (ret != null)
        return ret;
    }
    return null;
  }

  HedgeRuleElementModel getHedgeRuleByLabel(String label) throws MkRelaxException {
    HedgeRuleElementModel op = (HedgeRuleElementModel) hedgeRuleTable.get(label);
    if (op == null)
      op = getHedgeRuleByLabelFromIncluded(label);
    if (op == null)
      throwException(format("HedgeRule{0}NotFound", label));
    return op;
  }

  HedgeRuleElementModel getHedgeRuleByLabelFromIncluded(String label) {
    ModuleModel[] includes = moduleModel.getIncludeModules();
    for (int i = 0; i < includes.length; i++) {
      HedgeRuleElementModel ret = includes[i].getHedgeRuleByLabel(label);
      if (ret != null)
        return ret;
    }
    return null;
  }

  AttributePoolModel getAttPoolByRole(String role) throws MkRelaxException {
    AttributePoolModel op = (AttributePoolModel) attPoolTable.get(role);
    if (op == null)
      op = getAttPoolByRoleFromIncluded(role);
    if (op == null)
      throwException(format("AttPool{0}NotFound", role));
    return op;
  }

  AttributePoolModel getAttPoolByRoleFromIncluded(String role) {
    ModuleModel[] includes = moduleModel.getIncludeModules();
    for (int i = 0; i < includes.length; i++) {
      AttributePoolModel ret = includes[i].getAttributePoolByRole(role);
      if (ret != null)
        return ret;
    }
    return null;
  }

  // can do nested expand.
  void expandRelax(Document doc) throws MkRelaxException {
    Element root = doc.getDocumentElement();

    // first:expand children element

    // in element, do expandElement
    Element[] elementRules = getElementsByTagName(root, "elementRule");
    for (int i = 0; i < elementRules.length; i++) {
      expandElementGen(doc, root, elementRules[i]);
    }
    // in hedgeRule, do expandElement
    Element[] hedgeRules = getElementsByTagName(root, "hedgeRule");
    for (int i = 0; i < hedgeRules.length; i++) {
      expandElementGen(doc, root, hedgeRules[i]);
    }

    // second:expand children tag

    Element[] allElementRules = getElementsByTagName(root, "elementRule");
    for (int i = 0; i < allElementRules.length; i++) {
      Element[] tagArray = getElementsByTagName(allElementRules[i], "tag");
      if (tagArray.length > 0) {
        // Only the first nested tag of a rule is moved; any further tag stays inside the rule.
        expandTag(doc, root, allElementRules[i], tagArray[0]);
      }
    }
  } // expandRelax

  /**
   * The new tag takes the rule's label as its name when it has none. A role unique among tags and
   * attPools is given to both the new tag and the rule, which pairs them later in prepareTables.
   * Only attribute and ref children are copied, and any other child raises WrongTag. Each
   * attribute's documentation is copied into a fresh annotation, even when that text is null.
   */
  void expandTag(Document doc, Element root, Element eRule, Element eTag) throws MkRelaxException {
    Element newTag = doc.createElement("tag");

    // name
    if (StringUtil.isNull(eTag.getAttribute("name"))) {
      newTag.setAttribute("name", getLabelOfElement(eRule));
    } else {
      newTag.setAttribute("name", eTag.getAttribute("name"));
    }

    // role
    String role = getUniqueRole(root, getLabelOfElement(eRule));

    newTag.setAttribute("role", role);
    eRule.setAttribute("role", role);

    // restore children tag
    Element[] children = getChildElements(eTag);
    for (int i = 0; i < children.length; i++) {
      Element newNode = null;
      if (children[i].getTagName().equals("attribute")) {
        newNode = doc.createElement("attribute");
        newNode.setAttribute("name", children[i].getAttribute("name"));
        newNode.setAttribute("type", children[i].getAttribute("type"));
        if (!StringUtil.isNull(children[i].getAttribute("required"))) {
          newNode.setAttribute("required", children[i].getAttribute("required"));
        }
        appendAnnotation(doc, newNode, getDocumentation(children[i]));
      } else if (children[i].getTagName().equals("ref")) {
        newNode = doc.createElement("ref");
        newNode.setAttribute("role", children[i].getAttribute("role"));
      } else {
        throwException(format("WrongTag{0}", children[i]));
      }
      newTag.appendChild(newNode);
    }
    eRule.removeChild(eTag);
    root.appendChild(newTag);
  } // expandTag

  /**
   * Handles the rule itself and then walks into sequence, choice and mixed children. A node that
   * expandElement has already handled holds refs instead of element tags, so visiting it again
   * changes nothing.
   */
  void expandElementGen(Document doc, Element root, Element eRule) {
    expandElement(doc, root, eRule);
    Element[] children = getChildElements(eRule);
    for (int i = 0; i < children.length; i++) {
      if (children[i].getNodeName().equals("sequence") || children[i].getNodeName().equals("choice")
          || children[i].getNodeName().equals("mixed")) {
        expandElementGen(doc, root, children[i]);
      }
    }
  } // expandElementGen

  /**
   * Each direct inline element is replaced in place by a ref with a label unique across element,
   * elementRule and hedgeRule labels. A new elementRule and tag pair, using that label as its role
   * and the element's name and type, is appended to the root. Only when the node has no direct
   * inline element does the method walk down into all of its children.
   */
  void expandElement(Document doc, Element root, Element eRule) {
    Element[] inlineElements = getElementsByTagName(eRule, "element");
    if (inlineElements.length > 0) {
      // create ref
      for (int i = 0; i < inlineElements.length; i++) {
        Element newRef = doc.createElement("ref");
        String label = getUniqueLabel(root, inlineElements[i].getAttribute("name"));
        newRef.setAttribute("label", label);
        // carry occurs over to the ref
        if (!StringUtil.isNull(inlineElements[i].getAttribute("occurs"))) {
          newRef.setAttribute("occurs", inlineElements[i].getAttribute("occurs"));
        }
        // The ref takes the place of the inline element, so the order of a sequence is kept.
        eRule.insertBefore(newRef, inlineElements[i]);
        eRule.removeChild(inlineElements[i]);

        // create rule
        Element newRule = doc.createElement("elementRule");
        appendAnnotation(doc, newRule, getDocumentation(inlineElements[i]));
        newRule.setAttribute("label", label);
        newRule.setAttribute("role", label);
        newRule.setAttribute("type", inlineElements[i].getAttribute("type"));

        // create tag
        root.appendChild(newRule);
        Element newTag = doc.createElement("tag");
        newTag.setAttribute("name", inlineElements[i].getAttribute("name"));
        newTag.setAttribute("role", label);
        root.appendChild(newTag);
      }
    } else {
      // no element here; descend into children
      Element[] children = getChildElements(eRule);
      for (int i = 0; i < children.length; i++) {
        expandElement(doc, root, children[i]);
      }
    }
  } // expandElement

  /**
   * Builds annotation, then documentation, then text under newNode, which is the shape
   * getDocumentation reads back.
   */
  protected Element appendAnnotation(Document doc, Element newNode, String annoStr) {
    Element annoElm = doc.createElement("annotation");
    Node docElm = doc.createElement("documentation");
    Node txt = doc.createTextNode(annoStr);
    docElm.appendChild(txt);
    annoElm.appendChild(docElm);
    newNode.appendChild(annoElm);
    return annoElm;
  }

  // not recursive
  Element[] getElementsByTagName(Element node, String name) {
    Element[] elms = getChildElements(node);
    List ret = new ArrayList();
    for (int i = 0; i < elms.length; i++) {
      if (elms[i].getNodeName().equals(name)) {
        ret.add(elms[i]);
      }
    }
    Element[] rarr = new Element[ret.size()];
    return (Element[]) ret.toArray(rarr);
  }

  Element[] getChildElements(Node node) {
    NodeList eLists = node.getChildNodes();
    List ret = new ArrayList();
    for (int i = 0; i < eLists.getLength(); i++) {
      if (eLists.item(i) instanceof Element) {
        ret.add(eLists.item(i));
      }
    }
    Element[] rarr = new Element[ret.size()];
    return (Element[]) ret.toArray(rarr);
  }

  Document readDocumentFromFile(String path) throws MkRelaxException {
    try {
      DocumentBuilder dBuilder = getDocumentBuilder();
      return dBuilder.parse(new File(path));
    } catch (RuntimeException e) {
      throwException(MainApp.getResString("RelaxSyntaxError") + " : " + e.getMessage());
    } catch (SAXException e) {
      throwException(MainApp.getResString("XMLException") + " : " + e.getMessage());
    } catch (IOException e) {
      throwException(MainApp.getResString("RelaxIOException") + " : " + e.getMessage());
    }
    return null;
  }

  Document readDocumentFromString(String content) throws MkRelaxException {
    try {
      DocumentBuilder dBuilder = getDocumentBuilder();
      return dBuilder.parse(new InputSource(new StringReader(content)));
    } catch (RuntimeException e) {
      throwException(MainApp.getResString("RelaxSyntaxError") + " : " + e.getMessage());
    } catch (SAXException e) {
      throwException(MainApp.getResString("XMLException") + " : " + e.getMessage());
    } catch (IOException e) {
      throwException(MainApp.getResString("RelaxIOException") + " : " + e.getMessage());
    }

    return null;
  }

  DocumentBuilder getDocumentBuilder() throws MkRelaxException {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbf.newDocumentBuilder();
      dBuilder.setEntityResolver(new RELAXEntityResolver());
      return dBuilder;
    } catch (ParserConfigurationException e) {
      throwException(MainApp.getResString("ParseConfigurationException") + " : " + e.getMessage());
    }
    return null;
  }

  /**
   * Adds a counter suffix until no label in the whole tree matches. For example, if "item" is
   * taken, "item_0" is tried next, then "item_1".
   */
  String getUniqueLabel(Element root, String label) {
    String base = label;
    long postfix = 0;
    while (!isUnique(root, "element", "label", label) || !isUnique(root, "elementRule", "label", label)
        || !isUnique(root, "hedgeRule", "label", label)) {
      label = base + "_" + postfix;
      postfix += 1;
    }
    return label;
  }

  /**
   * Same suffix scheme as getUniqueLabel, checked against every attPool and tag role in the tree.
   * Once more than 20 tries have been made, a warning is logged on each further try.
   */
  String getUniqueRole(Element root, String role) {
    String base = role;
    long postfix = 0;
    while (!isUnique(root, "attPool", "role", role) || !isUnique(root, "tag", "role", role)) {
      role = base + "_" + postfix;
      postfix += 1;
      if (postfix > 20) {
        MainApp.getAppContext().getMonitor().warning("too many non-unique roles. : " + base);
      }
    }
    return role;
  }

  /**
   * Elements without the attribute give the empty string, so they only clash with an empty name.
   */
  boolean isUnique(Element root, String tag, String attr, String name) {
    Element[] all = getAllElement(root, tag);
    for (int i = 0; i < all.length; i++) {
      if (all[i].getAttribute(attr).equals(name)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Unlike the local getElementsByTagName, the DOM method searches all descendants, so rules, tags
   * and pools at any depth count toward uniqueness.
   */
  Element[] getAllElement(Element root, String tag) {
    NodeList elmLists = root.getElementsByTagName(tag);
    List elmList = new ArrayList();
    for (int i = 0; i < elmLists.getLength(); i++) {
      if (elmLists.item(i) instanceof Element) {
        elmList.add(elmLists.item(i));
      }
    }
    Element[] eArr = new Element[elmList.size()];
    eArr = (Element[]) elmList.toArray(eArr);
    return eArr;
  }

  /**
   * Writes one prefixed line per name, in this order: exports, elements, hedge rules and pools,
   * then the getAll variants of the same lists.
   */
  public static String getDumpModule(ModuleModel pModel) {
    StringBuffer ret = new StringBuffer("\n");
    ret.append("module:" + pModel.getModuleName()).append("\n");
    ret.append("filename:" + pModel.getModuleFilename()).append("\n");

    ObjectModel[] elms = null;

    elms = pModel.getExportableObjects();
    for (int i = 0; i < elms.length; i++) {
      String label = elms[i].getLabel();
      ret.append("export:" + label).append("\n");
    }

    elms = pModel.getObjects();
    for (int i = 0; i < elms.length; i++) {
      String label = elms[i].getLabel();
      ret.append("element:" + label).append("\n");
    }

    HedgeRuleElementModel[] hElms = pModel.getHedgeRules();
    for (int i = 0; i < hElms.length; i++) {
      String label = hElms[i].getLabel();
      ret.append("hedgeRule:" + label).append("\n");
    }

    AttributePoolModel[] attPool = pModel.getAttributePools();
    for (int i = 0; i < attPool.length; i++) {
      String role = attPool[i].getRole();
      ret.append("attPool:" + role).append("\n");
    }

    elms = pModel.getAllObjects();
    for (int i = 0; i < elms.length; i++) {
      String label = elms[i].getLabel();
      ret.append("allElement:" + label).append("\n");
    }

    hElms = pModel.getAllHedgeRules();
    for (int i = 0; i < hElms.length; i++) {
      String label = hElms[i].getLabel();
      ret.append("allHedgeRule:" + label).append("\n");
    }

    attPool = pModel.getAllAttributePools();
    for (int i = 0; i < attPool.length; i++) {
      String role = attPool[i].getRole();
      ret.append("allAttPool:" + role).append("\n");
    }
    return ret.toString();
  }

  /**
   * The element's text form from the DOM implementation fills the {0} slot of the message.
   */
  String format(String resourceKey, Element elm) {
    return format(resourceKey, elm.toString());
  }

  String format(String resourceKey, String str) {
    // The resource text is used as a MessageFormat pattern with the one
    // argument as {0}.
    return MessageFormat.format(MainApp.getResString(resourceKey), new String[] { str });
  }

  /**
   * Pops the whole stack from the top down and prepends each entry, so the path reads outermost
   * first. For example, the stack bottom, elementRules, sequence[0], ref[2] gives
   * "bottom>elementRules>sequence[0]>ref[2]>". The stack is left empty, so the size check in
   * setupModuleCommon is never reached on this path.
   */
  void throwException(String message) throws MkRelaxException {
    String pathStr = "";
    while (pathStack.size() > 0) {
      pathStr = pathStack.pop() + ">" + pathStr;
    }
    pathStr = "\n [error path : " + pathStr + "]";
    throw new MkRelaxException(message + pathStr);
  }

  /**
   * Serializes with indenting through the Xerces serializer; an IOException from the StringWriter
   * is rethrown unchecked.
   */
  public static String document2string(Document doc) {
    StringWriter sw = new StringWriter();
    OutputFormat format = new OutputFormat(doc);
    format.setIndenting(true);
    BaseMarkupSerializer serializer = new XMLSerializer(sw, format);
    try {
      serializer.serialize(doc);
    } catch (IOException e) {
      throw new RuntimeException("IOException? : " + e.getMessage());
    }
    return sw.toString();
  }

  /**
   * Reads the module named by the first argument and prints its RELAX text and the debug dump; any
   * failure is printed as a stack trace.
   */
  public static void main(String[] args) {
    try {
      ModuleModel model = RelaxReader.getModuleFromFile(args[0]);
      System.out.println(model.getRelax());
      System.out.println(RelaxReader.getDumpModule(model));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

} // RelaxReader
