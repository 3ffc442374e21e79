/*
 * Singleton "String" data type that accepts only String values.
 */
package drarovik.at3rdx.kernel.dataTypes;

public class StringType extends DataType {
	private static StringType instance = new StringType();

	private StringType() {
		super("String");
	}

	public static StringType instance() {
		return instance;
	}

	protected Class<?> getJavaClass() {
		return String.class;
	}
}
