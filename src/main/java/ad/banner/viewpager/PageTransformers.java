/*
 * Table of ViewPager page-transformer classes, one public static field per animation style. The
 * fields hold Class objects, not instances, so a caller must create a transformer from the chosen
 * class before setting it on a pager. The fields are not final, so any code can reassign one, and
 * every later read sees the new class. No method is declared; the class serves only as a shared
 * lookup of styles.
 */
package ad.banner.viewpager;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.AccordionTransformer;
import com.youth.banner.transformer.BackgroundToForegroundTransformer;
import com.youth.banner.transformer.CubeInTransformer;
import com.youth.banner.transformer.CubeOutTransformer;
import com.youth.banner.transformer.DefaultTransformer;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.transformer.FlipHorizontalTransformer;
import com.youth.banner.transformer.FlipVerticalTransformer;
import com.youth.banner.transformer.ForegroundToBackgroundTransformer;
import com.youth.banner.transformer.RotateDownTransformer;
import com.youth.banner.transformer.RotateUpTransformer;
import com.youth.banner.transformer.ScaleInOutTransformer;
import com.youth.banner.transformer.StackTransformer;
import com.youth.banner.transformer.TabletTransformer;
import com.youth.banner.transformer.ZoomInTransformer;
import com.youth.banner.transformer.ZoomOutSlideTransformer;
import com.youth.banner.transformer.ZoomOutTranformer;

public class PageTransformers {
    /**
     * The declared type Class<? extends ViewPager.PageTransformer> lets only transformer classes
     * be stored, even when a field is reassigned.
     */
    public static Class<? extends ViewPager.PageTransformer> DEFAULT = DefaultTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ACCORDION = AccordionTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> BACKGROUND_TO_FOREGROUND = BackgroundToForegroundTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> FOREGROUND_TO_BACKGROUND = ForegroundToBackgroundTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> CUBE_IN = CubeInTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> CUBE_OUT = CubeOutTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> DEPTH = DepthPageTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> FLIP_HORIZONTAL = FlipHorizontalTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> FLIP_VERTICAL = FlipVerticalTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ROTATE_DOWN = RotateDownTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ROTATE_UP = RotateUpTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> SCALE_IN_OUT = ScaleInOutTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> STACK = StackTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> TABLET = TabletTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZOOM_IN = ZoomInTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZOOM_OUT = ZoomOutTranformer.class;
    /**
     * ZOOM_OUT_SLIDE names a different class from ZOOM_OUT, so the two are distinct styles.
     */
    public static Class<? extends ViewPager.PageTransformer> ZOOM_OUT_SLIDE = ZoomOutSlideTransformer.class;

}
