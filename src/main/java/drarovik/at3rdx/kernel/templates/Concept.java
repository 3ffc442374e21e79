/*
 * Holds a named concept: an ordered list of parameters, an optional constraint, a set of body
 * elements, the bindings made for it, operations grouped per body element, and an optional parent
 * concept. Lookups by name scan the parameters or body in turn and return the first match, or null
 * when nothing matches. The getters return the field collections themselves, so changes a caller
 * makes through them change this concept.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.ElementContainer;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.constraints.Constraint;

/**
 * Models an AT3 concept, which is composed of a list of parameters, an
 * optional constraint and a body of qualified elements.
 * 
 */
public class Concept implements ElementContainer {

	private String name;
	/**
	 * Order is kept and duplicates are allowed, so getParam(int) and getParamIndex depend on the
	 * order in which addParam was called.
	 */
	private List<Clabject> params;
	private Constraint where;
	/**
	 * A hash set, so equal elements are stored once and iteration order is unspecified.
	 */
	private Collection<QualifiedElement> body;
	private Collection<ConceptBinding> bindings;
	private Map<QualifiedElement, List<Operation>> operations;
	private Concept parent;

	public Concept(String name) {
		this.name = name;
		this.parent = null;
		this.params = new ArrayList<Clabject>();
		this.where = null;
		this.body = new HashSet<QualifiedElement>();
		this.bindings = new HashSet<ConceptBinding>();
		this.operations = new HashMap<QualifiedElement, List<Operation>>();
	}

	/**
	 * Appends op to the list for q, creating a one-element list on first use; two calls with the
	 * same q yield a two-item list in call order.
	 */
	public void addOperation(QualifiedElement q, Operation op) {
		if (this.operations.containsKey(q))
			this.operations.get(q).add(op);
		else {
			ArrayList<Operation> nal = new ArrayList<Operation>();
			nal.add(op);
			this.operations.put(q, nal);
		}
	}

	public void addNewBinding(ConceptBinding cb) {
		this.bindings.add(cb);
	}

	public Collection<ConceptBinding> getBindings() {
		return this.bindings;
	}

	public void addElement(QualifiedElement q) {
		this.body.add(q);
	}

	public void setParent(Concept p) {
		this.parent = p;
	}

	public Concept getParent() {
		return this.parent;
	}

	public boolean isParam(Clabject qe) {
		return this.params.contains(qe);
	}

	public void addParam(Clabject qe) {
		this.params.add(qe);
	}

	public int numParams() {
		return this.params.size();
	}

	/**
	 * Returns the first parameter in list order whose name equals p, or null.
	 */
	public Clabject getParam(String p) {
		for (Clabject par : this.params)
			if (par.name().equals(p))
				return par;

		return null;
	}
	
	/**
	 * idx must lie in 0 to numParams() minus 1, or the list throws IndexOutOfBoundsException.
	 */
	public Clabject getParam(int idx) {
		return this.params.get(idx);
	}

	/**
	 * Matches by equals and returns -1 when cl is not a parameter.
	 */
	public int getParamIndex(Clabject cl) {
		return this.params.indexOf(cl);
	}

	public void setConstraint(Constraint c) {
		this.where = c;
	}

	public Constraint getConstraint() {
		return this.where;
	}

	public List<Clabject> getParams() {
		return this.params;
	}

	@Override
	public String name() {
		return this.name;
	}

	public Collection<QualifiedElement> body() {
		return this.body;
	}

	/**
	 * If several body elements share a name, which one is returned depends on hash set order.
	 */
	public QualifiedElement bodyContains(String name) {
		for (QualifiedElement qe : this.body) {
			if (qe.name().equals(name))
				return qe;
		}

		return null;
	}
	
	@Override 
	public QualifiedElement getQualifiedElement(String name) {
		return this.bodyContains(name);
	}

	public Map<QualifiedElement, List<Operation>> operations() {
		return this.operations;
	}

}
