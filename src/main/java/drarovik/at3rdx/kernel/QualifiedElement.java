package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.jmi.reflect.InvalidCallException;
import javax.jmi.reflect.InvalidNameException;
import javax.jmi.reflect.JmiException;
import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefFeatured;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.ConstraintInstance;
import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;
import drarovik.at3rdx.kernel.exceptions.At3DuplicateIdException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;
import drarovik.at3rdx.kernel.templates.TemplateDefinition;
import drarovik.at3rdx.kernel.templates.TemplateInstance;

/**
 * QualifedElement is the abstraction of anything that can have a name and is a clabject.
 * It also has fields, HashMaps containing all the Fields it contains and a reference to its
 * representation container (i.e. the package containing this element).
 *
 */
public abstract class QualifiedElement extends Clabject implements QualifiedElementInterface, Cloneable {
	/**
	 * Delimiter for nested packages
	 */
	public static final String delimiter = "::";

	/**
	 * HashMap contains its attributes/fields as <name, Field> 
	 */
	protected HashMap<String, Field> fields = null;

	/**
	 * A reference to the package that contains it.
	 */
	protected Model container = null;

	/**
	 * Field considered the key
	 */
	private Field keyword = null;




	/**
	 * Creates a QualifiedElement(a Field, an EdgeEnd, a Node and an Edge can be derived from this class) 	 
	 * @param name Name of the QualifiedElement
	 */
	public QualifiedElement(String name) {
		super(name);
		fields = new HashMap<String,Field>();
	}


	/**
	 * Creates a QualifiedElement (Qualified Name) and sets node potency.
	 * @param name Name of the instance
	 * @param potency Potency (-1=unlimited)
	 * @throws At3InvalidPotencyException
	 */
	public QualifiedElement(String name, int potency) throws At3InvalidPotencyException {
		super(name,potency);
		fields = new HashMap<String,Field>();
	}

	/**
	 * Creates an instance of QualifiedElement. 
	 * @param name Name of the instance
	 * @param type Type of the instance
	 * @throws At3InvalidPotencyException
	 */
	public QualifiedElement(String name, Type type) throws At3InvalidPotencyException {
		super(name,type);
		fields = new HashMap<String,Field>();
	}







	/**
	 * Retrieves the field that has a specific name and is owned by this element
	 * @param name Name of the field
	 * @return FieldValue of the retrieved field
	 * @throws At3IllegalAccessException
	 */
	@Override
	public FieldValue get(String name) throws JmiException {
		// Own fields are searched first, then ancFields(). A missing name throws rather than
		// returning null.
		for (Field f : fields.values())
			if (f.name().equals(name))
				return f.get();
		for (Field f : ancFields())
			if (f.name().equals(name))
				return f.get();
		throw new At3IllegalAccessException(this,name);
	}


	/**
	 * Unlike get, an unknown name gives false instead of an exception.
	 */
	public boolean hasField(String name) {
		for (Field f : allFields())
			if (f.name().equals(name))
				return true;
		return false;
	}


	/**
	 * Retrieves the value of the field that has a specific name and is owned by this element
	 * @param name Name of the field
	 * @return Object that is the value of the field
	 * @throws JmiException 
	 */
	public Object getValue(String name) throws JmiException {
		return get(name).getValue();
	}

	/**
	 * Retrieves the field that has a specific name and is owned by this element
	 * @param name Name of the field
	 * @return Field
	 * @throws At3IllegalAccessException
	 */
	public Field getField(String name) throws At3IllegalAccessException {
		for (Field f : fields.values())
			if (f.name().equals(name))
				return f;
		for (Field f : ancFields())
			if (f.name().equals(name))
				return f;
		// When no field of that name is held here, the lookup continues on the type, asking for a
		// field of potency 0. It throws once an element without a type is reached, so this never
		// returns null.
		if (getType() != null)
			return ((QualifiedElement)getType()).getField(name, 0);
		else
			throw new At3IllegalAccessException(this,name);

	}
	/**
	 * Retrieves the field that has a specific name and potency and is owned by this element
	 * @param name Name of the field
	 * @return Field
	 * @throws At3IllegalAccessException
	 */
	private Field getField(String name, int pot) {
		// Matches both name and potency. The step to the type again asks for potency 0.
		for (Field f : fields.values())
			if (f.name().equals(name) && f.getPotency() == pot)
				return f;
		for (Field f : ancFields())
			if (f.name().equals(name) && f.getPotency() == pot)
				return f;
		if (getType() != null)
			return ((QualifiedElement)getType()).getField(name, 0);
		else
			throw new At3IllegalAccessException(this,name);

	}

	/* (non-Javadoc)
	 * @see drarovik.at3rdx.kernel.QualifiedElementInterface#value(java.lang.String)
	 */
	@Override
	public Object value(String name)  throws At3IllegalAccessException {
		return get(name).getValue();
	}

	/**
	 * Checks if a type is a supertype, also matching elements of the same name
	 * between a template definition and its template instances
	 */
	@Override
	public boolean isSubtype(Type t)
	{
		// Besides ordinary subtyping, an element of a template definition and an equally named
		// element of an instance of that definition match each other, in either direction.
		if (super.isSubtype(t)) return true;
		if(t instanceof QualifiedElement){
			if(((QualifiedElement) t).container()instanceof TemplateInstance && container()instanceof TemplateDefinition){
				if(((TemplateInstance)((QualifiedElement) t).container()).getTemplateDefi().equals(container())){
					return name().equals(((QualifiedElement)t).name());
				}else{
					return false;
				}

			}else if (((QualifiedElement) t).container()instanceof TemplateDefinition && container()instanceof TemplateInstance){
				if(((TemplateInstance) container()).getTemplateDefi().equals(((QualifiedElement) t).container())){
					return this.name().equals(((QualifiedElement)t).name());
				}else
					return false;
			}

		}
		return false;
	}

	public Field getKeyword() {
		return keyword;
	}

	public void setKeyword(Field f) {
		keyword = f;
	}

	/**
	 * Sets  QualifiedElement field that works as a ID and add this field to the preceded map of this QE if not exist ID yet.
	 * @param f Field used as identifier of an instance 
	 * @param key Field is ID 
	 * @return boolean Indicates if field was added or not 
	 */
	public boolean add(Field f, boolean key)
	{
		// Only one own field may be the ID. If another own field is already an ID, false is
		// returned and f is not added.
		if (key)
		{
			for (Field ef : fields.values())
				if (ef.isID())
					return false;
			f.setID(true);
			keyword = f;
			return add(f);
		}

		return add(f);
	}

	/**
	 * True only when the field's type is owned by a strict supertype of this element's type, and
	 * that supertype has the higher potency. Example: owner potency 2, type potency 1 gives true.
	 */
	private boolean isOverridenPotency(Field f)
	{
		Field fType = (Field)f.getType();
		QualifiedElement qeType = (QualifiedElement)type;
		if (qeType != null && fType != null)
		{
			QualifiedElement qet = fType.getOwner();
			if (qet != null)
			{
				if (qet == qeType)
					return false;
				if (qeType.isSubtype(qet))
					if (qeType.getPotency() < qet.getPotency())
						return true;
			}
			return false;
		}
		return false;
	}

	public boolean add(Field f)
	{
		// A field whose name is already present is rejected and the existing one is kept.
		if (fields.get(f.name()) != null)
		{
			return false;
		}
		// Potency -1 means unlimited and skips the check. Otherwise a field above the element's
		// potency is clamped when overridden, or rejected. Example: element 1, field 2 gives field
		// potency 1 or false.
		if (getPotency() != -1)
			if (f.getPotency() > getPotency())
			{
				if (isOverridenPotency(f))
					f.setPotency(getPotency());
				else
					return false;
			}

		fields.put(f.name(),f);
		f.setOwner(this);
		// Links the field to the same-named field of every ancestor. When several ancestors have
		// one, the last one visited is kept.
		for (QualifiedElement anc : allAncestors())
			if (anc.fields.get(f.name()) != null)
			{
				Field parent = anc.fields.get(f.name());
				f.setRedef(parent);
			}
		return true;

	}

	/**
	 * Indicates whether the field with the given name is set
	 * @param name 
	 * @return
	 * @throws At3IllegalAccessException
	 */
	public boolean isSet(String name) throws At3IllegalAccessException {
		Field f = getField(name);
		if (f != null)
			return f.isSet();
		return false;
	}

	/**
	 * Get container of QE to separate their level from each other.
	 * @return QualifiedElement It works as a tree where a Modele level is a root, a model content(classifiers, edgesEnd, nodes and so on)
	 * will be the subdivision or sub-branches of that tree. 
	 */
	public QualifiedElement container() { return container; }

	public abstract QualifiedElement instance(String name, Type type) throws At3InvalidPotencyException;

	/**
	 * Copies type, potency, strictness, cardinality, constraints and fields into the given clone
	 */
	public QualifiedElement copy(QualifiedElement clone) throws CloneNotSupportedException {
		// The constraints collection is shared with the clone, not copied. Fields are cloned one
		// by one and keep their ID flag.
		clone.setType(type);
		clone.setPotency(getPotency());		
		clone.setStrict(isStrict());
		clone.setCardinality(getMinimum(), getMaximum());
		clone.constraints = constraints;

		Collection<Field> fields = allFields();
		for (Field f : fields)		{

			Field nf = f.clone();
			f.copy(nf, clone);

			if (nf != null) clone.add(nf, f.isID());

		}
		return clone;		
	}

	/**
	 * Makes a clone of the QualifiedElement
	 */
	public QualifiedElement clone() throws CloneNotSupportedException {
		// Created with no type; copy then sets the type from this element.
		QualifiedElement nn = this.instance(name(), null);
		return copy(nn);
	}

	/**
	 * Creates an instance of the QualifiedElement with another name 
	 * @param name String
	 * @param context QualifiedElement
	 * @return QualifiedElement n that is a instance of this QE
	 * @throws At3Exception
	 */
	@Override
	public QualifiedElement createInstance(String name, QualifiedElement context) throws At3Exception {
		// Returns null, not an exception, when instantiation is not allowed here.
		if (canInstantiate(context))
		{
			//Create element
			QualifiedElement nn = instance(name, this);

			// A ghost type hands its context's potency to the instance, so context must not be
			// null then.
			if (ghost)
				nn.setPotency(context.getPotency());

			//Create the relation of instance with their context of creation.
			addInstance(context, nn);			

			//Transfer strictness
			nn.setStrict(isStrict());

			//Recursively create all fields
			Collection<Field> fields = allFields();
			for (Field f : fields)
			{
				Field nf  = f.createInstance(f.name(),nn);
				if (nf != null) nn.add(nf, f.isID());
				if (isMemberEnd(f))
					nn.addMemberEnd(nf);

			}

			//If there are some field that has a instantiation, then it is created
			for (Field fi : nn.fields())
			{
				Field fins;
				// Assumes each field's type is a Field.
				if ((fins = ((Field)fi.getType()).getInstantiate()) != null)
				{

					nn.getField(fins.name()).addInstance(nn, fi);
					fi.setInstantiate(nn.getField(fins.name()));					
				}
			}

			//Create all constraints if any
			Collection<Constraint>constraints = allConstraints();
			for (Constraint c : constraints) {
				ConstraintInstance nc; 
				// A Model's constraints are instantiated inside the new model itself; other
				// elements' constraints go to the creation context. Each gets a fresh unique ID.
				if (this instanceof Model)
					nc = (ConstraintInstance)c.createInstance(getUniqueID(), nn);
				else
					nc = (ConstraintInstance)c.createInstance(getUniqueID(), context);
				nn.addConstraint(nc);
			}


			return nn;
		}
		else
			return null;

	}


	/**
	 * Instantiates itself using its own name.
	 */
	public QualifiedElement createInstance(QualifiedElement context) throws At3Exception {
		String name = name();
		return createInstance(name, context);
	}



	//FIELDS






	public Collection<Field> allFields() {
		// Live view of the own field map, not a copy.
		return fields.values();
	}

	public Collection<Field> ancFields() {
		return fields.values();
	}

	public Collection<Constraint> allConstraints() {		
		return constraints;
	}





	/**
	 * Returns the fields owned by this element
	 * @return
	 */
	public Collection<Field> fields() {
		return fields.values();
	}

	/**
	 * Matches on the type's toString(), not on the type object; untyped fields never match.
	 */
	public Collection<Field> fields(String type) {
		Collection<Field> cfs = new ArrayList<Field>();
		for (Field f : fields.values())
			if (f.getType() != null && f.getType().toString().equals(type))
				cfs.add(f);
		return cfs;
	}



	/**
	 * String Separated by “::” concatenation where you place the name of QualifiedElement (i.e., the package where he is contained)  
	 * @return
	 */
	public String getQualifiedName() {
		// Joins container names from the root down. Example: N inside M inside R gives "R::M::N".
		if (container != null )
			return container.getQualifiedName() + delimiter + name();
		else 
			return name();
	}

	/**
	 * 
	 * @param top
	 * @return
	 */
	public String getQualifiedName(QualifiedElement top) {
		// Stops below top, so top's name is excluded. Example: top R gives "M::N". If top is not a
		// container of this element, the full name results.
		if (container == top || container == null)
			return name();
		else
			return container.getQualifiedName(top) + delimiter + name();
	}

	/**
	 * Sets the package (or Container) that contains the Qualified Element.
	 * @param m M
	 */
	public void setContainer(Model m) { container = m; }


	/**Represent the package which immediately contains QualifiedElement (i.e. retrieves this package's Mof's package reference) 
	 * @see QualifiedElement#container()
	 */
	public RefPackage refImmediatePackage() {
		return container;
	}




	/**
	 * Verifies the fields, that there is at most one ID field, and the constraints for every trigger.
	 * @return the errors found, or null if there are none
	 */
	@Override
	public Collection<JmiException> refVerifyConstraints(boolean deepVerify) {
		// Returns null rather than an empty collection when nothing is wrong. Every ID field after
		// the first adds an At3DuplicateIdException.
		Collection<JmiException> res = new ArrayList<JmiException>();
		boolean has_id = false;
		for (Field f : fields.values())
		{
			Collection<JmiException> fres = f.refVerifyConstraints(deepVerify);
			if (fres != null)
				res.addAll(fres);
			if (f.isID())
			{
				if (has_id)
					res.add(new At3DuplicateIdException(this, f.name()));
				else
					has_id = true;
			}

		}
		Collection<JmiException> cRes = null;
		// Constraints are evaluated for every trigger, not just one.
		for (Constraint.Trigger t : Constraint.Trigger.values())
		{
			cRes = evalConstraints(t);
			if (cRes != null) res.addAll(cRes);
		}

		if (res.size() == 0) return null;
		return res;
	}

	public boolean accept (ClabjectVisitor cv) {
		return cv.visit(this);
	}

	/**
	 * @return boolean - Always false.
	 */
	public boolean isAbstract() {
		return false;
	}


	/**
	 * Evaluates the constraints.
	 */
	public Collection<JmiException> evalConstraints(Constraint.Trigger event) throws At3Exception
	{
		List<JmiException> res = new ArrayList<JmiException>();
		// Only potency-0 constraints registered for this trigger are evaluated, in the container's
		// context. A false result and a thrown violation are both collected, and null means no
		// violations.
		for (Constraint c : constraints)
			if (c.getTriggers().contains(event) && c.getPotency() == 0)
			{
				try {
					if (!c.evaluate(container, this))
						res.add(new At3ConstraintViolationException(this, c.getName(), c.getMessage(), c.getSeverity()));
				}
				catch(At3ConstraintViolationException e)
				{
					res.add(e);
				}
			}
		if (res.size() == 0) return null;
		return res;
	}	


	/**
	 * Same as above, but evaluated in the given model instead of the container.
	 */
	public Collection<JmiException> evalConstraints(Model m, Constraint.Trigger event) throws At3Exception
	{
		List<JmiException> res = new ArrayList<JmiException>();
		for (Constraint c : constraints)
			if (c.getTriggers().contains(event) && c.getPotency() == 0)
			{
				try {
					if (!c.evaluate(m, this))
						res.add(new At3ConstraintViolationException(this, c.getName(), c.getMessage(), c.getSeverity()));
				}
				catch(At3ConstraintViolationException e)
				{
					res.add(e);
				}
			}
		if (res.size() == 0) return null;
		return res;
	}

	public boolean isMemberEnd(Field f) { return false; }
	protected void addMemberEnd(Field f) { return; }
	public abstract boolean isUnconnected();

	/**
	 * Creates an instance of the QualifiedElement with another name 
	 * (its own name followed by the number of existing instances)
	 */
	@Override
	public RefObject refCreateInstance(List args) {
		// The generated name adds the current instance count. Example: "Node" with 3 instances
		// gives "Node3".
		return this.instance(name()+allInstances(false).size(), this);		
	}


	@Override
	public RefFeatured refOutermostComposite() {
		// Follows containers up to the root; an element without a container is its own outermost
		// composite.
		QualifiedElement parent = container;
		QualifiedElement last = this;
		while (parent != null)
		{
			last = parent;
			parent = parent.container;
		}
		return last;
	}

	@Override
	public RefPackage refOutermostPackage() {
		// Throws ClassCastException when the outermost element is not a Model.
		return (Model)refOutermostComposite();
	}
	
	
	@Override
	public RefFeatured refImmediateComposite() {
		return container;
	}
	
	
	@Override
	public RefClass refClass() {
		if (getType() != null)
			return (RefClass)getType();
		return null;
	}
	
	
	
	
	
	/**
	 * Removes this element from its container if it is unconnected
	 */
	@Override
	public void refDelete() {
		// A connected element is silently left in place. An unconnected one must have a container.
		if (isUnconnected())
			container.removeChildren(this);
	}
	
	
	
	
	/**
	 * Get the value of Field f 
	 */
	@Override
	public Object refGetValue(RefObject feature) throws InvalidCallException {
		Field f;
		try {
			// A feature that is not a Field becomes an InvalidCallException.
			f = (Field)feature;
		}
		catch(ClassCastException c)
		{
			throw new InvalidCallException(this,feature);
		}
		try {
			return refGetValue(f.name());
		}
		catch(JmiException je){
			throw new InvalidCallException(this,feature);
		}
	}
	
	@Override
	public Object refGetValue(String featureName) throws JmiException {
		// Expects the field's value to be a FieldValue and returns the value inside it. An unknown
		// name throws InvalidNameException.
		try {
			return getField(featureName).getValue().getValue();
		}
		catch(At3IllegalAccessException e) {
			throw new InvalidNameException(featureName);
		}
	}
	
	
	
	
	
	//TODO Must be implemented.
	
	/**
	 * Not Implemented yet. 
	 * This will return the value of an attribute(field) or call an operation (for example, refers to a method in an object oriented system) 
	 * in relation to a specific feature.
	 * @param requestedOperation
	 * @param args
	 * @return Object
	 */
	
	@Override
	public Object refInvokeOperation(RefObject requestedOperation, List args) { return null; }
	
	/**
	 * Not Implemented yet. 
	 * This will return the value of an attribute(field) or call an operation (for example, refers to a method in an object oriented system) 
	 * in relation to a specific feature.
	 * @param requestedOperation
	 * @param args
	 * @return Object
	 */
	@Override
	public Object refInvokeOperation(String requestedOperation, List args) { return null; }
	
	
	
	
	@Override
	public void refSetValue(RefObject feature, Object value)
	throws JmiException {
		Field f;
		try {
			f = (Field)feature;
		}
		catch(ClassCastException c)
		{
			throw new InvalidCallException(this,feature);
		}
		try {
			refSetValue(f.name(), value);
		}
		catch(At3IllegalAccessException e) {
			throw new InvalidCallException(this,feature);
		}
	}
	
	
	
	
	
	@Override
	public void refSetValue(String featureName, Object value)
	throws JmiException {
		// An unknown name throws InvalidNameException, a kind of InvalidCallException, and a value
		// that does not fit the field an InvalidCallException.
		FieldValue v;
		try {
			v = this.get(featureName);
		}
		catch(At3IllegalAccessException e) {
			throw new InvalidNameException(featureName);
		}
		try {
			v.set(value);
		}
		catch(At3Exception e) {
			throw new InvalidCallException(e.getMessage());
		}

	}



	public abstract boolean canExtend();



	public void setValue(QualifiedElement qe) {
		return;

	}

	public HashMap<String, Field> raw_fields() { return fields; }

	@Override
	public boolean name(String name) {
		// Renaming succeeds only inside a container that has no element of the new name yet. An
		// element without a container always returns false.
		if (container != null && container.getQualifiedElement(name) == null)
		{
			this.name = name;
			return true;
		}
		return false;

	}
	
	@Override
	public boolean isInstance(Object o) {
		// Anything that is not a QualifiedElement gives false. Otherwise the type chain of o is
		// walked upward until some type is a subtype of this. An untyped element is itself tested
		// as a subtype.
		try {
			QualifiedElement in = (QualifiedElement)o;
			QualifiedElement inType = (QualifiedElement)in.getType();
			if (inType == null)
				return in.isSubtype(this);
			else if (inType.isSubtype(this))
				return true;
			else
				return isInstance(inType);
		}
		catch(ClassCastException e)
		{
			return false;
		}
		
	}
	


	public abstract boolean isNode();
	public abstract boolean isEdge();



}
