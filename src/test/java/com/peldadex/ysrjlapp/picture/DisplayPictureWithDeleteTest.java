/*
 * Opens the picture viewer over three generated PNG files at a chosen index and deletes pictures
 * through its confirm dialog. The test registers itself on the default EventBus to record the path
 * of each EventDeletePicture. Before each delete it removes the shown path from its own list, so
 * positions in paths match the pager's items afterwards. Assertions read the "n / m" index text,
 * the adapter count and which PhotoView page holds the current item's path.
 */
package com.peldadex.ysrjlapp.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.external.eventbus.EventDeletePicture;
import com.peldadex.ysrjlapp.picture.photoview.PhotoView;
import com.peldadex.ysrjlapp.utils.MealPictureUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture viewer with delete, opened as MealPictureUtil.displayPictureWithDelete opens it. */
@RunWith(RobolectricTestRunner.class)
public class DisplayPictureWithDeleteTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds paths in the order the viewer reported their deletion.
     */
    private final List<String> deleted = new ArrayList<>();
    private ArrayList<String> paths;
    private Activity viewer;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        paths = new ArrayList<>();
        for (String name : Arrays.asList("a.png", "b.png", "c.png")) {
            File file = folder.newFile(name);
            // These are real 40 x 30 images, so loading one yields a bitmap whose width the first
            // test checks.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getAbsolutePath());
        }
        // Registering after freshProcess puts this test on the newly made default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventDeletePicture event) {
        deleted.add(event.getPath());
    }

    private void open(int index) {
        // A copy is passed, so later removals from paths leave what the viewer was given
        // untouched.
        viewer = Robolectric.buildActivity(DisplayPictureWithDeleteActivity.class, MealPictureUtil.displayPictureWithDelete(
                new ArrayList<>(paths), index, RuntimeEnvironment.getApplication(), true)).setup().get();
    }

    private String index() {
        return ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString();
    }

    private PhotoView shownPage() {
        MyHackyViewPager pager = viewer.findViewById(R.id.vp_display_picture);
        String path = paths.get(pager.getCurrentItem());
        // The pager may hold neighbouring pages as children, so the shown one is found by the
        // current item's path, not by child position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView page = (PhotoView) pager.getChildAt(i);
            if (path.equals(page.getPath())) {
                return page;
            }
        }
        throw new AssertionError("no page for " + path);
    }

    private void deleteShown() {
        // The delete button only opens a confirm dialog; its positive button does the delete.
        // Settling lets the event and the page update run.
        viewer.findViewById(R.id.ll_display_pic_title_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(100);
    }

    @Test
    public void showsThePicturesAndDeletesTheShownOne() {
        open(1);
        assertEquals("2 / 3", index());
        MyHackyViewPager pager = viewer.findViewById(R.id.vp_display_picture);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(paths.get(1), shownPage().getPath());
        TestSupport.waitFor("picture b loaded", () -> shownPage().getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) shownPage().getDrawable()).getBitmap().getWidth());

        // Removing b first makes paths.get(1) c, the page expected in the second slot after the
        // delete.
        String b = paths.remove(1);
        deleteShown();
        assertEquals(Arrays.asList(b), deleted);
        assertEquals("2 / 2", index());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(paths.get(1), shownPage().getPath());
    }

    @Test
    public void deletingTheLastPageShowsThePreviousOneAndTheOnlyPictureClosesTheViewer() {
        // Trace over [a, b, c] at index 2: deleting c shows "2 / 2" on b, deleting b leaves "1 /
        // 1" on a, and deleting a finishes the viewer.
        open(2);
        assertEquals("3 / 3", index());
        String c = paths.remove(2);
        deleteShown();
        assertEquals("2 / 2", index());
        assertEquals(paths.get(1), shownPage().getPath());

        String b = paths.remove(1);
        deleteShown();
        String a = paths.remove(0);
        assertEquals("1 / 1", index());
        deleteShown();
        assertEquals(Arrays.asList(c, b, a), deleted);
        assertTrue(viewer.isFinishing());
    }
}
