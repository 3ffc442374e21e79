/*
 * Builds a metamodel for a future event list and runs the raw VM code generator over it during
 * setUp. A FEL node holds an event count and a first event, and event nodes are chained by next
 * and prev.
 */
package junit;

import java.io.IOException;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.compiler.RawVMGenerator.RawVMGenerator;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestJMIGen {
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory modelFactory;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		metamodel = new Model("DiscreteSimulation");
		
		// The locals List and Event hold the node types FEL and event; each reference field below
		// is limited to 0..1.
		Node List  = new Node("FEL",false, 1);
		Node Event = new Node("event",false, 1);
		
		Field f1 = new Field("numEvents", IntType.instance(), 1, 0);
		Field f2 = new Field("name", StringType.instance(), 1, "");
		Field first = new Field("first",Event,1);
		Field list = new Field("FEL", List, 1);
		Field next = new Field("next",Event,1);
		Field prev = new Field("prev",Event,1);
		
		// bidirectional edges
		first.setCardinality(0, 1);
		list.setCardinality(0, 1);
		next.setCardinality(0, 1);
		prev.setCardinality(0, 1);
		
		// attributes
		List.add(f1);
		List.add(first);
		Event.add(list);
		Event.add(next);
		Event.add(prev);
		Event.add(f2);		
		
		// pFirst ties FEL.first to event.FEL, while pNext is a self-edge on event that pairs next
		// with prev.
		Edge pFirst = new Edge("pFirst", List, "first", Event, "FEL", 1);
		Edge pNext = new Edge("pNext", Event, "next", Event, "prev", 1);
		
		metamodel.addChildren(Event);
		metamodel.addChildren(List);
		metamodel.addChildren(pFirst);
		metamodel.addChildren(pNext);
		
		vm.addModel(metamodel);
		
		modelFactory = new ModelFactory(vm, metamodel);
		
	    RawVMGenerator gen = new RawVMGenerator();
		try {
			// An IOException from generation fails setUp, so the test fails when output cannot be
			// written.
			gen.generate(metamodel, true);
		} catch (IOException ioException) {
			ioException.printStackTrace();
			throw ioException;
		}
	}
	
	@Test
	public void testGen1() throws At3Exception {
		// The body checks nothing: passing means setUp, generation included, finished without an
		// exception.
		Assert.assertTrue(true);
	}
}
