/*
 * Launches the app's first activity under Robolectric with native graphics, draws its window's
 * decor view into a bitmap the size of that view, and writes it as PNG to target/start.png.
 */
package jp.co.welsaza.missing2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command: runs the launcher activity in the host and saves its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		View screen = Game.launch().screen.getWindow().getDecorView();
		// ARGB_8888 keeps the full colour and alpha of the drawn window.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 is ignored; the try block closes the
			// stream even if compress throws.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("first screen saved to target/start.png");
	}
}
