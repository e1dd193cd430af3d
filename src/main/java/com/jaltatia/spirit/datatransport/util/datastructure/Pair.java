package com.jaltatia.spirit.datatransport.util.datastructure;

import java.io.Serializable;

/**
 * Two values held together. Pairs are equal when both slots are equal.
 *
 * @param <T> class of the first value
 * @param <U> class of the second value
 */
public class Pair<T, U> implements Serializable
{
	private static final long serialVersionUID = 1L;

	private T first;
	private U second;

	/**
	 * Both slots stay null, since this class offers no setters.
	 */
	public Pair()
	{
	}

	public Pair( T first, U second )
	{
		this.first = first;
		this.second = second;
	}

	public static <T, U> Pair<T,U> makePair( T first, U second )
	{
		return new Pair<T,U>( first, second );
	}

	public T getFirst()
	{
		return first;
	}

	public U getSecond()
	{
		return second;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		// The check ignores type arguments, so pairs with different declared types but equal slots
		// compare equal.
		if( !( obj instanceof Pair ) )
			return false;
		Pair<?,?> other = (Pair<?,?>) obj;
		return same( first, other.first ) && same( second, other.second );
	}

	@Override
	public int hashCode()
	{
		// Combines the slot hashes as 31 times the first plus the second, so hashes 1 and 2 give
		// 33. A null slot counts as 0, which matches equals, where two nulls are equal.
		return 31 * ( first == null ? 0 : first.hashCode() )
				+ ( second == null ? 0 : second.hashCode() );
	}

	@Override
	public String toString()
	{
		return "(" + first + ", " + second + ")";
	}

	private static boolean same( Object a, Object b )
	{
		return a == null ? b == null : a.equals( b );
	}
}
