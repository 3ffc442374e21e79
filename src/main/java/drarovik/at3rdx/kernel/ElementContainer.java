package drarovik.at3rdx.kernel;

/**
 * Anything holding named qualified elements (a model, a concept).
 */
public interface ElementContainer {
	public String name();
	public QualifiedElement getQualifiedElement(String name);
}
