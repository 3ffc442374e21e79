/*
 * Describes a field and holds its value lazily: get() builds it on first use, a collection when
 * the maximum is not 1, otherwise a single value chosen by the field type, and set, at, copy and
 * verification all pass through it. createInstance lowers the potency and registers the new field
 * with this one, while the copy constructor, instance and clone reuse copyProps without
 * registering.
 */
package drarovik.at3rdx.kernel;

import java.util.Collection;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.dataTypes.BooleanType;
import drarovik.at3rdx.kernel.dataTypes.BooleanValue;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.DoubleValue;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.IntValue;
import drarovik.at3rdx.kernel.dataTypes.ObjectValue;
import drarovik.at3rdx.kernel.dataTypes.OrderedCollection;
import drarovik.at3rdx.kernel.dataTypes.StringValue;
import drarovik.at3rdx.kernel.dataTypes.UnorderedCollection;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * A field of a clabject. Its field type (a data type, a node or an edge) types its values, while
 * its type is the field it instantiates. A field of maximum 1 holds a single value, otherwise a
 * collection (ordered or not, unique by default). Values are checked against the cardinality by
 * refVerifyConstraints once the potency is 0.
 */
public class Field extends QualifiedElement {
	/**
	 * Types the values and picks the value class in get(); type, by contrast, is the field this
	 * one instantiates.
	 */
	private Type fieldType;
	private QualifiedElement owner = null;
	private FieldValue value = null;
	private Object defaultValue = null;
	private boolean pointer = false;
	/**
	 * copyProps carries ordered, unique and derived to instances; id is copied only by clone.
	 */
	private boolean id = false, ordered = false, unique = true, derived = false;
	private Field redef = null, instantiate = null, opposite = null;
	private Edge edge = null;

	public Field(String name, Type fieldType, int potency) throws At3InvalidPotencyException {
		super(name, potency);
		this.fieldType = fieldType;
		// Every field starts at 0..1; a maximum other than 1 must be set before the first get()
		// for the value to be a collection.
		setCardinality(0, 1);
	}

	public Field(String name, Type fieldType, int potency, boolean ordered) throws At3InvalidPotencyException {
		this(name, fieldType, potency);
		this.ordered = ordered;
	}

	public Field(String name, Type fieldType, int potency, Object defaultValue) throws At3InvalidPotencyException {
		this(name, fieldType, potency);
		this.defaultValue = defaultValue;
	}

	/**
	 * A field declared as an instance of type, at type's potency, taking its field type and
	 * cardinality.
	 */
	public Field(String name, Field type) throws At3InvalidPotencyException {
		// Keeps the type's potency rather than lowering it, and does not add the field to the
		// type's instances, unlike createInstance.
		this(name, type.fieldType, type.getPotency());
		this.type = type;
		type.copyProps(this);
	}

	private void copyProps(Field f) {
		f.setCardinality(getMinimum(), getMaximum());
		f.ordered = ordered;
		f.unique = unique;
		f.derived = derived;
		f.defaultValue = defaultValue;
	}

	/**
	 * The value, created at first use: a single value for maximum 1, else a collection.
	 */
	public FieldValue get() {
		// Once built, the value keeps its kind: a later change to the maximum, ordering or field
		// type does not rebuild it.
		if (value == null) {
			QualifiedElement o = owner;
			// Any maximum but 1, including -1 and 0, gives a collection; for 1, Int, Double and
			// Boolean get their own classes, other data types a string value, and a null, node or
			// edge field type an object value.
			if (getMaximum() != 1)
				value = ordered ? new OrderedCollection(getMaximum(), unique, this) : new UnorderedCollection(getMaximum(), unique, this);
			else if (fieldType == IntType.instance())
				value = new IntValue(this, o);
			else if (fieldType == DoubleType.instance())
				value = new DoubleValue(this, o);
			else if (fieldType == BooleanType.instance())
				value = new BooleanValue(this, o);
			else if (fieldType != null && fieldType.isDataType())
				value = new StringValue(this, o);
			else
				value = new ObjectValue(this, o);
			// The default is applied only here, once, when the value is built.
			if (defaultValue != null)
				value.setDefault(defaultValue);
		}
		return value;
	}

	public FieldValue getValue() {
		return get();
	}

	public boolean set(Object v) {
		return get().set(v);
	}

	public Object at(int i) {
		return get().at(i);
	}

	public boolean isSet() {
		// False without building a value when get() was never called.
		return value != null && value.isSet();
	}

	public Type getFieldType() { return fieldType; }
	public void setFieldType(Type t) { fieldType = t; }
	public Object getDefaultValue() { return defaultValue; }
	public void setDefaultValue(Object v) { defaultValue = v; }
	public QualifiedElement getOwner() { return owner; }
	public void setOwner(QualifiedElement o) { owner = o; }
	public boolean isID() { return id; }
	public void setID(boolean id) { this.id = id; }
	public boolean isOrdered() { return ordered; }
	public void setOrdered(boolean o) { ordered = o; }
	public boolean isUnique() { return unique; }
	public void setUnique(boolean u) { unique = u; }
	public boolean isDerived() { return derived; }
	public void setDerived(boolean d) { derived = d; }
	public Field getRedef() { return redef; }
	public void setRedef(Field f) { redef = f; }
	public Field getInstantiate() { return instantiate; }
	public void setInstantiate(Field f) { instantiate = f; }
	public Field opposite() { return opposite; }
	public void setOpposite(Field f) { opposite = f; }
	public Edge getEdge() { return edge; }
	public void setEdge(Edge e) { edge = e; }

	/**
	 * A pointer is a field whose values are model elements.
	 */
	public boolean isPointer() {
		// A null field type without the flag is not a pointer.
		return pointer || (fieldType != null && !fieldType.isDataType());
	}

	public void setPointer(boolean p) { pointer = p; }

	@Override
	public Field createInstance(String name, QualifiedElement context) throws At3InvalidPotencyException {
		// Potency 0 yields no instance; -1 stays -1, otherwise it drops by one, e.g. 2 gives 1.
		if (getPotency() == 0)
			return null;
		Field nf = new Field(name, fieldType, getPotency() == -1 ? -1 : getPotency() - 1);
		nf.type = this;
		copyProps(nf);
		// Records nf under context so canInstantiate and allInstances count it.
		addInstance(context, nf);
		return nf;
	}

	/**
	 * The field of s instantiating this association end.
	 */
	public Field createAssocEndInstance(QualifiedElement s) {
		return s.hasField(name()) ? s.getField(name()) : null;
	}

	@Override
	public Field instance(String name, Type type) throws At3InvalidPotencyException {
		// A null type gives an untyped 0..1 field of the same field type and potency.
		return type == null ? new Field(name, fieldType, getPotency()) : new Field(name, (Field)type);
	}

	@Override
	public Field clone() {
		// Owner, value and links are not copied; copy transfers the value.
		Field f = instance(name(), null);
		f.type = type;
		copyProps(f);
		f.id = id;
		return f;
	}

	public void copy(Field nf, QualifiedElement owner) {
		// Owner goes first so that, if nf.get() builds nf's value here, that value gets the new
		// owner.
		nf.owner = owner;
		if (value != null)
			nf.get().set(value.getValue());
	}

	@Override
	public Collection<JmiException> refVerifyConstraints(boolean deepVerify) {
		if (getPotency() != 0 || fieldType instanceof Edge)
			return null;
		// get() builds the value if needed, so an unset field is verified too.
		Collection<JmiException> res = get().verify();
		return res.isEmpty() ? null : res;
	}

	@Override
	public String getQualifiedName() {
		return owner == null ? name() : owner.getQualifiedName() + delimiter + name();
	}

	@Override
	public boolean accept(ClabjectVisitor cv) { return cv.visit(this); }
	@Override
	public boolean isUnconnected() { return true; }
	@Override
	public boolean canExtend() { return false; }
	@Override
	public boolean isNode() { return false; }
	@Override
	public boolean isEdge() { return false; }
}
