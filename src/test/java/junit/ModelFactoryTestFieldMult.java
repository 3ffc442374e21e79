/*
 * Tests the bounds, uniqueness and identifier checks of a multi-valued String field. setUp gives
 * class A a single field, name, holding two to three distinct values and added with the flag true.
 * The tests add values through node.get("name").add, which returns false when it refuses a value.
 * They call verify for checks made across the whole model, where null means no errors.
 */
package junit;

import java.util.Collection;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3DuplicateIdException;
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class ModelFactoryTestFieldMult {
	
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		this.vm = VirtualMachine.instance();
		this.metamodel = new Model("Multiplicities");

		Node nodeA = new Node("A", false, 1);
		
		Field f = new Field("name", StringType.instance(), 1);
		f.setCardinality(2, 3);
		f.setUnique(true);
		// The tests treat name, added with true, as a key for A: verify compares the full value
		// sets of different A nodes.
		nodeA.add(f, true);
		metamodel.addChildren(nodeA);

		this.vm.addModel(metamodel);
		this.modelFactory = new ModelFactory(vm, metamodel);
	}

	@Test
	public void testMaxMultiplicity() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("A", "a", m);
		assertTrue(node.get("name").add("1"));
		assertTrue(node.get("name").add("2"));
		assertTrue(node.get("name").add("3"));
		// A fourth value passes the maximum of 3, and add returns false instead of throwing.
		assertFalse(node.get("name").add("4"));
	}

	@Test
	public void testMinMultiplicity() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("A", "a", m);
		assertTrue(node.get("name").add("1"));
		// add does not enforce the minimum; one value below the bound of 2 shows up only at
		// verify, as a single cardinality error.
		Collection<JmiException> res = modelFactory.verify(m, true);
		assertTrue(res.size() == 1);
		assertTrue(res.toArray()[0] instanceof At3InvalidCardinalityException);
	}
	
	@Test
	public void testUniqueness() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("A", "a", m);
		assertTrue(node.get("name").add("1"));
		// Because name is unique, adding "1" twice to the same node is refused.
		assertFalse(node.get("name").add("1"));
	}
	
	@Test
	public void testId() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("A", "a", m);
		assertTrue(node.get("name").add("1"));
		assertTrue(node.get("name").add("2"));
		
		Node node1 = modelFactory.createNode("A", "b", m);
		assertTrue(node1.get("name").add("1"));
		assertTrue(node1.get("name").add("2"));
		
		// Nodes a and b hold the same set {1, 2}, so verify reports a duplicate id even though
		// each node is valid on its own.
		Collection<JmiException> res = modelFactory.verify(m, true);
		assertTrue(res.size() == 1);
		assertTrue(res.toArray()[0] instanceof At3DuplicateIdException);
	}
	
	@Test
	public void testId1() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("A", "a", m);
		assertTrue(node.get("name").add("1"));
		assertTrue(node.get("name").add("2"));
		
		Node node1 = modelFactory.createNode("A", "b", m);
		assertTrue(node1.get("name").add("2"));
		assertTrue(node1.get("name").add("1"));
		
		// The same values in the other order still count as a duplicate, so the comparison ignores
		// order.
		Collection<JmiException> res = modelFactory.verify(m, true);
		assertTrue(res.size() == 1);
		assertTrue(res.toArray()[0] instanceof At3DuplicateIdException);
	}
	
	@Test
	public void testId2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node = modelFactory.createNode("A", "a", m);
		assertTrue(node.get("name").add("1"));
		assertTrue(node.get("name").add("2"));
		
		Node node1 = modelFactory.createNode("A", "b", m);
		assertTrue(node1.get("name").add("2"));
		assertTrue(node1.get("name").add("3"));
		
		// Sets {1, 2} and {2, 3} share a value but differ, which is not a duplicate.
		assertNull(modelFactory.verify(m, true));
	}

}
