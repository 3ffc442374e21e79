/*
 * Tests how many instances of a class a model may hold, plus an identifier field. Class A must
 * have exactly two instances (2..2) and carries a String field name added with true. createNode
 * enforces the upper limit at once, while the lower limit and duplicate names are found only by
 * verify.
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
import drarovik.at3rdx.kernel.exceptions.At3Exception;
import drarovik.at3rdx.kernel.exceptions.At3InvalidCardinalityException;
import drarovik.at3rdx.kernel.exceptions.At3InvalidNumberInstancesException;

import static org.junit.Assert.*;
import org.junit.Before;
import org.junit.Test;

public class ModelFactoryTestMultiplicity {
	
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;
	
	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		this.vm = VirtualMachine.instance();
		this.metamodel = new Model("Multiplicities");
		
		Node nodeA = new Node("A", false, 1);
		nodeA.add(new Field("name", StringType.instance(), 1),true);
		nodeA.setCardinality(2, 2);
		
		metamodel.addChildren(nodeA);
		
		this.vm.addModel(metamodel);
		this.modelFactory = new ModelFactory(vm, metamodel);
	}
	
	@Test
	public void testMaxMultiplicity() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node1 = modelFactory.createNode("A", "a", m);
		Node node2 = modelFactory.createNode("A", "b", m);
		Node node3 = modelFactory.createNode("A", "c", m);
		
		assertNotNull(node1);
		assertNotNull(node2);
		// A third A passes the maximum of 2, and createNode returns null rather than throwing.
		assertNull(node3);
	}
	
	@Test
	public void testMinMultiplicity() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		modelFactory.createNode("A", "a", m);
		
		Collection<JmiException> res = modelFactory.verify(m, true);
		// With one A and name never set, verify reports two errors, and these assertions rely on
		// their order: the field cardinality error first, then the instance-count error.
		assertTrue(res.size() == 2);
		assertTrue(res.toArray()[0] instanceof At3InvalidCardinalityException);
		assertTrue(res.toArray()[1] instanceof At3InvalidNumberInstancesException);
	}
	
	@Test
	public void testID() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node1 = modelFactory.createNode("A", "a", m);
		Node node2 = modelFactory.createNode("A", "b", m);
		node1.get("name").set("hola");
		node2.get("name").set("holas");
		
		assertNull(modelFactory.verify(m, true));
	}
	
	@Test
	public void testID2() throws At3Exception {
		Model m = modelFactory.createModel("MyModel");
		Node node1 = modelFactory.createNode("A", "a", m);
		Node node2 = modelFactory.createNode("A", "b", m);
		node1.get("name").set("hola");
		node2.get("name").set("hola");
		
		// Equal name values on the two A nodes make verify return errors; only their presence is
		// checked, not their kind.
		assertNotNull(modelFactory.verify(m, true));
	}

}
