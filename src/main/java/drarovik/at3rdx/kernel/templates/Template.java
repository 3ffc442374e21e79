package drarovik.at3rdx.kernel.templates;

import java.util.Map;

import drarovik.at3rdx.kernel.Classifier;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

/**
 * A model with parameters: the base of template definitions and of their instances.
 */
public abstract class Template extends Model {

	public Template(String name) {
		super(name);
	}

	public Template(String name, int potency) throws At3InvalidPotencyException {
		super(name);
		setPotency(potency);
	}

	public Template(String name, Type type) throws At3InvalidPotencyException {
		super(name, type);
	}

	/**
	 * Copies the fields, imports, extends, enumerations and a clone of each child into ti;
	 * clones maps each child to its clone.
	 */
	protected Model copyClon(Model ti, Map<QualifiedElement, QualifiedElement> clones) throws CloneNotSupportedException {
		copy(ti);
		for (String ac : allowedChildren)
			if (!ti.allowedChildren().contains(ac))
				ti.allowedChildren().add(ac);
		ti.imports().addAll(imported);
		ti.getExtends().addAll(extend);
		ti.enums().addAll(enums);
		for (QualifiedElement qe : getChildren()) {
			QualifiedElement c = qe.clone();
			if (qe instanceof Classifier)
				((Classifier) c).setGeneral(((Classifier) qe).getGeneral());
			clones.put(qe, c);
			ti.addChildren(c);
		}
		return ti;
	}
}
