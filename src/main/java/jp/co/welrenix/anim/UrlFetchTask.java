/*
 * Background HTTP GET of one URL. It reads the whole response body, stores it as a string in the
 * bridge's fetchedPage, and sets the shared status to 1 on success or 2 on any exception.
 */
package jp.co.welrenix.anim;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlFetchTask extends AsyncTask<String, Void, Void> {
    final FetchStarter request;
    private final FetchStatus out;

    UrlFetchTask(FetchStarter fetchStarter, FetchStatus out) {
        this.request = fetchStarter;
        this.out = out;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            HttpURLConnection client = (HttpURLConnection) new URL(params[0]).openConnection();
            // Both timeouts are 10 seconds in milliseconds; when one expires, the exception leads
            // to status 2.
            client.setConnectTimeout(10000);
            client.setReadTimeout(10000);
            client.connect();
            InputStream stream = client.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The body is copied through a 1024-byte buffer until read returns -1, so a body of
            // any length is collected in full.
            byte[] chunk = new byte[1024];
            while (true) {
                int length = stream.read(chunk, 0, chunk.length);
                if (length == -1) {
                    break;
                }
                buffer.write(chunk, 0, length);
            }
            // The bytes are decoded with the platform default charset, and the page is stored
            // before the status becomes 1.
            this.request.owner.fetchedPage = new String(buffer.toByteArray());
            buffer.close();
            stream.close();
            client.disconnect();
            this.out.value = 1;
        } catch (Exception e) {
            // On failure, fetchedPage keeps whatever value it held before.
            this.out.value = 2;
        }
        return null;
    }
}
