/*
 * Groups the model-factory, edge, enumeration, command, constraint, transaction, JMI, mapping,
 * function and class-diagram test classes so that JUnit's Suite runner executes them together in
 * one run; the class body stays empty.
 */
package junit;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	ModelFactoryTest.class,
	ModelFactoryTestFieldMult.class, 
	ModelFactoryTestMultiplicity.class,
	ModelFactoryTestOrdFieldMult.class,
	ModelFactoryTestEdges.class,
	ModelFactoryTestEdgesInheritance.class,
	ModelFactoryTestEdgeLoops.class,
	TestEnumeration.class,
	TestCommand.class,
	TestConstraints.class,
	TestConstraints2.class,
	TestEVLConstraints.class,
	TestCommand2.class,
	TestCommand3.class,
	TestTransactions.class,
	TestJMI1.class,
	TestJMIGen.class,
	MappingTest.class,
	FunctionTest.class,
	ClassDiagramTest.class
})
public class AllModelFactoryTests {

	
}
