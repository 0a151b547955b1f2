/*
 * Source-only int status codes: unknown is -1, ok is 0 and active is 1.
 */
package app.annotation.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Describe 状态
 */

@Retention(RetentionPolicy.SOURCE)
public @interface StatusConstants {

    int STATUS_UNKNOWN = -1;

    int STATUS_OK = 0;

    int STATUS_ACTIVE = 1;
}
