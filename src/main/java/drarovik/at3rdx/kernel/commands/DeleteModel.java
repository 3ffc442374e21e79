/*
 * Command that deletes a model through the factory; model and element are the same object. Undo
 * re-adds it through the factory.
 */
package drarovik.at3rdx.kernel.commands;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;

public class DeleteModel extends ModellingCommand {

	public DeleteModel(Model model, ModelFactory factory) {
		super(model, factory);
		element = model;
	}

	public Object Execute() {
		return factory.deleteModelNoEvt(model);
	}

	public void Undo() {
		factory.addModelNoEvt(model);
	}
}
