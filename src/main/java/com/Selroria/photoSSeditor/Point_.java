/*
 * Holds x, y coordinates plus a dx, dy pair.
 */
package com.Selroria.photoSSeditor;

public class Point_ {
	float x, y;
	public float dx, dy;

	@Override
	public String toString() {
		return x + ", " + y;
	}
}
