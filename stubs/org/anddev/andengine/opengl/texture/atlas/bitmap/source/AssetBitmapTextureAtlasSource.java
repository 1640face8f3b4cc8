// Stand-in for AndEngine's AssetBitmapTextureAtlasSource: an image read from the assets.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final AssetManager mAssetManager;
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;

	/** Reads the image's size now; a missing asset throws an IllegalArgumentException. */
	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		this.mAssetManager = pContext.getAssets();
		this.mAssetPath = pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		this.decode(options);
		this.mWidth = options.outWidth;
		this.mHeight = options.outHeight;
	}

	private Bitmap decode(final BitmapFactory.Options pOptions) {
		try (InputStream in = this.mAssetManager.open(this.mAssetPath)) {
			return BitmapFactory.decodeStream(in, null, pOptions);
		} catch (final IOException e) {
			// AndEngine's class logs a failed read and goes on, leaving a size of 0 or a null
			// bitmap; here both the constructor and onLoadBitmap throw.
			throw new IllegalArgumentException("Failed loading asset: " + this.mAssetPath, e);
		}
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		return this.decode(options);
	}
}
