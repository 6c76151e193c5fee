package com.Selroria.photoSSeditor;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * One instance is shared by all activities through the application context. Its fields live only
 * as long as the process.
 */
public class Global extends Application {


	/**
	 * The bitmap for the foreground
	 */
	private Bitmap bitmap_forground;

	/**
	 * The color for the text
	 */
	private int color;

	/**
	 * The position for the text
	 */
	private int position;

	/**
	 * The alpha OR opacity value of the foreground
	 */
	private float opacity = 100;

	/**
	 * The contrast value of the foreground
	 */
	private float contrast = 50;

	/**
	 * The brightness value of the foreground
	 */
	private float brightness = 50;

	/**
	 * The string path to file
	 */
	private String filepath;

	/**
	 * The bitmap for background
	 */
	private Bitmap bitmap;
	Uri myUri;

	/**
	 * Default constructor
	 */
	public Global() {
		super();

		// Text starts red at position 0.
		color = Color.RED;

		position = 0;

	}


	public Bitmap getBitmap_forground() {
		return bitmap_forground;
	}

	public void setBitmap_forground(Bitmap bitmap_forground) {
		this.bitmap_forground = bitmap_forground;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}


	/** To decode a picked photo; null when it can't be read as an image. */
	public Bitmap decodeBitmap(Uri uri) {
		// The stream is closed by try-with-resources. An unopenable Uri gives IOException and
		// returns null, and decodeStream also returns null for data it cannot decode.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

		public Uri getMyUri() {
			return myUri;
		}
		public void setMyUri(Uri myUri) {
			this.myUri = myUri;
		}

		/** To get the background bitmap. */
	public Bitmap getBitmap() {
		return this.bitmap;
	}

	/** To set the background bitmap. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


	/**
	 * Shares the field with getBitmap/setBitmap, so either setter replaces the same background.
	 */
	public Bitmap getBitmap_background() {
		return this.bitmap;
	}

	public void setBitmap_background(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** To get the file path. */
	public String getfile_path() {
		return this.filepath;
	}

	/** To set the filepath. */
	public void setfile_path(String filepath) {
		this.filepath = filepath;
	}

	/** To get the brightness value. */
	public float getBrightness() {
		return brightness;
	}

	/** To set the brightness value. */
	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	/** To get the opacity value. */
	public float getOpacity() {
		return this.opacity;
	}

	/** To set the opacity value. */
	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}


	/** To get the contrast value. */
	public float getcontrast() {
		return this.contrast;
	}

	/** To set the cotrast value. */
	public void setcontrast(float contrast) {
		this.contrast = contrast;
	}

}
