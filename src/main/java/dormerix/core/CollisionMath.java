package dormerix.core;

/**
 * This class gives methods for checking collisions between different primitives - objects.
 * Stands as supplementary class for physics.
 */
public class CollisionMath 
{
	/**
	 * Checks the intersection of two segments
	 * @param ax Coordinate x of first segment's point
	 * @param ay Coordinate y of first segment's point
	 * @param bx Coordinate x of first segment's second point
	 * @param by Coordinate y of first segment's second point
	 * @param cx Coordinate x of second segment's point
	 * @param cy Coordinate y of second segment's point
	 * @param dx Coordinate x of second segment's second point
	 * @param dy Coordinate y of second segment's second point
	 * @return Position of collision point along section AB. If function returned value -1.0, it means that 
	 * there is no collision between them.
	 */
	public static float CheckSections(float ax, float ay, float bx, float by, 
									  float cx, float cy, float dx, float dy)
	{
	    // Each segment's line is written as a1*x + a2*y + a3 = 0, and likewise with b1, b2, b3 for
	    // CD.
	    float a1 = by - ay;
	    float a2 = ax - bx;
	    float a3 = -(a1*ax+a2*ay);
	    
	    float b1 = dy - cy;
	    float b2 = cx - dx;
	    float b3 = -(b1*cx+b2*cy);
	    
	    // Determinant of the two lines. It is zero for parallel or collinear segments, and both
	    // cases return -1.
	    float d = a1*b2 - b1*a2;
	    
	    if(d == 0.0f)
	    {
	        //It means that sections are parallel
	        return -1.0f;
	    }
	    
	    // Intersection of the two infinite lines by Cramer's rule.
	    float px = (-a3*b2 - a2*(b3*-1.0f))/d;
	    float py = ((b3*-1.0f)*a1 - b1*(-a3))/d;
	    
	    // For vertical segments px is set to the exact x, and for horizontal ones py to the exact
	    // y, so rounding cannot push the point outside the bounds test.
	    if(cx==dx) px = cx;
	    if(ax==bx) px = ax;
	    if(cy==dy) py = cy;
	    if(ay==by) py = ay;
	    
	    if (!Check_QuickPointInSection(ax, ay, bx, by, px, py)) return -1.0f;
	    // After both checks the result lies in 0..1. Example: A(0,0), B(4,0), hit at (1,0) gives
	    // 0.25. A vertical AB uses y divided by a1 instead.
	    if (!Check_QuickPointInSection(cx, cy, dx, dy, px, py)) return -1.0f;
	    
	    
	    //Relative position of the collision point on section AB
	    if (ax != bx)
	        return (px-ax)/(bx-ax);
	    else
	        return (py-ay)/(a1);
	}
	 
	/**
	 * Quick tool to check if point lies on given section. It's used in CheckSections(...) method.
	 * @param ax Coordinate x of first section's first point.
	 * @param ay Coordinate y of first section's first point.
	 * @param bx Coordinate x of first section's second point.
	 * @param by Coordinate y of first section's second point.
	 * @param px Coordinate x of tested point.
	 * @param py Coordinate y of tested point.
	 * @return <b>true</b> if point lies on section AB, <b>false</b> if it's not.
	 */
	// Only works if point lies on line of section
	public static boolean Check_QuickPointInSection(float ax, float ay, float bx, float by, float px, float py)
	{
	    // Bounds are inclusive, so touching an endpoint counts as on the section.
	    if (px < Min(ax,bx) || px > Max(ax,bx) ||
	        py < Min(ay,by) || py > Max(ay,by))
	        return false;
	        
	    return true;
	}

	/**
	 * Quick tool to get maximal value between two given.
	 * @param cx One value
	 * @param cy Second value
	 * @return Bigger value of two given.
	 */
	public static float Max(float cx, float cy)
	{
	    if (cx > cy) return cx; else return cy;
	}
	
	/**
	 * Quick tool to get minimal value between two given.
	 * @param cx One value
	 * @param cy Second value
	 * @return Smaller value of two given.
	 */
	public static float Min(float cx, float cy)
	{
	    if (cx < cy) return cx; else return cy;
	}
}
