/*
 * Gives every Visitor callback an empty body, so a subclass overrides only the events it needs; by
 * default objects on the current path are not re-entered and repeated contacts are visited. The
 * two-argument objectEnter forwards to the one-argument form, so subclasses that ignore depth can
 * override that one instead.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

/**
 * performing defaults.
 */
public abstract class VisitorClass implements Visitor{

    public int getAllowedNestedLoop(){ return 0;}
    public boolean isOnlyFirstContact() { return false; }
    
    public void start(ModuleModel module){}
    public void end(ModuleModel module){}
    
    public void root(ObjectModel rootObject){}

    public void objectEnter(ObjectModel om,int depth) { objectEnter(om); }
    public void objectEnter(ObjectModel om) {}
    
    
    public void hedgeRuleEnter(HedgeRuleElementModel hrm){}
    public void hedgeRuleExit (HedgeRuleElementModel hrm){}

    
    public void objectExit(ObjectModel om){}

    public void mixedEnter(MixedModel mx){}
    public void mixedExit(MixedModel mx){}
    
    public void none(NoneElementModel none){}

    public void empty(EmptyElementModel empty){}
    
    public void choiceEnter(ChoiceElementModel choice){}
    public void choiceExit(ChoiceElementModel choice){}
    
    public void sequenceEnter(SequenceElementModel sequence){}
    public void sequenceExit(SequenceElementModel sequence){}

    public void hedgeRef(HedgeRefElementModel href){}
    
    public void ref(RefElementModel ref){}
}
// ;;; Local Variables:
// ;;; mode: java
// ;;; coding: utf-8-dos
// ;;; End:
