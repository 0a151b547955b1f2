/*
 * Checks the invite poster screen end to end: texts taken from the logged-in user, the QR image
 * decoded back with ZXing, the two copy actions, the background switch cycle and saving the poster
 * as a PNG. NATIVE graphics mode makes bitmaps hold real pixels, which the QR decode and the
 * corner-pixel comparisons depend on.
 */
package cn.jaldavik.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jaldavik.system.MineTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.common.HawkKeys;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareFriendTest extends MineTestBase {

    @Test
    public void posterShowsTheInviteQrCodeCopiesSwitchesAndSaves() throws Exception {
        Users.User user = newUser(null);
        // The name is set on the server record before login, because the poster shows the
        // logged-in user's name.
        user.realName = "王五";
        login(user);
        ShareFriendActivity share = Robolectric.buildActivity(ShareFriendActivity.class).setup().get();
        assertEquals("邀请码:" + user.invitationCode, ((TextView) share.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("王五", ((TextView) share.findViewById(R.id.tv_name)).getText().toString());
        // The QR drawable's bitmap is copied into an ARGB array, turned into a luminance source
        // and binarized; the decoded text must equal the invite registration URL, not just the
        // invitation code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_rwm)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(HawkKeys.webInviteRegUrl, read);

        // The same clipboard receives both copies: tv_copy puts only the invitation code there,
        // and ly_copy puts the full invite URL.
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        share.findViewById(R.id.tv_copy).performClick();
        assertEquals(user.invitationCode, clipboard.getText().toString());
        share.findViewById(R.id.ly_copy).performClick();
        assertEquals(HawkKeys.webInviteRegUrl, clipboard.getText().toString());

        ImageView background = new ImageView(share);
        // Six taps must show backgrounds 2, 3, 4, 5 and 6, then wrap to 1, so the screen starts on
        // ic_share1. For example, i = 7 maps to index 1. Index 0 of the array is never read.
        for (int i = 2; i <= 7; i++) {
            share.findViewById(R.id.ly_switch).performClick();
            int expected = new int[]{0, R.mipmap.ic_share1, R.mipmap.ic_share2, R.mipmap.ic_share3, R.mipmap.ic_share4,
                    R.mipmap.ic_share5, R.mipmap.ic_share6}[i > 6 ? 1 : i];
            // A freshly loaded reference bitmap's top-left pixel is compared with the
            // background's, because the drawable objects themselves differ on every load.
            background.setImageResource(expected);
            int want = ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0);
            assertEquals(want, ((BitmapDrawable) share.findViewById(R.id.cl2).getBackground()).getBitmap().getPixel(0, 0));
        }

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Files already in the folder are counted first so that earlier saves do not break the
        // count; the folder may not exist yet.
        int before = pictures.exists() ? pictures.list().length : 0;
        share.findViewById(R.id.ly_pic).performClick();
        assertEquals("已保存图片到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = pictures.listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(before + 1, saved.length);
        byte[] png = java.nio.file.Files.readAllBytes(saved[0].toPath());
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        // The screen must also broadcast an intent whose data path equals the saved file's path.
        assertTrue(shadowOf(share.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getData() != null && i.getData().getPath().equals(saved[0].getPath())));
    }
}
