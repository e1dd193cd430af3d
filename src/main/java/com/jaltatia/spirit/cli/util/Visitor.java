/*
 * Declares a single visit callback that accepts any object.
 */
package com.jaltatia.spirit.cli.util;

public interface Visitor {
	void visit(Object visitable);
}
