/*
 * Records one instantiation of a template definition: the definition it came from and the actual
 * parameters in the order supplied. Every constructor takes minimum and maximum from the
 * definition; potency and type come from it too unless they are passed explicitly.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.List;

import drarovik.at3rdx.kernel.Clabject;
import drarovik.at3rdx.kernel.QualifiedElement;
import drarovik.at3rdx.kernel.Type;
import drarovik.at3rdx.kernel.exceptions.At3InvalidPotencyException;

public class TemplateInstance extends Template {

	/**
	 * Actual parameters in the order they were supplied; getParams returns this live list.
	 */
	private List<Clabject> actParam = new ArrayList<Clabject>();
	/**
	 * Set once by a constructor; the class has no setter for it.
	 */
	private TemplateDefinition tDefi = null;

	public TemplateInstance(String name, TemplateDefinition temp) {
		super(name);
		potency = temp.getPotency();
		minimum = temp.getMinimum();
		maximum = temp.getMaximum();
		type = temp.getType();
		this.tDefi = temp;
	}

	public TemplateInstance(String name, int potency, TemplateDefinition temp) throws At3InvalidPotencyException {
		super(name, potency);
		minimum = temp.getMinimum();
		maximum = temp.getMaximum();
		type = temp.getType();
		this.tDefi = temp;
	}

	public TemplateInstance(String name, Type type, TemplateDefinition temp) throws At3InvalidPotencyException {
		super(name, type);
		potency = temp.getPotency();
		minimum = temp.getMinimum();
		maximum = temp.getMaximum();
		this.tDefi = temp;
	}

	public void addActParam(QualifiedElement par) {
		actParam.add(par);
	}

	public TemplateDefinition getTemplateDefi() {
		return tDefi;
	}

	public List<Clabject> getParams() {
		return actParam;
	}

	public void addActParams(List<Clabject> pars) {
		actParam.addAll(pars);
	}
}
