package drarovik.at3rdx.kernel;

import drarovik.at3rdx.kernel.dataTypes.FieldValue;
import drarovik.at3rdx.kernel.exceptions.At3IllegalAccessException;

/**
 * Access to fields by name; either method may throw At3IllegalAccessException for a name it does
 * not know.
 */
public interface QualifiedElementInterface {

	/**
	 * @param name
	 * @return FieldValue
	 * @throws At3IllegalAccessException
	 */
	public FieldValue get(String name) throws At3IllegalAccessException;

	/**
	 * @param name
	 * @return Object
	 * @throws At3IllegalAccessException
	 */
	public Object value(String name) throws At3IllegalAccessException ;

}
