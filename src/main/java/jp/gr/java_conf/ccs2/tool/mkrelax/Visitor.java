/*
 * Callbacks a VisitorCenter fires while walking a module: start and end bracket the walk, root
 * precedes each root object, and each Enter/Exit pair brackets the callbacks for that node's
 * content, while none, empty, hedgeRef and ref are single events and ref is followed by a visit of
 * its target object. getAllowedNestedLoop and isOnlyFirstContact are read by VisitorCenter to
 * decide whether recursive or repeated objects are skipped.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

public interface Visitor {
    
    public int getAllowedNestedLoop();
    public boolean isOnlyFirstContact();
    
    public void start(ModuleModel module);
    public void end(ModuleModel module);
    
    public void root(ObjectModel rootObject);
    
    public void objectEnter(ObjectModel om,int depth);
    public void objectExit(ObjectModel om);
    
    public void hedgeRuleEnter(HedgeRuleElementModel hrm);
    public void hedgeRuleExit (HedgeRuleElementModel hrm);

    public void mixedEnter(MixedModel mx);
    public void mixedExit(MixedModel mx);
    
    public void none(NoneElementModel none);

    public void empty(EmptyElementModel empty);
    
    public void choiceEnter(ChoiceElementModel choice);
    public void choiceExit(ChoiceElementModel choice);
    
    public void sequenceEnter(SequenceElementModel sequence);
    public void sequenceExit(SequenceElementModel sequence);
    
    public void hedgeRef(HedgeRefElementModel href);
    
    public void ref(RefElementModel ref);
}
// ;;; Local Variables:
// ;;; mode: java
// ;;; coding: utf-8-dos
// ;;; End:
