/*
 * Four rotations in quarter turns; getDegrees returns 0 for ANGLE_0 via its initial value, 90 and
 * 270 count as landscape, 180 and 270 as inverted.
 */
package com.chartboost.sdk.util;

public enum Rotation {
	ANGLE_0,
	ANGLE_90,
	ANGLE_180,
	ANGLE_270;
	
	public int getDegrees(){
		int degrees = 0;
		
		switch(this){
		case ANGLE_90:
			degrees = 90;
			break;
		case ANGLE_180:
			degrees = 180;
			break;
		case ANGLE_270:
			degrees = 270;
			break;
		}
		
		return degrees;
	}
	
	public boolean isLandscape(){
		return this == ANGLE_90 || this == ANGLE_270;
	}
	
	public boolean isInverted(){
		return this == ANGLE_180 || this == ANGLE_270;
	}
}
