// Stand-in for the JMI reflective API (javax.jmi.reflect), with only the members this project uses.
package javax.jmi.reflect;

public class InvalidCallException extends JmiException {
	public InvalidCallException(Object elem, RefObject feature) { super(elem + ": invalid call with " + feature); }
	public InvalidCallException(String msg) { super(msg); }
}
