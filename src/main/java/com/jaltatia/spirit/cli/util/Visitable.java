/*
 * Declares one method through which an implementing object receives a Visitor.
 */
package com.jaltatia.spirit.cli.util;

public interface Visitable {
	void accept(Visitor visitor);
}
