/*
 * Plays the item features as a player would. It equips an item from the item list and checks the
 * room shows it, checks that slots of used items become unclickable, and has the combine screen
 * cycle partners, refuse wrong pairs and need a shake. It also checks that the camera keeps the
 * three newest room snapshots and that the album shows them.
 */
package jp.co.welsaza.missing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The item list, combining, and the camera with its album, as a player uses them. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	/**
	 * Gives the resource id a drawable was built from, so tests compare ids rather than pixels.
	 */
	private static int resource(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void theItemMenuEquipsAndNamesAnItemAndTheRoomShowsIt() throws Exception {
		Game g = Game.start(BasicAspect_3.class, "movement_origin", 35);
		// Two turns reach view 3; the tap at (78,233) takes the fluid, and its dialog is then
		// closed.
		g.press(R.id.bottomRight).press(R.id.bottomRight).tap(78, 233).closeDialog(); // view 3: fluid
		g.menu(2).follow().at(ItemList.class);
		assertEquals(R.drawable.unfocus, resource(g.screen.findViewById(R.id.item01).getBackground()));
		g.press(R.id.item03);
		assertEquals(g.screen.getString(R.string.batteryLiquid),
				((TextView) g.screen.findViewById(R.id.itemName)).getText().toString());
		g.press(R.id.back_button).follow().at(BasicAspect_3.class);
		// Back from the list returns origin 33 and view 3, and the room shows the fluid as
		// equipped.
		assertEquals(33, g.screen.getIntent().getIntExtra("movement_origin", 0));
		assertEquals(3, g.screen.getIntent().getIntExtra("view_mode", 0));
		assertEquals(R.drawable.cp3_battery_liquid_b,
				resource(((ImageView) g.screen.findViewById(R.id.itemDisp)).getDrawable()));
	}

	@Test
	public void aUsedItemLeavesItsSlotEmpty() throws Exception {
		// States set on a fresh ItemList are what the list screens below read.
		ItemList items = new ItemList();
		for (byte used : new byte[] {ItemList.REMOTE_CONTROLER, ItemList.LIGHTER, ItemList.RUSTY_KEY,
				ItemList.SMALL_KEY_02, ItemList.DRIVER, ItemList.FLASHLIGHT}) {
			items.setItemState(used, ItemList.STATE_USED);
		}
		Game g = Game.start(BasicAspect_2.class, "movement_origin", 25);
		g.menu(2).follow().at(ItemList.class);
		// Slots 2, 4, 8, 9 and 10 must not respond on stage 2, and slot 7 must not respond on
		// stage 4.
		for (int slot : new int[] {R.id.item02, R.id.item04, R.id.item08, R.id.item09, R.id.item10}) {
			assertFalse(g.screen.findViewById(slot).isClickable());
		}
		g = Game.start(BasicAspect_4.class, "movement_origin", 49);
		g.menu(2).follow().at(ItemList.class);
		assertFalse(g.screen.findViewById(R.id.item07).isClickable());
	}

	@Test
	public void combiningPicksPartnersBothWaysRefusesOtherPairsAndNeedsTheShake() throws Exception {
		// Registered before any screen starts, so the combine screen can find the accelerometer.
		Game.hasSensor(Sensor.TYPE_ACCELEROMETER);
		ItemList items = new ItemList();
		items.setItemState(ItemList.FLASHLIGHT, ItemList.STATE_HAVE);
		items.setItemState(ItemList.HAND_GLASS, ItemList.STATE_HAVE);
		items.setItemState(ItemList.CAN, ItemList.STATE_HAVE);
		items.setItemState(ItemList.BATTERY_04, ItemList.STATE_HAVE);
		Game g = Game.start(BasicAspect_4.class, "movement_origin", 49);
		g.menu(2).follow().at(ItemList.class);
		g.press(R.id.item07).press(R.id.move_to_zoom).follow().at(ItemCombine.class);
		g.press(R.id.combLeft);                  // wraps round to the can in slot 8
		assertEquals(R.drawable.cp4_can_l, resource(((ImageView) g.screen.findViewById(R.id.combi)).getDrawable()));
		g.press(R.id.combLeft).press(R.id.combButton);   // the mirror: no such pair
		assertEquals(ItemList.FLASHLIGHT, ItemList.getEquipItemInfo().itemid);
		g.press(R.id.combLeft).press(R.id.combLeft);     // past the battery in slot 1 to no partner
		assertEquals(R.drawable.comb_item, resource(((ImageView) g.screen.findViewById(R.id.combi)).getDrawable()));
		g.press(R.id.combButton);
		// Combining with no partner chosen changes nothing either.
		assertEquals(ItemList.FLASHLIGHT, ItemList.getEquipItemInfo().itemid);

		g.press(R.id.listButton).follow().at(ItemList.class);
		g.press(R.id.item08).press(R.id.move_to_zoom).follow().at(ItemCombine.class);
		g.press(R.id.zoomItem);                  // not shaken yet
		// An x of 5 leaves the can equipped; -9 counts as a shake, and the next press yields
		// BOOTUP_KEY.
		g.sense(Sensor.TYPE_ACCELEROMETER, 5, 0, 0).press(R.id.zoomItem);   // too gently
		assertEquals(ItemList.CAN, ItemList.getEquipItemInfo().itemid);
		g.sense(Sensor.TYPE_ACCELEROMETER, -9, 0, 0).press(R.id.zoomItem);
		assertEquals(ItemList.BOOTUP_KEY, ItemList.getEquipItemInfo().itemid);

		g.press(R.id.backButton).follow().follow().at(BasicAspect_4.class);  // straight to the room
		assertEquals(43, g.screen.getIntent().getIntExtra("movement_origin", 0));
	}

	/** The middle of the shapes that a photo shows over its plain background. */
	private static int[] shapesMiddle(Bitmap photo) {
		// The bounds start inverted, so the first pixel unlike pixel (0,0) sets them; with no such
		// pixel the result is (width/2, height/2).
		int x0 = photo.getWidth(), y0 = photo.getHeight(), x1 = 0, y1 = 0;
		for (int y = 0; y < photo.getHeight(); y++) {
			for (int x = 0; x < photo.getWidth(); x++) {
				if (photo.getPixel(x, y) != photo.getPixel(0, 0)) {
					x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
				}
			}
		}
		// For example, shapes spanning x 40 to 60 and y 10 to 30 give (50,20).
		return new int[] {(x0 + x1) / 2, (y0 + y1) / 2};
	}

	/**
	 * Native graphics mode renders real pixels, which the snapshot comparisons need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCameraKeepsThreeViewsAsShownNewestFirstAndTheAlbumShowsThem() throws Exception {
		Game g = Game.start(BasicAspect_2.class, "movement_origin", 25);
		g.menu(3);
		Bitmap first = Camera.mPhotoBitmaps[0];
		View main = g.screen.findViewById(R.id.main);
		// A snapshot has the exact size of the main view.
		assertEquals(main.getWidth(), first.getWidth());
		assertEquals(main.getHeight(), first.getHeight());
		g.tap(240, 230).follow().at(ZoomAspect_2.class);   // the desk, zoom 2, with the pen
		g.menu(3);
		Bitmap second = Camera.mPhotoBitmaps[0];
		assertFalse(first.sameAs(second));

		int[] pen = shapesMiddle(second), at = new int[2];
		g.screen.findViewById(R.id.main).getLocationInWindow(at);
		// The pen's middle in the snapshot plus the view's window position gives the tap point.
		g.tap(at[0] + pen[0], at[1] + pen[1]).closeDialog();   // a tap on the pen takes it
		assertEquals(R.drawable.no_image, resource(((ImageView) g.screen.findViewById(R.id.ImageMain)).getDrawable()));
		g.menu(3);
		Bitmap third = Camera.mPhotoBitmaps[0];
		// After the pen is taken, its spot in a new snapshot matches the background at (0,0).
		assertNotEquals(second.getPixel(pen[0], pen[1]), third.getPixel(pen[0], pen[1]));
		assertEquals(third.getPixel(0, 0), third.getPixel(pen[0], pen[1]));
		// Each snapshot pushes the older ones back, so the newest sits at index 0 and the oldest
		// at 2.
		assertSame(second, Camera.mPhotoBitmaps[1]);
		assertSame(first, Camera.mPhotoBitmaps[2]);
		// A fourth snapshot drops the first, so the second moves to index 2.
		g.menu(3);                                         // the oldest goes
		assertSame(second, Camera.mPhotoBitmaps[2]);
		g.menu(4).follow().at(Album.class);
		ImageView photo = (ImageView) g.screen.findViewById(R.id.parts3);
		assertSame(Camera.mPhotoBitmaps[0], ((BitmapDrawable) photo.getDrawable()).getBitmap());
		// Prev from the newest wraps to index 2.
		g.press(R.id.prev);                                // wraps to the third
		assertSame(Camera.mPhotoBitmaps[2], ((BitmapDrawable) photo.getDrawable()).getBitmap());

		// After CameraReset, next shows no picture and the frame shows no_photo.
		new Album().CameraReset();
		g.press(R.id.next);                                // no photo any more
		assertNull(photo.getDrawable());
		View frame = g.screen.findViewById(R.id.photo);
		assertEquals(R.drawable.no_photo, resource(frame.getBackground()));
		g.press(R.id.back).follow().at(ZoomAspect_2.class);
		// Back from the album reaches the zoom screen with origin 27 and view 2.
		assertEquals(27, g.screen.getIntent().getIntExtra("movement_origin", 0));
		assertEquals(2, g.screen.getIntent().getIntExtra("view_mode", 0));
	}
}
