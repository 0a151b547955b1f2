/*
 * Groups three integer error-kind constants numbered zero to two.
 */
package app.ad.error;

public interface AdErrorConstants {

    interface ErrorKind {

        int KIND_ZERO = 0;
        int KIND_ONE = 1;
        int KIND_TWO = 2;
    }

}
