/*
 * Shows an invitation card for the signed-in user, filled from static HawkKeys values: a QR code
 * of the invite URL drawn with ZXing, the real name, the invitation code and an avatar loaded with
 * Glide. initViews must run after setContentView, because it sizes the card container and binds
 * the view fields. Taps all go through onClick. It copies the code or the link to the clipboard,
 * cycles the card background through six images, or renders the card with getBitmap and writes it
 * to the gallery through save.
 */
package cn.jaldavik.system.activity;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 邀请好友
 */
public class ShareFriendActivity extends BaseActivity {

    /**
     * These fields are filled in initViews once setContentView has run.
     */
    private ImageView iv_rwm;
    private TextView tv_number;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_content;
    private ImageView tv_copy;
    private LinearLayout ly_copy;
    private LinearLayout ly_pic;
    private LinearLayout ly_switch;
    private ConstraintLayout cl2;
    private TextView tv1;
    /**
     * Index 1..6 of the card background currently shown; it starts at 1 and onClick wraps it back
     * to 1 after 6.
     */
    private int background = 1;
    private final static int MIN_DELAY_TIME = 1000;  // 点击间隔时间
    /**
     * Static, so every instance of this activity shares one debounce window in isFastClick.
     */
    private static long lastClickTime;
    private ClipboardManager codeClipboard;
    private ClipboardManager linkClipboard;
    private Bitmap bitmap;




    /**
     * 生成二维码Bitmap
     *
     * @param content 二维码内容
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     */
    private  Bitmap generateBitmap(String content , int widthPix, int heightPix) {
        QRCodeWriter multiFormatWriter = new QRCodeWriter();
        // 配置参数
        Map hints = new HashMap();

        // Sets the character set ZXing uses to turn the content string into bytes before encoding.
        hints.put(EncodeHintType.CHARACTER_SET,"utf-8");


        try {
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE,widthPix, heightPix, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[widthPix * heightPix];

            // Row-major fill: cell (x, y) lands at index y*widthPix+x. For a 230x230 request, cell
            // (3, 2) goes to 2*230+3 = 463 of the 52,900 entries.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules get 0, which draws as black because RGB_565 keeps no alpha
                        // channel; light modules get white.
                        pixels[y * widthPix + x] = 0;
                    }else{
                        pixels[y * widthPix + x] = Color.WHITE;
                    }
                }
            }

            // 生成二维码图片的格式
            return Bitmap.createBitmap(pixels, 0, widthPix,
                    widthPix, heightPix, Bitmap.Config.RGB_565);

        } catch (WriterException e) {
            // If WriterException is thrown the method returns null, and the caller passes null straight to
            // setImageBitmap.
            e.printStackTrace();
        }
        return null;
    }



    // 防抖方法
    public static boolean isFastClick() {
        // Returns true when fewer than MIN_DELAY_TIME ms have passed since the previous call. The
        // timestamp is updated on every call, including rejected ones, so taps at 0, 600 and 1200
        // ms are all flagged after the first, because each gap is 600 ms.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 把 view 区域截取成 bitmap
     * @param view
     */
    public Bitmap getBitmap(View view) {
        // Uses the measured size, so the view must already have been laid out; a zero width or
        // height yields null instead of a bitmap.
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (bitmap==null){
            return null;
        }

        Canvas c = new Canvas(bitmap);
        // Fills with white first, so transparent parts of the view come out white in the ARGB_8888
        // bitmap.
        c.drawColor(Color.WHITE);
        view.draw(c);
        return bitmap;
    }


    public void initViews() {
        cl2 = findViewById(R.id.cl2);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl2.getLayoutParams();
        // Width is the screen width minus 90 px, and height keeps a 750:1016 ratio. On a 1080 px
        // screen that gives 990 by 990*1016/750 = 1341 after integer division, with the multiply
        // done first so precision is not lost.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - 90;
        layoutParams.height = layoutParams.width*1016/750;



        // Side margins of 15 dp each, with no vertical margin.
        layoutParams.setMargins(MoreApplyActivity.dip2px(this, 15),
                MoreApplyActivity.dip2px(this,0),
                MoreApplyActivity.dip2px(this, 15),
                MoreApplyActivity.dip2px(this,0));

        cl2.setLayoutParams(layoutParams);
        tv1 = findViewById(R.id.tv1);
        iv_rwm = findViewById(R.id.iv_rwm);
        iv_head = findViewById(R.id.iv_head);
        tv_number = findViewById(R.id.tv_number);
        tv_name = findViewById(R.id.tv_name);
        tv_content = findViewById(R.id.tv_content);
        tv_number = findViewById(R.id.tv_number);
        tv_copy = findViewById(R.id.tv_copy);
        ly_copy = findViewById(R.id.ly_copy);
        ly_pic = findViewById(R.id.ly_pic);
        ly_switch = findViewById(R.id.ly_switch);

        // All four clickable views share this activity as their listener, and onClick tells them
        // apart by id.
        tv_copy.setOnClickListener(this);
        ly_switch.setOnClickListener(this);
        ly_pic.setOnClickListener(this);
        ly_copy.setOnClickListener(this);


        // Each block fills its view only when the HawkKeys value is non-null and non-empty;
        // otherwise the layout's default stays.
        if (HawkKeys.webInviteRegUrl!=null&&!HawkKeys.webInviteRegUrl.equals("")){
            // The QR code is encoded directly at 230x230 px.
            Bitmap qrcode = generateBitmap(HawkKeys.webInviteRegUrl,230,230);
            iv_rwm.setImageBitmap(qrcode);
        }
        if (HawkKeys.realName!=null&&!HawkKeys.realName.equals("")){
            tv_name.setText(HawkKeys.realName);

        }
        if (HawkKeys.invitationCode!=null&&!HawkKeys.invitationCode.equals("")){
            tv_number.setText("邀请码:"+HawkKeys.invitationCode);

        }
        if (HawkKeys.head_url!=null&&!HawkKeys.head_url.equals("")){

            // Values starting with "http" load as they are; any other value is prefixed with
            // HawkKeys.MODIFY_URL.
            if(HawkKeys.head_url.startsWith("http")){
                Glide.with(this).load(HawkKeys.head_url).into(iv_head);
            }else{
                Glide.with(this).load(HawkKeys.MODIFY_URL+HawkKeys.head_url).into(iv_head);
            }

        }else {
            // With no avatar value, the bundled default head image is shown.
            iv_head.setImageResource(R.mipmap.ic_mine_head);
        }



    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_copy:
                codeClipboard = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
                if (HawkKeys.invitationCode!=null&&!HawkKeys.invitationCode.equals("")) {
                    codeClipboard.setText(HawkKeys.invitationCode);
                }
                Toasty.show("内容已复制");
                break;
            case R.id.ly_switch:
                // Increment, then wrap. From 6 the next tap gives 7, which resets to 1 and shows
                // ic_share1 again. From the initial 1, the first tap shows ic_share2.
                background++;
                if (background>6){
                    background = 1;
                }
                if (background==1){
                    cl2.setBackgroundResource(R.mipmap.ic_share1);
                }else if (background==2){
                    cl2.setBackgroundResource(R.mipmap.ic_share2);
                }else if (background==3){
                    cl2.setBackgroundResource(R.mipmap.ic_share3);
                }else if (background==4){
                    cl2.setBackgroundResource(R.mipmap.ic_share4);
                }else if (background==5){
                    cl2.setBackgroundResource(R.mipmap.ic_share5);
                }else if (background==6){
                    cl2.setBackgroundResource(R.mipmap.ic_share6);
                }
                break;
            case R.id.ly_pic:
                if (isFastClick()){
                    Toasty.show("点击过快请稍后点击哦");
                    return;
                }
                // Hides the copy button so it does not appear in the captured card. It is shown
                // again after save, both when save succeeds and when it throws IOException.
                tv_copy.setVisibility(View.GONE);
                bitmap = getBitmap(cl2);
                //保存至系统相册
                try {
                    save(bitmap);
                    tv_copy.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    tv_copy.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

                break;
            case R.id.ly_copy:
                linkClipboard = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
                if (HawkKeys.webInviteRegUrl!=null&&!HawkKeys.webInviteRegUrl.equals("")) {
                    linkClipboard.setText(HawkKeys.webInviteRegUrl);
                }
                Toasty.show("内容已复制");
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there depends on it.
        setContentView(R.layout.share_friend);
        initViews();

    }

    @Override
    public void onSuccess(String result, int action) {



    }

    @Override
    public void onError(int action) {
        // Shows the same network error toast for every action.
        Toasty.show(R.string.net_server_error);
    }


    //保存图片到系统相册
    public void save(Bitmap bitmap) throws IOException {
        //首先保存图片
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // Uses a millisecond timestamp as the name, so saves made in different milliseconds get
        // separate files in the public DCIM directory.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(path, fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        fileOutputStream.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        // The media scanner broadcast with a file Uri asks the system to index the new image, so
        // gallery apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        this.sendBroadcast(intent);
        // Reached only if writing and closing the stream did not throw.
        Toasty.show("已保存图片到相册");
    }

}
