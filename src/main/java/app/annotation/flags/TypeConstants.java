/*
 * Source-only int type codes, running from none at 0 up to triple at 3.
 */
package app.annotation.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Describe 类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface TypeConstants {

    int TYPE_NONE = 0;

    int TYPE_SINGLE = 1;

    int TYPE_DOUBLE = 2;

    int TYPE_TRIPLE = 3;
}
