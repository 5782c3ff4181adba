/*
 * Checks the MatrixF44 helpers in the ways Graphic2D combines them. Multiply and MultiplyQ must
 * give the same product when the output is also an input. A pivot rotation is built by moving to
 * the origin, rotating and moving back. RotZ works in radians, with the translation put into
 * elements 12 and 13 afterwards. apply sends a point with z 0 through MatrixF44_Mul_VectorF3.
 */
package dormerix.graphic3d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatrixF44Test {

	private static VectorF3 apply(MatrixF44 m, float x, float y) {
		VectorF3 out = new VectorF3();
		MatrixF44.MatrixF44_Mul_VectorF3(new VectorF3(x, y, 0), m, out);
		return out;
	}

	@Test
	public void productMayWriteIntoEitherInput() {
		MatrixF44 rot = new MatrixF44();
		MatrixF44.MatrixF44_RotZ(rot, (float) (Math.PI / 2));
		MatrixF44 move = new MatrixF44();
		// Element 12 holds the x translation, so move shifts x by 10.
		move.a[12] = 10;
		MatrixF44 expected = new MatrixF44();
		MatrixF44.MatrixF44_Multiply(rot, move, expected);

		MatrixF44 a = new MatrixF44();
		MatrixF44.MatrixF44_Copy(rot, a);
		// Here a is both the first input and the output; in the MultiplyQ call below, b is both
		// the second input and the output.
		MatrixF44.MatrixF44_Multiply(a, move, a);
		MatrixF44 b = new MatrixF44();
		MatrixF44.MatrixF44_Copy(move, b);
		MatrixF44.MatrixF44_MultiplyQ(rot, b, b);
		for (int i = 0; i < 16; i++) {
			assertEquals(expected.a[i], a.a[i], 1e-6f);
			assertEquals(expected.a[i], b.a[i], 1e-6f);
		}
	}

	@Test
	public void rotationAboutAPivotAsGraphic2DComposesIt() {
		// Graphic2D.RenderColor: move the pivot (5, 0) to the origin, rotate by 90 degrees, move back.
		MatrixF44 t = new MatrixF44();
		t.a[12] = -5;
		MatrixF44 r = new MatrixF44();
		MatrixF44.MatrixF44_RotZ(r, (float) (Math.PI / 2));
		MatrixF44 m = new MatrixF44();
		MatrixF44.MatrixF44_MultiplyQ(t, r, m);
		t.a[12] = 5;
		MatrixF44.MatrixF44_MultiplyQ(m, t, m);

		// Worked case: the pivot (5, 0) maps to itself, and (6, 0), one unit to its right, turns
		// by 90 degrees to (5, 1).
		VectorF3 pivot = apply(m, 5, 0);
		assertEquals(5, pivot.x, 1e-5f);
		assertEquals(0, pivot.y, 1e-5f);
		VectorF3 p = apply(m, 6, 0);
		assertEquals(5, p.x, 1e-5f);
		assertEquals(1, p.y, 1e-5f);
	}

	@Test
	public void rotationIsInRadiansAndTranslationIsAppliedAfterIt() {
		// Graphic2D.Render: RotZ(angle), then elements 12 and 13 set to the position.
		MatrixF44 m = new MatrixF44();
		MatrixF44.MatrixF44_RotZ(m, (float) Math.PI);
		m.a[12] = 100;
		m.a[13] = 50;
		// RotZ(π) sends (10, 0) to (-10, 0), and adding (100, 50) then gives (90, 50).
		VectorF3 p = apply(m, 10, 0);
		assertEquals(90, p.x, 1e-4f);
		assertEquals(50, p.y, 1e-4f);
		assertEquals(0, m.a[14], 0);
		assertEquals(1, m.a[15], 0);
	}
}
