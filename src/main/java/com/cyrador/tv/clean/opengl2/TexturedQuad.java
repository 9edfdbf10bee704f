/*
 * Builds a square of side 1 centred on X and Y at a fixed depth z from two triangles and draws it
 * textured with a shader program built from the vertex.sh and frag.sh assets. The constructor
 * fills direct float buffers for positions and texture coordinates, creates the program and looks
 * up its attribute and uniform locations, so it must run on the GL thread. draw rebuilds a shared
 * model matrix on each call, passes it through ProjectionMatrix.transform to the shader and issues
 * the draw call.
 */
package com.cyrador.tv.clean.opengl2;

import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

/**
 * A two-dimensional square for use as a drawn object in OpenGL ES 2.0.
 */
public final class TexturedQuad {

	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;

	String vertexShaderSource;
	String fragmentShaderSource;

	int program;
	int positionHandle;
	int texCoordHandle;
	int mvpMatrixHandle;
	int ratioHandle;

	int vertexCount = 0;

	float halfSize = 0.5f;
	float z;

	/**
	 * Sets up the drawing object data for use in an OpenGL ES context.
	 */
	public TexturedQuad(GLSurfaceView view, float z) {
		// We have to create the vertices of our triangle
		this.z = z;
		// halfSize stays 0.5, so the quad spans -0.5 to 0.5 on X and Y.
		halfSize *= 1;
		// Six vertices form two triangles with no index buffer: top-left, bottom-left,
		// bottom-right, then bottom-right, top-right, top-left.
		vertexCount = 6;
		// A triangle list which actually form the triangle.
		float[] triangleVerticesData = {
				// X, Y, Z
				-halfSize,  halfSize, this.z,
				-halfSize, -halfSize, this.z,
				halfSize, -halfSize, this.z,
				halfSize, -halfSize, this.z,
				halfSize,  halfSize, this.z,
				-halfSize,  halfSize, this.z
		};


		// Initialize the buffers.
		ByteBuffer bb = ByteBuffer.allocateDirect(triangleVerticesData.length * 4);
		// GL reads these bytes in the CPU's byte order, so native order is required; the
		// ByteBuffer default of big-endian would garble the floats on little-endian devices.
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(triangleVerticesData);
		// Rewinding to 0 makes glVertexAttribPointer start at the first vertex rather than after
		// the last float written.
		vertexBuffer.position(0);


		// V is 0 at the top vertices and 1 at the bottom, matching the order in which texImage2D
		// uploads bitmap rows, so the image appears upright.
		float[] coordinates = {
				// U, V
				0,  0f,
				0,  1f,
				1f,  1f,
				1f,  1f,
				1f,  0f,
				0,  0f,
		};

			// Initialize the buffers.
		ByteBuffer bb2 = ByteBuffer.allocateDirect(coordinates.length * 4);
		bb2.order(ByteOrder.nativeOrder());

		texCoordBuffer = bb2.asFloatBuffer();
		texCoordBuffer.put(coordinates);
		texCoordBuffer.position(0);

		vertexShaderSource = ShaderUtil.loadFromAssets("vertex.sh", view.getResources());
		fragmentShaderSource = ShaderUtil.loadFromAssets("frag.sh", view.getResources());

		program = ShaderUtil.createProgram(
				vertexShaderSource, fragmentShaderSource);
		positionHandle = glGetAttribLocation(program, "aPosition");

		texCoordHandle = glGetAttribLocation(program, "aTexCoor");
		mvpMatrixHandle = glGetUniformLocation(program, "uMVPMatrix");
		ratioHandle = glGetUniformLocation(program, "ratio");
	}

	/**
	 * Shared by every instance; draw rebuilds it completely on each call, so no value carries over
	 * between quads.
	 */
	static float[] matrix = new float[16];

	/**
	 * Encapsulates the OpenGL ES instructions for drawing this shape.
	 *
	 * @param texId  The texture to draw on the square.
	 * @param rotate The rotation angle around the z axis, in degrees.
	 */
	public final void draw(int texId, float rotate) {
		glUseProgram(program);

		// 变换M矩阵，Model
		Matrix.setRotateM(matrix, 0, 0, 0, 1.0f, 0);

		// setRotateM with angle 0 starts from the identity. Because translateM and rotateM
		// post-multiply, each vertex is first turned about Z around the quad's own centre and then
		// moved by (-1, 1.7, 1).
		Matrix.translateM(matrix, 0, -1, 1.7f, 1);

		Matrix.rotateM(matrix, 0, rotate, 0.0f, 0.0f, 1f);
		
		// The column-major matrix is sent untransposed, because GLES 2.0 only accepts false here.
		glUniformMatrix4fv(mvpMatrixHandle, 1, false, ProjectionMatrix.transform(matrix), 0);

		glUniform1f(ratioHandle, 1f);

		// 数据准备
		glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 3 * 4, this.vertexBuffer);
		// Each stride is one vertex's size in bytes, 3 floats × 4 for positions and 2 × 4 for UVs,
		// so the arrays are tightly packed.
		glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 2 * 4, this.texCoordBuffer);
		
		glEnableVertexAttribArray(positionHandle);
		glEnableVertexAttribArray(texCoordHandle);
		
		glActiveTexture(GL_TEXTURE0);
		// Binds texId to texture unit 0, which is the unit a sampler uniform reads unless it has
		// been set to another unit.
		glBindTexture(GL_TEXTURE_2D, texId);

		// Draw the square.
		glDrawArrays(GL_TRIANGLES, 0, vertexCount);
	}

}
