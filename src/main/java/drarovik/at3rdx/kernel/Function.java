package drarovik.at3rdx.kernel;

import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * A relation from a source model to a target model.
 */
public class Function extends Relation {

	public Function(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	/**
	 * @param source model related first, null for none
	 * @param target model related second, null for none
	 */
	public Function(String name, Type type, Model source, Model target) throws At3Exception {
		super(name, type);
		if (source != null) addRelated(source);
		if (target != null) addRelated(target);
	}

	@Override
	public Function instance(String name, Type type) throws At3InvalidPotencyException {
		Function f = new Function(name, type);
		for (QualifiedElement qe : getChildren())
			f.allowedChildren.add(qe.name());
		return f;
	}
}
