package drarovik.at3rdx.kernel;

import java.util.List;

import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;

/**
 * Implemented by anything that can have instances, with potency and cardinality bounds. isSubtype
 * relates two types, while isInstance tests an object against this type.
 */
public interface Type {
	
	/**
	 * @return List<Instance>
	 */
	public List<Instance> allInstances(boolean deep);
	/**
	 * @param context QualifiedElement
	 * @param deep boolean
	 * @return List<Instance> Returns all instances of a QualifiedElement context
	 */
	public List<Instance> allInstances(QualifiedElement context, boolean deep);
	
	/**
	 * @return int -1 is unlimited
	 */
	public int getPotency();
	/**
	 * @param context QualifiedElement
	 * @param instance Instance 
	 * @return boolean True if addInstance is implemented
	 */
	public boolean addInstance(QualifiedElement context, Instance instance);
	
	/**
	 * Implementations may return null when instantiation is refused in the given context.
	 */
	public Instance createInstance(String name, QualifiedElement context) throws At3Exception;
	public int getMinimum();
	public void setMinimum(int minimum) throws At3InvalidCardinalityException;
	public int getMaximum();
	public void setMaximum(int maximum) throws At3InvalidCardinalityException;
	public boolean isDataType();
	public boolean isEnumeration();
	public boolean isInstance(Object o);
	public boolean isSubtype(Type t);

}
