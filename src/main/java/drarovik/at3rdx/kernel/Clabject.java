package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefEnum;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefStruct;

import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * A class and an object at once: it has a name, a potency (how many levels below it can still
 * be instantiated; -1 is unlimited), a type and instances. An element of potency p has instances
 * of potency p-1, and one of potency 0 has none. The cardinality bounds how many instances a
 * context may hold (-1: unbounded).
 */
public abstract class Clabject implements Type, Instance, RefObject, RefClass {
	private static int lastID = 0;

	protected String name;
	protected int potency = 1;
	protected Type type = null;
	protected boolean strict = true;
	protected int minimum = 0, maximum = -1;
	/**
	 * A ghost type gives its instances the potency of their creation context.
	 */
	protected boolean ghost = false;
	protected Collection<Constraint> constraints = new ArrayList<Constraint>();
	/**
	 * Instances, each with the context it was created in.
	 */
	private Map<Instance, QualifiedElement> instances = new LinkedHashMap<Instance, QualifiedElement>();

	public Clabject(String name) {
		this.name = name;
	}

	public Clabject(String name, int potency) throws At3InvalidPotencyException {
		this.name = name;
		setPotency(potency);
	}

	/**
	 * Creates an instance of type, one level below it.
	 */
	public Clabject(String name, Type type) throws At3InvalidPotencyException {
		this.name = name;
		this.type = type;
		if (type != null) {
			if (type.getPotency() == 0)
				throw new At3InvalidPotencyException(this);
			potency = type.getPotency() == -1 ? -1 : type.getPotency() - 1;
		}
	}

	public static String getUniqueID() {
		return "_" + (++lastID);
	}

	public String name() { return name; }

	public boolean name(String name) {
		this.name = name;
		return true;
	}

	public Type getType() { return type; }
	public void setType(Type type) { this.type = type; }

	public int getPotency() { return potency; }

	public void setPotency(int potency) throws At3InvalidPotencyException {
		if (potency < -1)
			throw new At3InvalidPotencyException(this);
		this.potency = potency;
	}

	public boolean isStrict() { return strict; }
	public void setStrict(boolean strict) { this.strict = strict; }
	public boolean isGhost() { return ghost; }
	public void setGhost(boolean ghost) { this.ghost = ghost; }

	public int getMinimum() { return minimum; }
	public int getMaximum() { return maximum; }
	public void setMinimum(int minimum) throws At3InvalidCardinalityException { setCardinality(minimum, maximum); }
	public void setMaximum(int maximum) throws At3InvalidCardinalityException { setCardinality(minimum, maximum); }

	public void setCardinality(int min, int max) throws At3InvalidCardinalityException {
		if (min < 0 || max < -1 || (max != -1 && min > max))
			throw new At3InvalidCardinalityException(name + ": invalid cardinality " + min + ".." + max);
		minimum = min;
		maximum = max;
	}

	/**
	 * An element of potency 0 cannot be instantiated, nor one whose maximum number of instances
	 * in the context is reached.
	 */
	public boolean canInstantiate(QualifiedElement context) throws At3IllegalAccessException {
		return potency != 0 && (maximum == -1 || allInstances(context, false).size() < maximum);
	}

	public boolean addInstance(QualifiedElement context, Instance instance) {
		instances.put(instance, context);
		return true;
	}

	public boolean removeInstance(Instance instance) {
		return instances.remove(instance) != null;
	}

	public List<Instance> allInstances(boolean deep) {
		return new ArrayList<Instance>(instances.keySet());
	}

	/**
	 * Instances created in context that are still in it.
	 */
	public List<Instance> allInstances(QualifiedElement context, boolean deep) {
		List<Instance> res = new ArrayList<Instance>();
		for (Map.Entry<Instance, QualifiedElement> e : instances.entrySet())
			if (e.getValue() == context && (!(context instanceof Model) || e.getKey() instanceof Field
					|| ((QualifiedElement)e.getKey()).container() == context))
				res.add(e.getKey());
		return res;
	}

	public Collection<Classifier> allAncestors() {
		return new ArrayList<Classifier>();
	}

	public void addConstraint(Constraint c) {
		constraints.add(c);
	}

	public Collection<Constraint> getConstraints() {
		return constraints;
	}

	public boolean isSubtype(Type t) { return t == this; }
	public boolean isInstance(Object o) { return false; }
	public boolean isDataType() { return false; }
	public boolean isEnumeration() { return false; }

	public boolean accept(ClabjectVisitor cv) {
		return cv.visit(this);
	}

	public RefObject refMetaObject() { return this; }
	public String refMofId() { return name; }
	public RefStruct refCreateStruct(RefObject struct, List params) { return null; }
	public RefStruct refCreateStruct(String structName, List params) { return null; }
	public RefEnum refGetEnum(RefObject enumer, String name) { return null; }
	public RefEnum refGetEnum(String enumName, String name) { return null; }

	public String toString() {
		return name;
	}
}
