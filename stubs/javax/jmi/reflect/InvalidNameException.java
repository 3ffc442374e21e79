// Stand-in for the JMI reflective API (javax.jmi.reflect), with only the members this project uses.
package javax.jmi.reflect;

public class InvalidNameException extends InvalidCallException {
	public InvalidNameException(String name) { super("invalid name: " + name); }
}
