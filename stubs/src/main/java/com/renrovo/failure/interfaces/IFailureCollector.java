// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.failure.interfaces;

import com.renrovo.failure.Failure;

public interface IFailureCollector {
	void sendFailure(Failure failure);
}
