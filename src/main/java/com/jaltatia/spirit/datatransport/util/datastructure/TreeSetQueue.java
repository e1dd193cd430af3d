/*
 * Sorted set that doubles as a priority queue whose head is the smallest element under its
 * comparator. Each instance holds a non-null comparator, substituting NaturalOrderComparator when
 * none is given, and records once at construction whether that comparator accepts nulls; add and
 * remove check this flag before reaching TreeSet. The queue methods read or take first().
 */
package com.jaltatia.spirit.datatransport.util.datastructure;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

public class TreeSetQueue<T> extends TreeSet<T> implements PriorityQueueSet<T>
{
	private static final long serialVersionUID = -8757546339054355204L;
	private final boolean nullsSupported;

    public TreeSetQueue()
	{
        super( resolveComparator( null ) );
        nullsSupported = true; // we resolved to a NaturalComparator
    }

    public TreeSetQueue( Collection< ? extends T > data )
	{
        this();
        addAll( data );
    }

    public TreeSetQueue( Comparator< ? super T > comparator )
	{
        super( resolveComparator( comparator ) );
        // Tests the resolved comparator, so a null argument gives natural ordering with nulls
        // supported.
        nullsSupported = nullsSupported( super.comparator() );
    }

    public TreeSetQueue( SortedSet< T > data )
	{
        // Because comparator() reports null for the internal natural comparator, copying another
        // TreeSetQueue builds a fresh natural comparator here.
        this( data.comparator() );
        addAll( data );
    }

    private static< T > Comparator< ? super T > resolveComparator( Comparator< ? super T > comparator )
    {
        if( comparator == null )
		{
            return new NaturalOrderComparator< T >();
        }
        return comparator;
    }

    private static< T > boolean nullsSupported( Comparator< ? super T > comparator )
	{
        try
		{
            // Nulls count as supported only when comparing two nulls returns 0 without
            // NullPointerException; a nonzero result counts as unsupported.
            return comparator.compare( null, null ) == 0;
        }
        catch( NullPointerException x )
		{
            return false;
        }
    }

    public Comparator< ? super T > comparator()
    {
        Comparator< ? super T > comp;

        // Callers get null for natural ordering, as the SortedSet contract expects.
        comp = super.comparator();

		// remove internal NaturalOrderComparator
	    return comp instanceof NaturalOrderComparator ? null : comp;
    }

    public boolean add( T obj )
	{
        if( obj == null && !nullsSupported )
		{
            throw new NullPointerException( getClass().getName() + " does not support nulls" );
        }

		return super.add( obj );
    }

    public boolean remove( Object obj )
	{
        if( obj == null && !nullsSupported )
		{
            throw new NullPointerException( getClass().getName() + " does not support nulls" );
        }

		return super.remove( obj );
    }

    public T element()
	{
        return first();
    }

    public boolean offer( T o )
	{
        return add( o );
    }

    public T peek()
	{
        try
		{
            return element();
        }
        catch( NoSuchElementException x )
		{
            return null;
        }
    }

    public T poll()
	{
        try
		{
            return remove();
        }
        catch( NoSuchElementException x )
		{
            return null;
        }
    }

    /**
     * first() throws NoSuchElementException on an empty set, which peek and poll turn into null.
     */
    public T remove()
	{
        T obj = first();
        remove( obj );
        return obj;
    }
}
