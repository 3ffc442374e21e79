/*
 * Holds a template: the concepts it requires, its formal parameters, references to concept
 * elements, and concept calls that tie parameters to concept parameters by position. mapToConcept
 * records a parameter's index in params into the concept's call, so parameters must be added with
 * addParam before they are mapped. instantiate checks every call through checkBinding and creates
 * and registers a TemplateInstance. copy then starts from copyClon and replaces variable imports,
 * extends, field types, field values and '&' supertypes with the values bound to the parameters.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

public class TemplateDefinition extends Template {

	private List<Concept> requires = new ArrayList<Concept>();
	/**
	 * Each call pairs a concept's parameters with positions in the actual parameter list.
	 */
	private List<ConceptCall> calls = new ArrayList<ConceptCall>();
	/**
	 * A parameter's index in this list is the order that mapToConcept records.
	 */
	private List<VariableElement> params = new ArrayList<VariableElement>();
	private List<VariableElement> refElems = new ArrayList<VariableElement>();
	private List<String> paramNames = new ArrayList<String>();

	public TemplateDefinition(String name) {
		super(name);
	}

	public TemplateDefinition(String name, int potency) throws At3InvalidPotencyException {
		super(name, potency);
	}

	public TemplateDefinition(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	/**
	 * Returns null when any concept call rejects the binding; a null name is replaced by a unique ID,
	 * and the result is the copy, not the bare instance. A failed copy is thrown.
	 */
	public TemplateInstance instantiate(String name, List<Clabject> actParams) {
		// The first failing call stops instantiation before anything is created.
		if (checkBinding(actParams) != null) {
			return null;
		}

		if (name == null)
			name = getUniqueID();

		TemplateInstance ti = new TemplateInstance(name, this);

		// Registration happens only for a typed definition, and that type must be a Model.
		if (this.getType() != null) {
			ModelFactory mfact = ((Model) this.getType()).getFactory();
			mfact.addModelNoEvt(ti);
		}
		ti.addActParams(actParams);

		try {
			return copy(ti);
		} catch (Exception e) {
			// The uncopied instance does not stay registered, and the cause goes to the caller.
			if (this.getType() != null)
				((Model) this.getType()).getFactory().deleteModelNoEvt(ti);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds a call without checking for an existing call of c; callOf later extends only the first
	 * call of that concept.
	 */
	public void addConceptCall(Concept c, List<VariableElement> lve, List<Integer> order) {
		ConceptCall cc = new ConceptCall(c);
		cc.addAllParameters(lve, order);
		calls.add(cc);
	}

	/**
	 * A reference with the same name is reused. Otherwise concElement must be a Node, and an
	 * existing reference must be a VariableNode, or a cast throws.
	 */
	public VariableNode createRefToConceptElement(QualifiedElement concElement) {
		VariableElement ref = hasRef(concElement.name());
		VariableNode vn = null;
		if (ref != null) {
			vn = (VariableNode) ref;
		} else {
			vn = VariableNode.instance((Node) concElement);
			vn.addPattern(concElement);
			addRef(vn);
		}

		return vn;
	}

	public VariableElement hasRef(String ref) {
		for (VariableElement ve : refElems) {
			if (ve.name().equals(ref))
				return ve;
		}
		return null;
	}

	public boolean addRef(VariableElement vn) {
		if (!refElems.contains(vn)) {
			refElems.add(vn);
			return true;
		}
		return false;
	}

	/**
	 * Builds a definition named and typed like m, then takes over m's potency, bounds,
	 * constraints, container, fields, children, enums, imports and factory.
	 */
	public static TemplateDefinition instance(Model m) {
		TemplateDefinition td = new TemplateDefinition(m.name(), m.getType());

		td.potency = m.getPotency();
		td.strict = m.isStrict();
		td.maximum = m.getMaximum();
		td.minimum = m.getMinimum();
		td.constraints = m.getConstraints();
		td.container = (Model) m.container();
		td.fields = m.raw_fields();
		td.setKeyword(m.getKeyword());
		td.allowedChildren = m.allowedChildren();
		td.children = m.children();
		td.enums = m.enums();
		td.imported = m.imports();
		td.factory = m.factory();

		return td;
	}

	/**
	 * clones maps originals to their copies as filled by copyClon. The parameter bindings added to
	 * it make updateClones rewrite references to parameters into their bound values.
	 */
	public TemplateInstance copy(TemplateInstance ti) throws CloneNotSupportedException {
		Map<QualifiedElement, QualifiedElement> clones = new HashMap<QualifiedElement, QualifiedElement>();
		ti = (TemplateInstance) super.copyClon(ti, clones);

		// Imports
		List<Model> imports = new ArrayList<Model>();
		// VariableModel imports become their values in the same order; the list is rebuilt after
		// the scan rather than changed while iterating.
		for (Model imp : ti.imports()) {
			if (imp instanceof VariableModel) {
				imports.add(((VariableModel) imp).getValue());
			} else {
				imports.add(imp);
			}
		}
		ti.imports().clear();
		for (Model i : imports) {
			ti.imports(i);
		}

		// Extends
		List<Model> extend = new ArrayList<Model>();
		for (Model exp : ti.getExtends()) {
			if (exp instanceof VariableModel) {
				extend.add(((VariableModel) exp).getValue());
			} else {
				extend.add(exp);
			}
		}

		ti.getExtends().clear();
		for (Model e : extend) {
			ti.addExtends(e);
		}

		// Parameters
		for (VariableElement ve : params) {
			if (ve != null && !clones.containsKey(ve)) {
				clones.put((QualifiedElement) ve, ve.getValue());
			}
		}

		// Children: resolve field types, field values and supertypes
		for (String ac : ti.allowedChildren()) {
			List<QualifiedElement> qElems = ti.getChildren(ac);
			for (QualifiedElement qe : qElems) {
				for (Field f : qe.fields()) {
					// A field type that is a VariableElement is replaced by its bound value; data
					// types are left alone.
					if (f.getFieldType() != null && !f.getFieldType().isDataType()) {
						QualifiedElement type = (QualifiedElement) f.getFieldType();
						if (type instanceof VariableElement) {
							f.setFieldType(((VariableElement) type).getValue());
						}
					}
					if (f.get() != null) {
						f.get().updateClones(clones);
					}
				}
				if (((Classifier) qe).getGeneral() != null) {
					ArrayList<Classifier> supers = new ArrayList<Classifier>();
					for (Classifier c : ((Classifier) qe).getGeneral()) {
						// A '&' supertype becomes the value of the parameter with the same name,
						// or is dropped if none matches. For example, general [&A, Base] with &A
						// bound to X gives [X, Base].
						if (c.name().startsWith("&")) {
							for (VariableElement ve : params) {
								if (ve.name().equals(c.name())) {
									supers.add((Classifier) ve.getValue());
									break;
								}
							}
						} else {
							supers.add(c);
						}
					}
					((Classifier) qe).getGeneral().clear();
					((Classifier) qe).setGeneral(supers);
				}
			}
		}

		// Variable Elements
		for (VariableElement ve : params) {
			if (ve != null) {
				// Fields on the parameters themselves get the same resolution before each
				// parameter refreshes its bound fields.
				for (Field f : ve.getVarFields()) {
					if (f.getFieldType() != null && !f.getFieldType().isDataType()) {
						QualifiedElement type = (QualifiedElement) f.getFieldType();
						if (type instanceof VariableElement) {
							f.setFieldType(((VariableElement) type).getValue());
						}
					}
					if (f.get() != null) {
						f.get().updateClones(clones);
					}
				}
				ve.updateBindFields();
			}
		}

		return ti;
	}

	/**
	 * Position i of a call's concept receives actParams at order i, so orders [2, 0] give
	 * actParams[2] then actParams[0]. Returns the first MatchFail, or null when all calls match or
	 * there are none.
	 */
	public MatchFail checkBinding(List<Clabject> actParams) {
		ConceptMatcher cm;
		for (ConceptCall cc : calls) {
			cm = new ConceptMatcher(cc, this);
			List<Clabject> concParams = new ArrayList<Clabject>();
			for (int i = 0; i < cc.getConcept().numParams(); i++) {
				int order = cc.getOrders().get(i);
				concParams.add(actParams.get(order));
			}
			cm.addActParams(concParams);
			MatchFail mf = cm.matches();
			if (mf != null) {
				return mf;
			}
		}
		return null;
	}

	public void addRequiredConcept(Concept c) {
		requires.add(c);
	}

	public void addRequiredConcepts(Collection<Concept> c) {
		requires.addAll(c);
	}

	public List<Concept> getConcepts() {
		return requires;
	}

	public Concept getConcept(String name) {
		for (Concept c : requires) {
			if (c.name().equals(name))
				return c;
		}
		return null;
	}

	public void addParam(VariableElement ve) {
		params.add(ve);
	}

	public VariableElement getParam(int idx) {
		return params.get(idx);
	}

	public List<VariableElement> getParams() {
		return params;
	}

	public List<String> getParamNames() {
		return paramNames;
	}

	public void addParamName(String pn) {
		paramNames.add(pn);
	}

	public void addParamNames(List<String> pn) {
		paramNames.addAll(pn);
	}

	public VariableElement getParam(String name) {
		for (VariableElement ve : params) {
			if (ve.name().equals(name)) {
				return ve;
			}
		}
		return null;
	}

	/**
	 * Returns false if tp is not a parameter or c has no parameter of that name. Otherwise tp
	 * takes c's parameter as a pattern and enters c's call at its index in params, so with params
	 * [&a, &b], mapping &b records order 1.
	 */
	public boolean mapToConcept(VariableElement tp, String name, Concept c) {
		if (!params.contains(tp)) {
			return false;
		}

		Clabject qe = c.getParam(name);
		if (qe != null) {
			tp.addPattern((QualifiedElement) qe);
			callOf(c).addParameter(tp, params.indexOf(tp));
			return true;
		}
		return false;
	}

	/**
	 * The call of concept c, made at its first mapped parameter.
	 */
	private ConceptCall callOf(Concept c) {
		// Concepts are compared by identity.
		for (ConceptCall cc : calls)
			if (cc.getConcept() == c)
				return cc;
		ConceptCall cc = new ConceptCall(c);
		calls.add(cc);
		return cc;
	}
}
