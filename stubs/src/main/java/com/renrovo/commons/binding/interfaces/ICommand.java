// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.binding.interfaces;

public interface ICommand {
	/** A command that never executes. */
	ICommand empty = new ICommand() {
		@Override
		public boolean canExecute(Object parameter) {
			return false;
		}

		@Override
		public void execute(Object parameter) {
		}
	};

	boolean canExecute(Object parameter);
	void execute(Object parameter);
}
