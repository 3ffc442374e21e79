/*
 * Runs an EOL script and then an EVL validation against one empty instance model of a small
 * Company metamodel, with a command-line fixer enabled for unsatisfied constraints. work parses
 * both script resources and calls setUp to build the VM, metamodel and model fields. It adds the
 * model to both modules' repositories and executes EOL before EVL. Finally it prints the
 * unsatisfied constraints and then applies fixes.
 */
package unnamed;

import java.io.File;

import drarovik.at3rdx.kernel.Edge;
import drarovik.at3rdx.kernel.Field;
import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.Node;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.dataTypes.DoubleType;
import drarovik.at3rdx.kernel.dataTypes.IntType;
import drarovik.at3rdx.kernel.dataTypes.StringType;

import org.eclipse.epsilon.eol.EolModule;
import org.eclipse.epsilon.eol.execute.context.IEolContext;
import org.eclipse.epsilon.evl.execute.CommandLineFixer;
import org.eclipse.epsilon.evl.EvlModule;
import org.eclipse.epsilon.evl.execute.context.IEvlContext;

public class TestEOL{
	
	private VirtualMachine vm;
	private Model metamodel, model;
	private ModelFactory modelFactory;
	
	public static void main(String [] args) throws Exception
	{
		TestEOL a = new TestEOL();
		a.work();
	}
	
	public void work() throws Exception{
                EolModule EOLmodule = new EolModule();
                // getResource returns null if the script is missing from the classpath, and new
                // File(URI) accepts only file URIs. The script must therefore sit on the file
                // system, not inside a jar.
                EOLmodule.parse(new File(TestEOL.class.getResource("TestMetaDepth2.eol").toURI()));
                IEolContext EOLcontext = EOLmodule.getContext();                
                EOLcontext.setErrorStream(System.err);
                EOLcontext.setOutputStream(System.out);
                // Must come before addModel, since model is only assigned in setUp.
                setUp();                
                EOLcontext.getModelRepository().addModel(model);

                EvlModule EVLmodule = new EvlModule();
                EVLmodule.parse(new File(TestEOL.class.getResource("TestEVL.evl").toURI()));
                IEvlContext EVLcontext = EVLmodule.getContext();
		EVLcontext.setErrorStream(System.err);
                EVLcontext.setOutputStream(System.out);
                CommandLineFixer fixer = new CommandLineFixer();
                fixer.setFix(true);
                EVLmodule.setUnsatisfiedConstraintFixer(fixer);
                EVLcontext.getModelRepository().addModel(model);
                // EOL runs first on the same model object, so EVL validates whatever the script
                // left in it.
                EOLmodule.execute();
                EVLmodule.execute();
                System.out.println("Unsat constraints " + EVLcontext.getUnsatisfiedConstraints().toString());
                // Fixes run after the list is printed, so the output shows the constraints as they
                // stood before fixing.
                fixer.fix(EVLmodule);
                System.out.println();
	}
	
	public void setUp() throws Exception{
            vm = VirtualMachine.instance();

		//METAMODEL
		metamodel= new Model("Company");
		Field metaField = new Field("author", DoubleType.instance(), 1);
		metamodel.add(metaField);
		drarovik.at3rdx.kernel.Node nodeEmployee = new drarovik.at3rdx.kernel.Node("Employee", false,1);
		Field fldName = new Field("Name", StringType.instance(), 1);
		Field fldSalary = new Field("Salary", DoubleType.instance(), 1);
		Field fldAge = new Field("Age", IntType.instance(), 1);		
		nodeEmployee.add(fldName);
		nodeEmployee.add(fldSalary);
		nodeEmployee.add(fldAge);
		drarovik.at3rdx.kernel.Node nodeBoss = new drarovik.at3rdx.kernel.Node("Boss", false,1);
		nodeBoss.setGeneral(nodeEmployee);
		// subordinates (0 to -1) and boss (0 to 1) are the two end names that the team edge below
		// refers to.
		Field fldEmployees = new Field("subordinates", nodeEmployee, 1);
		fldEmployees.setCardinality(0, -1);
		nodeBoss.add(fldEmployees);
		Field fldBoss = new Field("boss",nodeBoss,1);
		fldBoss.setCardinality(0, 1);
		nodeEmployee.add(fldBoss);
		
		Edge edgeTeam = new Edge("team", nodeBoss, "subordinates", nodeEmployee, "boss", 1);
		edgeTeam.setPotency(1);
		
		vm.addModel(metamodel);
		metamodel.addChildren(nodeEmployee);
		metamodel.addChildren(nodeBoss);
		metamodel.addChildren(edgeTeam);

		modelFactory = new ModelFactory(vm,metamodel);
   
		//MODEL
		model = modelFactory.createModel("anInstance");

                vm.addModel(model);
    }

}
