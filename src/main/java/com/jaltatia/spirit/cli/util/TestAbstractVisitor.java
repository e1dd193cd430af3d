/*
 * Exercises AbstractVisitor.dispatch from main, which passes a String, an Integer, a Double and a
 * Long in turn, while each visit overload prints which one ran. Because visit(Long) throws
 * IOException, main catches VisitException for each value and prints its stack trace and that of
 * its target exception.
 */
package com.jaltatia.spirit.cli.util;

import java.io.IOException;

final class TestAbstractVisitor extends AbstractVisitor {
	public void visit(String v) {
		System.out.print("visit(String='");
		System.out.print(v);
		System.out.println("');");
	}

	public void visit(Integer v) {
		System.out.print("visit(Integer=");
		System.out.print(v);
		System.out.println(");");
	}

	public void visit(Long v) throws IOException {
		System.out.print("visit(Long=");
		System.out.print(v);
		System.out.println(");");
		// Throws for every Long, giving main's catch block a case to handle.
		throw new IOException("Test exception");
	}
	
	/* (non-Javadoc)
	 * @see com.jaltatia.spirit.cli.util.AbstractVisitor#visit(java.lang.Object)
	 */
	@Override
	public void visit(Object v) {
		System.out.println("visit(Object);");
	}

	public static void main(String[] args) throws Exception {	
		final Object[] values = new Object[4];
		values[0] = new String("hi");
		values[1] = new Integer(1);
		values[2] = new Double(1.23);
		values[3] = new Long(123);
		TestAbstractVisitor visitor = new TestAbstractVisitor();
		for (int i = 0; i < values.length; ++i) {
			try {
				visitor.dispatch(values[i]);
			} catch (VisitException ve) {
				ve.printStackTrace();
				ve.getTargetException().printStackTrace();
			}
		}
	}
}
