package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.java_conf.ccs2.util.StringUtil;

/***
 * ドキュメントのモデルをあらわします。
 * データ構造の持ち方として、
 * 要素を表すObjectと、
 * 要素定義の{content}部を現わすことになるElementModelに分離しました。
 * そうすることでRefが実現できるようになる上、
 * AbstractHedgeModelやAbstractElementModelを使ったアルゴリズムを使う際にも柔軟性が増します。
 */
public class ModuleModel implements ElementOperation, Serializable {
	/**
	 * Changing this value makes previously serialized modules unreadable.
	 */
	static final long serialVersionUID = 2505549755525109268L;
	//テンプレートリスト
	private List attributePools = new ArrayList();
	//ルールリスト
	private List hedgeRules = new ArrayList();
	//ドキュメントのトップレベルに置かれるオブジェクトリスト
	private List objects = new ArrayList();
	//includeするモジュール
	private List includedModules = new ArrayList();

	//モジュールのファイル名
	private String moduleFilename;
	//対象namespace
	private String targetNameSpace;
	//モジュールのコメント
	private String moduleComment;
	//モジュールのバージョン
	private String moduleVersion;
	//RELAXCoreのバージョン
	private String relaxCoreVersion = "1.0";
	//シリアライズ対象にならない。
	private transient boolean modifiedFlag = false;


	/***
	 * 空のModuleModelを生成します。
	 * @param moduleComment モジュールの説明文
	 * @param targetNameSpace 対象ネームスペース
	 * @param moduleVersion モジュールのバージョン
	 */
	public ModuleModel(String moduleComment, String targetNameSpace, String moduleVersion){
		//バージョンをセット
		setModuleVersion(moduleVersion);
		//説明文をセット
		setModuleComment(moduleComment);
		//対象ネームスペースをセット
		setTargetNameSpace(targetNameSpace);
	}

	/**
	 * A module is its own parent, so code that asks any node for its parent module also works when
	 * handed the module itself.
	 */
	public ModuleModel getParentModule(){
		return this;
	}

	/***
	 * ルートオブジェクトを追加し、モジュール中に含めます。<br>
	 * nullの場合は無視されます。
	 * @param model ルートオブジェクトモデル
	 */
	public void addRootObject(ObjectModel model){
		if(model==null)return;
		objects.add(model);
	}

	/***
	 * Objectを削除します。<br>
	 * nullの場合は無視されます。
	 * @param model 削除対象のObjectModel
	 */
	public void removeRootObject(ObjectModel model){
		if(model==null)return;
		objects.remove(model);
	}

	/***
	 * TopLevelに位置するObjectを配列で取得します。
	 * @return ObjectModelの配列
	 */
	public ObjectModel[] getRootObjects(){
		ObjectModel[] m = new ObjectModel[objects.size()];
		return (ObjectModel[])objects.toArray(m);
	}

	/***
	 * ラベルからオブジェクトモデルを取得します。
	 * 存在しない場合はnull。
	 * 検索には子モジュールも含まれます。(includedModuleを含めた全モジュールからの検索です)
	 * @param label ラベル名
	 * @return オブジェクトモデル
	 */
	public ObjectModel getObjectByLabel(String label) {
		// The first match in getAllObjects order wins, so a label defined more than once resolves
		// to whichever comes first.
		ObjectModel[] o = getAllObjects();
		for (int i = 0; i < o.length; i++) {
			if(o[i].getLabel().equals(label)) return o[i];
		}
		return null;
	}

	/***
	 * Objectを配列で全て取得します。
	 * @return ObjectModelの配列
	 */
	public ObjectModel[] getObjects(){
		return getObjects(false);
	}

	/***
	 * Objectを配列で全て取得します。
	 * ただし出力可能なもののみです。
	 * @return ObjectModelの配列
	 */
	public ObjectModel[] getExportableObjects(){
		return getObjects(true);
	}

	/***
	 * Objectを配列で全て取得します。
	 * ただし出力可能なもののみです。
	 * includedModuleからも検索されます。
	 * @return ObjectModelの配列
	 */
	public ObjectModel[] getExportableAllObjects(){
		// Unlike getExportableObjects, this traverses with traverseAll, which the doc above says
		// also covers included modules.
		ElementCollectVisitor visitor = new ElementCollectVisitor(true);
		VisitorCenter.traverseAll(this, visitor);
		return visitor.getElements();
	}

	/***
	 * 内部でObjectを検索します。
	 * @param exportableOnly 出力可能なもののみかどうか。
	 * @return ObjectModelの配列
	 */
	private ObjectModel[] getObjects(boolean exportableOnly){
		ElementCollectVisitor visitor = new ElementCollectVisitor(exportableOnly);
		VisitorCenter.traverseAllInsideObjects(this, visitor);
		return visitor.getElements();
	}

	/***
	 * ModuleModelに登録されている全てのObjectを返します。
	 * (子を含む)
	 * @return ObjectModelの配列
	 */
	public ObjectModel[] getAllObjects(){
		ElementCollectVisitor visitor = new ElementCollectVisitor();
		VisitorCenter.traverseAllAroundModules(this, visitor);
		return visitor.getElements();
	}

	/***
	 * ロールから属性を取得します。<br>
	 * 存在しない場合はnull。
	 * 取得にはincludedModuleからのものも含まれます。
	 * @param role 役割名
	 * @return AttributePoolModel
	 */
	public AttributePoolModel getAttributePoolByRole(String role) {
		// getAllAttributePools lists local pools before included ones, so a local role hides one
		// of the same name from an included module.
		AttributePoolModel[] p = getAllAttributePools();
		for (int i = 0; i < p.length; i++) {
			if(p[i].getRole().equals(role)) return p[i];
		}
		return null;
	}

	/***
	 * Attributeを追加します。<br>
	 * nullの場合は無視されます。
	 * @param model AttributePoolModel
	 */
	public void addAttributePool(AttributePoolModel model){
		if(model==null)return;
		attributePools.add(model);
	}

	/***
	 * Attributeを削除します。<br>
	 * nullの場合は無視されます。
	 * @param model 削除対象のAttributePoolModel
	 */
	public void removeAttributePool(AttributePoolModel model){
		if(model==null)return;
		attributePools.remove(model);
	}

	/***
	 * ローカルのAttributeを配列で取得します。
	 * @return AttributePoolModelの配列
	 */
	public AttributePoolModel[] getAttributePools(){
		return getAttributePools(null);
	}

	/***
	 * 指定のものを除いたローカルのAttributeを配列で取得します。
	 * @param except 除外するAttributePoolModel
	 * @return AttributePoolModelの配列
	 */
	public AttributePoolModel[] getAttributePools(AttributePoolModel except){
		// Works on a copy so callers never change the internal list; remove drops only the first
		// equal entry.
		List attributes = new ArrayList(attributePools);
		if(except!=null) attributes.remove(except);
		AttributePoolModel[] m = new AttributePoolModel[attributes.size()];
		return (AttributePoolModel[])attributes.toArray(m);
	}

	/***
	 * ModuleModelに登録されている全てのAttributeを返します。
	 * (子を含む)
	 * @return AttributePoolModelの配列
	 */
	public AttributePoolModel[] getAllAttributePools(){
		return getAllAttributePools(null);
	}

	/***
	 * ModuleModelに登録されている全てのAttributeを返します。
	 * (子を含む)
	 * @param except 除外するAttributePoolModel
	 * @return AttributePoolModelの配列
	 */
	public AttributePoolModel[] getAllAttributePools(AttributePoolModel except){
		// Only directly included modules are searched: each contributes its local pools, not its
		// own includes. The same except is applied to every module.
		List l = new ArrayList(Arrays.asList(getAttributePools(except)));
		ModuleModel[] in = getIncludeModules();
		for (int i = 0; i < in.length; i++) {
			 l.addAll(Arrays.asList(in[i].getAttributePools(except)));
		}
		return (AttributePoolModel[])l.toArray(new AttributePoolModel[l.size()]);
	}

	/***
	 * ルールをラベル名から検索して取得します。
	 * 存在しない場合はnullです。
	 * 対象範囲は子も含みます。
	 * @param label ラベル名
	 * @return HedgeRuleElementModel
	 */
	public HedgeRuleElementModel getHedgeRuleByLabel(String label) {
		// Local rules come first in getAllHedgeRules, so a local label hides an included rule with
		// the same label.
		HedgeRuleElementModel[] r = getAllHedgeRules();
		for (int i = 0; i < r.length; i++) {
			if(r[i].getLabel().equals(label)) return r[i];
		}
		return null;
	}

	/***
	 * Ruleを追加します。<br>
	 * nullの場合は無視されます。
	 * @param model HedgeRuleElementModel
	 */
	public void addHedgeRule(HedgeRuleElementModel model){
		if(model==null)return;
		hedgeRules.add(model);
	}

	/***
	 * Ruleを削除します。<br>
	 * nullの場合は無視されます。
	 * @param model 削除対象のHedgeRuleElementModel
	 */
	public void removeHedgeRule(HedgeRuleElementModel model){
		if(model==null)return;
		hedgeRules.remove(model);
	}

	/***
	 * ローカルのRuleを配列で取得します。
	 * @return HedgeRuleElementModelの配列
	 */
	public HedgeRuleElementModel[] getHedgeRules(){
		return getHedgeRules(null);
	}

	/***
	 * 指定以外のRuleを配列で取得します。
	 * @param except 除外するRule
	 * @return HedgeRuleElementModelの配列
	 */
	public HedgeRuleElementModel[] getHedgeRules(HedgeRuleElementModel except){
		List rules = new ArrayList(hedgeRules);
		if(except!=null) rules.remove(except);
		HedgeRuleElementModel[] m = new HedgeRuleElementModel[rules.size()];
		return (HedgeRuleElementModel[])rules.toArray(m);
	}

	/***
	 * ModuleModelに登録されている全てのRuleを返します。
	 * (子を含む)
	 * @return HedgeRuleElementModelの配列
	 */
	public HedgeRuleElementModel[] getAllHedgeRules(){
		return getAllHedgeRules(null);
	}

	/***
	 * ModuleModelに登録されている指定以外の全てのRuleを返します。
	 * (子を含む)
	 * @param except 除外するRule
	 * @return HedgeRuleElementModelの配列
	 */
	public HedgeRuleElementModel[] getAllHedgeRules(HedgeRuleElementModel except){
		// One level only, as with attribute pools: modules included by an included module are not
		// searched.
		List l = new ArrayList(Arrays.asList(getHedgeRules(except)));
		ModuleModel[] in = getIncludeModules();
		for (int i = 0; i < in.length; i++) {
			l.addAll(Arrays.asList(in[i].getHedgeRules(except)));
		}
		return (HedgeRuleElementModel[])l.toArray(new HedgeRuleElementModel[l.size()]);
	}

	/***
	 * Includeモジュールを追加します。<br>
	 * nullの場合は無視されます。
	 * @param model ModuleModel
	 */
	public void addIncludeModule(ModuleModel model){
		// Duplicates are not checked; adding the same module twice makes its pools and rules
		// appear twice in the getAll methods.
		if(model==null)return;
		includedModules.add(model);
	}

	/***
	 * Includeモジュールを削除します。<br>
	 * nullの場合は無視されます。
	 * @param model 削除対象のModuleModel
	 */
	public void removeIncludeModule(ModuleModel model){
		if(model==null)return;
		includedModules.remove(model);
	}

	/***
	 * Includeモジュールを取得します。<br>
	 * @return ModuleModelの配列
	 */
	public ModuleModel[] getIncludeModules(){
		ModuleModel[] m = new ModuleModel[includedModules.size()];
		return (ModuleModel[])includedModules.toArray(m);
	}

	//------------
	// Property Accessor
	//------------

	/**
	 * RELAXCoreのバージョンを取得します。
	 * @return Returns the relaxCoreVersion.
	 */
	public String getRelaxCoreVersion() {
		return relaxCoreVersion;
	}

	/**
	 * RELAXCoreのバージョンを設定します。
	 * @param relaxCoreVersion RELAXCoreのバージョン設定
	 */
	public void setRelaxCoreVersion(String relaxCoreVersion) {
		this.relaxCoreVersion = relaxCoreVersion;
	}

	/***
	 * バージョンを取得します。
	 * @return String
	 */
	public String getModuleVersion() {
		return moduleVersion;
	}

	/***
	 * (モジュール中の)バージョンを設定します。
	 * @param moduleVersion The moduleVersion to set.
	 */
	public void setModuleVersion(String moduleVersion) {
		this.moduleVersion = moduleVersion;
	}

	/**
	 * 対象ネームスペースを取得します。
	 * @return Returns the targetNameSpace.
	 */
	public String getTargetNameSpace() {
		return targetNameSpace;
	}

	/**
	 * 対象ネームスペースをセットします。
	 * @param targetNameSpace The targetNameSpace to set.
	 */
	public void setTargetNameSpace(String targetNameSpace) {
		this.targetNameSpace = targetNameSpace;
	}

	/***
	 * モジュールの説明文を取得します。
	 * getter
	 * @return モジュールのコメント
	 */
	public String getModuleComment() {
		return moduleComment;
	}

	/**
	 * モジュールの説明文を登録します。
	 * @param note モジュールの説明文をセットします。
	 */
	public void setModuleComment(String note) {
		this.moduleComment = note;
	}

	/***
	 * モジュールの名前を取得します。
	 * 名前と言ってもモジュールファイル名のことです。
	 * @return モジュール名
	 */
	public String getModuleName() {
		// When the file name is missing, a localized placeholder is returned; otherwise only the
		// last path element, e.g. "/work/a/foo.rlx" gives "foo.rlx".
		if(StringUtil.isNull(moduleFilename))
			return MainApp.getResString("noFilename");
		return new File(moduleFilename).getName();
	}

	/***
	 * モジュールのファイル名を取得します。
	 * getter<br>
	 * @return モジュールのファイル名
	 */
	public String getModuleFilename() {
		return moduleFilename;
	}

	/***
	 * モジュールのファイル名を設定します。
	 * @param moduleFilename モジュールのファイル名
	 */
	public void setModuleFilename(String moduleFilename) {
		this.moduleFilename = moduleFilename;
	}

	/***
	 * モジュールのデータ内容を変化させるときはこのメソッドをコールします。
	 */
	public void modified(){
		// The add and remove methods in this class do not set the flag themselves; callers must
		// call this after changing data.
		setModified(true);
	}

	/***
	 * modifiedFlagをクリアします。
	 * 読み込み時やSave時などに使われます。
	 */
	protected void clearModification(){
		setModified(false);
	}

	/***
	 * フラグの操作を行います。
	 * @param modified trueでmodifiedされたことになる。
	 */
	protected void setModified(boolean modified){
		this.modifiedFlag = modified;
	}

	/***
	 * 変更されているかどうかを返します。
	 * @return 変更されていればtrue
	 */
	public boolean isModified(){
		return modifiedFlag;
	}

	//-----------------
	// implements ElementOperation
	//-----------------

	/***
	 * 常に(必ず)trueが返ります。
	 * @return true
	 */
	public boolean canAddElement() {
		return true;
	}

	/**
	 * A null array is ignored, and entries that are not ObjectModel are skipped without error.
	 */
	public void addOpElements(ElementOperation[] objs){
		if(objs==null)
			return;
		for (int i = 0; i < objs.length; i++) {
			if(objs[i] instanceof ObjectModel)
				//トップのRootに置く
				addRootObject((ObjectModel)objs[i]);
		}

	}

	public ElementOperation[] getOpElements() {
		// Returns null rather than an empty array when there are no root objects, so callers must
		// check for null.
		if(objects.size()==0)
			return null;
		ElementOperation[] ret = new ElementOperation[objects.size()];
		return (ElementOperation[])objects.toArray(ret);
	}

	public void removeOpElement(ElementOperation op){
		if(op == null)return;
		if(op instanceof ObjectModel){
			removeRootObject((ObjectModel)op);
		}
	}

	/***
	 * モジュールを複製します。モジュールファイル名も引き継がれます。
	 */
	public ElementOperation getOpCopy() {
		// The copy is made by writing the module as RELAX text and parsing it back, so only what
		// that text carries survives. On a read failure the error is logged and null is returned.
		try{
			MainApp.getAppContext().getMonitor().debug("Module copied.");
			return relax2module(module2relax(this), getModuleFilename());
		}catch(MkRelaxException e){
			MainApp.getAppContext().getMonitor().recordStackTrace(e);
			return null;
		}
	}

	/***
	 * ModuleModelのElementOperationはレベルを持ちません。
	 * 呼び出されたら実装バグなのでInternalErrorを投げます。
	 */
	public int getOpElementLevel(){
		// A module sits above every level, so nothing may ask for its level.
		throw new InternalError("Module is top level component. Can not do this operation.(bug)");
	}

	/**
	 * Level OBJECT is what ObjectModel reports, so only objects can be placed directly in a module.
	 */
	public boolean acceptOpElement(ElementOperation childElem){
		if(childElem==null)
			return false;
		//ルートオブジェクトのレベルのみ受け付ける
		if(childElem.getOpElementLevel()==OBJECT){
			return true;
		}else{
			return false;
		}
	}

	//-----------------
	// Module Operation
	//-----------------

	/***
	 * モジュールをString化します。
	 * @return String
	 */
	public String getRelax(){
		return module2relax(this);
	}

	/***
	 * 引数のモジュールをString化して返します。
	 * @param module モジュールモデル
	 * @param encoding 出力エンコーディング
	 * @param forceCorrect 不正がある場合に補正するかどうか
	 * @return String
	 */
	public static String module2relax(ModuleModel module, String encoding, boolean forceCorrect){
		// forceCorrect is passed straight through as the force-correct flag of the generator.
		RelaxGenVisitor v = new RelaxGenVisitor(encoding);
		v.setForceCorrect(forceCorrect);
		VisitorCenter.traverseAllInsideObjects(module, v);
		return v.getSource();
	}

	/***
	 * 引数のモジュールをString化して返します。
	 * @param module モジュールモデル
	 * @return String
	 */
	public static String module2relax(ModuleModel module){
		// Uses a null encoding and no correction.
		return module2relax(module, null, false);
	}

	/***
	 * RELAX(String)からModuleModelをつくります。
	 * @param moduleText モジュールのテキスト
	 * @param moduleFilename モジュールのファイル名
	 * @return ModuleModel
	 * @throws MkRelaxException 読み込みに失敗した場合
	 */
	public static ModuleModel relax2module(String moduleText, String moduleFilename) throws MkRelaxException{
		return RelaxReader.getModuleFromString(moduleText, moduleFilename);
	}

	/***
	 * ModuleModelを新規に生成します。
	 * @return ModuleModel
	 */
	public static ModuleModel createNewModule(){
		ModuleModel mainModule = new ModuleModel("", "", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		mainModule.setModuleFilename(""); //$NON-NLS-1$
		return mainModule;
	}

	/***
	 * モジュールをRELAX形式で保存します。
	 * Caution!:
	 * この保存形式には不正がある場合補正をして外部出力されます。
	 * @param module ModuleModel
	 * @param filename ファイル名
	 * @throws IOException ファイルが作成できなかったり、Write出来なかった時など。
	 */
	public static void saveModuleWithRelax(ModuleModel module, String filename)
														throws IOException{
		// Rejects a missing name before any file is opened or truncated.
		if(StringUtil.isNull(filename))
			throw new IOException(MainApp.getResString("SaveNullFilename")); //$NON-NLS-1$
		// The same configured encoding is used both for the writer and for the generator, so the
		// bytes match what the text declares.
		String encoding = MainApp.getAppContext().getConfig().getOptionString("encoding");
		PrintWriter out = null;
		// Opening truncates an existing file, so the copy is made first; when it can't be made
		// (null) the file is left as it was.
		ModuleModel copy = (ModuleModel)module.getOpCopy();
		if(copy==null)
			throw new IOException(MainApp.getResString("SaveModuleCopyFailed")); //$NON-NLS-1$
		try {
			out = new PrintWriter(
					new OutputStreamWriter(new FileOutputStream(filename),
						encoding));
			//本文
			out.println(ModuleModel.module2relax(copy,
													encoding, true));
			//出力
			out.flush();
			//フラグのクリア
			module.clearModification();
		}finally{
			// Closed in finally so the file handle is released even when generation throws.
			if(out!=null)
				out.close();
		}
		return;
	}

	/***
	 * モジュールファイルを読み込んでModuleModelを生成します。
	 * @param filename String
	 * @return ModuleModel
	 * @throws IOException
	 */
	public static ModuleModel loadModuleFromRelax(String filename)
						throws IOException{
		ModuleModel module = null;
		File file;
		try{
			// Checking existence first gives a specific not-found message instead of a reader
			// error.
			file = new File(filename);
			//ModuleFileが存在するか
			if(! file.exists()){
				throw new IOException(
						MainApp.getResString("LoadModuleFileNotFound{0}", filename));
			}
			// A freshly loaded module starts unmodified. Runtime and reader errors are both
			// rethrown as IOException so callers handle one type.
			module = RelaxReader.getModuleFromFile(filename);
			//フラグのクリア
			module.clearModification();
		}catch(RuntimeException e){
			e.printStackTrace();
			throw new IOException(MainApp.getResString("LoadModuleGotRuntimeException")
				+ " : " + e.getMessage()); //$NON-NLS-1$
		}catch(MkRelaxException e){
			throw new IOException(e.getMessage());
		}
		return module;
	}

}
