package drarovik.at3rdx.kernel.templates;

/**
 * A named operation of a concept element.
 */
public class Operation {
	private String name;

	public Operation(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
