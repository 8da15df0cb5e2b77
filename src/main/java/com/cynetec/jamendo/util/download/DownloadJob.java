package com.cynetec.jamendo.util.download;

/**
 * A queued or finished download, as DownloadInterface lists them. Nothing reads a job's members,
 * so it has none.
 */
public class DownloadJob {
}
