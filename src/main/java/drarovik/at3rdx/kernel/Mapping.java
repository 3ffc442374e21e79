/*
 * Holds an ordered list of related elements; a typed mapping accepts only as many as its type
 * relates, each an instance of the type's element at the same position.
 */
package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.exceptions.At3InvalidMapping;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * Relates elements of the models of a Relation. A mapping instance relates, in order, one
 * instance of each element that its type relates.
 */
public class Mapping extends Classifier {
	protected List<QualifiedElement> related = new ArrayList<QualifiedElement>();

	public Mapping(String name) {
		super(name);
	}

	public Mapping(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	public void addRelated(QualifiedElement qe) throws At3InvalidMapping {
		if (type != null) {
			List<QualifiedElement> tr = ((Mapping)type).getRelated();
			// Example: the type relates [A, B]; the first call needs an instance of A, the second
			// one of B, and a third throws. An untyped mapping takes anything.
			if (related.size() >= tr.size() || !tr.get(related.size()).isInstance(qe))
				throw new At3InvalidMapping(this, qe);
		}
		related.add(qe);
	}

	public List<QualifiedElement> getRelated() {
		return related;
	}

	@Override
	public Mapping instance(String name, Type type) throws At3InvalidPotencyException {
		return new Mapping(name, type);
	}

	@Override
	public boolean isUnconnected() { return true; }
	@Override
	public boolean isNode() { return false; }
	@Override
	public boolean isEdge() { return false; }
}
