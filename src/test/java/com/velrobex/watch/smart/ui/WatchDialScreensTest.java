package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.ConnectedWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.mine.SelfSetMatrix;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.AllDialActivity;
import com.velrobex.watch.smart.ui.dial.CustomDialActivity;
import com.velrobex.watch.smart.ui.dial.DialDetailsActivity;
import com.velrobex.watch.smart.ui.dial.DialManageActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.watch.StandInWatch;

/** The dial market, the watch's dials and a photo dial, through their screens, against the stand-in backend and watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchDialScreensTest {

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so one test's connected watch does not carry into
        // the next.
        ConnectedWatch.release();
    }

    @Test
    public void aMarketDialPickedOnTheMarketIsDownloadedAndInstalledOnTheWatch() throws Exception {
        ConnectedWatch.logIn();
        ConnectedWatch.router();
        StandInWatch watch = ConnectedWatch.connected();
        DialManageActivity manage = Robolectric.buildActivity(DialManageActivity.class).setup().get();
        // The market fills in asynchronously. This waits until the first label row's horizontal
        // list exists and has at least one dial to click.
        waitFor(() -> firstMarketDial(manage) != null && firstMarketDial(manage).getChildCount() > 0);
        firstMarketDial(manage).getChildAt(0).performClick();

        // Robolectric records the start instead of launching the page. The intent is read from the
        // application's shadow and replayed into a new DialDetailsActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialDetailsActivity.class.getName(), next.getComponent().getClassName());
        DialDetailsActivity details = Robolectric.buildActivity(DialDetailsActivity.class, next).setup().get();
        Button apply = details.findViewById(R.id.apply_btn);
        // The button shows the free-install label only after the details have loaded, so clicking
        // before that would act on an empty page.
        waitFor(() -> apply.getText().toString().equals(details.getString(R.string.dial_install_free)));
        // the size the backend gives, read as the details page reads it
        assertEquals(details.getString(R.string.dial_size_unit, Formatter.formatFileSize(details, 1536)),
                ((TextView) details.findViewById(R.id.dialsizeview)).getText().toString());
        apply.performClick();
        waitFor(() -> apply.getText().toString().equals(details.getString(R.string.dial_installed_t)));

        assertFalse(apply.isEnabled());
        assertTrue(watch.dials.contains(1001));
        // both files of the dial, as the backend serves them
        assertEquals(2, watch.files.size());
        // Each entry in watch.files holds the sent bytes at index 1. The first file sent must
        // equal the backend's background file byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/backend/files/dials/bg_1001.lzma")),
                watch.files.get(0)[1]));
    }

    @Test
    public void bothLabelRowsAndTheAllDialsPageShowTheirDials() throws Exception {
        ConnectedWatch.logIn();
        ConnectedWatch.router();
        ConnectedWatch.connected();
        DialManageActivity manage = Robolectric.buildActivity(DialManageActivity.class).setup().get();
        ViewGroup rows = manage.findViewById(R.id.market_listview).findViewById(R.id.listView);
        // Waits for both label rows and for the second row's dial to be laid out, since the rows
        // load separately.
        waitFor(() -> rows.getChildCount() == 2 && dialsShown(rows.getChildAt(1).findViewById(R.id.horiview), R.id.dial_img) > 0);
        // Featured has two dials, side by side; Simple one
        assertEquals(2, dialsShown(rows.getChildAt(0).findViewById(R.id.horiview), R.id.dial_img));
        assertEquals(1, dialsShown(rows.getChildAt(1).findViewById(R.id.horiview), R.id.dial_img));
        // the new watch holds no dials: the page reads that no dials are installed, with no error
        long settled = System.currentTimeMillis() + 1500;
        // Lets 1.5 s of wall time pass, so that an error toast from reading the watch's empty dial
        // list would already have been shown.
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(0, ShadowToast.shownToastCount());

        // The first row's more link opens the all-dials page for that label. Its intent is
        // replayed into AllDialActivity.
        rows.getChildAt(0).findViewById(R.id.more_tv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AllDialActivity all = Robolectric.buildActivity(AllDialActivity.class, next).setup().get();
        // Rows on the all-dials page carry the dialimg view rather than dial_img, so they are
        // counted by that id.
        waitFor(() -> dialsShown(all.findViewById(R.id.listview), R.id.dialimg) == 2);
        assertEquals(2, dialsShown(all.findViewById(R.id.listview), R.id.dialimg));
    }

    /** The dials (rows holding the image view given) laid out within the list's bounds. */
    private static int dialsShown(RecyclerView list, int image) {
        // A row counts only if it holds the given image view, has a width, ends within the list's
        // width and starts above the list's bottom. For example, in a 400-pixel-wide list a row
        // whose right edge is at 420 is not counted, so a dial pushed off screen does not count as
        // shown.
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View dial = list.getChildAt(i);
            if (dial.findViewById(image) != null && dial.getWidth() > 0 && dial.getRight() <= list.getWidth() && dial.getTop() < list.getHeight()) shown++;
        }
        return shown;
    }

    /**
     * Fixes a phone-sized screen. Native graphics make drawables really rasterise, which centre()
     * needs to read a true pixel colour.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myDialsAreSwitchedOnTheWatchMarkedWhenThePageOpensAgainAndDeletedFromIt() throws Exception {
        ConnectedWatch.logIn();
        StandInWatch watch = ConnectedWatch.connected();
        // The watch holds dials 1001 and 1002 before the page opens, so the page lists them after
        // its head row.
        watch.dials.add(1001);
        watch.dials.add(1002);
        ActivityController<DialManageActivity> page = Robolectric.buildActivity(DialManageActivity.class).setup();
        DialManageActivity manage = page.get();
        RecyclerView mine = manage.findViewById(R.id.my_dial_list);
        // the head row, then the watch's dials
        waitFor(() -> mine.getChildCount() == 3);
        // Child 2 is the second of the watch's dials, 1002. Clicking it asks the watch to switch
        // to that dial.
        mine.getChildAt(2).performClick();
        waitFor(() -> watch.dialId == 1002);
        assertEquals(1002, watch.dialId);
        // the watch picture follows: it shows dial 1002's picture (the backend's is red)
        ImageView picture = mine.getChildAt(0).findViewById(R.id.dial_view);
        // centre() samples the middle pixel of the head row's picture. It turns red once dial
        // 1002's picture has loaded.
        waitFor(() -> centre(picture.getDrawable()) == Color.rgb(200, 60, 60));
        assertEquals(Color.rgb(200, 60, 60), centre(picture.getDrawable()));

        // opened again, the page marks the current dial: in delete mode only the other dial has a delete mark
        page.pause().stop().destroy();
        DialManageActivity again = Robolectric.buildActivity(DialManageActivity.class).setup().get();
        RecyclerView dials = again.findViewById(R.id.my_dial_list);
        waitFor(() -> dials.getChildCount() == 3);
        // m_mg puts the list into delete mode.
        again.findViewById(R.id.m_mg).performClick();
        waitFor(() -> dials.getChildAt(1).findViewById(R.id.del_icon).isShown());
        // Child 2 holds 1002, the watch's current dial, so it carries no delete mark, while child
        // 1 (1001) does.
        assertFalse(dials.getChildAt(2).findViewById(R.id.del_icon).isShown());
        dials.getChildAt(1).findViewById(R.id.del_icon).performClick();
        // After the delete only the head row and one dial are left.
        waitFor(() -> dials.getChildCount() == 2);
        assertFalse(watch.dials.contains(1001));
        assertTrue(watch.dials.contains(1002));
    }

    @Test
    @Config(shadows = SelfSetMatrix.class)
    public void aPhotoFromTheGalleryIsCroppedUploadedAndInstalledOnTheWatchAsACustomDial() throws Exception {
        ConnectedWatch.logIn();
        StandInWatch watch = ConnectedWatch.connected();
        // Grants the storage and camera group up front, so the photo option goes straight to the
        // picker, as the next intent check expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionContract.Group.STORAGE_CAMERA);
        DialManageActivity manage = Robolectric.buildActivity(DialManageActivity.class).setup().get();
        ((View) manage.findViewById(R.id.cus_addview).getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomDialActivity custom = Robolectric.buildActivity(CustomDialActivity.class, next).setup().get();

        custom.findViewById(R.id.dial_bgview).performClick();
        // The dialog is the picture-source choice, and photo_view takes the gallery path.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_view).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the gallery answers with a picture; the crop page crops it on its done action
        shadowOf(custom).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Handing the picture back makes the screen start the UCrop page for a result. That page
        // is built from the same intent.
        ShadowActivity.IntentForResult crop = shadowOf(custom).getNextStartedActivityForResult();
        UCropActivity cropPage = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ImageView cropped = cropPage.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        // Cropping needs the image to be loaded, so this waits for the crop view's drawable first.
        waitFor(() -> cropped.getDrawable() != null);
        shadowOf(cropPage).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // The crop page finishes once it has written its output and set its result.
        waitFor(cropPage::isFinishing);
        // Delivers the crop page's result back to the custom dial screen, as the system would.
        shadowOf(custom).receiveResult(crop.intent, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        // The cropped file. Its bytes are later compared with the first file sent to the watch.
        File photo = new File(UCrop.getOutput(shadowOf(cropPage).getResultIntent()).getPath());

        // the preview shows the cropped picture, from which the dial is rendered
        ImageView preview = custom.findViewById(R.id.dial_cus_bg);
        // Waits until the preview has the cropped picture and has been laid out with a height.
        waitFor(() -> preview.getDrawable() != null && preview.getHeight() > 0);

        // rendered, uploaded and saved on the backend, then its files go to the watch
        custom.findViewById(R.id.apply_btn).performClick();
        // The screen finishes once the dial has been rendered, uploaded, saved and sent to the
        // watch.
        waitFor(custom::isFinishing);
        // ConnectedWatch.call turns the callback request into a returned value, here the custom
        // dials saved on the backend.
        List<CustomDialModel> saved = ConnectedWatch.call(cb -> NineSDK.watch().getCusDial(cb));
        assertEquals(1, saved.size());
        // The watch id the backend stored for the custom dial must be among the watch's dials.
        assertTrue(watch.dials.contains(saved.get(0).getWatchid()));
        assertEquals(2, watch.files.size());
        // The first file sent to the watch must equal the cropped photo byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), watch.files.get(0)[1]));

        // opened by its route (/watch/CustomDialActivity) with no dial given, the page still opens
        assertFalse(Robolectric.buildActivity(CustomDialActivity.class).setup().get().isFinishing());
    }

    /** The colour at the middle of a drawable as drawn, or 0 without one. */
    private static int centre(Drawable drawable) {
        // Returns 0 for no drawable or one without an intrinsic width; a ColorDrawable, for
        // instance, reports -1.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return 0;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Draws at the drawable's own size into an ARGB bitmap and reads its middle pixel. For a
        // 64 × 64 picture that is pixel (32, 32).
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static File picture() throws Exception {
        // A 64 × 64 transparent PNG in the cache directory, given to the screen as the gallery's
        // answer.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // Creates the cache directory if it does not exist yet, so the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    private static RecyclerView firstMarketDial(DialManageActivity manage) {
        android.view.View market = manage.findViewById(R.id.market_listview);
        // Returns null while the market view is not in the layout, so the waitFor predicate reads
        // false instead of throwing.
        return market == null ? null : market.findViewById(R.id.horiview);
    }
}
