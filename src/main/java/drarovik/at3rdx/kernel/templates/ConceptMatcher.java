/*
 * Checks a concept call's actual parameters against the concept's parameters, position by
 * position. It returns the first MatchFail it finds, or null on success. addActParams must supply
 * the actual parameters before matches is called. Each actual must agree with its parameter in
 * kind, in type when the parameter is typed, in fields and set field values, and in container when
 * the parameter's container is itself a parameter. After that the where constraint is evaluated,
 * and the call's variables are set only when everything passes.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.constraints.EVLConstraints.EVLRawConstraint;

/**
 * Matches the actual parameters of a concept call against the concept's parameters: same kind,
 * same type, the fields of each parameter (with the values it holds), the same containment, and
 * the concept's where constraint. On a match, the template's variables of the call are bound.
 */
public class ConceptMatcher {
	private ConceptCall call;
	private TemplateDefinition template;
	/**
	 * Indexed like the concept's parameters. It needs at least numParams entries, or get throws
	 * IndexOutOfBoundsException.
	 */
	private List<Clabject> actParams = new ArrayList<Clabject>();

	public ConceptMatcher(ConceptCall call, TemplateDefinition template) {
		this.call = call;
		this.template = template;
	}

	public void addActParams(List<Clabject> params) {
		actParams.addAll(params);
	}

	public MatchFail matches() {
		Concept c = call.getConcept();
		Map<String, Object> vars = new HashMap<String, Object>();
		for (int i = 0; i < c.numParams(); i++) {
			Clabject p = c.getParam(i), a = actParams.get(i);
			// Kind means model, node or neither, and it must agree in both directions.
			if ((p instanceof Model) != (a instanceof Model) || (p instanceof Node) != (a instanceof Node))
				return new MatchFail(a.name() + " is not of the kind of " + p.name());
			// An untyped parameter accepts an actual of any type. A typed one requires the
			// identical type object, not a subtype.
			if (p.getType() != null && p.getType() != a.getType())
				return new MatchFail(a.name() + " is not of the type of " + p.name());
			for (Field f : ((QualifiedElement) p).fields()) {
				Field af = ((QualifiedElement) a).hasField(f.name()) ? ((QualifiedElement) a).getField(f.name()) : null;
				// Field types must be identical only for untyped parameters. For typed ones a
				// field with the same name is enough.
				if (af == null || (af.getFieldType() != f.getFieldType() && p.getType() == null))
					return new MatchFail(a.name() + " has no field " + f.name() + " like " + p.name());
				// Values are compared as text, so Integer 1 and String "1" count as equal. An
				// unset parameter field matches any value.
				if (f.isSet() && !String.valueOf(f.get().getValue()).equals(String.valueOf(af.get().getValue())))
					return new MatchFail(a.name() + "." + f.name() + " is not " + f.get().getValue());
			}
			// k is the index of the parameter's container among the parameters, or negative when
			// the container is not a parameter. When it is one, the actual must sit in the actual
			// at that same index.
			int k = c.getParamIndex(((QualifiedElement) p).container());
			if (k >= 0 && ((QualifiedElement) a).container() != actParams.get(k))
				return new MatchFail(a.name() + " is not in " + actParams.get(k).name());
			// Keyed by the parameter's name, which is the name the where expression uses.
			vars.put(p.name(), a);
		}
		if (c.getConstraint() instanceof EVLRawConstraint) {
			// The first actual serves as the model context when it is a model, and otherwise the
			// context is null.
			Model m = actParams.get(0) instanceof Model ? (Model) actParams.get(0) : null;
			try {
				if (!((EVLRawConstraint) c.getConstraint()).evaluate(m, vars, m))
					return new MatchFail("where of " + c.name() + " does not hold");
			} catch (Exception e) {
				// An error during evaluation becomes a failure reason instead of propagating.
				return new MatchFail(e.getMessage());
			}
		}
		// Binding happens last, so a failed match leaves the call's variables untouched. The
		// call's parameters are paired by position with actParams.
		for (int i = 0; i < call.getParams().size(); i++)
			call.getParams().get(i).setValue((QualifiedElement) actParams.get(i));
		return null;
	}
}
