// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: puts sources on an atlas and gives their regions.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Nothing is drawn, so the place on the atlas is taken and not checked. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** A region of the source's size. */
	public static TextureRegion createFromSource(final BitmapTextureAtlas pTextureAtlas,
			final IBitmapTextureAtlasSource pSource, final int pTexturePositionX, final int pTexturePositionY) {
		pTextureAtlas.addTextureAtlasSource(pSource);
		return new TextureRegion(pSource.getWidth(), pSource.getHeight());
	}

	/** A region of the asset image's size; a missing asset throws. */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		return createFromSource(pTextureAtlas, new AssetBitmapTextureAtlasSource(pContext, sAssetBasePath + pAssetPath),
				pTexturePositionX, pTexturePositionY);
	}

	/** A region of the asset image's size split into the columns and rows given. */
	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pTextureAtlas,
			final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY,
			final int pTileColumns, final int pTileRows) {
		final IBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(pContext, sAssetBasePath + pAssetPath);
		pTextureAtlas.addTextureAtlasSource(source);
		return new TiledTextureRegion(source.getWidth(), source.getHeight(), pTileColumns, pTileRows);
	}
}
