package com.garnozo.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the dash-cam's camera (not part of the app): on the camera key, broadcast as
 * com.garnozo.car.KEYEVENT (extra KeyCode) or com.dvr.physical.btn (extra keycode), it writes a
 * new JPEG photo into the given folder.
 */
public class Camera extends BroadcastReceiver {
	private final File folder;

	private Camera(File folder) {
		this.folder = folder;
	}

	public static void install(Context context, File folder) {
		IntentFilter filter = new IntentFilter("com.garnozo.car.KEYEVENT");
		filter.addAction("com.dvr.physical.btn");
		context.registerReceiver(new Camera(folder), filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("KeyCode", intent.getIntExtra("keycode", -1)) != KeyEvent.KEYCODE_CAMERA) {
			return;
		}
		long now = System.currentTimeMillis();
		File photo = new File(folder, "IMG_" + now + ".jpg");
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color((int) now & 0xffffff));
		graphics.fillRect(0, 0, 64, 48);
		graphics.dispose();
		try {
			ImageIO.write(image, "jpg", photo);
			System.out.println("camera: photo " + photo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
