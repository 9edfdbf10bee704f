package com.cyrador.tv.clean.opengl2;

import android.opengl.Matrix;

/**
 * Shared camera and projection; initView and setFrustum must run before transform.
 */
public final class ProjectionMatrix {
	static private float projectionMatrix[] = new float[16];
	static private float viewMatrix[] = new float[16];
	static private float resultMatrix[];

	public static void initView() {
		Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
	}

	public static void setFrustum(float left, float right) {
		Matrix.frustumM(projectionMatrix, 0, left, right, -1, 1.0f, 1f, 10f);
	}

	/**
	 * Returns a new array on each call, computed as projection x view x model.
	 */
	static public float[] transform(float[] src) {
		resultMatrix = new float[16];

		// multiplyMM's result must not overlap an operand, so view x model goes to its own array.
		float[] viewModel = new float[16];
		Matrix.multiplyMM(viewModel, 0, viewMatrix, 0, src, 0);
		Matrix.multiplyMM(resultMatrix, 0, projectionMatrix, 0, viewModel, 0);
		return resultMatrix;
	}

}
