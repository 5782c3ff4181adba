/*
 * Double-precision arctangent, built from a rational approximation with range reduction, underlies
 * atan2, asin and acos; the remaining methods are float helpers for segment crossings, triangle
 * heights and angles in degrees. The trig chain runs from asin to atan to msatan to mxatan, and
 * acos and AngleFromVector reach it through asin. Misses and invalid input are reported through
 * return values such as NaN, -1, -3000 or -10000, depending on the method. No state is kept
 * between calls.
 */
package dormerix.core;

import dormerix.graphic3d.VectorF3;

public class MathExt {
    static final double PIO2 = 1.5707963267948966d;
    static final double NAN = Double.NaN;
    /**
     * Coefficients for mxatan. The two constant terms are equal, so mxatan(x) is close to x for
     * small x.
     */
    static final double atanNum0 = 896.7859740366387d;
    static final double atanNum1 = 1780.406316433197d;
    static final double atanNum2 = 1153.029351540485d;
    static final double atanNum3 = 268.42548195503974d;
    static final double atanNum4 = 16.15364129822302d;
    static final double atanDen0 = 896.7859740366387d;
    static final double atanDen1 = 2079.33497444541d;
    static final double atanDen2 = 1666.7838148816338d;
    static final double atanDen3 = 536.2653740312153d;
    static final double atanDen4 = 58.95697050844462d;
    static final double SQRT2_MINUS_1 = 0.41421356237309503d;
    static final double SQRT2_PLUS_1 = 2.414213562373095d;

    /**
     * Reduces a non-negative d so that mxatan only sees magnitudes up to sqrt(2) - 1. Large d uses
     * atan(d) = pi/2 - atan(1/d), and the middle band uses atan(d) = pi/4 + atan((d - 1)/(d + 1));
     * for example, d = 1 gives mxatan(0) + pi/4 = pi/4.
     */
    private static double msatan(double d) {
        double PIO4 = 0.7853981633974483d;
        if (d < SQRT2_MINUS_1) {
            return mxatan(d);
        }
        if (d > SQRT2_PLUS_1) {
            return PIO2 - mxatan(1.0d / d);
        }
        return mxatan((d - 1.0d) / (d + 1.0d)) + PIO4;
    }

    public static double atan(double d) {
        return d > 0.0d ? msatan(d) : -msatan(-d);
    }

    /**
     * Angle of the point (x, y) in radians, in the range (-pi, pi].
     */
    public static double atan2(double y, double x) {
        double result = y + x;
        // If adding x leaves y unchanged, x is zero or negligible next to y, so straight up or
        // down is returned without dividing by x. The point (0, 0) yields pi/2.
        if (result == y) {
            if (y >= 0.0d) {
                return PIO2;
            }
            return -PIO2;
        }
        result = atan(y / x);
        // For x < 0, y/x points into the opposite half-plane, so pi is added or subtracted. (x, y)
        // = (-1, 1) gives -pi/4 + pi = 3pi/4, and (-1, -1) gives pi/4 - pi = -3pi/4. With y = 0,
        // atan returns -0.0, which takes the <= 0 branch and gives pi.
        if (x < 0.0d) {
            if (result <= 0.0d) {
                return result + Math.PI;
            }
            result -= Math.PI;
        }
        return result;
    }

    public static double asin(double d) {
        double d2 = d;
        boolean negative = false;
        if (d2 < 0.0d) {
            d = -d2;
            negative = true;
        } else {
            d = d2;
        }
        if (d > 1.0d) {
            return NAN;
        }
        d2 = Math.sqrt(1.0d - (d * d));
        // Above 0.7 the complementary form pi/2 - atan(cos/sin) is used, which keeps the atan
        // argument near or below 1 on either side of the switch. For example, d = 0.5 gives
        // atan(0.5/0.866) = pi/6, and d = 1 gives pi/2.
        double candidate = d > 0.7d ? PIO2 - atan(d2 / d) : atan(d / d2);
        return negative ? -candidate : candidate;
    }

    public static double acos(double d) {
        if (d > 1.0d || d < -1.0d) {
            return NAN;
        }
        return PIO2 - asin(d);
    }

    private static boolean Check_PointInSection(float Ax1, float Ay1, float Ax2, float Ay2, float Px, float Py) {
        return Px >= Min(Ax1, Ax2) && Px <= Max(Ax1, Ax2) && Py >= Min(Ay1, Ay2) && Py <= Max(Ay1, Ay2) && Check_PointViaSection(Ax1, Ay1, Ax2, Ay2, Px, Py) == 0.0f;
    }

    private static boolean Check_QuickPointInSection(float Ax1, float Ay1, float Ax2, float Ay2, float Px, float Py) {
        return Px >= Min(Ax1, Ax2) && Px <= Max(Ax1, Ax2) && Py >= Min(Ay1, Ay2) && Py <= Max(Ay1, Ay2);
    }

    /**
     * Writes each segment as a*x + b*y + c = 0, intersects the two lines by Cramer's rule and
     * returns the crossing's position along A, where 0 is (Ax1, Ay1) and 1 is (Ax2, Ay2). It
     * returns -1 for parallel or collinear lines, for zero-length segments, or for a crossing
     * outside either inclusive box. Example: A (0,0)-(2,0) and B (1,-1)-(1,1) give D = 4, point
     * (1, 0) and result 0.5.
     */
    public static float CheckSections(float Ax1, float Ay1, float Ax2, float Ay2, float Bx1, float By1, float Bx2, float By2) {
        float A1 = Ay2 - Ay1;
        float B1 = Ax1 - Ax2;
        float C1 = -((Ax1 * A1) + (Ay1 * B1));
        float A2 = By2 - By1;
        float B2 = Bx1 - Bx2;
        float C2 = -((Bx1 * A2) + (By1 * B2));
        float D = (A1 * B2) - (A2 * B1);
        if (D == 0.0f) {
            return -1.0f;
        }
        float Px = (B2 * (-C1)) - (B1 * (-C2));
        float Py = (A1 * (-C2)) - (A2 * (-C1));
        Px /= D;
        Py /= D;
        // Snaps x for vertical segments and y for horizontal ones so rounding cannot push the
        // point out of the bounding-box tests.
        if (Bx1 == Bx2) {
            Px = Bx1;
        }
        if (Ax1 == Ax2) {
            Px = Ax1;
        }
        if (By1 == By2) {
            Py = By1;
        }
        if (Ay1 == Ay2) {
            Py = Ay1;
        }
        if (!Check_QuickPointInSection(Ax1, Ay1, Ax2, Ay2, Px, Py)) {
            return -1.0f;
        }
        if (!Check_QuickPointInSection(Bx1, By1, Bx2, By2, Px, Py)) {
            return -1.0f;
        }
        // A vertical A has no x extent, so y is used instead. A1 is nonzero here, because a
        // zero-length A already returned when D == 0.
        if (Ax1 != Ax2) {
            return (Px - Ax1) / (Ax2 - Ax1);
        }
        return (Py - Ay1) / A1;
    }

    /**
     * Degrees measured from +X. For fY < 0 the acos result is mirrored, e.g. (1, 1) gives 45 and
     * (1, -1) gives 360 - 45 = 315. Returns -3000 for vectors with squared length <= 1e-6.
     */
    public static float AngleFromVector(float fX, float fY) {
        if (fX == 0.0f && fY == 0.0f) {
            return -3000.0f;
        }
        float fSize = (fX * fX) + (fY * fY);
        if (fSize <= 1.0E-6f) {
            return -3000.0f;
        }
        fSize = (float) Math.sqrt(fSize);
        // dot product of the normalized vector with the unit X axis
        float fAngle = ((float) acos(fX / fSize * 1.0f + fY / fSize * 0.0f)) * 57.29579f;
        if (fY < 0.0f) {
            fAngle = 360.0f - fAngle;
        }
        if (fAngle < 0.0f) {
            fAngle += 360.0f;
        }
        return fAngle;
    }

    /**
     * Barycentric weights of (Px, Pz) in the triangle's XZ projection, with T[2] as the origin,
     * give the interpolated Y. The result -10000 means a miss or a projection too thin (|det| <
     * 0.001), and points on the edges count as inside. Example: T = (1,a,0), (0,b,1), (0,c,0) and
     * P = (0.25, 0.25) give weights 0.25, 0.25 and 0.5, so the height is 0.25a + 0.25b + 0.5c.
     */
    public static float TriTestHeight(float Px, float Pz, VectorF3[] T) {
        float fX1 = T[0].x - T[2].x;
        float fZ1 = T[0].z - T[2].z;
        float fX2 = T[1].x - T[2].x;
        float fZ2 = T[1].z - T[2].z;
        float fDet = (fX1 * fZ2) - (fZ1 * fX2);
        if (Math.abs(fDet) < 0.001f) {
            return -10000.0f;
        }
        float fLambda1 = ((fZ2 * (Px - T[2].x)) - (fX2 * (Pz - T[2].z))) / fDet;
        if (fLambda1 < 0.0f) {
            return -10000.0f;
        }
        float fLambda2 = ((fX1 * (Pz - T[2].z)) - (fZ1 * (Px - T[2].x))) / fDet;
        if (fLambda2 < 0.0f || fLambda1 + fLambda2 > 1.0f) {
            return -10000.0f;
        }
        return (T[0].y * fLambda1) + (T[1].y * fLambda2) + (T[2].y * (1.0f - fLambda1 - fLambda2));
    }

    /**
     * On a hit, also writes (T[1] - T[0]) x (T[2] - T[0]) into V and passes V as both arguments to
     * VectorF3_Normalize. On a miss, V is left untouched. The direction of V follows the vertex
     * winding.
     */
    public static float TriTestHeight(float Px, float Pz, VectorF3[] T, VectorF3 V) {
        float fX1 = T[0].x - T[2].x;
        float fZ1 = T[0].z - T[2].z;
        float fX2 = T[1].x - T[2].x;
        float fZ2 = T[1].z - T[2].z;
        float fDet = (fX1 * fZ2) - (fZ1 * fX2);
        if (Math.abs(fDet) < 0.001f) {
            return -10000.0f;
        }
        float fLambda1 = ((fZ2 * (Px - T[2].x)) - (fX2 * (Pz - T[2].z))) / fDet;
        if (fLambda1 < 0.0f) {
            return -10000.0f;
        }
        float fLambda2 = ((fX1 * (Pz - T[2].z)) - (fZ1 * (Px - T[2].x))) / fDet;
        if (fLambda2 < 0.0f || fLambda1 + fLambda2 > 1.0f) {
            return -10000.0f;
        }
        float fDX0 = T[1].x - T[0].x;
        float fDY0 = T[1].y - T[0].y;
        float fDZ0 = T[1].z - T[0].z;
        float fDX1 = T[2].x - T[0].x;
        float fDY1 = T[2].y - T[0].y;
        // fZ1 is reused here for the z difference of T[2] - T[0], since its earlier value is no
        // longer read.
        fZ1 = T[2].z - T[0].z;
        V.x = (fDY0 * fZ1) - (fDZ0 * fDY1);
        V.y = (fDZ0 * fDX1) - (fDX0 * fZ1);
        V.z = (fDX0 * fDY1) - (fDY0 * fDX1);
        VectorF3.VectorF3_Normalize(V, V);
        return (T[0].y * fLambda1) + (T[1].y * fLambda2) + (T[2].y * (1.0f - fLambda1 - fLambda2));
    }

    /**
     * Steps fToVal toward fFromVal by fTimePassed degrees along the shorter arc, with both values
     * folded by GetAngle first. It returns fFromVal once a step would reach or pass it. From 350
     * toward 10, a step of 5 gives 355, wrapping past 0; a step of 30 yields 20, which is beyond
     * 10, so 10 is returned.
     */
    public static float LerpAngle(float fToVal, float fFromVal, float fTimePassed) {
        float fAngleTo;
        float fFrom = GetAngle(fFromVal);
        float fTo = GetAngle(fToVal);
        boolean bTurnCCW = fTo - fFrom > 0.0f ? fTo - fFrom > 180.0f : fTo - fFrom > -180.0f;
        float fAngle = GetAngle(bTurnCCW ? fTo + (fTimePassed) : fTo - (fTimePassed));
        // When this flag differs from bTurnCCW, the stepped angle would have to turn back to reach
        // fFrom, which means the step passed it.
        boolean bEarlyOut = fAngle - fFrom > 0.0f ? fAngle - fFrom > 180.0f : fAngle - fFrom > -180.0f;
        if (bTurnCCW ? !bEarlyOut : bEarlyOut) {
            fAngleTo = fFrom;
        } else {
            fAngleTo = fAngle;
        }
        return fAngleTo;
    }

    /**
     * fMax is applied first, so when fMin > fMax the result is fMin.
     */
    public static float Clamp(float fVal, float fMin, float fMax) {
        return Math.max(fMin, Math.min(fMax, fVal));
    }

    /**
     * Twice the signed area of the triangle (Ax1, Ay1), (Ax2, Ay2), (Px, Py). Zero means the three
     * points are collinear, and the sign gives the side P lies on.
     */
    private static float Check_PointViaSection(float Ax1, float Ay1, float Ax2, float Ay2, float Px, float Py) {
        return Ax1 * Ay2 * 1.0f + Ax2 * Py * 1.0f + Ay1 * Px * 1.0f - Ay2 * 1.0f * Px - Py * 1.0f * Ax1 - Ay1 * Ax2;
    }

    /**
     * Java's % keeps the sign of the dividend, so negative inputs get 360 added. For example, -30
     * gives 330, 370 gives 10, and -360 gives 360.
     */
    public static float GetAngle(float fAngle) {
        return fAngle >= 0.0f ? fAngle % 360.0f : (fAngle % 360.0f) + 360.0f;
    }

    /**
     * Steps fToVal toward fFromVal and clamps at fFromVal. For example, (0, 5, 2) gives 2, (10, 5,
     * 2) gives 8, and (4, 5, 2) gives 5.
     */
    public static float Lerp(float fToVal, float fFromVal, float fTimePassed) {
        float fForward = fToVal + (fTimePassed);
        if (fForward < fFromVal) {
            return fForward;
        }
        float fBack = fToVal - (fTimePassed);
        if (fBack > fFromVal) {
            return fBack;
        }
        return fFromVal;
    }

    public static float Max(float a, float b) {
        return a > b ? a : b;
    }

    public static float Min(float a, float b) {
        return a < b ? a : b;
    }

    /**
     * mu1 and mu2 are the crossing's positions along segment 1 and segment 2. The strict bounds
     * make endpoint contact return false, and parallel or collinear segments (tmp == 0) also
     * return false. (0,0)-(2,0) against (1,-1)-(1,1) gives mu1 = mu2 = 0.5.
     */
    public static boolean intersection(float seg1X0, float seg1Y0, float seg1X1, float seg1Y1, float seg2X0, float seg2Y0, float seg2X1, float seg2Y1) {
        float tmp = ((seg2Y1 - seg2Y0) * (seg1X1 - seg1X0)) - ((seg2X1 - seg2X0) * (seg1Y1 - seg1Y0));
        if (tmp == 0.0f) {
            return false;
        }
        float mu1 = (((seg2X1 - seg2X0) * (seg1Y0 - seg2Y0)) - ((seg2Y1 - seg2Y0) * (seg1X0 - seg2X0))) / tmp;
        float mu2 = (((seg1X1 - seg1X0) * (seg1Y0 - seg2Y0)) - ((seg1Y1 - seg1Y0) * (seg1X0 - seg2X0))) / tmp;
        return mu1 > 0.0f && mu1 < 1.0f && mu2 > 0.0f && mu2 < 1.0f;
    }

    /**
     * Inclusive variant that returns mu1, the fraction along segment 1, or -1, which no valid
     * fraction in [0, 1] can equal.
     */
    public static float intersectionFloat(float seg1X0, float seg1Y0, float seg1X1, float seg1Y1, float seg2X0, float seg2Y0, float seg2X1, float seg2Y1) {
        float tmp = ((seg2Y1 - seg2Y0) * (seg1X1 - seg1X0)) - ((seg2X1 - seg2X0) * (seg1Y1 - seg1Y0));
        if (tmp == 0.0f) {
            return -1.0f;
        }
        float mu1 = (((seg2X1 - seg2X0) * (seg1Y0 - seg2Y0)) - ((seg2Y1 - seg2Y0) * (seg1X0 - seg2X0))) / tmp;
        float mu2 = (((seg1X1 - seg1X0) * (seg1Y0 - seg2Y0)) - ((seg1Y1 - seg1Y0) * (seg1X0 - seg2X0))) / tmp;
        if (mu1 >= 0.0f && mu1 <= 1.0f && mu2 >= 0.0f && mu2 <= 1.0f) {
            return mu1;
        }
        return -1.0f;
    }

    /**
     * Horner evaluation of a numerator and a monic denominator in arg squared, multiplied by arg,
     * so the result is odd in arg.
     */
    private static double mxatan(double arg) {
        double arg2 = arg * arg;
        return ((((atanNum4 * arg2 + atanNum3) * arg2 + atanNum2) * arg2 + atanNum1) * arg2 + atanNum0)
                / (((((atanDen4 + arg2) * arg2 + atanDen3) * arg2 + atanDen2) * arg2 + atanDen1) * arg2 + atanDen0) * arg;
    }
}
