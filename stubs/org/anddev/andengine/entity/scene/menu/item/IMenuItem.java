// Stand-in for AndEngine's IMenuItem: an entity of a menu, touchable, with an id.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface IMenuItem extends IEntity, Scene.ITouchArea {
	int getID();

	void onSelected();

	void onUnselected();

	float getWidthScaled();

	float getHeightScaled();

	void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);
}
