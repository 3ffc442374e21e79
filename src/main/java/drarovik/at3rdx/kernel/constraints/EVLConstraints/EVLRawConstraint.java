/*
 * Evaluates EOL expressions as constraint checks through Epsilon's EolModule. evaluate binds self
 * to the element; run wraps the check or the message in a return statement, parses it, registers
 * the context models and the element's model, binds the variables and executes. Any result other
 * than Boolean TRUE fails the check. With a non-empty message, the message is run the same way and
 * its value goes into the thrown violation.
 */
package drarovik.at3rdx.kernel.constraints.EVLConstraints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.epsilon.eol.EolModule;
import org.eclipse.epsilon.eol.execute.context.Variable;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.constraints.RawConstraint;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;

/**
 * A constraint whose check and message are EVL (EOL) expressions over self, evaluated by Epsilon
 * on the model of the element and the models added with addContext.
 */
public class EVLRawConstraint extends RawConstraint {
	/**
	 * Models made available to every evaluation, in the order they were added; duplicates are not
	 * filtered.
	 */
	private List<Model> contexts = new ArrayList<Model>();

	public EVLRawConstraint(String name, String code, String message) {
		super(name, code, message, 0);
	}

	public void addContext(Model m) {
		contexts.add(m);
	}

	public List<Model> getContexts() { return contexts; }

	public boolean evaluate(Model m, QualifiedElement context) throws At3ConstraintViolationException {
		// self is the only variable bound on this path.
		return evaluate(m, java.util.Collections.singletonMap("self", (Object) context), context);
	}

	/**
	 * Evaluates the check with the given variables; a violation says the evaluated message.
	 */
	public boolean evaluate(Model m, Map<String, Object> vars, QualifiedElement context) throws At3ConstraintViolationException {
		Object res = run(code, m, vars, context);
		// A null or non-Boolean result also counts as a failure. With a null or empty message, a
		// failing check just returns false instead of throwing.
		if (!Boolean.TRUE.equals(res) && message != null && message.length() > 0)
			throw new At3ConstraintViolationException(context, name, String.valueOf(run(message, m, vars, context)), severity);
		return Boolean.TRUE.equals(res);
	}

	private Object run(String expr, Model m, Map<String, Object> vars, QualifiedElement context) {
		EolModule module = new EolModule();
		try {
			// Each run builds a fresh module, so nothing carries over between the check and the
			// message; e.g. the check self.tokens >= 0 is parsed as return self.tokens >= 0;.
			if (!module.parse("return " + expr + ";"))
				throw new At3ConstraintViolationException(context, name, module.getParseProblems().toString(), severity);
			for (Model c : contexts)
				module.getContext().getModelRepository().addModel(c);
			// The element's model is added only when it is not already among the contexts, so it
			// is not registered twice.
			if (m != null && !contexts.contains(m))
				module.getContext().getModelRepository().addModel(m);
			// Each entry becomes a read-only variable in the EOL frame stack, under its map key.
			for (Map.Entry<String, Object> v : vars.entrySet())
				module.getContext().getFrameStack().put(Variable.createReadOnlyVariable(v.getKey(), v.getValue()));
			return module.execute();
		} catch (At3ConstraintViolationException e) {
			throw e;
		} catch (Exception e) {
			throw new At3ConstraintViolationException(context, name, e.getMessage(), severity);
		}
	}
}
