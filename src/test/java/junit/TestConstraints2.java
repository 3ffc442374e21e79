/*
 * Builds a metamodel with one node type and an int field, then checks that Java constraints guard
 * changes, creation and connection made through ModelFactory. A refused change keeps the old
 * value. A body that cannot compile shows up as a constraint violation when creation fires it. A
 * refused connection leaves both the node ends and the edge ends empty.
 */
package junit;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.JavaConstraints.JavaRawConstraint;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Java constraints: a refused change leaves the former value, a constraint that does not compile
 * is reported as a violation, a refused connection leaves no link.
 */
public class TestConstraints2 {
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		// Each test rebuilds Counters in a freshly reset machine, so constraints added by one test
		// do not reach the next.
		VirtualMachine.reset();
		metamodel = new Model("Counters");
		Node counter = new Node("Counter", false, 1);
		counter.add(new Field("value", IntType.instance(), 1, 0));
		metamodel.addChildren(counter);
		VirtualMachine.instance().addModel(metamodel);
		modelFactory = new ModelFactory(VirtualMachine.instance(), metamodel);
	}

	@Test
	public void testChangeRefusedKeepsValue() throws Exception {
		JavaRawConstraint c = new JavaRawConstraint("positive", "((Integer)context.get(\"value\").getValue())>=0");
		// With the CHANGE trigger the body runs on each set, where context is the node whose field
		// changes.
		c.addTrigger(Constraint.Trigger.CHANGE);
		metamodel.getNode("Counter").addConstraint(c);
		Node n = modelFactory.createNode("Counter", "c1", modelFactory.createModel("m"));
		n.get("value").set(5);
		try {
			// -1 fails the >= 0 check, so set throws and the field must still hold 5.
			n.get("value").set(-1);
			Assert.fail();
		} catch (At3ConstraintViolationException e) {
			Assert.assertEquals(5, n.get("value").getValue());
		}
	}

	@Test(expected = At3ConstraintViolationException.class)
	public void testNotCompiling() throws Exception {
		JavaRawConstraint c = new JavaRawConstraint("bad", "context.noSuchMethod()");
		// The CREATE trigger makes createNode evaluate the body, and that is where the missing
		// method makes it fail.
		c.addTrigger(Constraint.Trigger.CREATE);
		metamodel.getNode("Counter").addConstraint(c);
		modelFactory.createNode("Counter", "c1", modelFactory.createModel("m"));
	}

	@Test
	public void testConnectRefusedUndoesLink() throws Exception {
		Node counter = metamodel.getNode("Counter");
		counter.add(new Field("next", counter, 1));
		counter.add(new Field("prev", counter, 1));
		Edge link = new Edge("Link", counter, "next", counter, "prev", 1);
		metamodel.addChildren(link);
		JavaRawConstraint c = new JavaRawConstraint("never", "false");
		c.addTrigger(Constraint.Trigger.CONNECT);
		link.addConstraint(c);
		Model m = modelFactory.createModel("m");
		Node a = modelFactory.createNode("Counter", "a", m), b = modelFactory.createNode("Counter", "b", m);
		Edge l = modelFactory.createEdge("Link", "l", m);
		// The body is simply false, so connect refuses and reports it by returning false rather
		// than throwing.
		Assert.assertFalse(modelFactory.connect(l, a, "next", b, "prev"));
		// Sizes cannot be negative, so a zero sum means every end is empty: the refused link is
		// undone on both nodes and on the edge.
		Assert.assertEquals(0, a.get("next").size() + b.get("prev").size());
		Assert.assertEquals(0, l.get("next").size() + l.get("prev").size());
	}
}
