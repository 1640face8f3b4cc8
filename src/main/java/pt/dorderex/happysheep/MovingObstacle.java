/*
 * Pairs a Box2D body with its Position and height and, in the first constructor, an AndEngine
 * animated sprite and width. The second constructor leaves the sprite null and the width 0. The
 * coordinate getters read through the held Position.
 */
package pt.dorderex.happysheep;

import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

import pt.dorderex.happysheep.utils.Position;

public class MovingObstacle {

	/**
	 * The fields are package-private, so code in this package can read them directly as well as
	 * through the getters.
	 */
	AnimatedSprite sprite;
	Body body;
	Position pos;
	float heightSize, widthSize;
	
	public MovingObstacle(AnimatedSprite sprite, Body body, Position pos, float height, float width){
		super();
		this.sprite = sprite;
		this.body = body;
		this.pos = pos;
		this.heightSize = height;
		this.widthSize = width;
	}
	
	public MovingObstacle(Body body, Position pos, float height){
		super();
		this.body = body;
		this.pos = pos;
		this.heightSize = height;
	}

	public AnimatedSprite getSprite() {
		return sprite;
	}
	public void setSprite(AnimatedSprite sprite) {
		this.sprite = sprite;
	}
	
	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
	
	public Position getPos() {
		return pos;
	}

	public void setPos(Position pos) {
		this.pos = pos;
	}
	
	public float getPosY(){
		// Delegates to the held Position and throws NullPointerException if pos is null.
		return pos.getPosY(); 
	}
	
	public float getPosX(){
		return pos.getPosX(); 
	}
}
