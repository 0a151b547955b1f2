/*
 * Base class for a native ad that can be serialized. It holds display text and image URLs plus
 * clickable and exposed flags. Subclasses must supply lifecycle handling, resume and release, and
 * the binding of exposure views, click views and containers.
 */
package ad.model;

import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

public abstract class NativeAdData implements Serializable {

    public String title;
    public String desc;
    public String btnText;
    public String packageName;
    public String landingUrl;
    public String brandName;

    public String imgUrl;
    public List<String> imageUrls;
    public String iconUrl;

    public String provider;

    /**
     * Public flags with no logic in this class. Any setting or reading of them happens in
     * subclasses or callers.
     */
    public boolean clickable;
    public boolean exposed;
    public abstract void resume();

    public abstract void release();

    public abstract void bindExposeView(View view);

    public abstract void bindClickView(View view);

    public abstract void registerContainer(ViewGroup container);

    public abstract void registerClickViews(List<View> views);
    /**
     * Prints only title, description, icon URL, image URL and button text, under the label
     * "YdNativePojo".
     */
    @Override
    public String toString() {
        return "YdNativePojo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", btnText='" + btnText + '\'' +
                '}';
    }
}
