/*
 * Sorts Dots by ascending id using a raw Comparator that casts both arguments to Dots and compares
 * their intValue with less-than and greater-than instead of subtracting.
 */
package ru.zalritia.geoscamera.objects;

import java.util.Comparator;

class DotIdComparator implements Comparator
{

	public int compareById(Dots dot1, Dots dot2)
	{
		if (dot1.id.intValue() > dot2.id.intValue())
			return 1;
		else if (dot1.id.intValue() < dot2.id.intValue())
			return -1;				
		return 0;
	}
	
	@Override
	public int compare(Object arg0, Object arg1) 
	{
		return compareById((Dots)arg0, (Dots)arg1);
	}

}
