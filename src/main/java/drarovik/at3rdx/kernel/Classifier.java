package drarovik.at3rdx.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * A node or an edge: it may inherit fields and constraints from its generals.
 */
public abstract class Classifier extends QualifiedElement {
	protected List<Classifier> generals = new ArrayList<Classifier>();

	public Classifier(String name) {
		super(name);
	}

	public Classifier(String name, int potency) throws At3InvalidPotencyException {
		super(name, potency);
	}

	public Classifier(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	/**
	 * Adds c as a general; refused (false) for itself, a repeated general or a cycle.
	 */
	public boolean setGeneral(Classifier c) {
		if (c == this || generals.contains(c) || c.allAncestors().contains(this))
			return false;
		return generals.add(c);
	}

	public void setGeneral(List<Classifier> cs) {
		for (Classifier c : cs)
			setGeneral(c);
	}

	public List<Classifier> getGeneral() {
		return generals;
	}

	@Override
	public Collection<Classifier> allAncestors() {
		Set<Classifier> res = new LinkedHashSet<Classifier>();
		for (Classifier g : generals) {
			res.add(g);
			res.addAll(g.allAncestors());
		}
		return res;
	}

	/**
	 * Own fields and the inherited ones; an own field hides an inherited one of its name.
	 */
	@Override
	public Collection<Field> allFields() {
		Collection<Field> res = new ArrayList<Field>(fields.values());
		res.addAll(ancFields());
		return res;
	}

	@Override
	public Collection<Field> ancFields() {
		Collection<Field> res = new ArrayList<Field>();
		Set<String> names = new HashSet<String>(fields.keySet());
		for (Classifier anc : allAncestors())
			for (Field f : anc.fields())
				if (names.add(f.name()))
					res.add(f);
		return res;
	}

	@Override
	public Collection<Constraint> allConstraints() {
		Collection<Constraint> res = new ArrayList<Constraint>(constraints);
		for (Classifier anc : allAncestors())
			res.addAll(anc.constraints);
		return res;
	}

	@Override
	public boolean isSubtype(Type t) {
		return allAncestors().contains(t) || super.isSubtype(t);
	}

	@Override
	public boolean canExtend() {
		return true;
	}

	/**
	 * In a model, the instances of its subtypes count as its own too.
	 */
	@Override
	public List<Instance> allInstances(QualifiedElement context, boolean deep) {
		List<Instance> res = super.allInstances(context, deep);
		if (context instanceof Model)
			for (QualifiedElement qe : ((Model) context).getChildren())
				if (qe.getType() instanceof Classifier && ((Classifier) qe.getType()).allAncestors().contains(this) && !res.contains(qe))
					res.add(qe);
		return res;
	}
}
