/*
 * Drives a Visitor over one ModuleModel: startVisitor calls start, walks each root object and,
 * when enabled, each hedge rule, then calls end. Objects are reached from roots and through refs,
 * and content nodes are dispatched to enter/exit or single callbacks in model order. objectStack
 * holds the objects and hedge rules on the current path and encounteredObjects every object met so
 * far; with the visitor's getAllowedNestedLoop and isOnlyFirstContact they decide when a repeated
 * or recursive object is skipped. Each static helper builds a fresh center per module, so this
 * state never spans modules.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.util.ArrayList;
import java.util.Stack;

public class VisitorCenter{

    ModuleModel         module;
    Visitor             visitor;
    int                 loop=0;
    Stack               objectStack              = new Stack();
    boolean             traverseObject           = true;
    boolean             traverseHedgeRule        = false;
    /**
     * When true, objects and hedge rules whose parent module is not this module are skipped.
     */
    boolean             insideOnly               = false;
    /**
     * An object is recorded on first contact, even if the loop checks in object then skip it.
     */
    ArrayList           encounteredObjects       = new ArrayList();
    
    
    /**
     * traverse all modules.
     * 全モジュールをトラバースする便利メソッド。
     */
    public static Visitor traverseObjectAroundAllModules(ModuleModel module,Visitor visitor){
        // Walks the given module, then each module from its getIncludeModules with the same
        // visitor, so start and end run once per module; includes of included modules are not
        // walked here.
        traverseObject(module,visitor);
        ModuleModel[] modules = module.getIncludeModules();
        for(int i=0; i < modules.length; i++){
            traverseObject(modules[i],visitor);
        }
        return visitor;
    }

    public static Visitor traverseHedgeRuleAroundAllModules(ModuleModel module,Visitor visitor){
        traverseHedgeRule(module,visitor);
        ModuleModel[] modules = module.getIncludeModules();
        for(int i=0; i < modules.length; i++){
            traverseHedgeRule(modules[i],visitor);
        }
        return visitor;
    }
    
    public static Visitor traverseAllAroundModules(ModuleModel module,Visitor visitor){
        traverseAll(module,visitor);
        ModuleModel[] modules = module.getIncludeModules();
        for(int i=0; i < modules.length; i++){
            traverseAll(modules[i],visitor);
        }
        return visitor;
    }

    /**
     * Default flags: objects only, no hedge rules, objects from other modules followed.
     */
    public static Visitor traverseObject(ModuleModel module,Visitor visitor){
        new VisitorCenter(module,visitor).startVisitor();
        return visitor;
    }   
    public static Visitor traverseHedgeRule(ModuleModel module,Visitor visitor){
        new VisitorCenter(module,visitor,false,true,false).startVisitor();
        return visitor;
    }
    public static Visitor traverseAll(ModuleModel module,Visitor visitor){
        new VisitorCenter(module,visitor,true,true,false).startVisitor();
        return visitor;
    }
    /**
     * Both passes, restricted to objects and hedge rules owned by this module.
     */
    public static Visitor traverseAllInsideObjects(ModuleModel module,Visitor visitor){
        new VisitorCenter(module,visitor,true,true,true).startVisitor();
        return visitor;
    }
    
    protected VisitorCenter(ModuleModel module,Visitor visitor,boolean traverseObject,boolean traverseHedgeRule,boolean insideOnly){
        loop                       = visitor.getAllowedNestedLoop();
        this.module                = module;
        this.visitor               = visitor;
        this.traverseObject        = traverseObject;
        this.traverseHedgeRule     = traverseHedgeRule;
        this.insideOnly            = insideOnly;
    }
    protected VisitorCenter(ModuleModel module,Visitor visitor){
        this(module,visitor,true,false,false);
    }
    
    protected void startVisitor(){
        // Objects are walked before hedge rules, so a visitor sees every root's tree before any
        // hedgeRuleEnter.
        visitor.start(module);
        
        if(traverseObject){
            ObjectModel[] roots = module.getRootObjects();
            for(int i=0; i < roots.length; i++){
                MainApp.getAppContext().getMonitor().debugStackTrace("VISITOR:root>"+roots[i].getLabel());
                root(roots[i]);
            }
        }
        if(traverseHedgeRule){
            HedgeRuleElementModel[] hedgeRules = module.getHedgeRules();
            for(int i=0;i<hedgeRules.length;i++){
                hedgeRuleRoot(hedgeRules[i]);
            }
        }
        visitor.end(module);
    }
    protected void hedgeRuleRoot(HedgeRuleElementModel hrem){
        hedgeRule(hrem);
    }
    protected void hedgeRule(HedgeRuleElementModel hrem){
        if(hrem == null) return;
        if(insideOnly && hrem.getParentModule() != module) return;
        
        visitor.hedgeRuleEnter(hrem);
        objectStack.push(hrem);
        
        AbstractHedgeModel aem = hrem.getElement();
        if(aem != null){
            if(  aem  instanceof AbstractHedgeModel  )
                hedge(  aem  );
            else
                throw new InternalError("No such element ["+aem+"]");
        }
        
        objectStack.pop();
        visitor.hedgeRuleExit(hrem);
    }
    
    protected void root(ObjectModel rootObject){
        // A null root is an error here, unlike object, which ignores a null ref target.
        if(rootObject == null) throw new InternalError("Root object is null!");
        visitor.root(rootObject);
        object(rootObject);
    }

    protected void object(ObjectModel om){
        if(om == null) return;
        if(insideOnly && om.getParentModule() != module) return;
        
        // With isOnlyFirstContact, any object met before is skipped; otherwise the first contact
        // is only recorded.
        if(encounteredObjects.contains(om)){
            if(visitor.isOnlyFirstContact()) return;
        }else{
            encounteredObjects.add(om);
        }
        
        // An object already on the path means recursion; with a limit of zero or less it is never
        // re-entered, which keeps self-referring models finite.
        if(objectStack.contains(om)){
            if(visitor.getAllowedNestedLoop()<=0) return;
        }
        
        int depth = countObjectNum(om);
        
        // depth counts the object's copies already on the path: with a limit of 2, the first
        // recursion enters at depth 1 and the second, at depth 2, is skipped.
        if(visitor.getAllowedNestedLoop() > 0){
            if(depth >= visitor.getAllowedNestedLoop()) return;
        }
        
        // Content walked between this push and the pop sees om on the path, which is how refs
        // leading back to it are detected.
        objectStack.push(om);
        
        visitor.objectEnter(om, depth);
        
        // Content is either a MixedModel or a hedge; any other class throws InternalError.
        ElementModel el = om.getElement();
        if(el != null){
            if(  el  instanceof MixedModel  )
                mixed(  (MixedModel)  el  );
            else if(  el  instanceof AbstractHedgeModel  )
                hedge(  (AbstractHedgeModel)  el  );
            else
                throw new InternalError("No such element ["+el+"]");
        }

        objectStack.pop();

        visitor.objectExit(om);
    }

    /**
     * Counts copies of om on the path by identity; e.g. path [A, B, A] gives 2 for A, and an
     * object not on the path gives 0.
     */
    int countObjectNum(ObjectModel om){
        if(objectStack.contains(om)){
            int num=0;
            for(int i=0;i<objectStack.size();i++){
                if(objectStack.get(i) == om)
                    num++;
            }
            return num;
        }else{
            return 0;
        }
    }
    
    /**
     * Dispatches by concrete class; null is ignored and an unlisted subclass of AbstractHedgeModel
     * throws InternalError.
     */
    protected void hedge(AbstractHedgeModel aem){
        if(aem == null) return;
        
        if(aem instanceof NoneElementModel)
            none((NoneElementModel)aem);
        else if(aem instanceof EmptyElementModel)
            empty((EmptyElementModel)aem);
        else if(aem instanceof ChoiceElementModel)
            choice((ChoiceElementModel)aem);
        else if(aem instanceof SequenceElementModel)
            sequence((SequenceElementModel)aem);
        else if(aem instanceof HedgeRefElementModel)
            hedgeRef((HedgeRefElementModel)aem);
        else if(aem instanceof RefElementModel)
            ref((RefElementModel)aem);
        else
            throw new InternalError("No such element ["+aem+"]");        
    }
    
    /**
     * mixed holds a single hedge, walked between mixedEnter and mixedExit.
     */
    protected void mixed(MixedModel mx){
        visitor.mixedEnter(mx);
        hedge(mx.getElement());
        visitor.mixedExit(mx);
    }
    
    protected void none(NoneElementModel none){
        visitor.none(none);
    }
    
    protected void empty(EmptyElementModel empty){
        visitor.empty(empty);
    }
    
    protected void choice(ChoiceElementModel choice){
        visitor.choiceEnter(choice);
        AbstractHedgeModel[] aems = choice.getElements();
        // Children are visited in array order between choiceEnter and choiceExit; sequence does
        // the same.
        for(int i=0;i<aems.length;i++){
            hedge(aems[i]);
        }
        visitor.choiceExit(choice);
    }

    protected void sequence(SequenceElementModel sequence){
        visitor.sequenceEnter(sequence);
        AbstractHedgeModel[] aems = sequence.getElements();
        for(int i=0;i<aems.length;i++){
            hedge(aems[i]);
        }
        visitor.sequenceExit(sequence);
    }
    
    /**
     * call the hedge rules(relax namespace rules).
     */
    protected void hedgeRef(HedgeRefElementModel href){
        // Only reports the reference; the named hedge rule is walked by the hedge-rule pass, not
        // from here.
        visitor.hedgeRef(href);
    }

    protected void ref(RefElementModel ref) {
        // The visitor sees the ref before its target is visited, so it can prepare for the
        // objectEnter that may follow; the target then faces every skip rule in object.
        visitor.ref(ref);
        object(ref.getAt());
    }
}
// ;;; Local Variables:
// ;;; mode: java
// ;;; coding: utf-8-dos
// ;;; End:
