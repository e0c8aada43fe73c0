// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.core.interfaces;

/** Part of the configuration loading; the present callers only bind it. */
public interface IDecryptionAES {
}
