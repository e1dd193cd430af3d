package com.jaltatia.spirit.datatransport.util.datastructure;

/**
 * This is a subclass of Pair that additionally implements
 * Comparable. If the value in the first slot implements Comparable, and the 
 * value in the second slot also implements Comparable, then this pair class is 
 * sortable.
 */
public class ComparablePair<T extends Comparable<? super T>,
	                	    U extends Comparable<? super U>> 
extends Pair<T,U> implements Comparable<ComparablePair<T,U>>
{
	private static final long serialVersionUID = -4839693432143435940L;
	
	public ComparablePair()
	{
		super();
	}
	
	public ComparablePair( T first, U second )
	{
		super(first,second);
	}
	
	public static <T extends Comparable<? super T>,
		           U extends Comparable<? super U>>
	ComparablePair<T,U> makePair( T first, U second )
	{
		return new ComparablePair<T,U>( first, second );
	}
	
	/**
	 * Orders by the first slot, and falls back to the second slot only when the first slots tie. A
	 * null slot on either side throws NullPointerException.
	 */
	public int compareTo( ComparablePair<T,U> o )
	{
		int result = this.getFirst().compareTo( o.getFirst() );
		if( result != 0 )
			return result;
		return this.getSecond().compareTo( o.getSecond() );
	}
}
