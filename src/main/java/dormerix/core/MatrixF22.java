/*
 * A 2x2 float matrix held in four public fields, where _rc is row r, column c, applied to row
 * vectors so that x' = x*_00 + y*_10. Each setter overwrites all four entries of this matrix.
 * GetTransformMatrix fills a given matrix using the static scratch vector T, which is shared by
 * all calls.
 */
package dormerix.core;

//* F22 Matrix!
class MatrixF22 {
    public float _00;
    public float _01;
    public float _10;
    public float _11;
    static VectorF2 T = new VectorF2();

    //* Mul Vector!
    public void MatrixF22_Mul_VectorF2(VectorF2 A, VectorF2 B) {
        // A and B should be different vectors, because B.x is written before A.x is read again for
        // B.y.
        B.x = (A.x * _00) + (A.y * _10);
        B.y = (A.x * _01) + (A.y * _11);
    }

    //* Copy!
    public void MatrixF22_Copy(MatrixF22 B) {
        _00 = B._00;
        _01 = B._01;
        _10 = B._10;
        _11 = B._11;
    }

    //* Identity!
    public void MatrixF22_Identity() {
        _00 = 1.0f;
        _01 = 0.0f;
        _10 = 0.0f;
        _11 = 1.0f;
    }

    //* Scale.
    public void MatrixF22_Scale(float s0, float s1) {
        _00 = s0;
        _01 = 0.0f;
        _10 = 0.0f;
        _11 = s1;
    }

    //* From Sine And Cosine!
    public void MatrixF22_Rot(float fSin, float fCos, float fAngle) {
        _00 = fCos;
        _10 = -fSin;
        _01 = fSin;
        _11 = fCos;
    }

    //* From Angle!
    public void MatrixF22_Rot(float fAngle) {
        float fC = (float) Math.cos(fAngle);
        float fS = (float) Math.sin(fAngle);
        _00 = fC;
        _10 = -fS;
        _01 = fS;
        _11 = fC;
    }

    //* MatrixF22_Multiply!
    public void MatrixF22_Multiply(MatrixF22 A, MatrixF22 B) {
        // Stores B times A, so mapping a vector with the result equals mapping it with B and then
        // with A. This matrix must be neither A nor B, since entries are overwritten while still
        // being read.
        _00 = (A._00 * B._00) + (A._10 * B._01);
        _10 = (A._00 * B._10) + (A._10 * B._11);
        _01 = (A._01 * B._00) + (A._11 * B._01);
        _11 = (A._01 * B._10) + (A._11 * B._11);
    }


    /**
     * Both branches map the direction itself to (0, 1). (x, y) times the matrix gives ((x*y -
     * y*x)/s, (x*x + y*y)/s) = (0, 1), where s is the squared length of T.
     */
    public static void GetTransformMatrix(VectorF2 vDir, MatrixF22 mOut) {
        T.x = vDir.x;
        T.y = vDir.y;
        T.Normalize();
        if (T.x == 0.0) {
            mOut._00 = 1.0f / T.y;
            mOut._10 = 0.0f;
            mOut._01 = 0.0f;
            mOut._11 = 1.0f / T.y;
            return;
        }
        float fAngledSize = (T.x * T.x) + (T.y * T.y);
        mOut._00 = T.y / fAngledSize;
        mOut._10 = -T.x / fAngledSize;
        mOut._01 = T.x / fAngledSize;
        mOut._11 = T.y / fAngledSize;
    }
}
