// Stand-in for AndEngine's IEntity: a node of the scene tree.
package org.anddev.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getRotation();

	void setRotation(float pRotation);

	float getScaleX();

	float getScaleY();

	void setScale(float pScaleX, float pScaleY);

	void setColor(float pRed, float pGreen, float pBlue);

	IEntity getParent();

	void setParent(IEntity pParent);

	void attachChild(IEntity pEntity);

	IEntity getChild(int pIndex);

	int getChildCount();

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	void detachChildren();

	void onUpdate(float pSecondsElapsed);
}
