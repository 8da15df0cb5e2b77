/*
 * Stand-in for coreprogress' ProgressListener (io.github.lizhangqu.coreprogress,
 * lizhangqu/CoreProgress), which Maven Central does not serve: told how many bytes of a body have
 * been written.
 */
package io.github.lizhangqu.coreprogress;

public abstract class ProgressListener {

    public void onProgressStart(long totalBytes) {
    }

    /** percent is 0..1, speed in bytes per second. */
    public abstract void onProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onProgressFinish() {
    }
}
