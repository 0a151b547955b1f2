package cn.jaldavik.system.Loader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import cn.jaldavik.system.R;

import f.d.a.q.p.j_2;
import f.d.a.q.r.d.e0;
import f.d.a.u.i_2;
import f.p.a.f.a;

import java.io.File;

/**
 * The parcel form carries no state. Nothing is written, and nothing is read back.
 */
public class GlideImageLoader implements a, Parcelable {
    private Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void z1(Activity activity, String path,
                   ImageView imgView, int maxWidth,
                   int maxHeight) {
        // path must be a local file path. new File(null) throws NullPointerException.
        Uri uri = Uri.fromFile(new File(path));
        f.d.a.b.C(activity).b(uri).s(j_2.a_4).S3(imgView);

    }

    /**
     * Same as z1, but also passes R.drawable.ic_default_image to y and e3.
     */
    @Override
    public void W1(Activity activity, String path,
                   ImageView imgView, int maxWidth,
                   int maxHeight) {
        Uri uri = Uri.fromFile(new File(path));
        f.d.a.b.C(activity).b(uri)
                .y(R.drawable.ic_default_image)
                .e3(R.drawable.ic_default_image)
                .s(j_2.a_4)
                .S3(imgView);

    }

    @Override
    public void Z1() {

    }

    /**
     * A nonzero isRound skips the e3(R.color.grey) call, and r is never read. For example, isRound
     * 1 loads url with no grey, while 0 adds it.
     */
    public void load(ImageView imageView, String url,
                        int isRound, int r) {
        if(isRound!=0){
            f.d.a.b.E(context)
                    .j(url)
                    .S3(imageView);
        }else{
            f.d.a.b.E(context)
                    .j(url)
                    .e3(R.color.grey)
                    .S3(imageView);
        }


    }
    public void loadRounded(ImageView imageView, String url,
                     int isRound, int r) {
        // Both branches apply the same e0(30) transform. isRound only decides whether
        // e3(R.color.grey) is added.
        if(isRound!=0){

            f.d.a.b.E(context)
                    .j(url)
                    .k(new i_2().x3(new e0(30)))
                    .S3(imageView);
        }else{
            f.d.a.b.E(context)
                    .j(url)
                    .k(new i_2().x3(new e0(30)))
                    .e3(R.color.grey)
                    .S3(imageView);
        }

    }

    /**
     * Reads nothing and leaves context null, so load and loadRounded need the Context constructor.
     * z1 and W1 take the Activity as an argument instead.
     */
    public GlideImageLoader(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<GlideImageLoader> CREATOR = new Creator<GlideImageLoader>() {
        @Override
        public GlideImageLoader createFromParcel(Parcel source) {
            return new GlideImageLoader(source);
        }

        @Override
        public GlideImageLoader[] newArray(int size) {
            return new GlideImageLoader[size];
        }
    };
}
