/*
 * Draws one textured rectangle with its own shader program. The constructor needs a current GL
 * context: it fills direct native-order buffers for four corners, two triangles and their texture
 * coordinates, then links the asset shaders and caches attribute and uniform locations. draw binds
 * all of these on each call.
 */
package com.cyrador.tv.clean.opengl2;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class QuadSprite {
	private ShortBuffer indexBuffer;
	private FloatBuffer texCoordBuffer;
	private FloatBuffer vertexBuffer;

	String vertexShaderSource;
	String fragmentShaderSource;
	int program;

	int positionLocation;
	int texCoordLocation;
	int mvpLocation;
	int ratioLocation;

	/**
	 * Shared by every instance and rebuilt by each draw call, so draws have to run one after
	 * another on the same thread.
	 */
	static float[] modelMatrix = new float[16];

	int indexCount;

	/**
	 * Base width before scaling; scale 0.5 gives a quad 2.0 wide and 0.5 tall, the 4:1 shape of
	 * the 512 by 128 label bitmaps.
	 */
	float width = 4.0f;
	float depth;

	public QuadSprite(GLSurfaceView view, float scale, float depth) {
		indexCount = 0;
		this.depth = depth;
		width *= scale;

		indexCount = 6;
		// Corners in the order bottom-left, top-left, top-right, bottom-right, all at this
		// sprite's depth, so layers built with different depths sit at different z.
		float vertices[] = { 0, 0, this.depth, 0, width / 4, this.depth, width,
				width / 4, this.depth, width, 0, this.depth };
		short indices[] = { 0, 1, 2, 0, 2, 3 };

		ByteBuffer indexBuff = ByteBuffer.allocateDirect(indices.length * 2);
		indexBuff.order(ByteOrder.nativeOrder());
		indexBuffer = indexBuff.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);

		ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		vertexBuffer = buffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		// Matches the corner order, with v at 1 along the bottom edge and 0 along the top.
		float texCoord[] = { 0, 1, 0, 0, 1, 0, 1, 1 };
		ByteBuffer textureBuffer = ByteBuffer
				.allocateDirect(texCoord.length * 4);
		textureBuffer.order(ByteOrder.nativeOrder());
		texCoordBuffer = textureBuffer.asFloatBuffer();
		texCoordBuffer.put(texCoord);
		texCoordBuffer.position(0);

		vertexShaderSource = ShaderUtil.loadFromAssets("vertex.sh",
				view.getResources());
		fragmentShaderSource = ShaderUtil.loadFromAssets("frag.sh",
				view.getResources());
		program = ShaderUtil.createProgram(vertexShaderSource,
				fragmentShaderSource);

		positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
		texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoor");
		mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		ratioLocation = GLES20.glGetUniformLocation(program, "ratio");
	}

	/**
	 * x and y are the translation, and ratio goes to the shader's ratio uniform.
	 */
	public final void draw(int texture, float x, float y, float ratio) {
		GLES20.glUseProgram(program);

		// A zero-angle rotation gives the identity. translateM then moves the quad by (x, y) and
		// one unit toward the camera at z = 3. The trailing zero-angle rotate changes nothing.
		Matrix.setRotateM(modelMatrix, 0, 0, 0, 1.0f, 0);
		Matrix.translateM(modelMatrix, 0, x, y, 1.0f);
		Matrix.rotateM(modelMatrix, 0, 0.0f, 0.0f, 0, 1.0f);

		GLES20.glUniformMatrix4fv(mvpLocation, 1, false,
				ProjectionMatrix.transform(modelMatrix), 0);
		GLES20.glUniform1f(ratioLocation, ratio);

		// Strides are bytes per vertex: 12 for three position floats, 8 for two texture-coordinate
		// floats.
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT,
				false, 12, vertexBuffer);
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT,
				false, 8, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glEnableVertexAttribArray(texCoordLocation);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
