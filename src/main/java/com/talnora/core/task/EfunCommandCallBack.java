/*
 * Receives a finished command on the UI thread, after EfunCommandExecute runs it.
 */
package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

public interface EfunCommandCallBack {
	void cmdCallBack(EfunCommand command);
}
