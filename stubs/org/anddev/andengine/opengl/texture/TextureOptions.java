// Stand-in for AndEngine's TextureOptions: how a texture would be filtered; nothing is drawn.
package org.anddev.andengine.opengl.texture;

public enum TextureOptions {
	DEFAULT, BILINEAR_PREMULTIPLYALPHA
}
