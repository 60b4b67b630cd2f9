// Stand-in for PRDownloader (com.downloader): downloads a URL to a file over HttpURLConnection.
package com.downloader;

/**
 * What to download and where; build() makes the request.
 */
public class DownloadRequestBuilder {

    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
