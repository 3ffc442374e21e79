package drarovik.at3rdx.kernel;

/**
 * Anything that is an instance of a Type.
 */
public interface Instance {
	public Type getType();
}
