/*
 * Orders objects by their own compareTo, ranking null before any non-null value when nulls are
 * allowed and throwing NullPointerException on any null otherwise. Both arguments are null-checked
 * before delegation, so compareTo is never called on a null receiver.
 */
package com.jaltatia.spirit.datatransport.util.datastructure;

import java.io.Serializable;
import java.util.Comparator;

/**
 * in very simple case, Comparator implementation could be replaced by this one.
 * 
 * @param <T> class of compared objects 
 */
public final class NaturalOrderComparator<T> implements Comparator<T>, Serializable 
{
    private static final long serialVersionUID = 8441929632194191467L;
    
	private final boolean allowNull;

    public NaturalOrderComparator()
	{
        this( true );
    }

    public NaturalOrderComparator( boolean allowNull )
	{
        this.allowNull = allowNull;
    }

    public int compare( T obj1, T obj2 )
    {
        Comparable< ? super T > comp1 = comparable( obj1 );
        Comparable< ? super T > comp2 = comparable( obj2 );

		// With nulls allowed, compare(null, x) is -1 and compare(null, null) is 0; TreeSetQueue
		// tests exactly that zero to decide whether nulls are supported.
		if( comp1 == null )
        {
            if( !allowNull )
            {
                throw new NullPointerException( "null not supported" );
            }
            if( comp2 == null )
			{
                return 0;
            }
            return -1;
        }
        if( comp2 == null )
        {
            if( !allowNull )
            {
                throw new NullPointerException( "null not supported" );
            }
            return 1;
        }
        return comp1.compareTo( obj2 );
    }

    private Comparable< ? super T > comparable( T obj )
    {
        // An object that is not Comparable fails this cast with ClassCastException.
        return (Comparable< ? super T >)obj;
    }
}
