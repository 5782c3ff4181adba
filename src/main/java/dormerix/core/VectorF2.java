/*
 * A mutable 2D float vector whose setters work in place and return this for chaining, plus static
 * helpers between degree angles and direction vectors. The angle-to-vector helpers pass a sine and
 * cosine to MatrixF22 and write its product into a caller-supplied vector. AngleFromVector goes
 * the other way and returns -3000 for a near-zero vector.
 */
package dormerix.core;

public class VectorF2 
{
	public float y,x;
    
    public VectorF2() { y=0.0f; x=0.0f; };
    public VectorF2(float nx, float ny) { x=nx;y=ny; };
    
    public VectorF2 Set(float nx, float ny) { x=nx; y=ny; return this; }
    public VectorF2 Set(VectorF2 v) { x=v.x; y=v.y; return this; }
    
    public float Length() { return (float)Math.sqrt(x*x+y*y); } 
    /**
     * Returns the length before scaling. A zero-length vector is set to (0, 0) and 0 is returned,
     * so no division by zero occurs.
     */
    public float Normalize() { float l=(float)Math.sqrt(x*x+y*y);if(l>0.0f){x/=l;y/=l;}else{x=0.0f;y=0.0f;} return l; }
    
	/**
	 * Shared mutable instances visible to every caller; a value left in one can be overwritten by
	 * any other code that uses it.
	 */
	public static VectorF2 g_Vector1 = new VectorF2();
	public static VectorF2 g_Vector2 = new VectorF2();
	public static VectorF2 g_Vector3 = new VectorF2();
	public static VectorF2 g_Vector4 = new VectorF2();
	public static VectorF2 g_Vector5 = new VectorF2();
	public static VectorF2 g_Vector6 = new VectorF2();
	public static VectorF2 g_Vector7 = new VectorF2();
	public static VectorF2 g_Vector8 = new VectorF2();
	
	/**
	 * Starts from (1, 0) and converts degrees to radians for the sine and cosine.
	 */
	public static void VectorFromAngle(float angle, VectorF2 vecDst)
	{
		VectorF2 v = new VectorF2();
		v.x = 1;
		v.y = 0;
		MatrixF22 m = new MatrixF22();

		double rad = Math.PI * angle / 180;
		final float s = (float)Math.sin(rad);
		final float c = (float)Math.cos(rad);

		m.MatrixF22_Rot(s,c,angle);

		m.MatrixF22_Mul_VectorF2(v, vecDst);
	}
	/**
	 * The multiply reads a fresh copy, not vecSrc, so writes to vecDst can't change its input even
	 * when vecDst is vecSrc.
	 */
	public static void VectorFromAngle(VectorF2 vecSrc,float angle, VectorF2 vecDst)
	{
		VectorF2 v = new VectorF2();
		v.x = vecSrc.x;
		v.y = vecSrc.y;
		MatrixF22 m = new MatrixF22();

		double rad = Math.PI * angle / 180;
		final float s = (float)Math.sin(rad);
		final float c = (float)Math.cos(rad);

		m.MatrixF22_Rot(s,c,angle);

		m.MatrixF22_Mul_VectorF2(v, vecDst);
	}
	/**
	 * Same as the degree version, but angle is already in radians.
	 */
	public static void VectorFromAngleRadians(VectorF2 vecSrc,float angle, VectorF2 vecDst)
	{
		VectorF2 v = new VectorF2();
		v.x = vecSrc.x;
		v.y = vecSrc.y;
		MatrixF22 m = new MatrixF22();

		final float s = (float)Math.sin(angle);
		final float c = (float)Math.cos(angle);

		m.MatrixF22_Rot(s,c,angle);

		m.MatrixF22_Mul_VectorF2(v, vecDst);
	}
	/**
	 * Scales the MathExt.acos result by 57.29579 (degrees per radian) and mirrors it to 360 minus
	 * that when y is negative. A zero vector, or one with squared length at most 0.000001, returns
	 * -3000, which callers have to check before treating the result as an angle.
	 */
	public static float AngleFromVector(VectorF2 vec)
	{
		if( vec.x == 0 && vec.y == 0)return -3000;;
		float lengthSq = vec.x*vec.x+vec.y*vec.y;
		if( lengthSq<=0.000001f )
			return -3000;
		float l = (float)Math.sqrt(lengthSq);
		
		float cos = vec.x/l;
		float sin = vec.y/l;

		float angle = (float)MathExt.acos(sin*0+cos*1)*57.29579f;

		if( vec.y<0.0f )angle = 360.0f - angle; // lower half-plane

		if( angle < 0 )angle+=360;

		return angle;
	}
	public static float AngleFromVector(float x, float y)
	{
		if( x == 0 && y == 0)return -3000;;
		float lengthSq = x*x+y*y;
		if( lengthSq<=0.000001f )
			return -3000;
		float l = (float)Math.sqrt(lengthSq);
		
		float cos = x/l;
		float sin = y/l;

		float angle = (float)MathExt.acos(sin*0+cos*1)*57.29579f;

		if( y<0.0f )angle = 360.0f - angle; // lower half-plane

		if( angle < 0 )angle+=360;

		return angle;
	}



}
