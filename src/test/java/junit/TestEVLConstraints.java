/*
 * Checks EVL constraints whose check and message expressions read fields through self. A
 * CHANGE-triggered constraint refuses a set and reports its computed message. A constraint with no
 * trigger is caught by ModelFactory.verify.
 */
package junit;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.constraints.Constraint;
import drarovik.at3rdx.kernel.constraints.EVLConstraints.EVLRawConstraint;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.exceptions.At3ConstraintViolationException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * EVL constraints on the fields of self, with their message, and on verification.
 */
public class TestEVLConstraints {
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		metamodel = new Model("Counters");
		Node counter = new Node("Counter", false, 1);
		counter.add(new Field("value", IntType.instance(), 1, 0));
		metamodel.addChildren(counter);
		VirtualMachine.instance().addModel(metamodel);
		modelFactory = new ModelFactory(VirtualMachine.instance(), metamodel);
	}

	@Test
	public void testChange() throws Exception {
		// The third argument is the message expression. It sees the refused value, so setting 12
		// yields the message too big: 12, while 9 passes.
		EVLRawConstraint c = new EVLRawConstraint("small", "self.value < 10", "'too big: ' + self.value");
		c.addTrigger(Constraint.Trigger.CHANGE);
		metamodel.getNode("Counter").addConstraint(c);
		Node n = modelFactory.createNode("Counter", "c1", modelFactory.createModel("m"));
		n.get("value").set(9);
		try {
			n.get("value").set(12);
			Assert.fail();
		} catch (At3ConstraintViolationException e) {
			Assert.assertTrue(e.getMessage().contains("too big: 12"));
		}
	}

	@Test
	public void testVerify() throws Exception {
		// No trigger is added, so creating c1 below succeeds even though its initial value fails
		// value > 0.
		metamodel.getNode("Counter").addConstraint(new EVLRawConstraint("positive", "self.value > 0", ""));
		Model m = modelFactory.createModel("m");
		modelFactory.createNode("Counter", "c1", m);
		try {
			modelFactory.verify(m, true);
			Assert.fail();
		} catch (At3ConstraintViolationException e) {
			m.getNode("c1").get("value").set(1);
			// Once value is 1 the check holds, and verify returns null.
			Assert.assertNull(modelFactory.verify(m, true));
		}
	}
}
