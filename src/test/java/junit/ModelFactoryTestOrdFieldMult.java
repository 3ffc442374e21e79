/*
 * Tests a multi-valued integer field, vals, bounded to two or three values, on nodes made by a
 * ModelFactory. setUp builds metamodel Multiplicities with node type A holding vals, registers it
 * with the virtual machine and wraps it in a factory. Each test then creates model MyModel and one
 * or two A nodes. The tests expect add to keep insertion order and to return false for a fourth or
 * repeated value, while the lower bound is reported only by verify.
 */
package junit;

import java.util.Collection;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ModelFactoryTestOrdFieldMult {

	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		// reset is called on every setUp before instance(), so each test gets its virtual machine
		// only after a reset.
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		metamodel = new Model("Multiplicities");
		Node nodeA = new Node("A", false, 1);

		Field f = new Field("vals", IntType.instance(), 1, true);
		// The upper bound makes the fourth add in testMaxMultiplicity return false, and the lower
		// bound lets a single add succeed but fail verify.
		f.setCardinality(2, 3);
		nodeA.add(f, true);

		metamodel.addChildren(nodeA);
		vm.addModel(metamodel);
		modelFactory = new ModelFactory(vm, metamodel);
	}

	@Test
	public void testOrder() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");

		Node node = modelFactory.createNode("A", "a", m);
		Assert.assertTrue(node.get("vals").add(1));
		Assert.assertTrue(node.get("vals").add(2));
		Assert.assertTrue(node.get("vals").at(0).equals(1));
		Assert.assertTrue(node.get("vals").at(1).equals(2));
	}

	@Test
	public void testMaxMultiplicity() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");

		Node node = modelFactory.createNode("A", "a", m);
		Assert.assertTrue(node.get("vals").add(1));
		Assert.assertTrue(node.get("vals").add(2));
		Assert.assertTrue(node.get("vals").add(3));
		Assert.assertFalse(node.get("vals").add(4));
	}

	@Test
	public void testMinMultiplicity() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");

		Node node = modelFactory.createNode("A", "a", m);
		Assert.assertTrue(node.get("vals").add(1));

		Collection<JmiException> res = modelFactory.verify(m, true);
		// With one value against a minimum of two, verify is expected to return exactly one error,
		// an At3InvalidCardinalityException.
		Assert.assertTrue(res.size() == 1);
		Assert.assertTrue(res.toArray()[0] instanceof At3InvalidCardinalityException);
	}

	@Test
	public void testUniqueness() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");

		Node node = modelFactory.createNode("A", "a", m);
		Assert.assertTrue(node.get("vals").add(8));
		Assert.assertFalse(node.get("vals").add(8));
	}

	@Test
	public void testId() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");

		Node node = modelFactory.createNode("A", "a", m);
		Assert.assertTrue(node.get("vals").add(1));
		Assert.assertTrue(node.get("vals").add(2));

		Node node1 = modelFactory.createNode("A", "b", m);
		Assert.assertTrue(node1.get("vals").add(1));
		Assert.assertTrue(node1.get("vals").add(2));

		// Nodes a and b hold the same values in the same order, 1 then 2, and verify is expected
		// to return a non-null result.
		Assert.assertNotNull(modelFactory.verify(m, true));
	}

	@Test
	public void testId1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");

		Node node = modelFactory.createNode("A", "a", m);
		Assert.assertTrue(node.get("vals").add(1));
		Assert.assertTrue(node.get("vals").add(2));

		Node node1 = modelFactory.createNode("A", "b", m);
		Assert.assertTrue(node1.get("vals").add(2));
		Assert.assertTrue(node1.get("vals").add(1));

		// The values match testId but b holds them as 2 then 1, and verify is expected to return
		// null, so the outcome depends on value order.
		Assert.assertNull(modelFactory.verify(m, true));
	}

	@Test
	public void testId2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");

		Node node = modelFactory.createNode("A", "a", m);
		Assert.assertTrue(node.get("vals").add(1));
		Assert.assertTrue(node.get("vals").add(2));

		Node node1 = modelFactory.createNode("A", "b", m);
		Assert.assertTrue(node1.get("vals").add(2));
		Assert.assertTrue(node1.get("vals").add(3));

		Assert.assertNull(modelFactory.verify(m, true));
	}
}
