/*
 * Keeps a model's children in lists keyed by type name or, for untyped ones, by kind, admits them
 * through addChildren against the allowed keys, and looks them up by name, with nodes falling back
 * to imported models. refVerifyConstraints counts, in this model, the instances of each element of
 * the type model and checks the children. The Epsilon half resolves type names among the children
 * of this model's type, so EOL queries and creation need a typed model, and fields are read as
 * properties.
 */
package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.jmi.reflect.JmiException;
import javax.jmi.reflect.RefPackage;

import org.eclipse.epsilon.common.util.StringProperties;
import org.eclipse.epsilon.eol.compile.m3.Metamodel;
import org.eclipse.epsilon.eol.exceptions.EolRuntimeException;
import org.eclipse.epsilon.eol.exceptions.models.EolModelElementTypeNotFoundException;
import org.eclipse.epsilon.eol.execute.introspection.IPropertyGetter;
import org.eclipse.epsilon.eol.execute.introspection.IPropertySetter;
import org.eclipse.epsilon.eol.execute.introspection.java.JavaPropertyGetter;
import org.eclipse.epsilon.eol.models.IModel;
import org.eclipse.epsilon.eol.models.IRelativePathResolver;
import org.eclipse.epsilon.eol.models.transactions.IModelTransactionSupport;

import drarovik.at3rdx.kernel.dataTypes.EnumType;
import drarovik.at3rdx.kernel.exceptions.At3ClabjectMultiplicityViolation;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * A model: a clabject that contains nodes, edges and other models. Children are kept by the name
 * of their type, or by their kind ("Node", "Edge", "Model") when untyped, and only the allowed
 * kinds or type names may be added. It is also an Epsilon model, so EOL scripts can run on it.
 */
public class Model extends QualifiedElement implements RefPackage, ElementContainer, IModel {
	/**
	 * Within a key, lists keep insertion order, but the keys have no order, so getChildren() order
	 * across keys is undefined.
	 */
	protected HashMap<String, List<QualifiedElement>> children = new HashMap<String, List<QualifiedElement>>();
	/**
	 * Only the untyped constructor seeds Node, Edge and Model; a typed model starts with none, and
	 * instance() fills it with the names of the type's children.
	 */
	protected List<String> allowedChildren = new ArrayList<String>();
	protected List<Model> imported = new ArrayList<Model>();
	protected List<Model> extend = new ArrayList<Model>();
	protected List<EnumType> enums = new ArrayList<EnumType>();
	protected ModelFactory factory = null;
	private PatternModelFactory pattFactory = null;
	private IModelTransactionSupport transactionSupport = new MDTransactionSupport(this);

	public Model(String name) {
		super(name);
		allowedChildren.add("Node");
		allowedChildren.add("Edge");
		allowedChildren.add("Model");
	}

	public Model(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	/**
	 * An instance may hold instances of the children of this model.
	 */
	public Model instance(String name, Type type) throws At3InvalidPotencyException {
		Model m = new Model(name, type);
		for (QualifiedElement qe : getChildren())
			m.allowedChildren.add(qe.name());
		return m;
	}

	private static String key(QualifiedElement qe) {
		// A typed child files under its type's name, e.g. an instance of Person under "Person";
		// untyped ones by kind, Mapping tested before Edge and Node, and anything else counted as
		// a model.
		if (qe.getType() instanceof QualifiedElement)
			return ((QualifiedElement)qe.getType()).name();
		return qe instanceof Mapping ? "Mapping" : qe instanceof Edge ? "Edge" : qe instanceof Node ? "Node" : "Model";
	}

	/**
	 * Adds qe unless its name is taken or its kind is not allowed; a model may also hold models of
	 * its own type.
	 */
	public boolean addChildren(QualifiedElement qe) {
		String k = key(qe);
		// Names are unique across all keys, not per key; a child typed by this model's own type
		// gets in even if its key is not allowed, e.g. a model of type T inside another model of
		// type T.
		if (getQualifiedElement(qe.name()) != null
				|| !(allowedChildren.contains(k) || (qe.getType() != null && qe.getType() == getType())))
			return false;
		getChildren(k).add(qe);
		qe.setContainer(this);
		return true;
	}

	public boolean removeChildren(QualifiedElement qe) {
		// Searches every key and removes only the first occurrence; false if qe is not a child.
		for (List<QualifiedElement> l : children.values())
			if (l.remove(qe))
				return true;
		return false;
	}

	public Collection<QualifiedElement> getChildren() {
		Collection<QualifiedElement> res = new ArrayList<QualifiedElement>();
		for (List<QualifiedElement> l : children.values())
			res.addAll(l);
		return res;
	}

	public List<QualifiedElement> getChildren(String type) {
		// An unknown key gets a new empty list stored in the map; the live list is returned, so
		// adding to it skips the checks of addChildren.
		if (!children.containsKey(type))
			children.put(type, new ArrayList<QualifiedElement>());
		return children.get(type);
	}

	public List<String> allowedChildren() {
		return allowedChildren;
	}

	public void setAllowedChildren(Collection<String> allowed) {
		allowedChildren = new ArrayList<String>(allowed);
	}

	/**
	 * The child of that name, or null.
	 */
	public QualifiedElement getQualifiedElement(String name) {
		// A linear search over every child; name uniqueness from addChildren makes the first match
		// the only one.
		for (QualifiedElement qe : getChildren())
			if (qe.name().equals(name))
				return qe;
		return null;
	}

	public QualifiedElement getQualifiedElement(String name, String type) throws At3IllegalAccessException {
		for (QualifiedElement qe : getChildren(type))
			if (qe.name().equals(name))
				return qe;
		// Unlike the one-argument lookup, a miss, or a name filed under another key, throws.
		throw new At3IllegalAccessException(this, name);
	}

	public Node getNode(String name) throws At3IllegalAccessException {
		QualifiedElement qe = getQualifiedElement(name);
		// Only nodes fall back to imported models; the element found must still be a Node, or the
		// lookup throws.
		if (qe == null)
			qe = getGhostElement(name);
		if (qe instanceof Node)
			return (Node)qe;
		throw new At3IllegalAccessException(this, name);
	}

	public Node getNode(String name, String type) throws At3IllegalAccessException {
		return (Node)getQualifiedElement(name, type);
	}

	public Edge getEdge(String name) throws At3IllegalAccessException {
		QualifiedElement qe = getQualifiedElement(name);
		if (qe instanceof Edge)
			return (Edge)qe;
		throw new At3IllegalAccessException(this, name);
	}

	public Edge getEdge(String name, String type) throws At3IllegalAccessException {
		return (Edge)getQualifiedElement(name, type);
	}

	/**
	 * An element of that name in an imported model.
	 */
	public QualifiedElement getGhostElement(String type) {
		// The parameter is an element name; the first imported model holding it, in import order,
		// wins.
		for (Model m : imported)
			if (m.getQualifiedElement(type) != null)
				return m.getQualifiedElement(type);
		return null;
	}

	public void imports(Model m) {
		imported.add(m);
	}

	public List<Model> imports() {
		return imported;
	}

	public List<Model> getExtends() { return extend; }
	public void addExtends(Model m) { extend.add(m); }
	public List<EnumType> enums() { return enums; }
	public HashMap<String, List<QualifiedElement>> children() { return children; }
	public ModelFactory factory() { return factory; }

	/**
	 * The factory of the instances of this model, made at first use.
	 */
	public ModelFactory getFactory() {
		// The new factory is not assigned here, unlike getPattFactory, so factory is non-null
		// afterwards only if other code, such as setFactory, has set it.
		if (factory == null)
			new ModelFactory(VirtualMachine.instance(), this);
		return factory;
	}

	public PatternModelFactory getPattFactory() {
		if (pattFactory == null)
			pattFactory = new PatternModelFactory(VirtualMachine.instance(), this);
		return pattFactory;
	}

	public void setFactory(ModelFactory f) { factory = f; }

	/**
	 * Checks its own fields, the number of instances of each element of its type, and with
	 * deepVerify its children too. Null when there are no errors; a constraint violation is thrown.
	 */
	@Override
	public Collection<JmiException> refVerifyConstraints(boolean deepVerify) {
		Collection<JmiException> res = new ArrayList<JmiException>();
		// A null result means no errors and is skipped.
		Collection<JmiException> r = super.refVerifyConstraints(deepVerify);
		if (r != null) res.addAll(r);
		if (getType() instanceof Model)
			for (QualifiedElement t : ((Model)getType()).getChildren()) {
				// For a Classifier t the count includes instances of its subtypes in this model.
				// Example: t allows 1..3 and 4 are found, so a violation records n = 4; a maximum
				// of -1 skips the upper check.
				int n = t.allInstances(this, deepVerify).size();
				if (n < t.getMinimum() || (t.getMaximum() != -1 && n > t.getMaximum()))
					res.add(new At3ClabjectMultiplicityViolation(this, t, n));
			}
		if (deepVerify)
			for (QualifiedElement qe : getChildren())
				if ((r = qe.refVerifyConstraints(deepVerify)) != null)
					res.addAll(r);
		// A violated constraint is thrown, as on creation and change
		for (JmiException e : res)
			if (e instanceof At3ConstraintViolationException)
				throw e;
		// Null rather than an empty collection signals no errors, as for fields.
		return res.isEmpty() ? null : res;
	}

	@Override
	public boolean accept(ClabjectVisitor cv) { return cv.visit(this); }
	@Override
	public boolean isUnconnected() { return true; }
	@Override
	public boolean canExtend() { return true; }
	@Override
	public boolean isNode() { return false; }
	@Override
	public boolean isEdge() { return false; }

	// Epsilon model

	private QualifiedElement typeElement(String type) throws EolModelElementTypeNotFoundException {
		// Type names resolve only among the children of this model's type; in an untyped model
		// every lookup throws.
		QualifiedElement t = getType() instanceof Model ? ((Model)getType()).getQualifiedElement(type) : null;
		if (t == null)
			throw new EolModelElementTypeNotFoundException(name(), type);
		return t;
	}

	public Collection<?> allContents() { return getChildren(); }

	public Collection<?> getAllOfType(String type) throws EolModelElementTypeNotFoundException {
		// Called only to reject unknown names; the result holds the children filed under that key,
		// i.e. direct instances, copied so callers cannot change the model through it.
		typeElement(type);
		return new ArrayList<QualifiedElement>(getChildren(type));
	}

	public Collection<?> getAllOfKind(String type) throws EolModelElementTypeNotFoundException {
		QualifiedElement t = typeElement(type);
		Collection<QualifiedElement> res = new ArrayList<QualifiedElement>();
		// Unlike getAllOfType, this asks the type element, so which children count depends on its
		// isInstance.
		for (QualifiedElement qe : getChildren())
			if (t.isInstance(qe))
				res.add(qe);
		return res;
	}

	public boolean isOfType(Object o, String type) throws EolModelElementTypeNotFoundException {
		// Identity with the type element, so an instance of a subtype is not of that type.
		return ((QualifiedElement)o).getType() == typeElement(type);
	}

	public boolean isOfKind(Object o, String type) throws EolModelElementTypeNotFoundException {
		return typeElement(type).isInstance(o);
	}

	public Object getTypeOf(Object o) { return ((QualifiedElement)o).getType(); }
	/**
	 * An untyped element yields the string "null".
	 */
	public String getTypeNameOf(Object o) { return String.valueOf(getTypeOf(o)); }

	public String getFullyQualifiedTypeNameOf(Object o) {
		return ((QualifiedElement)getTypeOf(o)).getQualifiedName();
	}

	public Object createInstance(String type) throws EolModelElementTypeNotFoundException {
		typeElement(type);
		// Validates the name, then delegates to the factory of this model's type, passing this
		// model; the other overload ignores its argument list.
		return ((Model)getType()).getFactory().createQE(type, null, this);
	}

	public Object createInstance(String type, Collection<Object> args) throws EolModelElementTypeNotFoundException {
		return createInstance(type);
	}

	/**
	 * Element ids are names.
	 */
	public Object getElementById(String id) { return getQualifiedElement(id); }
	public String getElementId(Object o) { return ((QualifiedElement)o).name(); }
	public void setElementId(Object o, String id) { ((QualifiedElement)o).name(id); }

	public void deleteElement(Object o) throws EolRuntimeException {
		if (!removeChildren((QualifiedElement)o))
			throw new EolRuntimeException(o + " is not in " + name());
	}

	public boolean owns(Object o) { return o instanceof QualifiedElement && ((QualifiedElement)o).container() == this; }
	/**
	 * Any property name is accepted for a model element; the getter below decides between fields
	 * and Java properties.
	 */
	public boolean knowsAboutProperty(Object o, String p) { return o instanceof QualifiedElement; }
	public boolean isPropertySet(Object o, String p) { return ((QualifiedElement)o).isSet(p); }

	public boolean isInstantiable(String type) {
		try {
			// An unknown name gives false instead of throwing; potency -1 counts as instantiable.
			return typeElement(type).getPotency() != 0;
		} catch (EolModelElementTypeNotFoundException e) {
			return false;
		}
	}

	public boolean isModelElement(Object o) { return o instanceof QualifiedElement; }

	public boolean hasType(String type) {
		return getType() instanceof Model && ((Model)getType()).getQualifiedElement(type) != null;
	}

	/**
	 * Fields are read by name, the rest as Java properties.
	 */
	public IPropertyGetter getPropertyGetter() {
		return new JavaPropertyGetter() {
			public Object invoke(Object o, String p) throws EolRuntimeException {
				// A field wins over a Java getter of the same name.
				if (o instanceof QualifiedElement && ((QualifiedElement)o).hasField(p))
					return ((QualifiedElement)o).getValue(p);
				return super.invoke(o, p);
			}
		};
	}

	public IPropertySetter getPropertySetter() { return new MDPropertySetter(this); }
	public IModelTransactionSupport getTransactionSupport() { return transactionSupport; }

	public String getName() { return name(); }
	public void setName(String name) { this.name = name; }
	public List<String> getAliases() { return new ArrayList<String>(); }
	/**
	 * Enumeration values are the labels themselves.
	 */
	public Object getEnumerationValue(String e, String label) { return label; }
	/**
	 * The load methods do nothing and the store methods report false, so Epsilon can neither read
	 * nor write this model at a location.
	 */
	public void load(StringProperties p) { }
	public void load(StringProperties p, String basePath) { }
	public void load(StringProperties p, IRelativePathResolver r) { }
	public void load() { }
	public boolean store(String location) { return false; }
	public boolean store() { return false; }
	public void dispose() { }
	public boolean isStoredOnDisposal() { return false; }
	public void setStoredOnDisposal(boolean b) { }
	public boolean isReadOnLoad() { return false; }
	public void setReadOnLoad(boolean b) { }
	public Metamodel getMetamodel(StringProperties p, IRelativePathResolver r) { return null; }
}
