package cn.jaldavik.system.Loader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import cn.jaldavik.system.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * The parcel form carries no state. Nothing is written, and nothing is read back.
 */
public class GlideImageLoader implements ImageLoader, Parcelable {
    private Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void displayImagePreview(Activity activity, String path,
                   ImageView imgView, int maxWidth,
                   int maxHeight) {
        // path must be a local file path. new File(null) throws NullPointerException.
        Uri uri = Uri.fromFile(new File(path));
        Glide.with(activity).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgView);

    }

    /**
     * Same as displayImagePreview, but with R.drawable.ic_default_image as placeholder and error image.
     */
    @Override
    public void displayImage(Activity activity, String path,
                   ImageView imgView, int maxWidth,
                   int maxHeight) {
        Uri uri = Uri.fromFile(new File(path));
        Glide.with(activity).load(uri)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);

    }

    @Override
    public void clearMemoryCache() {

    }

    /**
     * A nonzero isRound skips the error(R.color.grey) call, and r is never read. For example, isRound
     * 1 loads url with no grey, while 0 adds it.
     */
    public void load(ImageView imageView, String url,
                        int isRound, int r) {
        if(isRound!=0){
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }else{
            Glide.with(context)
                    .load(url)
                    .error(R.color.grey)
                    .into(imageView);
        }


    }
    public void loadRounded(ImageView imageView, String url,
                     int isRound, int r) {
        // Both branches apply the same RoundedCorners(30) transform. isRound only decides whether
        // error(R.color.grey) is added.
        if(isRound!=0){

            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().transform(new RoundedCorners(30)))
                    .into(imageView);
        }else{
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().transform(new RoundedCorners(30)))
                    .error(R.color.grey)
                    .into(imageView);
        }

    }

    /**
     * Reads nothing and leaves context null, so load and loadRounded need the Context constructor.
     * displayImagePreview and displayImage take the Activity as an argument instead.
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
