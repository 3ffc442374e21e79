package drarovik.at3rdx.kernel.templates;

import java.util.HashMap;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.Model;

/**
 * A ConceptBinding defines the binding of a Concept to a Model. Basically, it
 * defines the binding of parameters to model elements for a given model.
 * (Essentially binds each concept parameter to a model element of the model).
 * 
 */
public class ConceptBinding {
	private Concept concept;
	private Model target;
	private HashMap<Clabject, Clabject> binding;

	public ConceptBinding(Concept c, Model t) {
		this.binding = new HashMap<Clabject, Clabject>();
		this.concept = c;
		this.target = t;
	}

	public void setBinding(HashMap<Clabject, Clabject> b) {
		// Merges into the existing map: keys already bound are overwritten and other entries are
		// kept.
		this.binding.putAll(b);
	}

	public Clabject getBinding(Clabject modElt) {
		// Returns null for an unbound element.
		return this.binding.get(modElt);
	}

	public HashMap<Clabject, Clabject> getBindings() {
		return this.binding;
	}

	public Model getModel() {
		return this.target;
	}
}
