/*
 * Logs in, grants storage and camera, and fills the feedback form: a type chosen from a dialog, a
 * text, a contact number and a picture. The picture comes back as the activity result of the
 * picker intent, holding a file URI to an 8 by 8 PNG written to the app's cache. Submitting must
 * end with the form finishing.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.ui.message.ImgListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.AppHost;

/** Feedback with a type, a text, a contact and a picture from the gallery is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class FeedbackTest {

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        Screens.logIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionContract.Group.STORAGE_CAMERA);
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class).putExtra(FeedBackActivity.FEED_TITLE, "Feedback")).setup().get();

        page.findViewById(R.id.qu_typ_layout).performClick();
        // Picks row 1 of the type dialog through Screens.tapRow on the dialog's decor view.
        Screens.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        ((EditText) page.findViewById(R.id.edit_content)).setText("The watch loses a minute a day");
        ((EditText) page.findViewById(R.id.number_edit)).setText("13800000000");

        ImgListView pictures = page.findViewById(R.id.imglist);
        // Measured unbounded, then laid out at 1080 by 400, so the holder at position 0, which
        // carries the add button, exists.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 400);
        RecyclerView.ViewHolder add = pictures.findViewHolderForAdapterPosition(0);
        add.itemView.findViewById(R.id.add_view).performClick();
        // Picks row 1 of the source dialog. The activity that row starts for a result is the
        // picker answered below.
        Screens.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        File picture = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes real PNG data, so the file behind the returned URI holds an actual image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture is added asynchronously, so one entry in the list is awaited before
        // submitting.
        Screens.waitFor(() -> pictures.getDataImges().size() == 1);

        page.findViewById(R.id.submit).performClick();
        // the picture is uploaded, then the feedback posted with its address, and the form closes
        Screens.waitFor(page::isFinishing);
    }
}
