/*
 * Command that creates a model through the factory. Undo detaches it from its parent, if there is
 * one, and then deletes it.
 */
package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;

/**
 * Creates a model, top-level (parent null) or inside a parent model.
 */
public class CreateModel extends ModellingCommand {
	private String name;

	public CreateModel(Model parent, ModelFactory factory, String name) {
		super(parent, factory);
		this.name = name;
	}

	public Object Execute() {
		// A null parent selects the one-argument factory call; otherwise the parent is passed so
		// the new model is made inside it.
		element = model == null ? factory.createModelNoEvt(name) : factory.createModelNoEvt(name, model);
		return element;
	}

	public void Undo() {
		// A top-level model has no parent to detach from, so only the factory deletion runs.
		if (model != null)
			model.removeChildren((Model)element);
		factory.deleteModelNoEvt((Model)element);
	}
}
