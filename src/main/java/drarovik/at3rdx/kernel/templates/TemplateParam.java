/*
 * A concept parameter that also holds an ordered list of nested concept parameters, appended by
 * addParam and returned live by getParams.
 */
package drarovik.at3rdx.kernel.templates;

import java.util.ArrayList;
import java.util.List;

public class TemplateParam extends ConceptParam {

	protected List<ConceptParam> conceptPars = new ArrayList<ConceptParam>();

	public TemplateParam(String name) {
		super(name);
	}

	public void addParam(ConceptParam cp) {
		conceptPars.add(cp);
	}

	public List<ConceptParam> getParams() {
		return conceptPars;
	}

}
