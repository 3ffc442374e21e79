/*
 * Checks how a node type's instance-count bounds are enforced, both when nodes are created and
 * when constraints are verified. setUp builds a metamodel with one node type NA that allows
 * between one and two instances, plus a self edge NAEdge. It registers the metamodel with the
 * virtual machine and wraps it in a factory. Each test then creates a fresh model from that
 * factory and either verifies its constraints or tries to go past the upper bound.
 */
package junit;

import java.util.Collection;
import java.util.Iterator;

import javax.jmi.reflect.JmiException;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3ClabjectMultiplicityViolation;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CardinalityTest {

	private VirtualMachine vm = null;
	private Model metamodel = null;
	private ModelFactory modelFactory = null;
	
	
	@Before
	public void setUp() throws Exception {
		vm = VirtualMachine.instance();
		
		// Create metamodle
		metamodel = new Model("Cardinality");
		
		// Node type:  NA
		Node NA = new Node("NA", false, 1);
		// The bounds 1..2 drive all three tests: zero nodes is below the range, one node is inside
		// it, and a third node is above it.
		NA.setCardinality(1, 2);
		
		// Fields: in, out
		Field in = new Field("in", NA, 1);
		Field out = new Field("out", NA, 1);
		in.setCardinality(0, -1);
		out.setCardinality(0, -1);
		NA.add(in);
		NA.add(out);

		// Edge NAEdge
		Edge NAEdge = new Edge("NAEdge", NA, "in", NA, "out", 1);
		NAEdge.setCardinality(0, 2);
		
		metamodel.addChildren(NA);
		metamodel.addChildren(NAEdge);
		
		vm.addModel(metamodel);
		modelFactory = new ModelFactory(vm, metamodel);
	}
	
	
	/**
	 * Min cardinality violation (zero elements)
	 * @throws At3Exception 
	 */
	@Test
	public void testCardinality1() throws At3Exception {
		Model m = modelFactory.createModel("Test");
		Collection<JmiException> exc = m.refVerifyConstraints(true);
		// With no NA node the lower bound of 1 fails, and exactly one reported exception is
		// expected, a multiplicity violation.
		Assert.assertTrue(exc.size() == 1);
		
		Iterator<JmiException> it = exc.iterator();
		
		At3Exception j = (At3Exception) it.next();
		Assert.assertTrue(j instanceof At3ClabjectMultiplicityViolation);
	}
	
	
	/**
	 * Min cardinality OK
	 * @throws At3Exception
	 */
	@Test
	public void testCardinality2() throws At3Exception {
		Model m = modelFactory.createModel("Test");
		modelFactory.createNode("NA", "na1", m);		
		Collection<JmiException> exc = m.refVerifyConstraints(true);
		// A model with no violations is expected to return null here, not an empty collection.
		Assert.assertNull(exc);
	}
	
	
	/**
	 * Max cardinality violation (too many elements)
	 * @throws At3Exception
	 */
	@Test
	public void testCardinality3() throws At3Exception {
		Model m = modelFactory.createModel("Test");
		modelFactory.createNode("NA", "na1", m);
		modelFactory.createNode("NA", "na2", m);
		Node na3 = modelFactory.createNode("NA", "na3", m);
		// The upper bound is enforced at creation time: the third createNode is expected to return
		// null instead of throwing.
		Assert.assertNull(na3);
	}
	
}
