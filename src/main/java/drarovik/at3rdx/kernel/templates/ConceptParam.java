package drarovik.at3rdx.kernel.templates;

/**
 * A named parameter of a concept.
 */
public class ConceptParam {
	protected String name;

	public ConceptParam(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
