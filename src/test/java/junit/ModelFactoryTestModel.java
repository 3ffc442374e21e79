/*
 * Checks that model names must be unique wherever models are registered: through the factory, in
 * the virtual machine, and among a model's children.
 */
package junit;

import drarovik.at3rdx.kernel.Model;
import drarovik.at3rdx.kernel.ModelFactory;
import drarovik.at3rdx.kernel.VirtualMachine;
import drarovik.at3rdx.kernel.exceptions.At3DuplicatedModelName;
import drarovik.at3rdx.kernel.exceptions.At3Exception;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ModelFactoryTestModel {
	
	private VirtualMachine vm;
	private Model metamodel;
	private ModelFactory mf;

	@Before
	public void setUp() throws Exception {
		VirtualMachine.reset();
		vm = VirtualMachine.instance();
		metamodel = new Model("Test");
		Model nest = new Model("Nest");
		metamodel.addChildren(nest);
		vm.addModel(metamodel);
		mf = new ModelFactory(vm, metamodel);
	}
	
	@Test(expected=At3DuplicatedModelName.class)
	public void repeatedNames() throws At3Exception {
		mf.createModel("A");
		mf.createModel("A");
	}
	
	@Test(expected=At3DuplicatedModelName.class)
	public void repeatedNames2() throws At3Exception {
		Model a1 = new Model("Test");
		// The virtual machine already holds the metamodel named Test, so registering another model
		// with that name throws.
		vm.addModel(a1);
	}
	
	@Test
	public void repeatedNames3() throws At3Exception {
		Model a1 = new Model("Test");
		Model a2 = new Model("Test");
		metamodel.addChildren(a1);
		// Among children a clash is reported as false rather than thrown, while the first child
		// may share its parent's own name.
		Assert.assertFalse(metamodel.addChildren(a2));
	}
	
	@Test
	public void repeatedNames4() throws At3Exception {
		Model a = mf.createModel("AAA");
		// Passes as long as nothing throws: distinct names under one parent are accepted.
		mf.createModel("PEPE", a);
		mf.createModel("LUIS", a);
	}
	
}
