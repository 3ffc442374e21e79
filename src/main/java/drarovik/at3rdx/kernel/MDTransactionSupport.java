/*
 * Maps Epsilon transactions onto the kernel virtual machine's command history. startTransaction
 * marks the last command, rollbackTransaction undoes commands until that command is last again,
 * and commitTransaction drops the mark.
 */
package drarovik.at3rdx.kernel;

import drarovik.at3rdx.kernel.commands.ModellingCommand;

import org.eclipse.epsilon.eol.models.transactions.IModelTransactionSupport;

public class MDTransactionSupport implements IModelTransactionSupport {

	private Model context;
	private ModellingCommand rollBackEvt;
	
	public MDTransactionSupport( Model m ) {
		super();
		this.context = m;
	}

	@Override
	public void commitTransaction() {
		rollBackEvt = null;
	}

	/* Undo the modelling commands until the command recorded at the start
	 * of the transaction is the last one again.
	 */
	@Override
	public void rollbackTransaction() {
		VirtualMachine vm = VirtualMachine.instance();
		ModellingCommand c = vm.last();
		// Commands are compared by identity; if the mark was null, undoing continues until last()
		// returns null.
		while( c != rollBackEvt ){
			vm.Undo(true);
			c = vm.last();
		}
	}

	@Override
	public void startTransaction() {
		VirtualMachine vm = VirtualMachine.instance();
		rollBackEvt = vm.last();
	}

}
