package com.peldadex.ysrjlapp.network;

import android.graphics.Bitmap;

import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureUploadTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void uploadedPictureIsServedBackAtItsUrl() throws Exception {
        StubServer.start();
        TestSupport.signIn("13912345678");
        // The file must be on disk before the upload starts, since the utility is given only its
        // path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Both success and error set this, so waitFor stops on either outcome. An error text
        // starts with "error: ", fails the startsWith check and becomes the assertion message.
        AtomicReference<String> url = new AtomicReference<>();
        PictureUploadUtil.getInstance().startUploadPicture(Collections.singletonList(picture.getPath()),
                new PictureUploadUtil.PictureUploadListener() {
                    public void onStartUpload() {
                    }

                    public void onUploadFinish(String path, String imageServerPath) {
                        url.set(imageServerPath);
                    }

                    public void onUploadError(String msg) {
                        url.set("error: " + msg);
                    }
                });
        TestSupport.waitFor("upload", () -> url.get() != null);
        assertTrue(url.get(), url.get().startsWith(StubServer.baseUrl() + "uploads/"));
        HttpURLConnection get = (HttpURLConnection) new URL(url.get()).openConnection();
        assertEquals("image/jpeg", get.getContentType());
        assertTrue(get.getInputStream().readAllBytes().length > 0);
    }
}
